package com.volcengine.common.util;

/**
 * Takes one value; {@code java.util.function.Consumer} for Android versions that lack it.
 */
public interface CompatConsumer<T> {
    void accept(T value);
}
