/*
 * Pool of ByteChunk arrays of one fixed size; the first 10 acquisitions always create new chunks,
 * and at most maxCount released chunks are kept.
 */
package com.volcengine.vegame.common.sdkreporter.buffer;

import com.volcengine.vegame.common.sdkreporter.pool.ObjectPool;

public final class ChunkPool extends ObjectPool<ByteChunk> {

    public final int chunkSize;

    public ChunkPool(int maxCount, int chunkSize) {
        super(10, maxCount);
        this.chunkSize = chunkSize;
    }

    @Override
    public final ByteChunk create() {
        return new ByteChunk(chunkSize);
    }
}
