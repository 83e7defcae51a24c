/*
 * Binds each ZhuangXiangBean to one row of the zhuanxiang_item layout and keeps the two TextViews
 * of a row in a ViewHolder stored as the view's tag, so recycled rows skip the lookups; setData
 * swaps in a new list and redraws.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.questions.bean.ZhuangXiangBean;

import java.util.List;

/**
 * 专项练习的适配器：每格显示专项名称和题数
 */
public class ZhuanXiangAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read on every getCount and getView call, so it must not be null.
     */
    private List<ZhuangXiangBean> data;

    public ZhuanXiangAdapter(Context context, List<ZhuangXiangBean> data) {
        this.context = context;
        this.data = data;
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
        // The position serves as the id, so after setData the same id names whatever item now sits
        // at that place.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row looks up its TextViews; a recycled row gets them back from the
        // tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zhuanxiang_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name_zhuanxiang = (TextView) convertView.findViewById(R.id.tv_name_zhuanxiang);
            viewHolder.tv_num_zhuanxiang = (TextView) convertView.findViewById(R.id.tv_num_zhuanxiang);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name_zhuanxiang.setText(data.get(position).getName());
        // The count is followed by the suffix 题, so a num of 35 shows as "35题".
        viewHolder.tv_num_zhuanxiang.setText(data.get(position).getNum() + "题");
        return convertView;
    }

    /*更新数据*/
    public void setData(List<ZhuangXiangBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_name_zhuanxiang, tv_num_zhuanxiang;
    }
}
