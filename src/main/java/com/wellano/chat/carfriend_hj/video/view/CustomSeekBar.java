/*
 * A SeekBar whose thumb only moves when code sets its progress: every touch event is consumed at
 * dispatch and never reaches the SeekBar's own drag handling.
 */
package com.wellano.chat.carfriend_hj.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 自定义SeekBar,使SeekBar不能通过触屏滑动控制seekBar
 */

public class CustomSeekBar extends SeekBar {

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true without calling super marks each touch as handled here, so normal dispatch
     * never reaches onTouchEvent or any child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
