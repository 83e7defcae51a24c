package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that turns pages like a reader: the page being left slides over the next one,
 * which stays in place beneath it and darkens less as it is uncovered.
 */
public class ReaderViewPager extends ViewPager {

    public ReaderViewPager(Context context) {
        this(context, null);
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position > 0 && position < 1) {
                    // the next page is held under the current one
                    page.setTranslationX(-page.getWidth() * position);
                    page.setAlpha(1 - position / 2);
                } else {
                    page.setTranslationX(0);
                    page.setAlpha(1);
                }
            }
        });
    }
}
