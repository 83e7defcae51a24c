/*
 * Draws a question's answer options as a list, each row showing a letter icon and the option text,
 * and once a choice exists swaps icons to mark right and wrong. The choice and the answer are
 * strings of 1-based option digits; setFlag replaces both and makes the list call getView again.
 * Type 3 treats both strings as sets of digits for multiple choice, while any other type parses
 * each as a single number.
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

import java.util.List;

public class XuanXiangAdapter extends BaseAdapter {
    private Context context;
    /**
     * "0" means nothing has been chosen yet; otherwise it holds digits such as "2" or "13" naming
     * 1-based options.
     */
    private String choose;
    private String answer;
    private int type;
    private List<String> data;

    /**
     * choose and answer must be non-null because getView calls methods on them, and data must be
     * non-null for getCount.
     */
    public XuanXiangAdapter(Context context, List<String> data,String choose,String answer,int type) {
        this.context = context;
        this.data = data;
        this.choose = choose;
        this.answer = answer;
        this.type = type;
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
        ViewHolder holder;
        // 加载布局为一个视图
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xuanxiang_item, parent, false);
            holder = new ViewHolder();
            holder.iv_xuanxiang_item = (ImageView) convertView.findViewById(R.id.iv_xuanxiang_item);
            holder.tv_xuanxiang_item = (TextView) convertView.findViewById(R.id.tv_xuanxiang_item);

            convertView.setTag(holder);
        } else {
            // 有直接获得ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }
        // The letter icon is set before the result marks so that a recycled row drops a right or
        // wrong icon left from another position; this covers positions 0 to 6.
        if(position==0){
            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_aaa);
        }else if(position==1){
            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_bbb);
        }else if(position==2){
            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ccc);
        }else if(position==3){
            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ddd);
        }
        else if(position==4){
            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_eee);
        }
        else if(position==5){
            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_fff);
        }
        else if(position==6){
            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ggg);
        }


        // With nothing chosen, the row keeps its plain letter icon.
        if (choose.equals("0")){//没选择

        }else {//已选择
            if(type==3){
                //多选：正确答案项先换成多选图标，再把选中的项标为对或错
                char[] temp=answer.toCharArray();
                for (int j = 0; j < temp.length; j++) {
                    int i=Integer.parseInt( temp[j]+"")-1;
                    if(position==i){
                        if(i==0){
                            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_a);
                        }else if(i==1){
                            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_b);
                        }else if(i==2){
                            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_c);
                        }else if(i==3){
                            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_d);
                        }
                        else if(i==4){
                            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_e);
                        }
                        else if(position==5){
                            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_f);
                        }
                        else if(position==6){
                            holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_g);
                        }

                    }
                }
                // Each chosen digit, skipping '0', is then matched to this row. For choose "12"
                // with answer "13", row 0 finds '1' in the answer and gets the right icon, and row
                // 1 runs the inner loop to its last index without a match and gets the wrong icon.
                // Row 2 keeps its multiple-choice icon as an unpicked correct option.
                char[] temp2=choose.toCharArray();
                for (int i = 0; i < temp2.length; i++) {
                    if(!(temp2[i]+"").equals("0")){
                        int c=Integer.parseInt( temp2[i]+"")-1;
                        if(c==position){//选中的项目
                            for (int j = 0; j <temp.length ; j++) {

                                if((temp2[i]+"").equals(temp[j]+"")){//选了答案里面有
                                    holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);
                                    break;
                                }else {
                                    if(j==temp.length-1){
                                        holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_wrong);
                                    }
                                }
                            }
                            // Stops scanning the chosen digits once this row has been handled.
                            break;
                        }
                    }

                }
            }else {//单选
                // Single choice compares parsed numbers, so "02" and "2" count as equal; with
                // choose 2 and answer 3, row 1 gets the wrong icon and row 2 the right icon.
                if(Integer.parseInt(choose)==Integer.parseInt(answer)){//正确
                    if(position==Integer.parseInt(choose)-1){
                        holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);
                    }
                }else {
                    if(position==Integer.parseInt(choose)-1){
                        holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_wrong);
                    }
                    if(position==Integer.parseInt(answer)-1){
                        holder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);
                    }
                }
            }
        }

        holder.tv_xuanxiang_item.setText(data.get(position));
        return convertView;
    }

    /**
     * The type stays as set in the constructor; notifyDataSetChanged makes the list rebind its
     * visible rows with the new strings.
     */
    public void setFlag(String choose,String answer){
        this.choose=choose;
        this.answer=answer;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_xuanxiang_item;
        TextView tv_xuanxiang_item;
    }
}
