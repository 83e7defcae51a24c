package com.wellano.chat.carfriend_hj.video.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of a group header: a tap opens or closes the group it is bound to. An ordinal
 * that names no group (such as -1) makes the tap do nothing.
 */
public class AsyncHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Read on every tap rather than captured once, so setmGroupOrdinal changes which group the
     * next tap toggles.
     */
    private int mGroupOrdinal;

    public AsyncHeaderViewHolder(View itemView, int groupOrdinal, final AsyncExpandableListView listView) {
        super(itemView);
        mGroupOrdinal = groupOrdinal;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.onGroupClicked(mGroupOrdinal);
            }
        });
    }

    public void setmGroupOrdinal(int groupOrdinal) {
        mGroupOrdinal = groupOrdinal;
    }
}
