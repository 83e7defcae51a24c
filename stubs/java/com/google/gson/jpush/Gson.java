/*
 * Stand-in for the Gson copy bundled inside the JPush SDK: hands on to the real com.google.gson.
 */
package com.google.gson.jpush;

public final class Gson {

    private final com.google.gson.Gson gson;

    /**
     * Package-private, unlike Gson's public no-argument constructor, so a Gson comes only from
     * GsonBuilder.create().
     */
    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
