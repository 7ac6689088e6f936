package com.volcengine.cloudcore.common.utils;

import java.util.Collection;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONException;

/**
 * Runs an action on a value only when the value passes a test.
 */
public final class Conditions {

    private Conditions() {
    }

    /**
     * An action that may fail to build JSON, such as a {@code JSONObject.put}.
     */
    public interface Action<T> {
        void run(T value) throws JSONException;
    }

    /**
     * Runs {@code action} on {@code value} when {@code test} passes.
     *
     * @throws JSONException what the action throws
     */
    public static <T> void takeIf(T value, Predicate<? super T> test, Action<? super T> action) throws JSONException {
        if (test.test(value)) {
            action.run(value);
        }
    }

    public static boolean notEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static boolean notEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean notEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
