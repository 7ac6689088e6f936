package com.volcengine.cloudcore.common.utils;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter maps of monitor reports from named values: categories (dimensions such as
 * a code or a name) and metrics (measured numbers).
 */
public final class LogCollectionUtil {

    private LogCollectionUtil() {
    }

    public static Pair<String, Object> Category(String key, Object value) {
        return new Pair<>(key, value);
    }

    public static Pair<String, Object> Metric(String key, Object value) {
        return new Pair<>(key, value);
    }

    @SafeVarargs
    public static Map<String, Object> createMap(Pair<String, ?>... pairs) {
        Map<String, Object> map = new HashMap<>(pairs.length * 2);
        for (Pair<String, ?> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
