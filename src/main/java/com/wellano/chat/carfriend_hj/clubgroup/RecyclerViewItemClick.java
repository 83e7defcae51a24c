/*
 * Receives taps on post rows; the int code tells which part of the row was tapped.
 */
package com.wellano.chat.carfriend_hj.clubgroup;

import android.view.View;

import com.wellano.chat.carfriend_hj.bean.PostConmentInfo;

public interface RecyclerViewItemClick {
    void onItemClick(PostConmentInfo info, int position, int type);

    void onItemViewClick(PostConmentInfo info, int position, int type, View view);
}
