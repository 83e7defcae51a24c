package com.wellano.chat.carfriend_hj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.wellano.chat.carfriend_hj.login.LoginUtil;

import org.robolectric.Robolectric;

import carfriend.server.StubServer;

/** Starts the server stand-in once, on a free port, and points the app at it. */
public class TestServer {

    /**
     * Shared by every caller of get(). Its tables keep what earlier tests put in them, so tests
     * remove what they add.
     */
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; url() then reports the port chosen.
                server = new StubServer("stubs/server/data.json").start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // Set once, only after start, so the address always carries the real port.
            System.setProperty("carfriend.server", server.url());
        }
        return server;
    }

    /** The student of the seed data, bound to the school. */
    public static final String USER = "13800000001";
    public static final String PASSWORD = "123456";

    /** Logs the seed student in the way the login screen does, and waits for the reply. */
    public static void login(Activity activity) {
        login(activity, USER, PASSWORD);
    }

    /** Logs the seed student in from a bare activity. */
    public static void login() {
        login(USER, PASSWORD);
    }

    /** Logs a user in from a bare activity. */
    public static void login(String user, String password) {
        login(Robolectric.buildActivity(Activity.class).setup().get(), user, password);
    }

    /** Logs a user in through LoginUtil, as the login screen does, and waits for the replies. */
    public static void login(Activity activity, String user, String password) {
        get();
        LoginUtil.newLogin(user, password, activity, null);
        // Up to three seconds for the login's requests and the replies they post.
        settle(3000);
    }

    /**
     * Lets the requests under way finish and their replies, posted to the main thread, arrive;
     * gives up after the given time.
     */
    public static void settle(long millis) {
        // Quiet means no call running or queued in the app's OkHttp client. It must hold for three
        // rounds in a row (about 60 ms), because a reply handled on the main thread may start the
        // next request.
        okhttp3.Dispatcher calls = com.wellano.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + millis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once, skipping the last idle.
                return;
            }
        }
        // One more pass delivers what the last call posted after the loop stopped.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
