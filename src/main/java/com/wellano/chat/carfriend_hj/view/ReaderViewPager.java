/*
 * Adds nothing to ViewPager; the one-argument constructor passes a null attribute set on to the
 * two-argument one.
 */
package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the question pages.
 */
public class ReaderViewPager extends ViewPager {

    public ReaderViewPager(Context context) {
        this(context, null);
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
