/*
 * Shows the given list in its current order. Each row takes its section letter from
 * PinyinComparator and shows the letter header only when it is the first row with that letter, as
 * found by getPositionForSection. This only groups the letters when the list was sorted with the
 * same comparator.
 */
package com.wellano.chat.carfriend_hj.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.book.bean.SchoolInfo;

import java.util.List;

/**
 * Schools sorted by PinyinComparator; the first school of each letter shows the letter above it.
 */
public class SchoolSortAdapter extends BaseAdapter {
    private List<SchoolInfo> list;
    private Context mContext;

    public SchoolSortAdapter(Context mContext, List<SchoolInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /** Shows another list (the whole one or a search result). */
    public void updateListView(List<SchoolInfo> list) {
        // The adapter keeps the caller's list object itself, so later changes to it show after the
        // next notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Recycled rows are reused and both views are set again below, so no header state
            // leaks from a previous row.
            view = LayoutInflater.from(mContext).inflate(R.layout.school_sort_item, parent, false);
        }
        TextView tvLetter = (TextView) view.findViewById(R.id.school_sort_catalog);
        TextView tvTitle = (TextView) view.findViewById(R.id.school_sort_title);
        String letter = PinyinComparator.getSortLetter(list.get(position));
        // For the first school in each letter group the scan returns this position. For the others
        // it returns an earlier one, and their header is hidden.
        if (position == getPositionForSection(letter.charAt(0))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(letter);
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(list.get(position).getTitle());
        return view;
    }

    /** The position of the first school of a section letter, or -1 when there is none. */
    public int getPositionForSection(int section) {
        // A linear scan that recomputes each school's letter, so each call costs time in
        // proportion to the list.
        for (int i = 0; i < getCount(); i++) {
            // The section is compared with the letter's char code, so callers pass a char such as
            // 'A', which is 65, or '#'.
            if (PinyinComparator.getSortLetter(list.get(i)).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
