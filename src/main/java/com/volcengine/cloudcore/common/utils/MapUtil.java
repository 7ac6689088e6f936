/*
 * Copies each pair into a new HashMap, where a later pair with the same key overwrites an earlier
 * one. A capacity of twice the count avoids rehashing.
 */
package com.volcengine.cloudcore.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter maps of monitor reports.
 */
public final class MapUtil {

    private MapUtil() {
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
