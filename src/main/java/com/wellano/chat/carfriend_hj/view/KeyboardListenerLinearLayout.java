package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells when the soft keyboard opens or closes, seen as the window shrinking
 * or growing by more than a quarter of its height (the activity must resize for the keyboard).
 */
public class KeyboardListenerLinearLayout extends LinearLayout {
    private KeyboardListener keyboardListener;

    public KeyboardListenerLinearLayout(Context context) {
        super(context);
    }

    public KeyboardListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout. A change of width is not taken as the keyboard, so neither
        // case reports.
        if (keyboardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // A height of 1600 falling to 900 loses 700, more than 400, so the keyboard counts as
        // shown. Growing back is measured against the new height: 1600 / 4.
        if (oldh - h > oldh / 4) {
            keyboardListener.onKeyBoardShow();
        } else if (h - oldh > h / 4) {
            keyboardListener.onKeyBoardHide();
        }
    }

    public interface KeyboardListener {
        void onKeyBoardHide();

        void onKeyBoardShow();
    }
}
