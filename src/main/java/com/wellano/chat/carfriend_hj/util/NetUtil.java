/*
 * Turns the active network into one of three codes, with hasNetwork built on the same check. It
 * also splits a URL's query string into a name-to-value map.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class NetUtil {
    /** 没有网络 */
    public static final int NETWORK_NONE = -1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 0;
    /** 无线网络 */
    public static final int NETWORK_WIFI = 1;

    /**
     * NETWORK_WIFI (1), NETWORK_MOBILE (0) or NETWORK_NONE (-1).
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean hasNetwork(Context context) {
        return getNetWorkState(context) != NETWORK_NONE;
    }

    /**
     * The query parameters of url (the part after '?'), decoded from UTF-8 when decode is true.
     */
    public static HashMap<String, String> getUrlParams(String url, boolean decode) {
        HashMap<String, String> params = new HashMap<>();
        // url must not be null; with no '?' the result is an empty map.
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        // For example, "a?x=1&&y" gives {x="1", y=""}: empty pairs are skipped and a name without
        // '=' gets an empty value.
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Only the first '=' splits, so "k=a=b" gives name "k" and value "a=b".
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                try {
                    name = URLDecoder.decode(name, "UTF-8");
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    Logger.e("NetUtil", "getUrlParams: " + e);
                }
            }
            // When a name appears more than once, the last value wins.
            params.put(name, value);
        }
        return params;
    }
}
