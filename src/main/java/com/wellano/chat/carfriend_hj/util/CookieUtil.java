package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

public class CookieUtil {

    /**
     * Forgets the login: the cookies kept for the HTTP helper and those of the WebViews.
     */
    public static void removeCookie(Context context) {
        new SharedPrefsCookiePersistor(context.getApplicationContext()).clear();
        CookieManager cookieManager = CookieManager.getInstance();
        // A null callback means no notice when the removal ends. flush then writes the cookie
        // store to disk.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
