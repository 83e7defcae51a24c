package com.wellano.chat.carfriend_hj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import carfriend.server.StubServer;

/** Starts the server stand-in once, on a free port, and points the app at it. */
public class TestServer {

    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = new StubServer("stubs/server/data.json").start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("carfriend.server", server.url());
        }
        return server;
    }

    /** Lets network replies that are posted to the main thread arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
