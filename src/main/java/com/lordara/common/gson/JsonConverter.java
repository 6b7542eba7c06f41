package com.lordara.common.gson;

import com.google.gson.Gson;

/**
 * Converts beans to and from JSON with Gson; a null text gives null.
 */
public final class JsonConverter {
    public final Gson gson = new Gson();

    public Object fromJson(Class clazz, String json) {
        return gson.fromJson(json, clazz);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
