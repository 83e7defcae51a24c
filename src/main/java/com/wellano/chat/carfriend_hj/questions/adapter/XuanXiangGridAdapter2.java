/*
 * Draws a grid of numbered question cells from two parallel integer lists. Each cell is grey when
 * not done, blue when its choice matches the answer and red otherwise, and the focused cell uses a
 * second variant. setData swaps the choice list and the focus and redraws, while the answer list
 * stays fixed and sets the cell count.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

import java.util.List;

public class XuanXiangGridAdapter2 extends BaseAdapter {
    private Context context;
    private List<Integer> dataChoose;
     private List<Integer> dataAnswer;
    private int id;
    /**
     * Stays -1 until setData is called, and getView then focuses position 0.
     */
    private int Id = -1;

    public XuanXiangGridAdapter2(Context context, List<Integer> dataChoose, List<Integer> dataAnswer) {
        this.context = context;
        this.dataChoose = dataChoose;
        this.dataAnswer = dataAnswer;
    }


    @Override
    public int getCount() {
        // The count comes from dataAnswer, so dataChoose must be at least as long or get(position)
        // throws.
        return dataAnswer.size();
    }

    @Override
    public Object getItem(int position) {
        return dataAnswer.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 加载布局为一个视图
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xuanxiang_grid, parent, false);
            holder = new ViewHolder();
            holder.tv_tihao_grid = (TextView) convertView.findViewById(R.id.tv_tihao_grid);
            convertView.setTag(holder);
        } else {
            // 有直接获得ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }
        // Labels are 1-based: position 0 shows "1".
        holder.tv_tihao_grid.setText(position + 1 + "");
        int focus;
        if (Id == -1) {//初始化
            focus = 0;
        } else {//用户操作
            // The focused cell is one past the given id, so setData with id 2 focuses position 3,
            // labelled "4", while the initial -1 focuses position 0.
            focus = Id + 1;
        }
        // A choice of 0 marks a question that has not been done yet.
        if (dataChoose.get(position) == 0) {//未做
            if (focus == position) {
                Drawable drawable = convertView.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                holder.tv_tihao_grid.setBackgroundDrawable(drawable);
            } else {
                Drawable drawable = convertView.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                holder.tv_tihao_grid.setBackgroundDrawable(drawable);

            }
        } else {
            // Otherwise the choice is compared with the answer at the same index to pick blue or
            // red.
            if (dataChoose.get(position) == dataAnswer.get(position)) {//正确
                if (focus == position) {
                    Drawable drawable = convertView.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = convertView.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                }
            } else {
                if (focus == position) {
                    Drawable drawable = convertView.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = convertView.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                }
            }
        }
        return convertView;
    }

    /**
     * Replaces the held choice list with the caller's list and redraws all visible cells; the
     * answer list and the cell count stay unchanged.
     */
    public void setData(List<Integer> dataChoose, int id ){
        this.dataChoose =  dataChoose;
        this.Id=id;
        notifyDataSetChanged();
    }

    /**
     * Stored in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_tihao_grid;
    }
}
