/*
 * Writes through android.util.Log only while the static logState flag is true. One setLogState
 * call therefore silences or restores every later i, d and e call app-wide.
 */
package com.wellano.chat.carfriend_hj.util;

import android.util.Log;

/**
 * android.util.Log behind a switch; SplashActivity sets it from GlobalParameter.isDebug.
 */
public class Logger {
    /**
     * Starts true, so messages logged before setLogState runs are always written.
     */
    private static boolean logState = true;

    public static void setLogState(boolean state) {
        logState = state;
    }

    public static void i(String tag, String msg) {
        if (logState) {
            // String.valueOf turns a null msg into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (logState) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logState) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
