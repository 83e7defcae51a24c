package com.wellano.http.okhttp.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in their own SharedPreferences file. The key of a cookie is its domain, path and
 * name (a cookie saved again under the same key replaces the old one); the value is the cookie in
 * Set-Cookie form, as Cookie.toString() writes it and Cookie.parse() reads it back.
 */
public class SharedPrefsCookiePersistor {
    private static final String PREFS_NAME = "CookiePersistence";

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            // The key starts with the domain, which ends where the path begins.
            String domain = key.substring(0, key.indexOf('/'));
            // Cookie.parse needs a url whose host the stored domain matches, and the domain itself
            // serves. A value that fails to parse is skipped rather than failing the whole load.
            HttpUrl url = HttpUrl.parse("https://" + domain + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Same key, same slot: saving a cookie again overwrites the earlier value.
            editor.putString(createCookieKey(cookie), cookie.toString());
        }
        // apply() writes to disk later, but loadAll sees the change at once.
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(createCookieKey(cookie));
        }
        editor.apply();
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    private static String createCookieKey(Cookie cookie) {
        // Domain "a.com", path "/", name "sid" gives "a.com/|sid".
        return cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
