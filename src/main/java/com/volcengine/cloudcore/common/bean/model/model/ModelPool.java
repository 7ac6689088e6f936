package com.volcengine.cloudcore.common.bean.model.model;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a few spent message models per class for reuse, so that frequent sends (touches, keys,
 * sensors) allocate less. Models go back through {@link #recycleModel(Recyclable)}.
 */
public final class ModelPool {

    private static final int MAX_PER_CLASS = 16;
    private static final Map<Class<?>, Deque<Recyclable>> sPools = new HashMap<>();

    private ModelPool() {
    }

    /**
     * A pooled model; {@link #recycle()} clears it before it is kept.
     */
    public interface Recyclable {
        void recycle();
    }

    /**
     * @return a recycled model of that class, or null when none is kept.
     */
    public static synchronized <T extends Recyclable> T acquire(Class<T> clazz) {
        Deque<Recyclable> pool = sPools.get(clazz);
        return pool == null ? null : clazz.cast(pool.poll());
    }

    public static synchronized void recycleModel(Recyclable model) {
        if (model == null) {
            return;
        }
        model.recycle();
        Deque<Recyclable> pool = sPools.get(model.getClass());
        if (pool == null) {
            pool = new ArrayDeque<>();
            sPools.put(model.getClass(), pool);
        }
        if (pool.size() < MAX_PER_CLASS && !pool.contains(model)) {
            pool.push(model);
        }
    }
}
