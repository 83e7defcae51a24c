package com.wellano.http.okhttp.persistentcookiejar;

import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the HTTP helper's client: every cookie a response sets is written to the
 * persistor, so it outlives the process and the web screens can hand it to their WebView. A
 * cookie that has expired (a server deletes one by sending it already expired) is removed.
 */
public class PersistentCookieJar implements CookieJar {
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SharedPrefsCookiePersistor persistor) {
        this.persistor = persistor;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> valid = new ArrayList<>();
        List<Cookie> expired = new ArrayList<>();
        for (Cookie cookie : cookies) {
            (isExpired(cookie) ? expired : valid).add(cookie);
        }
        // Removal comes before saving, so a key that arrives both expired and valid ends up saved.
        persistor.removeAll(expired);
        persistor.saveAll(valid);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        List<Cookie> expired = new ArrayList<>();
        for (Cookie cookie : persistor.loadAll()) {
            if (isExpired(cookie)) {
                expired.add(cookie);
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        // Expired cookies found while loading are also dropped from storage, so they are not read
        // again.
        persistor.removeAll(expired);
        return matching;
    }

    private static boolean isExpired(Cookie cookie) {
        // Milliseconds. OkHttp gives a cookie without Expires or Max-Age its far-future maximum,
        // so such a cookie is kept here.
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
