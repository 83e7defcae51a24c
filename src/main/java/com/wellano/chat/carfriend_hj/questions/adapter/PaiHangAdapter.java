/*
 * Adapter for ranking rows that shows a rank number, avatar, nickname, JGMC text, score and time
 * used, and opens the person's home page when the avatar is tapped. Rank numbers start at four,
 * getTime formats the time, and Glide loads the avatars without disk caching.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.questions.bean.TopBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 返回排名的适配器
 */

public class PaiHangAdapter extends BaseAdapter {
    private Context context;
    private List<TopBean.DataBean.ResultBean> data;

    /**
     * Scratch values for the time shown in the row being bound; getTime overwrites minutes and
     * seconds on each call.
     */
    private int time = 0;
    private int minutes;
    private int seconds;


    public PaiHangAdapter(Context contex, List<TopBean.DataBean.ResultBean> data) {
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
     * position is final so that the avatar click listener below can read it after getView returns.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paihang_item, parent, false);
            viewHolder = new ViewHolder();
            /*得到各个控件的对象*/
            viewHolder.iv_head_paihang = (ImageView) convertView.findViewById(R.id.iv_head_paihang);
            viewHolder.num_paihang = (TextView) convertView.findViewById(R.id.num_paihang);
            viewHolder.tv_nick_paiming = (TextView) convertView.findViewById(R.id.tv_nick_paiming);
            viewHolder.tv_school_paiming = (TextView) convertView.findViewById(R.id.tv_school_paiming);
            viewHolder.tv_score_paihang = (TextView) convertView.findViewById(R.id.tv_score_paihang);
            viewHolder.tv_time_paihang = (TextView) convertView.findViewById(R.id.tv_time_paihang);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The rank shown is position plus four, zero-padded below 10: row 0 shows 04 and row 6
        // shows 10.
        int num = position + 4;
        String xuhao = "";
        if (num < 10) {
            xuhao = "0" + num;
        } else {
            xuhao += num;
        }
        String nickname = data.get(position).getNICKNAME();
        String jgmc = data.get(position).getJGMC();
        String score = data.get(position).getSCORE() + "分";
        // USE_TIME arrives as a string of seconds and is parsed only when it is non-empty; a
        // non-numeric value throws NumberFormatException.
        if (!data.get(position).getUSE_TIME().equals("")) {
            time = Integer.parseInt(data.get(position).getUSE_TIME());
        }

        viewHolder.tv_time_paihang.setText(getTime(time));
        viewHolder.num_paihang.setText(xuhao);
        viewHolder.tv_nick_paiming.setText(nickname);
        viewHolder.tv_school_paiming.setText(jgmc);
        viewHolder.tv_score_paihang.setText(score);
        String image = "";
        if (data.get(position).getHANDIMAGE() != null) {
            image = data.get(position).getHANDIMAGE();
            if (!image.contains("http://")) {
                image = "http://" + image;
            }
        }
        Glide.with(context)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
                .error(R.drawable.img_head_thirty)
                .into(viewHolder.iv_head_paihang);

        // A new listener is set on each bind, replacing the one from the row this view showed
        // before, so a tap always opens the current row's person.
        viewHolder.iv_head_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalHomeActivity.class);
                // USER_ID is converted to a string before it is put into the intent.
                intent.putExtra("personid", data.get(position).getUSER_ID() + "");
                intent.putExtra("nickname", data.get(position).getNICKNAME());
                //加一个flags属性，以便从非Activity的context启动
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Formats seconds as two-digit minutes and seconds: 0 gives 00分00秒, 65 gives 01分05秒 and 754
     * gives 12分34秒; minutes above 99 print all their digits.
     */
    private String getTime(int time) {
        minutes = time / 60;
        seconds = time % 60;
        String minuteText = "";
        if (minutes == 0) {
            minuteText = "00分";
        } else if (minutes > 0 && minutes < 10) {
            minuteText = "0" + minutes + "分";
        } else if (minutes >= 10) {
            minuteText = minutes + "分";
        }
        String secondText = "";
        if (seconds == 0) {
            secondText = "00秒";
        } else if (seconds > 0 && seconds < 10) {
            secondText = "0" + seconds + "秒";
        } else if (seconds >= 10) {
            secondText = seconds + "秒";
        }
        return minuteText + secondText;

    }

    /*更新数据*/
    public void setData(List<TopBean.DataBean.ResultBean> data) {
        // Swaps in the new list and redraws; rows are rebuilt from it on the next layout pass.
        this.data = data;
        //通知刷新。
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_head_paihang;
        TextView num_paihang, tv_nick_paiming, tv_school_paiming, tv_score_paihang, tv_time_paihang;
    }
}
