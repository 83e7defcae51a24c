/*
 * Adapter that turns a list of chapter results into rows, each with an icon cycling through four
 * drawables, the result's STR text and its COUNTS followed by the 题 suffix.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.questions.bean.ZhangJieBean;

import java.util.List;

/**
 *
 * 收藏的适配器
 */

public class CollectionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced wholesale by setData; getCount and getView read it directly, so it must not be
     * null.
     */
    private List<ZhangJieBean.DataBean.ResultBean> data;
    private int type;

    public CollectionAdapter(Context contex, List<ZhangJieBean.DataBean.ResultBean> data,int type) {
        this.context = contex;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so rows appear and vanish with each setData.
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

    /**
     * A row is inflated only when no recycled view is given, and its views are kept in a
     * ViewHolder tag so that scrolling reuses the lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_item, parent,false);
            viewHolder = new ViewHolder();
            /*得到各个控件的对象*/
            viewHolder.iv_collection_item = (ImageView) convertView.findViewById(R.id.iv_collection_item);
            viewHolder.tv_collection_item = (TextView)  convertView.findViewById(R.id.tv_collection_item);
            viewHolder.tv_num_collection_item = (TextView)  convertView.findViewById(R.id.tv_num_collection_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Icons repeat every four rows: position 5 uses img[1] and position 8 uses img[0]; both
        // branches equal img[position % 4] for non-negative positions.
        if (position<4) {
            viewHolder.iv_collection_item.setImageResource(img[position]);
        } else if (position>=4) {
            viewHolder.iv_collection_item.setImageResource(img[position%4]);
        }
        if (data.size()>0){
            viewHolder.tv_collection_item.setText(data.get(position).getSTR());
            viewHolder.tv_num_collection_item.setText(data.get(position).getCOUNTS()+"题");
        }

        return convertView;
    }
    /*列表项轮流使用的图标*/
    private int[] img = {
            R.drawable.icon_zhangjie_1,
            R.drawable.icon_zhangjie_2,
            R.drawable.icon_zhangjie_3,
            R.drawable.icon_zhangjie_4,
    };

    /*更新数据*/
    public  void  setData(List<ZhangJieBean.DataBean.ResultBean> data){
        // Keeps the caller's list by reference, so later changes the caller makes to it show up on
        // the next refresh.
        this.data = data;
        //通知刷新。
        notifyDataSetChanged();
    }
    class ViewHolder{
        ImageView iv_collection_item;
        TextView tv_collection_item,tv_num_collection_item;
    }
}
