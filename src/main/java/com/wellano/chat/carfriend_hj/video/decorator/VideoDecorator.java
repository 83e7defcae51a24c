/*
 * getItemOffsets reserves mSize pixels after each item: to its right when orientation is 0, and
 * below it for any other value. onDraw fills that gap with a light grey rectangle for each child
 * that is currently attached.
 */
package com.wellano.chat.carfriend_hj.video.decorator;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider line between the items of a RecyclerView. orientation is the list's
 * (LinearLayoutManager.HORIZONTAL = 0: a vertical line right of each item; VERTICAL = 1: a
 * horizontal line under each item).
 */
public class VideoDecorator extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public VideoDecorator(Activity activity, int orientation) {
        mOrientation = orientation;
        // The line is one density-independent pixel, cut down to whole pixels: density 2.75 gives
        // 2 px. The max keeps it at least 1 px, so 0.75 (which truncates to 0) still gives 1.
        mSize = Math.max(1, (int) activity.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 0) {
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited. onDraw runs before the items are drawn, so the lines
        // sit in the reserved gaps behind them.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            }
        }
    }
}
