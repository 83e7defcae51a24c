/*
 * Callback that receives the position of a clicked item.
 */
package com.wellano.chat.carfriend_hj.banner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
