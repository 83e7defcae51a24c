package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, so it can sit inside a scrolling parent.
 */
public class StarListView extends ListView {

    public StarListView(Context context) {
        super(context);
    }

    public StarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec carries, given as AT_MOST, so the list measures all its
        // rows and never scrolls on its own.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
