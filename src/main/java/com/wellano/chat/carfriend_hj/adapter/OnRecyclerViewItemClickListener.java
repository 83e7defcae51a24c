package com.wellano.chat.carfriend_hj.adapter;

import android.view.View;

/**
 * RecyclerView Item事件监听接口
 */
public interface OnRecyclerViewItemClickListener {
    /**
     * item点击事件
     */
    public void onItemClick(View view,Object data);
}
