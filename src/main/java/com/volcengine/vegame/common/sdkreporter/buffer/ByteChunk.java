/*
 * Fixed-size byte array handed out by a chunk pool; reset zero-fills it, so a released chunk is
 * reused as all zeros.
 */
package com.volcengine.vegame.common.sdkreporter.buffer;

import com.volcengine.vegame.common.sdkreporter.pool.Poolable;

import java.util.Arrays;

public final class ByteChunk implements Poolable {

    public final byte[] data;

    public ByteChunk(int chunkSize) {
        data = new byte[chunkSize];
    }

    @Override
    public final void reset() {
        Arrays.fill(data, (byte)0);
    }
}
