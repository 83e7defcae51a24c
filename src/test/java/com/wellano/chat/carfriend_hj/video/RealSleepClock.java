package com.wellano.chat.carfriend_hj.video;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock, except that SystemClock.sleep on a worker thread sleeps for real: the
 * course home's wave view (CircleWaveView) redraws from a thread that sleeps 20 ms between frames,
 * and with the fake sleep that thread floods the main looper.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // On the main looper the fake sleep is kept, so it advances Robolectric's clock instead of
        // blocking the test thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for code further up the worker thread.
            Thread.currentThread().interrupt();
        }
    }
}
