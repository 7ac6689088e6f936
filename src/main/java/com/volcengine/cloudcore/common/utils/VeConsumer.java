package com.volcengine.cloudcore.common.utils;

/**
 * Takes one value.
 */
public interface VeConsumer<T> {
    void accept(T t);
}
