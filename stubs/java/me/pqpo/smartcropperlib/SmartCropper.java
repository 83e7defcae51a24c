/*
 * Stand-in for SmartCropper: the app only prepares its edge detector and never crops, and there
 * is no detector model here, so preparing does nothing.
 */
package me.pqpo.smartcropperlib;

import android.content.Context;

public class SmartCropper {

    public static void buildImageDetector(Context context) {
    }
}
