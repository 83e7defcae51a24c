package com.wellano.chat.carfriend_hj.clubgroup;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The default item animator without the cross-fade on a changed row, so a row updated in place
 * (notifyItemChanged) does not flash.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {
    public NoAlphaItemAnimator() {
        // Changed rows are rebound in place, with no old and new view swapped.
        setSupportsChangeAnimations(false);
    }
}
