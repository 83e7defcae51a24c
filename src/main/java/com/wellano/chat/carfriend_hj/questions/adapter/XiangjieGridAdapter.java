/*
 * Fills a grid with one text cell per string in the list, each cell drawn with the same selector
 * background and showing the string at its position.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

import java.util.List;

public class XiangjieGridAdapter extends BaseAdapter {
    List<String> data;
    Context mContext;
    /**
     * Keeps the caller's list reference, so changes made to that list show on the next redraw;
     * getCount needs it to be non-null.
     */
    public XiangjieGridAdapter(List<String> data,Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, so each cell
        // starts from the layout's defaults.
        LinearLayout mList = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout._textview2, null);
        TextView list_item = (TextView) mList.findViewById(R.id._textview);
        if (data != null || data.size() > 0) {
                list_item.setBackground(mContext.getResources().getDrawable(R.drawable.search_btn_selector5));
                list_item.setText(data.get(position));
        }
        return mList;
    }
}
