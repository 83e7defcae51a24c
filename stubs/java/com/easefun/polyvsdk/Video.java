/*
 * Stand-in for the Polyv SDK's Video: a video's info. There is no Polyv server: loadVideo answers
 * on the main thread with a video whose cover image is the system property "stub.polyv.imageBase"
 * + "/" + vid + ".jpg", or with null (not found) when that property is unset.
 */
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

public class Video {

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    /** An advertisement of the video (the app never turns advertisements on). */
    public static class ADMatter {
    }

    private final String firstImage;

    private Video(String firstImage) {
        this.firstImage = firstImage;
    }

    public static void loadVideo(final String vid, final OnVideoLoaded listener) {
        final String base = System.getProperty("stub.polyv.imageBase");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onloaded(base == null || vid == null ? null : new Video(base + "/" + vid + ".jpg"));
            }
        });
    }

    public String getFirstImage() {
        return firstImage;
    }
}
