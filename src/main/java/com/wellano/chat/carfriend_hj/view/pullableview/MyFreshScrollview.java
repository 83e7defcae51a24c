/*
 * Passes each scroll change to one listener, giving it only the new vertical offset; the
 * horizontal and old values are dropped.
 */
package com.wellano.chat.carfriend_hj.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position on each scroll.
 */
public class MyFreshScrollview extends ScrollView {
    private OnScrollListener onScrollListener;

    public MyFreshScrollview(Context context) {
        super(context);
    }

    public MyFreshScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFreshScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first. t is the new top offset in pixels, 0 when scrolled to the
        // top.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves as in a plain ScrollView.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
