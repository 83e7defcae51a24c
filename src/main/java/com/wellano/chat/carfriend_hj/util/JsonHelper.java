package com.wellano.chat.carfriend_hj.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json reads that never throw: a reply that does not parse gives a null object, and a null
 * object or a missing key gives "" or false.
 */
public class JsonHelper {

    public static JSONObject loadJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            Logger.e("JsonHelper", "loadJSON: " + e);
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        // isNull is also true for a JSON null, which optString would turn into the text "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // The string "true" also counts as true.
        return json != null && json.optBoolean(key, false);
    }
}
