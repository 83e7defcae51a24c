/*
 * Adapter for the user's own score list, showing each entry's score, the time used as minutes and
 * seconds, a label chosen by score, and the date.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.questions.bean.ScoreBean;

import java.util.List;

/**
 * 我的成绩排名的适配器
 */

public class MyScoreRankingAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held only by reference; setData swaps it and redraws.
     */
    private List<ScoreBean> data;


    public MyScoreRankingAdapter(Context contex, List<ScoreBean> data) {
        this.context = contex;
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

    /**
     * Views are inflated once per recycled row and found again through the ViewHolder tag instead
     * of repeated lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myscore_item, parent,false);
            viewHolder = new ViewHolder();
            /*得到各个控件的对象*/
            viewHolder.tv_gride_item = (TextView) convertView.findViewById(R.id.tv_gride_item);
            viewHolder.tv_time_itemGride = (TextView)  convertView.findViewById(R.id.tv_time_itemGride);
            viewHolder.tv_chenghao_item = (TextView)  convertView.findViewById(R.id.tv_chenghao_item);
            viewHolder.tv_date_item = (TextView)  convertView.findViewById(R.id.tv_date_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // USE_TIME is in seconds and is split into minutes and seconds, each padded to two digits:
        // 125 gives 02分05秒, and 3700 gives 61分40秒 because minutes are not capped at 59.
        int minutes = data.get(position).getUSE_TIME() /60;
        int seconds = data.get(position).getUSE_TIME() % 60;
        String str = "";
        if(minutes<10){
            str+="0"+minutes +"分";
        }else{
            str+=minutes+"分";
        }
        if(seconds<10){
            str+="0"+seconds+"秒";
        }else{
            str+=seconds+"秒";
        }
        viewHolder.tv_gride_item.setText(data.get(position).getSCORE()+"分");
        viewHolder.tv_time_itemGride.setText(str);
        // A score of 90 or more gets 考神驾到 and anything lower, including 89, gets 马路杀手; both
        // branches set the text, so a recycled row never keeps a stale label.
        if(data.get(position).getSCORE()>=90){
            viewHolder.tv_chenghao_item.setText("考神驾到");
        }else{
            viewHolder.tv_chenghao_item.setText("马路杀手");
        }
        viewHolder.tv_date_item.setText(data.get(position).getDoTopicDate());

        return convertView;
    }


    /*更新数据*/
    public  void  setData(List<ScoreBean> data){
        this.data = data;
        //通知刷新。
        notifyDataSetChanged();
    }
    class ViewHolder{
        TextView tv_gride_item, tv_time_itemGride,tv_chenghao_item,tv_date_item;
    }
}
