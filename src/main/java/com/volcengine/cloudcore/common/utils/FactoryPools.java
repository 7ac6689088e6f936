package com.volcengine.cloudcore.common.utils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

/**
 * Object pools for objects made often, such as audio frames and touch events.
 */
public final class FactoryPools {

    private FactoryPools() {
    }

    public interface Pool<T> {
        /**
         * @return a kept object, or (for a pool without a factory) null when none is kept.
         */
        T acquire();

        /**
         * Keeps {@code object} for reuse while the pool has room.
         */
        void release(T object);
    }

    /**
     * A thread-safe pool of at most {@code maxPoolSize} objects, without a factory.
     */
    public static class SynchronizedPool<T> implements Pool<T> {
        private final int mMaxPoolSize;
        private final Deque<T> mPool = new ArrayDeque<>();

        public SynchronizedPool(int maxPoolSize) {
            mMaxPoolSize = maxPoolSize;
        }

        @Override
        public synchronized T acquire() {
            return mPool.poll();
        }

        @Override
        public synchronized void release(T object) {
            if (object != null && mPool.size() < mMaxPoolSize && !mPool.contains(object)) {
                mPool.push(object);
            }
        }
    }

    /**
     * @return {@code pool} with {@code factory} making an object whenever the pool is empty.
     */
    public static <T> Pool<T> build(Pool<T> pool, Supplier<T> factory) {
        return new Pool<T>() {
            @Override
            public T acquire() {
                T object = pool.acquire();
                return object != null ? object : factory.get();
            }

            @Override
            public void release(T object) {
                pool.release(object);
            }
        };
    }

    /**
     * @return a thread-safe pool of at most {@code maxPoolSize} objects that {@code factory} makes.
     */
    public static <T> Pool<T> simple(int maxPoolSize, Supplier<T> factory) {
        return build(new SynchronizedPool<>(maxPoolSize), factory);
    }
}
