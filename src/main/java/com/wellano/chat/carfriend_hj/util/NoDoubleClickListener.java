package com.wellano.chat.carfriend_hj.util;

import android.view.View;

/**
 * Click listener of a button that sends something; the subclass gives onClick.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
}
