package com.volcengine.common.innerapi;

import java.lang.reflect.Type;

/**
 * Converts between JSON text and objects whose field names are the JSON keys.
 */
public interface IJsonConverter {

    <T> T fromJson(String json, Class<T> cls);

    <T> T fromJson(String json, Type type);

    String toJson(Object object);
}
