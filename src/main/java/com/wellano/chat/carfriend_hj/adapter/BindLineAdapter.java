/*
 * RecyclerView adapter that lists bus lines, each row showing line number, name, departure time
 * and return time from a LineOutLine. The adapter itself is the click listener of every row view.
 * onBindViewHolder tags the row with its LineOutLine, and onClick hands that tag to the registered
 * OnRecyclerViewItemClickListener. setData swaps the list and redraws all rows.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.LineOutLine;

import java.util.List;

public class BindLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mClickListener;

    private Context mContext;
    private List<LineOutLine> mList;

    public BindLineAdapter(Context context, List<LineOutLine> outLines) {
        mContext = context;
        mList = outLines;
    }

    /**
     * Replaces the list reference and refreshes all rows; passing null shows an empty list, since
     * getItemCount then returns 0.
     */
    public void setData(List<LineOutLine> outLines) {
        mList = outLines;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout root's layout_ attributes are not applied,
        // so RecyclerView supplies default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bus_line, null);
        // Registered once per created view, so rebinding needs no new listener.
        view.setOnClickListener(this);
        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (mList == null) {
            return;
        }

        LineOutLine outLine = mList.get(position);
        ListViewHolder listViewHolder = (ListViewHolder) holder;
        listViewHolder.list_bus_line_num_tv.setText(outLine.getXLSX());
        listViewHolder.list_bus_line_name_tv.setText(outLine.getXLMC());
        listViewHolder.list_bus_line_time_tv.setText("发车时间：" + outLine.getFCSJ());
        listViewHolder.list_bus_back_time_tv.setText("回程时间：" + outLine.getHCSJ());

        // The tag is refreshed on every bind, so a recycled view reports the item now at its
        // position.
        listViewHolder.view.setTag(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mClickListener != null) {
            mClickListener.onItemClick(v, v.getTag());
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mClickListener = listener;
    }

    class ListViewHolder extends RecyclerView.ViewHolder{

        View view;

        TextView  list_bus_line_name_tv;
        TextView  list_bus_line_time_tv;
        TextView  list_bus_back_time_tv;
        TextView  list_bus_line_num_tv;

        public ListViewHolder(View v) {
            super(v);
            view = v;
            list_bus_line_name_tv = (TextView) v.findViewById(R.id.list_bus_line_name_tv);
            list_bus_line_time_tv = (TextView) v.findViewById(R.id.list_bus_line_time_tv);
            list_bus_line_num_tv = (TextView) v.findViewById(R.id.list_bus_line_num_tv);
            list_bus_back_time_tv = (TextView) v.findViewById(R.id.list_bus_back_time_tv);
        }
    }
}
