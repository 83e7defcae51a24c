package com.wellano.chat.carfriend_hj.video.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_hj.video.interfaces.AsyncExpandableListViewCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A vertical list of group headers whose items are loaded when a header is tapped: the tap asks
 * the callbacks to load the group (onStartLoadingGroup), and the group opens when the items come
 * back through onFinishLoadingGroup. Another tap closes it. A header holder that implements
 * OnGroupStateChangeListener is told the state of its group each time it is bound.
 */
public class AsyncExpandableListView<T1, T2> extends CollectionView<T1, T2> {

    /**
     * Must be set before the list binds or is tapped. Every adapter call, and each tap that opens
     * a group, goes through it.
     */
    private AsyncExpandableListViewCallbacks<T1, T2> mCallbacks;
    /* one entry per row: the group's ordinal, and the item's index in it (-1 for the header) */
    private final List<Integer> mRowGroups = new ArrayList<>();
    /**
     * Parallel to mRowGroups: same length and order, and the two are rebuilt together only in
     * rebuildRows.
     */
    private final List<Integer> mRowItems = new ArrayList<>();

    public AsyncExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new GroupAdapter());
    }

    public void setCallbacks(AsyncExpandableListViewCallbacks<T1, T2> callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * The new inventory's groups are shown in the states they already have, and the rows are
     * rebuilt at once.
     */
    public void updateInventory(Inventory<T1, T2> inventory) {
        mInventory = inventory;
        rebuildRows();
    }

    /**
     * The items of a group that was being loaded: the group opens with them. Returns false when
     * that group is not waiting for items (closed again or gone).
     */
    public boolean onFinishLoadingGroup(int groupOrdinal, List<T2> items) {
        InventoryGroup<T1, T2> group = mInventory.groups.get(groupOrdinal);
        // A missing group or any other state drops the items. A late answer for a group that was
        // replaced or reset does not open it.
        if (group == null || group.state != InventoryGroup.LOADING) {
            return false;
        }
        group.items = items;
        group.state = InventoryGroup.EXPANDED;
        rebuildRows();
        return true;
    }

    void onGroupClicked(int groupOrdinal) {
        InventoryGroup<T1, T2> group = mInventory.groups.get(groupOrdinal);
        // Taps during a load are ignored, so a group asks for its items at most once per opening.
        if (group == null || group.state == InventoryGroup.LOADING) {
            return;
        }
        if (group.state == InventoryGroup.EXPANDED) {
            // The items stay in the group but are not shown; opening it again asks for them
            // afresh.
            group.state = InventoryGroup.COLLAPSED;
            rebuildRows();
        } else {
            // State and rows change before the callback. The header then shows loading, and an
            // answer given inside onStartLoadingGroup already finds LOADING.
            group.state = InventoryGroup.LOADING;
            rebuildRows();
            mCallbacks.onStartLoadingGroup(groupOrdinal);
        }
    }

    private void rebuildRows() {
        mRowGroups.clear();
        mRowItems.clear();
        // TreeMap order means rows follow ascending ordinals. Group 0 open with 2 items and group
        // 3 closed give groups [0,0,0,3] and items [-1,0,1,-1].
        for (Map.Entry<Integer, InventoryGroup<T1, T2>> entry : mInventory.groups.entrySet()) {
            mRowGroups.add(entry.getKey());
            mRowItems.add(-1);
            if (entry.getValue().state == InventoryGroup.EXPANDED) {
                for (int i = 0; i < entry.getValue().items.size(); i++) {
                    mRowGroups.add(entry.getKey());
                    mRowItems.add(i);
                }
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Called back by the header holders of this list as their group opens, loads or closes.
     */
    public interface OnGroupStateChangeListener {
        void onGroupStartExpending();

        void onGroupExpanded();

        void onGroupCollapsed();
    }

    /* view types: 2 * ordinal for a group's header, 2 * ordinal + 1 for its items */
    private class GroupAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return mRowGroups.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Ordinal 3 gives type 6 for its header and 7 for its items, so holders are reused
            // only within one group.
            return mRowGroups.get(position) * 2 + (mRowItems.get(position) < 0 ? 0 : 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Even types are headers, and halving the type gives back the ordinal.
            if (viewType % 2 == 0) {
                return mCallbacks.newCollectionHeaderView(getContext(), viewType / 2, parent);
            }
            return mCallbacks.newCollectionItemView(getContext(), viewType / 2, parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int groupOrdinal = mRowGroups.get(position);
            InventoryGroup<T1, T2> group = mInventory.groups.get(groupOrdinal);
            if (mRowItems.get(position) >= 0) {
                mCallbacks.bindCollectionItemView(getContext(), holder, groupOrdinal, group.items.get(mRowItems.get(position)));
                return;
            }
            // Header holders must extend AsyncHeaderViewHolder or this cast throws. The ordinal
            // set here is the one its tap reports.
            AsyncHeaderViewHolder headerHolder = (AsyncHeaderViewHolder) holder;
            headerHolder.setmGroupOrdinal(groupOrdinal);
            // The state is passed on before the header's data is bound.
            if (holder instanceof OnGroupStateChangeListener) {
                OnGroupStateChangeListener listener = (OnGroupStateChangeListener) holder;
                if (group.state == InventoryGroup.LOADING) {
                    listener.onGroupStartExpending();
                } else if (group.state == InventoryGroup.EXPANDED) {
                    listener.onGroupExpanded();
                } else {
                    listener.onGroupCollapsed();
                }
            }
            mCallbacks.bindCollectionHeaderView(getContext(), headerHolder, groupOrdinal, group.header);
        }
    }
}
