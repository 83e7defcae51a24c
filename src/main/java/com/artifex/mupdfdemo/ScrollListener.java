package com.artifex.mupdfdemo;

/**
 * A listener that listens for scroll changes.
 */
public interface ScrollListener {

    /**
     * Called when the view is scrolled.
     */
    void scroll(boolean vertical, int scroll);

}
