/*
 * Stand-in for bm PhotoView: an ImageView that, once enabled, zooms with a pinch (1x to 3x), and
 * that animates from or to the screen place of another PhotoView (getInfo).
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final int DURATION = 300;
    private boolean enabled;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        enabled = true;
        // Only pinch zoom is set up; the library's PhotoView, once enabled, also drags, flings and
        // zooms on a double tap.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(3f, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Info records only the view's screen rectangle, so the animations move and scale the whole
     * view; the library's Info also records image bounds, scale and rotation.
     */
    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Info(new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight()));
    }

    /** Starts drawn over the given place and moves/grows into this view's own place. */
    public void animaFrom(final Info from) {
        post(new Runnable() {
            @Override
            public void run() {
                setTransform(from);
                animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
            }
        });
    }

    /** Moves/shrinks onto the given place, runs end, and takes back its own place. */
    public void animaTo(Info to, final Runnable end) {
        Rect own = getInfo().rect;
        if (own.width() == 0 || own.height() == 0) {
            end.run();
            return;
        }
        setPivotX(0);
        setPivotY(0);
        animate().translationX(to.rect.left - own.left).translationY(to.rect.top - own.top)
                .scaleX((float) to.rect.width() / own.width()).scaleY((float) to.rect.height() / own.height())
                .setDuration(DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        end.run();
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1f);
                        setScaleY(1f);
                    }
                }).start();
    }

    private void setTransform(Info from) {
        Rect own = getInfo().rect;
        if (own.width() == 0 || own.height() == 0) {
            return;
        }
        setPivotX(0);
        setPivotY(0);
        setTranslationX(from.rect.left - own.left);
        setTranslationY(from.rect.top - own.top);
        setScaleX((float) from.rect.width() / own.width());
        setScaleY((float) from.rect.height() / own.height());
    }
}
