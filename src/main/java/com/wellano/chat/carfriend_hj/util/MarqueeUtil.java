/*
 * Builds a scrolling news ticker into a given layout. The constructor creates a ViewFlipper, gives
 * it slide animations and adds it to the layout at full width. setData then replaces the flipper's
 * children with one inflated TextView per bean and starts flipping only when there is more than
 * one. Tapping an item opens HtlmActivity with that bean's URL and title, but only when the URL is
 * not empty.
 */
package com.wellano.chat.carfriend_hj.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.MarqueeBean;

import java.util.List;

/**
 * The home page's news ticker: the titles scroll up one after another inside the given layout,
 * and a tap opens the news page.
 */
public class MarqueeUtil {
    // 每条显示 3s
    private static final int FLIP_INTERVAL = 3000;
    /**
     * Each slide takes 500 ms, so it ends well within the 3000 ms that each title stays before the
     * next flip.
     */
    private static final long ANIMATION_DURATION = 500;

    private final Activity mActivity;
    private final ViewFlipper flipper;

    public MarqueeUtil(Activity activity, LinearLayout layout) {
        this.mActivity = activity;
        flipper = new ViewFlipper(activity);
        flipper.setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the item's own height: the new title comes in from one height
        // below (1 to 0) while the old one leaves to one height above (0 to -1), so titles move
        // upward.
        flipper.setInAnimation(slide(1f, 0f));
        flipper.setOutAnimation(slide(0f, -1f));
        layout.addView(flipper, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<MarqueeBean.DataBean.ResultBean> list) {
        // Stopping and clearing first lets setData be called again without stacking old items; a
        // null list leaves the ticker empty and stopped.
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (final MarqueeBean.DataBean.ResultBean bean : list) {
            // Inflated against the flipper so the item gets the flipper's layout params, but not
            // attached, because it is added on its own below; the cast needs marquee_item's root
            // to be a TextView.
            TextView item = (TextView) inflater.inflate(R.layout.marquee_item, flipper, false);
            item.setText(bean.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item with no URL is still shown and scrolls, but a tap on it does
                    // nothing.
                    if (TextUtils.isEmpty(bean.getURL())) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, HtlmActivity.class);
                    intent.putExtra("url", bean.getURL());
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("isshareshow", true);
                    mActivity.startActivity(intent);
                }
            });
            flipper.addView(item);
        }
        // A single title stays still with no animation, and an empty list shows nothing.
        if (list.size() > 1) {
            flipper.startFlipping();
        }
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
