// Stands in for the live core SDK's JSON helper (its SDK is not served by any registry): one shared
// Gson, and conversions between JSON text, JSON trees and model classes.
package com.baijiayun.livecore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class LPJsonUtils {

    public static final Gson gson = new Gson();

    /** JSON text is parsed; a JSON tree is taken as it is; any other object is converted by Gson. */
    public static JsonObject toJsonObject(Object source) {
        if (source == null) {
            return null;
        }
        if (source instanceof String) {
            return JsonParser.parseString((String) source).getAsJsonObject();
        }
        if (source instanceof JsonElement) {
            return ((JsonElement) source).getAsJsonObject();
        }
        return gson.toJsonTree(source).getAsJsonObject();
    }

    public static <T> T parseJsonObject(JsonObject jsonObject, Class<T> clazz) {
        return gson.fromJson(jsonObject, clazz);
    }

    public static <T> T parseString(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
