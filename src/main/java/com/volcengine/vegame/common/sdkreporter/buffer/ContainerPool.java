/*
 * Pool of empty ChunkedBuffer instances; the first 10 acquisitions create new ones, and at most 50
 * released buffers are kept.
 */
package com.volcengine.vegame.common.sdkreporter.buffer;

import com.volcengine.vegame.common.sdkreporter.pool.ObjectPool;

public final class ContainerPool extends ObjectPool<ChunkedBuffer> {

    @Override
    public final ChunkedBuffer create() {
        return new ChunkedBuffer();
    }

    public ContainerPool() {
        super(10, 50);
    }

}
