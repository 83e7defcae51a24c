/*
 * Binds a list of DetailBean.DataBean records to rows, each showing the record's getDaname and a
 * status label derived from getDazt. getView reuses rows through a ViewHolder stored as the view
 * tag, and setData swaps the list and refreshes the rows. A null list yields zero rows.
 */
package com.wellano.chat.carfriend_hj.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.record.bean.DetailBean;

import java.util.List;

public class MyEnrollAdapter extends BaseAdapter{
    private Context mContext;
    private List<DetailBean.DataBean> mList;
    public MyEnrollAdapter(Context mContext, List<DetailBean.DataBean> mList){
        this.mContext=mContext;
        this.mList=mList;
    }
    @Override
    public int getCount() {
        return mList!=null?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mList!=null?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mList!=null?position:0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
       // A new row is inflated only when there is no recycled view; otherwise the holder stored in
       // the tag avoids repeated findViewById calls.
       if(convertView==null){
           convertView=View.inflate(mContext,R.layout.item_myenroll_information,null);
           holder=new ViewHolder();
           holder.ty_name= (TextView) convertView.findViewById(R.id.ty_name);
           holder.tv_zjz= (TextView) convertView.findViewById(R.id.tv_zjz);
           convertView.setTag(holder);
       }else {
           holder= (ViewHolder) convertView.getTag();
       }
        holder.ty_name.setText(mList.get(position).getDaname());
       // The record named "合同摘要" uses its own label: "未上传" for status "3", otherwise "查看", always
       // in gray.
       if ("合同摘要".equals(mList.get(position).getDaname())) {
           holder.tv_zjz.setTextColor(0xFF333333);
           if (mList.get(position).getDazt().equals("3")){
               holder.tv_zjz.setText("未上传");
           }else {
               holder.tv_zjz.setText("查看");
           }
       }else {
           // Other records map status "0" to "待审核", "1" to "合格", "2" to "不合格" in red, and "3" to
           // "未上传".
           if (mList.get(position).getDazt().equals("0")) {
               holder.tv_zjz.setText("待审核");
               holder.tv_zjz.setTextColor(0xFF333333);
           } else if (mList.get(position).getDazt().equals("1")) {
               holder.tv_zjz.setText("合格");
               holder.tv_zjz.setTextColor(0xFF333333);
           } else if (mList.get(position).getDazt().equals("2")) {
               holder.tv_zjz.setText("不合格");
               holder.tv_zjz.setTextColor(0xffd4291b);
           } else if (mList.get(position).getDazt().equals("3")) {
               holder.tv_zjz.setText("未上传");
               holder.tv_zjz.setTextColor(0xFF333333);
           }
       }
        return convertView;
    }
    /**
     * Keeps the caller's list reference rather than a copy, then redraws the rows through
     * notifyDataSetChanged.
     */
    public void setData(List<DetailBean.DataBean> mList){
        this.mList=mList;
        notifyDataSetChanged();
    }
    class ViewHolder{
        TextView ty_name;
        TextView tv_zjz;
    }
}
