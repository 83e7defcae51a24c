/*
 * Binds a list of collection entries to a ListView, one row per entry. It inflates
 * collection_item_video rows and reuses recycled rows through a ViewHolder kept in each view's
 * tag. Each row shows KSMC and ZJMC joined by a hyphen as its title and CONTENT as its body.
 * setData swaps the whole list and triggers a redraw.
 */
package com.wellano.chat.carfriend_hj.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.video.bean.CollectionBean;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private Context context;
    private List<CollectionBean.DataBean> data;
    public CollectionAdapter(Context context, List<CollectionBean.DataBean> data){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Only a freshly inflated row looks up its TextViews; a recycled row takes the holder
        // saved in its tag, so both fields are rebound below either way.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_item_video,parent,false);
            holder = new ViewHolder();
            holder.collection_title_item = (TextView) convertView.findViewById(R.id.collection_title_item);
            holder.collection_content_item = (TextView) convertView.findViewById(R.id.collection_content_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For KSMC "A" and ZJMC "B" the title reads "A-B".
        holder.collection_title_item.setText(data.get(position).getKSMC()+"-"+data.get(position).getZJMC());
        holder.collection_content_item.setText(data.get(position).getCONTENT());
        return convertView;
    }

    class ViewHolder{
        TextView collection_title_item;
        TextView collection_content_item;
    }

    /**
     * Replaces the list reference rather than copying items, then notifyDataSetChanged makes the
     * ListView call getCount and getView again.
     */
    public void setData(List<CollectionBean.DataBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }
}
