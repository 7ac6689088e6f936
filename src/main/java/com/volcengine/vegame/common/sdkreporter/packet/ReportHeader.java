package com.volcengine.vegame.common.sdkreporter.packet;

import com.volcengine.vegame.common.sdkreporter.pool.ObjectPool;
import com.volcengine.vegame.common.sdkreporter.pool.Poolable;

import java.util.Arrays;

/**
 * Pooled header. reset returns every field to zero, so a reused instance keeps nothing from its
 * earlier use.
 */
public final class ReportHeader implements Poolable {
    public static final HeaderFactory FACTORY = new HeaderFactory();

    public byte protocol;
    public byte channel;
    public byte status;
    public byte priority;
    public byte level;
    public byte[] buffer = new byte[16];
    public short sequence;
    public short length;

    @Override
    public final void reset() {
        protocol = 0;
        channel = 0;
        status = 0;
        priority = 0;
        level = 0;
        // The 16-byte array is cleared in place and is not reallocated.
        Arrays.fill(buffer, (byte) 0);
        sequence = 0;
        length = 0;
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
