package com.wellano.chat.carfriend_hj.video.interfaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_hj.video.view.AsyncHeaderViewHolder;

/**
 * What an AsyncExpandableListView asks of its owner: the views of group headers (T1) and items
 * (T2), and the loading of a group's items when it is opened. The owner hands the loaded items
 * back through AsyncExpandableListView.onFinishLoadingGroup.
 */
public interface AsyncExpandableListViewCallbacks<T1, T2> {

    /**
     * Called when a group is opened. The owner loads its items and hands them back through
     * onFinishLoadingGroup.
     */
    void onStartLoadingGroup(int groupOrdinal);

    AsyncHeaderViewHolder newCollectionHeaderView(Context context, int groupOrdinal, ViewGroup parent);

    RecyclerView.ViewHolder newCollectionItemView(Context context, int groupOrdinal, ViewGroup parent);

    /**
     * headerItem is the T1 belonging to the group at groupOrdinal.
     */
    void bindCollectionHeaderView(Context context, AsyncHeaderViewHolder holder, int groupOrdinal, T1 headerItem);

    void bindCollectionItemView(Context context, RecyclerView.ViewHolder holder, int groupOrdinal, T2 item);
}
