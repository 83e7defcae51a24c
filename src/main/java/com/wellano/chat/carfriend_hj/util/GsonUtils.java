package com.wellano.chat.carfriend_hj.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson helpers for the server's replies, which wrap their payload as {code, message, data}.
 */
public class GsonUtils {
    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    /**
     * Reads the object under "data" of a whole reply; null when the reply has no such object or
     * does not parse.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            JsonElement data = getData(json);
            // A "data" that is missing, null, an array or a primitive gives null.
            return data != null && data.isJsonObject() ? gson.fromJson(data, clazz) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads the array under "data" of a whole reply; an empty list when there is none.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        try {
            JsonElement data = getData(json);
            if (data != null && data.isJsonArray()) {
                return gson.fromJson(data, listType(clazz));
            }
        } catch (RuntimeException e) {
            Logger.e("GsonUtils", "fromJsonList: " + e);
        }
        // A new mutable list each time, so callers may add to it.
        return new ArrayList<T>();
    }

    /**
     * Reads a bare JSON array; an empty list when the text is no array.
     */
    public static <T> ArrayList<T> fromOnlyJsonList(String json, Class<T> clazz) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonArray()) {
                return gson.fromJson(element, listType(clazz));
            }
        } catch (RuntimeException e) {
            Logger.e("GsonUtils", "fromOnlyJsonList: " + e);
        }
        return new ArrayList<T>();
    }

    private static JsonElement getData(String json) {
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        return object.get("data");
    }

    private static <T> java.lang.reflect.Type listType(Class<T> clazz) {
        // ArrayList<clazz> is built at run time because T is erased.
        return TypeToken.getParameterized(ArrayList.class, clazz).getType();
    }
}
