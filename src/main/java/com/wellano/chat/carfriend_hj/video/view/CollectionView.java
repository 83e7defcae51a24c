package com.wellano.chat.carfriend_hj.video.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A list of groups: each group has a header item (T1) and, once loaded, its items (T2). The
 * groups are kept in an Inventory, ordered by their ordinal.
 */
public class CollectionView<T1, T2> extends RecyclerView {

    /**
     * Empty until updateInventory, so the list shows no rows before then.
     */
    protected Inventory<T1, T2> mInventory = Inventory.newInstance();

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Inventory<T1, T2> {

        /**
         * Sorted by ordinal, and the rows appear in this order. A get on an unknown ordinal
         * returns null.
         */
        final TreeMap<Integer, InventoryGroup<T1, T2>> groups = new TreeMap<>();

        public static <T1, T2> Inventory<T1, T2> newInstance() {
            return new Inventory<>();
        }

        /**
         * A new, closed group under this ordinal; it replaces any group that had it before.
         */
        public InventoryGroup<T1, T2> newGroup(int groupOrdinal) {
            InventoryGroup<T1, T2> group = new InventoryGroup<>();
            // The replaced group's items and state are dropped.
            groups.put(groupOrdinal, group);
            return group;
        }
    }

    public static class InventoryGroup<T1, T2> {

        /**
         * A group starts COLLAPSED, becomes LOADING on a tap and EXPANDED when its items arrive.
         */
        static final int COLLAPSED = 0, LOADING = 1, EXPANDED = 2;

        T1 header;
        List<T2> items = new ArrayList<>();
        int state = COLLAPSED;

        public InventoryGroup<T1, T2> setHeaderItem(T1 header) {
            this.header = header;
            return this;
        }
    }
}
