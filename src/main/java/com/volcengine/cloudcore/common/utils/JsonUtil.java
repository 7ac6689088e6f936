package com.volcengine.cloudcore.common.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Conversions between maps, bundles and {@link JSONObject}s.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * @return the members of {@code json} as strings; an empty map for null.
     */
    public static Map<String, String> convertMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    /**
     * @return {@code map} as a JSON object; an empty object for null.
     */
    public static JSONObject convertMapToJSONObject(Map<String, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    public static String convertJsonStr(Map<String, ?> map) {
        return convertMapToJSONObject(map).toString();
    }

    /**
     * @return the string member {@code key}, or "" when {@code json} is null or lacks it.
     */
    public static String getSafeString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /**
     * @return a new object with the members of {@code defaults} overlaid by those of
     * {@code values}; where both have a key, {@code values} wins.
     */
    public static JSONObject merge(JSONObject values, JSONObject defaults) {
        JSONObject merged = new JSONObject();
        try {
            copy(defaults, merged);
            copy(values, merged);
        } catch (JSONException e) {
            // Keys come from JSON objects, so they are never null.
        }
        return merged;
    }

    /**
     * @return the extras of a bundle as a JSON string.
     */
    public static String toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                    // Keys of a bundle are never null.
                }
            }
        }
        return json.toString();
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.opt(key));
        }
    }
}
