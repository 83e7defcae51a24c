/*
 * ListView adapter that shows bus lines with the same row layout and fields as BindLineAdapter,
 * putting labels before the departure and return times. getView reuses a ViewHolder kept in the
 * row's tag, then setdata fills the four text views and clears any whose field is empty.
 * setListData only swaps the list; the rows redraw when notifyDataSetChanged is called or the list
 * lays out again.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.LineOutLine;

import java.util.List;

public class BusNowTimerAdapter extends BaseAdapter {

    private Context mContext;
    private List<LineOutLine> mData;


    public BusNowTimerAdapter(Context mContext, List<LineOutLine> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setListData(List<LineOutLine> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null rather than throwing when no list is set.
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Positions double as ids, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        //判断是否缓存
        if (view == null || i == 0) {
            // Passing the parent with attachToRoot false keeps the layout root's size attributes
            // without adding the view to the parent.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_bus_line, viewGroup, false);//加载布局
            viewHolder = new ViewHolder();

            viewHolder.list_bus_line_name_tv = (TextView) view.findViewById(R.id.list_bus_line_name_tv);
            viewHolder.list_bus_line_time_tv = (TextView) view.findViewById(R.id.list_bus_line_time_tv);
            viewHolder.list_bus_back_time_tv = (TextView) view.findViewById(R.id.list_bus_back_time_tv);
            viewHolder.list_bus_line_num_tv = (TextView) view.findViewById(R.id.list_bus_line_num_tv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        setdata(viewHolder, i);
        return view;
    }

    public void setdata(ViewHolder viewHolder, int i) {

        if (mData == null) {
            return;
        }
        LineOutLine outLine = mData.get(i);
        // Logs every bound row at debug level through LineOutLine's toString.
        Log.d("~~~~~", "setdata: " + mData.get(i).toString());

        // Empty fields clear the text, so a recycled view does not keep another
        // line's value.
        if (!TextUtils.isEmpty(outLine.getXLSX())) {
            viewHolder.list_bus_line_num_tv.setText(outLine.getXLSX());
        } else {
            viewHolder.list_bus_line_num_tv.setText("");
        }
        if (!TextUtils.isEmpty(outLine.getXLMC())) {
            viewHolder.list_bus_line_name_tv.setText(outLine.getXLMC());
        } else {
            viewHolder.list_bus_line_name_tv.setText("");
        }
        // For example, FCSJ "07:30" shows as 发车时间：07:30; a null or empty value shows a blank line
        // rather than the label alone.
        if (!TextUtils.isEmpty(outLine.getFCSJ())) {
            viewHolder.list_bus_line_time_tv.setText("发车时间：" + outLine.getFCSJ());
        } else {
            viewHolder.list_bus_line_time_tv.setText("");
        }
        if (!TextUtils.isEmpty(outLine.getHCSJ())) {
            viewHolder.list_bus_back_time_tv.setText("回程时间：" + outLine.getHCSJ());
        } else {
            viewHolder.list_bus_back_time_tv.setText("");
        }

    }

    public static class ViewHolder {
        TextView list_bus_line_name_tv;
        TextView list_bus_line_time_tv;
        TextView list_bus_back_time_tv;
        TextView list_bus_line_num_tv;
    }
}
