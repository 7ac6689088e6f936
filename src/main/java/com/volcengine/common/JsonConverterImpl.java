/*
 * Converts between JSON text and objects with one Gson instance, logging parse failures instead of
 * throwing them.
 */
package com.volcengine.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.common.innerapi.IJsonConverter;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gson-backed converter; text that does not parse gives null.
 */
final class JsonConverterImpl implements IJsonConverter {
    private final Gson mGson = new Gson();

    @Override
    public <T> T fromJson(String json, Class<T> cls) {
        // The cast routes the call to the Type overload, so both overloads share its error
        // handling.
        return fromJson(json, (Type) cls);
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        try {
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            AcLog.e("JsonConverter", "fromJson: " + e);
            return null;
        }
    }

    @Override
    public String toJson(Object object) {
        // org.json values carry their own text; Gson would write their internals.
        if (object instanceof JSONObject || object instanceof JSONArray) {
            return object.toString();
        }
        return mGson.toJson(object);
    }
}
