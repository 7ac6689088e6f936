/*
 * 128-bit event identifier kept as two longs. The no-argument constructor takes the current time
 * in milliseconds as the high half and the absolute value of a SecureRandom long as the low half.
 * isInvalid rejects null or any half at or below zero, and toBytes, equals, hashCode and toString
 * all derive from the same two halves.
 */
package com.volcengine.vegame.common.sdkreporter.persistence;

import java.security.SecureRandom;
import java.util.UUID;

public final class Uuid {

    public static final SecureRandom RANDOM = new SecureRandom();

    public final long mostSigBits;
    public final long leastSigBits;

    public Uuid(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }

    public Uuid() {
        this.mostSigBits = System.currentTimeMillis();
        long l = RANDOM.nextLong();
        this.leastSigBits = l >= 0 ? l : -l;
    }

    /**
     * 是否是不是可以存储的编码
     *
     * @param uuid uuid
     * @return 非法
     */
    public static boolean isInvalid(Uuid uuid) {
        return uuid == null || (uuid.mostSigBits <= 0 || uuid.leastSigBits <= 0);
    }

    /**
     * Big-endian: byte 0 is the top byte of mostSigBits and byte 15 the lowest byte of
     * leastSigBits, so mostSigBits 0x0102 gives bytes 6 and 7 as 1 and 2.
     */
    public final byte[] toBytes() {
        byte[] ret = new byte[16];
        for (int i = 0; i < 8; i++) {
            final int is = (7 - i) * 8;
            final long checkLong = ((long) 0xff << is);
            long shift = checkLong & mostSigBits;
            shift = shift >> is;
            ret[i] = (byte) shift;
        }
        for (int i = 8; i < 16; i++) {
            final int is = (15 - i) * 8;
            final long checkLong = ((long) 0xff << is);
            long shift = checkLong & leastSigBits;
            shift = shift >> is;
            ret[i] = (byte) shift;
        }
        return ret;
    }


    public final boolean equals(Object obj) {
        if (obj instanceof Uuid) {
            return ((Uuid) obj).mostSigBits == mostSigBits && ((Uuid) obj).leastSigBits == leastSigBits;
        } else if (obj instanceof byte[]) {
            byte[] c = toBytes();
            byte[] b = (byte[]) obj;
            if (16 == b.length) {
                for (int i = 0; i < 16; i++) {
                    if (c[i] != b[i]) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return new UUID(mostSigBits, leastSigBits).hashCode();
    }

    public final String toString() {
        try {
            return new UUID(mostSigBits, leastSigBits).toString();
        } catch (Throwable t) {
            // The fallback joins both halves as decimal digits.
            return new StringBuilder().append(mostSigBits).append(leastSigBits).toString();
        }
    }
}
