/*
 * Static helpers for 16-bit little-endian PCM: volume scaling with clamping, mono-to-stereo sample
 * duplication, and conversion between short samples and bytes.
 */
package com.bytedance.llama.cllama.engine.microphone;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioUtils {
    public static void adjustPCMVolume(short[] pcmArray, float vol_factory) {
        for (int i = 0; i < pcmArray.length; i++) {
            // The product is truncated toward zero and then clamped, e.g. 20000 * 2.0 = 40000
            // gives 32767.
            pcmArray[i] = (short)Math.min(Math.max((int)(pcmArray[i] * vol_factory), -32768), 32767);
        }
    }

    /**
     * Writes each 2-byte sample twice, so destBuffer must be twice as long as srcBuffer and
     * srcBuffer's length must be even.
     */
    public static void monoToStereo(byte[] srcBuffer, byte[] destBuffer) {
        int i = 0;
        int j = 0;
        while (i < srcBuffer.length) {
            destBuffer[j++] = srcBuffer[i++];
            destBuffer[j++] = srcBuffer[i++];
            destBuffer[j++] = srcBuffer[i-2];
            destBuffer[j++] = srcBuffer[i-1];
        }
    }

    public static void shortToByte(short[] in, byte[] out) {
        int j=0;
        for(int i = 0; i < in.length; ++i) {
            // Low byte first (little-endian), matching bytesToShort.
            out[j++] = (byte) (in[i] & 0xFF);
            out[j++] = (byte) ((in[i] >> 8) & 0xFF);
        }
    }

    /**
     * Reads exactly shorts.length samples, so bytes must hold at least twice that many bytes.
     */
    public static void bytesToShort(byte[] bytes, short[] shorts) {
        ByteBuffer.wrap(bytes)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .get(shorts);
    }
}
