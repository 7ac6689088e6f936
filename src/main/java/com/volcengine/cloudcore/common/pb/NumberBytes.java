package com.volcengine.cloudcore.common.pb;

/**
 * Reads the big-endian numbers of a data-channel packet header (see {@link Protocol}).
 */
public final class NumberBytes {

    private NumberBytes() {
    }

    /**
     * The first 8 bytes of b, most significant first.
     */
    public static long bytes2LongBigEndian(byte[] b) {
        return read(b, 8);
    }

    /**
     * The first 4 bytes of b, most significant first.
     */
    public static int bytes2IntBigEndian(byte[] b) {
        return (int) read(b, 4);
    }

    /**
     * The first 2 bytes of b, most significant first.
     */
    public static short bytes2ShortBigEndian(byte[] b) {
        return (short) read(b, 2);
    }

    private static long read(byte[] b, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }
}
