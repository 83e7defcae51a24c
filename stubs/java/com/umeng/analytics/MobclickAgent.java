/*
 * Stand-in for Umeng analytics' MobclickAgent. Nothing is sent anywhere: events and page views are
 * recorded in memory, and the online parameters of getConfigParams come from a local setting,
 * the system property "umeng.config.KEY" or else the key in the "umeng_online_config"
 * SharedPreferences, "" when neither holds it.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void updateOnlineConfig(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        events.add("page_start:" + page);
    }

    public static void onPageEnd(String page) {
        events.add("page_end:" + page);
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static String getConfigParams(Context context, String key) {
        String value = System.getProperty("umeng.config." + key);
        if (value == null) {
            value = context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).getString(key, "");
        }
        return value;
    }

    /** The events recorded so far (page views as "page_start:NAME" / "page_end:NAME"). */
    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
