/*
 * Draws its picture through a single Matrix, using scale type MATRIX. fitToView sets fitScale and
 * centres the image; it runs when a drawable is set, when the size changes and on a double tap.
 * Touches go to the pinch detector first, and to the pan and double-tap detector only while no
 * pinch is under way. After every pinch or pan, applyMatrix moves the image back so it still
 * covers or centres in the view. Zoom stays between fitScale and fitScale times MAX_SCALE.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture is fitted to the view, can be zoomed with two fingers (up to four
 * times), moved with one and reset by a double tap.
 */
public class ZoomableImageView extends ImageView {
    /**
     * This limit is relative to fitScale, not to the drawable's own pixels.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * This is the scale at which the whole picture fits. It is also the lowest zoom a pinch can
     * reach.
     */
    private float fitScale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Reading only MSCALE_X works because the code posts only equal x/y scales and
                // translations, and never a rotation.
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamped target: with fitScale 0.5, current 1.8 and factor 1.3, 2.34 is cut to
                // 2.0. The matrix is then post-scaled by 2.0/1.8 ≈ 1.11 around the fingers' focus.
                float target = Math.max(fitScale, Math.min(current * factor, fitScale * MAX_SCALE));
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector gives the old position minus the new one, so the signs are flipped
                // to make the picture follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fitToView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an android:src before this class's fields exist.
        if (matrix != null) {
            fitToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the width and height are 0 and fitToView returns early, so the fit is done
        // here once the real size is known.
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Panning is held back during a pinch so that two fingers zoom without also dragging the
        // picture.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Scales the picture to fit inside the view and centres it.
     */
    private void fitToView() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // With no size yet, or a drawable without intrinsic size (such as a plain colour, which
        // reports -1), the matrix is left as it is.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Example: a 1000×500 picture in a 500×500 view gives min(0.5, 1.0) = 0.5. It is drawn
        // 500×250 and shifted down by (500−250)/2 = 125.
        fitScale = Math.min(viewWidth / dw, viewHeight / dh);
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((viewWidth - dw * fitScale) / 2f, (viewHeight - dh * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture over the view: a side smaller than the view is centred, a larger one may
     * not leave a gap at its edges.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Maps the drawable's bounds through the matrix to find where the picture lies on screen;
        // the drawable is not null here because onTouchEvent returns early without one.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = correction(rect.left, rect.right, getWidth());
        float dy = correction(rect.top, rect.bottom, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * Example for a smaller side: size 300 in a 500 view with start 50 gives (500−300)/2 − 50 =
     * 50, so the side moves to 100–400. For a larger side, start 20 gives −20, which closes the
     * gap at the start, and an end short of viewSize is moved out to the edge.
     */
    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
