/*
 * ListView adapter for class-type offers. Each row shows BXMC as the title, LCSJ as the training
 * time, YHJG as the price, the YHHD and HDJSRQ texts, and a picture loaded by Universal Image
 * Loader. Tapping a row opens WebviewActivity on an info page whose URL carries the item's ID. Row
 * views are recycled through a ViewHolder kept in the view's tag, and every bind rewrites all
 * fields and the click listener.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.bean.ClassDescribeBean;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassDescribeAdapter extends BaseAdapter {

    private List<ClassDescribeBean.DataBean.ResultBean> data;
    private Context context;
    private LayoutInflater inflater;

    public ClassDescribeAdapter(List<ClassDescribeBean.DataBean.ResultBean> data, Context context) {
        this.data = data;
        this.context = context;
        inflater=LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since getCount calls size on it
        // directly.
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
    public View getView(final int position,  View parent, ViewGroup parentgroup) {

        ViewHolder holder;
        if (parent == null) {
            holder = new ViewHolder();
            parent=inflater.inflate(R.layout.class_describe_item,parentgroup,false);//加载布局
            holder.title_item = (TextView) parent.findViewById(R.id.title_item);

            holder.weekend_item = (TextView) parent.findViewById(R.id.weekend_item);

            holder.price_item = (TextView) parent.findViewById(R.id.price_item);

            holder.lijian  = (TextView) parent.findViewById(R.id.lijian);

            holder.xianshi = (TextView) parent.findViewById(R.id.xianshi);

            holder.car_item = (ImageView) parent.findViewById(R.id.car_item);

            holder.linerlayouItem = (LinearLayout) parent.findViewById(R.id.ll_class_home_item);
            parent.setTag(holder);
        } else {
            holder = (ViewHolder)parent.getTag();
        }


            holder.title_item.setText(data.get(position).getBXMC());

            holder.weekend_item.setText("训练时间: " + data.get(position).getLCSJ());

            // For example, YHJG 1999 shows as ¥ 1999.
            holder.price_item.setText("¥ " + data.get(position).getYHJG());

            holder.lijian.setText(data.get(position).getYHHD());

            holder.xianshi.setText(data.get(position).getHDJSRQ());

            String imgUrl = data.get(position).getBXIMG();

        // The row container is looked up by id and only gets a listener when the layout contains
        // it.
        if(holder.linerlayouItem != null){
            // A new listener on each bind captures the final position, so a recycled row opens the
            // item it currently shows.
            holder.linerlayouItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("title", "班型介绍");
                    // For example, ID 12 gives htmlUrl + /haijia/banxinginfo.html?id=12.
                    intent.putExtra("url", GlobalParameter.htmlUrl+"/haijia/banxinginfo.html?id="+data.get(position).getID());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在非Activity中打开Activity参数
                    context.startActivity(intent);
                }
            });
        }


            // Runs on every bind, so a reused row's ImageView is pointed at the current item's
            // image URL.
            ImageLoader.getInstance().displayImage(imgUrl,holder.car_item);

        return parent;
    }
    public class ViewHolder{
        TextView title_item;
        TextView weekend_item;
        TextView price_item;
        TextView lijian;
        TextView xianshi;
        ImageView car_item;
        LinearLayout linerlayouItem;
    }
}
