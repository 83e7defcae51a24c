package com.wellano.chat.carfriend_hj.util;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * The value of key as a string, "" when the object is null or lacks it.
     */
    public static String getStringFromJsonObj(JSONObject json, String key) {
        // Same rules as JsonHelper.getString, so a JSON null also gives "".
        return JsonHelper.getString(json, key);
    }
}
