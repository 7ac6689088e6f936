/*
 * Generic object pool whose queue and counters are guarded by lock: subclasses supply create,
 * callers take objects with acquire and return them with release or releaseAll. Releases notify
 * threads blocked in acquire. createdCount counts only objects made within the limits, while
 * objects made past maxCount raise overflowCount.
 */
package com.volcengine.vegame.common.sdkreporter.pool;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {

    public final Object lock = new Object();

    public final Queue<T> queue = new ArrayDeque<>();
    public final int minCount;
    public final int maxCount;
    public int createdCount = 0;
    public int overflowCount = 0;

    public ObjectPool(int minCount, int maxCount) {
        this.minCount = Math.max(minCount, 0);
        this.maxCount = Math.max(maxCount, 1);
    }

    public abstract T create();

    public final T acquire() {
        synchronized (lock) {
            // The first minCount acquisitions always create new objects, even when released ones
            // are queued.
            if (createdCount < minCount) {
                createdCount++;
                return create();
            }
            T item = queue.poll();
            if (item == null) {
                if (createdCount < maxCount) {
                    createdCount++;
                    return create();
                } else {
                    // pool exhausted: wait for a release, otherwise create one beyond the limit
                    try {
                        // wait releases lock for up to 10 seconds, and a release's notifyAll wakes
                        // it sooner; it then polls once before creating an extra object.
                        lock.wait(10000);
                    } catch (Throwable e) {
                    }
                    item = queue.poll();
                    if (item == null) {
                        overflowCount++;
                        return create();
                    }
                }
            }
            return item;
        }
    }

    public final void release(T item) {
        // reset runs outside the lock; an item released while maxCount items are already queued is
        // reset but not kept.
        item.reset();
        synchronized (lock) {
            if (queue.size() < maxCount) {
                queue.offer(item);
            }
            lock.notifyAll();
        }
    }

    public final void releaseAll(List<T> items) {
        for (T item : items) {
            item.reset();
        }
        synchronized (lock) {
            for (T item : items) {
                if (queue.size() < maxCount) {
                    queue.offer(item);
                }
            }
            lock.notifyAll();
        }
    }

}
