/*
 * Shows the topic tags as a grid in which at most one tag is selected. The selection is kept only
 * as a tag ID in select. Each row draws itself selected when its ID equals that value, and a tap
 * changes it and redraws every row.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.ClassifyBean;

import java.util.List;

/**
 * 发帖时选择的话题标签（GridView）。A tap selects one tag, a tap on the selected one clears it;
 * getSelect gives the selected tag's ID, or null.
 */
public class TagRecylerAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<ClassifyBean> datas;
    private String select;

    public TagRecylerAdapter(Activity activity, List<ClassifyBean> lists) {
        this.mActivity = activity;
        this.datas = lists;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(R.layout.post_tag_item, viewGroup, false);
        }
        TextView tvTag = (TextView) view.findViewById(R.id.tv_post_tag);
        final ClassifyBean bean = datas.get(position);
        tvTag.setText(bean.CLASSIFYNAME);
        // A tag whose ID is null is never shown selected.
        tvTag.setSelected(bean.ID != null && bean.ID.equals(select));
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the view's current state: a tap on the selected tag clears the choice, and
                // a tap on another tag replaces it. The redraw then unmarks the old tag.
                select = v.isSelected() ? null : bean.ID;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
