/*
 * Stand-in for bm PhotoView's Info: where a PhotoView sat on the screen, for animating another
 * PhotoView from or to that place.
 */
package com.bm.library;

import android.graphics.Rect;

public class Info {

    final Rect rect;

    Info(Rect rect) {
        this.rect = rect;
    }
}
