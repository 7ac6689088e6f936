/*
 * Reusable ArrayList wrapper kept in an ObjectPool, where reset empties the list so a pooled
 * instance is reused empty. The shared static pool holds lists of ChunkedBuffer, creating the
 * first 10 directly and keeping at most 50 released lists.
 */
package com.volcengine.vegame.common.sdkreporter.pool;

import com.volcengine.vegame.common.sdkreporter.buffer.ChunkedBuffer;

import java.util.ArrayList;

public final class PooledList<T extends Poolable> implements Poolable {

    public static final PooledListPool<ChunkedBuffer> pool = new PooledListPool<>();

    public final ArrayList<T> items = new ArrayList<>();

    @Override
    public final void reset() {
        // Only drops the references; the items themselves are not reset or returned to their own
        // pools.
        items.clear();
    }

    public static final class PooledListPool<T extends Poolable> extends ObjectPool<PooledList<T>> {

        @Override
        public final PooledList<T> create() {
            PooledList<T> item = new PooledList<>();
            return item;
        }

        public PooledListPool() {
            super(10, 50);
        }
    }

}
