/*
 * Stand-in for the Weibo SDK's Log: hands on to android.util.Log.
 */
package com.sina.weibo.sdk.log;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
