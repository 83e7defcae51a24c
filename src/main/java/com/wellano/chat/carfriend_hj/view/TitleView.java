/*
 * A title bar that inflates its own layout and keeps the four child views it finds. The setters
 * fill the title and attach click listeners. The two right-side controls exclude each other:
 * setting one shows it and hides the other, so the most recent call decides which one appears.
 */
package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * Title bar: a back button (id title_back, so one click handler can tell it by id), the title,
 * and on the right either a text or an icon button, hidden until set.
 */
public class TitleView extends RelativeLayout {
    private ImageView backView;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightIcon;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root puts the layout's views straight under this RelativeLayout, which
        // the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        backView = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.titleview_text);
        rightText = (TextView) findViewById(R.id.titleview_right_text);
        rightIcon = (ImageView) findViewById(R.id.titleview_right_icon);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBackBtnListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * The text is shown and the icon is set to GONE, so the icon takes no space.
     */
    public void setRightText(String text, View.OnClickListener listener) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        rightIcon.setImageResource(resId);
        rightIcon.setOnClickListener(listener);
        rightIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
    }

    /**
     * Returns the icon view itself, whether or not setRightIcon has made it visible.
     */
    public View getRightIcon() {
        return rightIcon;
    }
}
