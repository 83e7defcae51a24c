package com.wellano.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.http.okhttp.builder.GetBuilder;
import com.wellano.http.okhttp.builder.PostFormBuilder;
import com.wellano.http.okhttp.builder.PostStringBuilder;
import com.wellano.http.okhttp.persistentcookiejar.PersistentCookieJar;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * The app's HTTP helper over OkHttp: get(), post() and postString() start a request builder,
 * build().execute(Callback) sends it. Every request goes through one client whose cookie jar keeps
 * the server's cookies in SharedPreferences, where the web screens read them back.
 */
public class OkHttpUtils {
    // 请求超时时间 20s
    private static final long TIMEOUT_SECONDS = 20;

    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final AtomicInteger mNextId = new AtomicInteger();

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    /**
     * Double-checked locking. The volatile field lets a thread see a fully built instance without
     * taking the lock, and the lock stops two threads from building two clients.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    // One client for the whole app, so every request shares its connection pool
                    // and cookie jar. Connect, read and write each time out after 20 s.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .cookieJar(new PersistentCookieJar(
                                    new SharedPrefsCookiePersistor(BaseCarAppliction.getContext())))
                            .build();
                    mInstance = new OkHttpUtils(client);
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Handler on the main looper; the callbacks' onError and onResponse run through it.
     */
    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * Each request gets its own id, handed to every method of its callback.
     */
    public int nextId() {
        // The first id is 1. incrementAndGet keeps ids distinct across threads until the int wraps
        // past its maximum.
        return mNextId.incrementAndGet();
    }
}
