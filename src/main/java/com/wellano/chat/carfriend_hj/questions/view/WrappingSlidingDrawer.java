package com.wellano.chat.carfriend_hj.questions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer that can be wrap_content: it is as tall (or as wide, when horizontal) as its
 * handle and content together, so it can sit at the bottom of a screen over other views instead
 * of filling it.
 */
public class WrappingSlidingDrawer extends SlidingDrawer {

    private boolean mVertical;

    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is read from the android namespace. When android:orientation is absent, the drawer
        // counts as vertical, as SlidingDrawer does by default.
        mVertical = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "orientation", ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        View handle = getHandle();
        View content = getContent();
        // The handle is measured first because its size is taken from the space offered to the
        // content.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        if (mVertical) {
            // For example, with 600 px offered and a 60 px handle, the content gets 540 px in the
            // same mode. The drawer is then 60 plus the content's measured height.
            int height = heightSize - handle.getMeasuredHeight();
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
            heightSize = handle.getMeasuredHeight() + content.getMeasuredHeight();
            widthSize = Math.max(content.getMeasuredWidth(), handle.getMeasuredWidth());
        } else {
            int width = widthSize - handle.getMeasuredWidth();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
            widthSize = handle.getMeasuredWidth() + content.getMeasuredWidth();
            heightSize = Math.max(content.getMeasuredHeight(), handle.getMeasuredHeight());
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
