/*
 * Adapter for a leaderboard that marks the first three rows with medal backgrounds and name
 * colours and numbers the rest, showing each entry's nickname, score and time used as minutes and
 * seconds.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.questions.bean.TopBean;

import java.util.List;

/**
 * 返回排名的适配器
 */

public class TopAdapter extends BaseAdapter {
    private Context context;
    private List<TopBean.DataBean.ResultBean> data;

    /**
     * Scratch values for the row being bound, overwritten on every getView call.
     */
    private int time;
    private int minutes;
    private int seconds;
    private String minuteText;
    private String secondText;

    public TopAdapter(Context contex, List<TopBean.DataBean.ResultBean> data) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.top_item, parent,false);
            viewHolder = new ViewHolder();
            /*得到各个控件的对象*/
            viewHolder.tv_xuhao_top = (TextView) convertView.findViewById(R.id.tv_xuhao_top);
            viewHolder.tv_nick_top = (TextView)  convertView.findViewById(R.id.tv_nick_top);
            viewHolder.tv_score_top = (TextView)  convertView.findViewById(R.id.tv_score_top);
            viewHolder.tv_time_top = (TextView)  convertView.findViewById(R.id.tv_time_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets the background, the text and the name colour together, so a recycled
        // view never keeps the styling of the row it showed before.
        if(position==0){
            Drawable one = convertView.getResources().getDrawable(R.drawable.icon_tiku_one);
            viewHolder.tv_xuhao_top.setBackgroundDrawable(one);
            viewHolder.tv_xuhao_top.setText("");
            viewHolder.tv_nick_top.setTextColor(Color.parseColor("#EB4F38"));
        }else if(position==1){
            Drawable two = convertView.getResources().getDrawable(R.drawable.icon_tiku_two);
            viewHolder.tv_xuhao_top.setBackgroundDrawable(two);
            viewHolder.tv_xuhao_top.setText("");
            viewHolder.tv_nick_top.setTextColor(Color.parseColor("#F4C600"));
        }else if(position==2){
            Drawable three = convertView.getResources().getDrawable(R.drawable.icon_tiku_three);
            viewHolder.tv_xuhao_top.setBackgroundDrawable(three);
            viewHolder.tv_xuhao_top.setText("");
            viewHolder.tv_nick_top.setTextColor(Color.parseColor("#11CD6E"));
        }else{
            // From the fourth row on, the number shown is position plus one: position 3 shows 4
            // and position 9 shows 10.
            Drawable shuzi = convertView.getResources().getDrawable(R.drawable.icon_tiku_shuzi);
            viewHolder.tv_xuhao_top.setBackgroundDrawable(shuzi);
            viewHolder.tv_xuhao_top.setText(""+(position+1));
            viewHolder.tv_nick_top.setTextColor(Color.parseColor("#666666"));
        }

        viewHolder.tv_nick_top.setText(data.get(position).getNICKNAME());
        viewHolder.tv_score_top.setText(data.get(position).getSCORE()+"分");

        // USE_TIME must be a numeric string or empty; an empty value is shown as zero.
        String useTime = data.get(position).getUSE_TIME();
        time = "".equals(useTime) ? 0 : Integer.parseInt(useTime);

        // For a non-negative time, one branch of each chain below always runs: 600 seconds give
        // 10分 and 00秒, and 7 seconds give 00分 and 07秒.
        minutes = time/60;
        seconds = time%60;

        if(minutes==0){
            minuteText="00分";
        }else if(minutes>0&&minutes<10){
            minuteText="0"+minutes+"分";
        }else if(minutes>=10){
            minuteText=minutes+"分";
        }
        if(seconds==0){
            secondText="00秒";
        }else if(seconds>0&&seconds<10){
            secondText="0"+seconds+"秒";
        }else if(seconds>=10){
            secondText=seconds+"秒";
        }
        viewHolder.tv_time_top.setText(minuteText+secondText);

        return convertView;
    }
    /*更新数据*/
    public  void  setData(List<TopBean.DataBean.ResultBean> data){
        // Replaces the list by reference and redraws; later changes the caller makes to this list
        // show on the next refresh.
        this.data = data;
        //通知刷新。
        notifyDataSetChanged();
    }
    class ViewHolder{
        private TextView tv_xuhao_top,tv_nick_top,tv_score_top,tv_time_top;
    }
}
