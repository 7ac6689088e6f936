/*
 * Pooled header record for a report packet: public byte and short fields plus a 16-byte uuid
 * array, with a nested factory that supplies fresh instances to ObjectPool.
 */
package com.volcengine.vegame.common.sdkreporter.packet;

import com.volcengine.vegame.common.sdkreporter.pool.ObjectPool;
import com.volcengine.vegame.common.sdkreporter.pool.Poolable;

import java.util.Arrays;

public final class ReportHeader implements Poolable {
    public static final HeaderFactory POOL = new HeaderFactory();

    public byte mode;
    public byte version;
    public byte reserved;
    public byte indexFlag;
    public byte lastChunkFlag;
    public byte[] uuidBytes = new byte[16];
    public short chunkIndex;
    public short typeId;

    @Override
    public final void reset() {
        mode = 0;
        version = 0;
        reserved = 0;
        indexFlag = 0;
        lastChunkFlag = 0;
        // Filling the uuid array in place keeps the same 16-byte array for the next use instead of
        // dropping it, while every other field returns to zero.
        Arrays.fill(uuidBytes, (byte) 0);
        chunkIndex = 0;
        typeId = 0;
    }

    public static final class HeaderFactory extends ObjectPool {
        public HeaderFactory() {
            super(10, 50);
        }

        @Override
        public final Poolable create() {
            return new ReportHeader();
        }
    }
}
