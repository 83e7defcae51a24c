/*
 * Holder contract where createView builds the view and UpdateUI binds one position's data item
 * into it.
 */
package com.wellano.chat.carfriend_hj.banner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T>{
    View createView(Context context);
   void UpdateUI(Context context, int position, T data);
}
