package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for use inside a scrolling parent. A touch on an empty part
 * of the grid can be handed to OnTouchInvalidPositionListener, whose answer says whether the grid
 * consumes it.
 */
public class NoScrollGridView extends GridView {
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a MeasureSpec. With
        // AT_MOST, the grid measures every row instead of a scrolling window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only with a listener set and the grid enabled. A touch on a cell, or any touch on a
        // disabled grid, goes the normal way.
        if (mTouchInvalidPosListener != null && isEnabled()
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            // The grid still handles the event itself. Only whether it counts as consumed comes
            // from the listener.
            super.onTouchEvent(event);
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent the masked action of the touch
         * @return whether the grid consumes the touch
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
