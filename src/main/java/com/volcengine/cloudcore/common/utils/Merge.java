package com.volcengine.cloudcore.common.utils;

/**
 * Joins two values that arrive apart into one: whenever either is updated and both are known,
 * {@code merger} makes the result and {@code consumer} receives it.
 */
public class Merge<A, B, R> {

    public interface Merger<A, B, R> {
        R merge(A first, B second);
    }

    private final Merger<A, B, R> mMerger;
    private final VeConsumer<R> mConsumer;
    private A mFirst;
    private B mSecond;

    public Merge(Merger<A, B, R> merger, VeConsumer<R> consumer) {
        mMerger = merger;
        mConsumer = consumer;
    }

    public void updateFirst(A first) {
        R result;
        synchronized (this) {
            mFirst = first;
            result = mergeIfReady();
        }
        deliver(result);
    }

    public void updateSecond(B second) {
        R result;
        synchronized (this) {
            mSecond = second;
            result = mergeIfReady();
        }
        deliver(result);
    }

    private R mergeIfReady() {
        return mFirst != null && mSecond != null ? mMerger.merge(mFirst, mSecond) : null;
    }

    private void deliver(R result) {
        if (result != null) {
            mConsumer.accept(result);
        }
    }
}
