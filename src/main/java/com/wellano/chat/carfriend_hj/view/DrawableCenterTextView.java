package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text are centred together as one block, for example an icon
 * with a count beside it in a wide cell.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The block is laid out from the left edge and then moved to the centre in onDraw.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            // Measured as a single line. The block is the text, the icon and the gap between them.
            float bodyWidth = getPaint().measureText(getText().toString())
                    + drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // Shifts by half the free space, minus the left padding that super.onDraw already
            // adds. Width 300, text 100, icon 24, gap 8: the body is 132 wide and starts at 84.
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
