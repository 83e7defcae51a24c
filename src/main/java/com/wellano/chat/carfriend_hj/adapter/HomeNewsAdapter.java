/*
 * Binds a list of news items to recycled rows of one layout, where each row holds two alternative
 * item blocks and a header strip. getView reuses the HomeViewHolder kept in each view's tag. It
 * shows the header only for position 0. It picks the plain block or the image block depending on
 * whether the item has an image URL. Clicks on an item and on the header's "more" text all open
 * HtlmActivity with a URL extra. The list reference can be swapped through setLists, and getCount
 * and getItem read it each time.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.HomeInformation;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页新闻列表的适配器
 */
public class HomeNewsAdapter extends BaseAdapter {

    /**
     * Used both for inflating in the constructor and for resources and starting activities on each
     * click.
     */
    private Context mContext;
    private List<HomeInformation> datas;
    private LayoutInflater inflater;

    public HomeNewsAdapter(Context context, List<HomeInformation> paramList) {
        this.mContext = context;
        this.datas = paramList;
        inflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Only replaces the reference and does not call notifyDataSetChanged, so the caller must
     * trigger a redraw for the new list to appear.
     */
    public void setLists(List<HomeInformation> lists) {
        this.datas = lists;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any position in that state.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws IndexOutOfBoundsException for an index outside the list, as List.get does.
        return datas == null ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return i;
    }

    /**
     * Caches every child view of one row so recycled rows skip the findViewById calls; the
     * plain-block and image-block fields point to different views in the same layout.
     */
    public static class HomeViewHolder {
        public TextView tvContent;
        public TextView tvcategoryname;
        public TextView tvContentimg;
        public TextView tvcategorynameimg;
        public RelativeLayout relTop;
        public RelativeLayout relItem;
        public TextView tvMore;
        public ImageView imgNewsImg;
        public TextView tvTime;
        public RelativeLayout relItemImg;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HomeViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied.
            view = inflater.inflate(R.layout.home_list_information_item,
                    null);
            holder = new HomeViewHolder();
            holder.relTop = (RelativeLayout) view
                    .findViewById(R.id.home_listitem_top);
            holder.relItem = (RelativeLayout) view
                    .findViewById(R.id.rel_home_list_item);
            holder.tvcategoryname = (TextView) view
                    .findViewById(R.id.tv_home_categoryname);
            holder.tvContent = (TextView) view
                    .findViewById(R.id.tv_home_information_content);
            holder.tvMore = (TextView) view.findViewById(R.id.tv_home_seemore);
            holder.relItemImg = (RelativeLayout) view
                    .findViewById(R.id.rel_home_list_item_img);
            holder.tvcategorynameimg = (TextView) view
                    .findViewById(R.id.tv_home_categorynameimg);
            holder.tvContentimg = (TextView) view
                    .findViewById(R.id.tv_home_information_titleimg);
            holder.tvTime = (TextView) view
                    .findViewById(R.id.tv_home_list_news_time);
            holder.imgNewsImg = (ImageView) view
                    .findViewById(R.id.img_home_news_list_item);
            // The holder is stored on the row itself, which is how the else branch below finds it
            // again when the ListView passes a recycled view.
            view.setTag(holder);
        } else {
            holder = (HomeViewHolder) view.getTag();
        }
        // Both branches must set visibility, because a recycled row that was once position 0 would
        // otherwise keep its header visible.
        if (position == 0) {
            holder.relTop.setVisibility(View.VISIBLE);
        } else {
            holder.relTop.setVisibility(View.GONE);
        }
        final HomeInformation information = this.datas.get(position);
        // When Id is empty, neither block's visibility, text nor click listener is set for this
        // row; only the header and the tvMore listener below are bound.
        if (!TextUtils.isEmpty(information.Id)) {
            // 没有图片
            if (TextUtils.isEmpty(information.IMGURL)) {
                holder.relItem.setVisibility(View.VISIBLE);
                holder.relItemImg.setVisibility(View.GONE);
                holder.tvContent.setText(information.Title);
                holder.tvcategoryname.setText(information.Categoryname);
                // The hot flag must be exactly "1" for the red style; null, empty or any other
                // value gets the green style.
                if (!TextUtils.isEmpty(information.Is_hot)&&information.Is_hot.equals("1")) {
                    holder.tvcategoryname
                            .setBackgroundResource(R.drawable.select_red_bg_radius);
                    holder.tvcategoryname
                            .setTextColor(this.mContext.getResources().getColor(
                                    R.color.logout));
                } else {
                    holder.tvcategoryname
                            .setBackgroundResource(R.drawable.select_green_bg_radius);
                    holder.tvcategoryname
                            .setTextColor(this.mContext.getResources().getColor(
                                    R.color.button_green));

                }
                // The listener is created on each bind and captures this position's item,
                // replacing the listener left by the row's previous item.
                holder.relItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(HomeNewsAdapter.this.mContext,
                                HtlmActivity.class);
                        Log.e("打印出id", information.Id);
                        intent.putExtra("url", information.URL);
                        intent.putExtra("isshareshow", true);
                        // NEW_TASK is set because the activity is started from the application
                        // context, which is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        HomeNewsAdapter.this.mContext.getApplicationContext()
                                .startActivity(intent);
                    }
                });
            } else {
                // 有图片
                holder.relItem.setVisibility(View.GONE);
                // The plain block is hidden at the same time, so only one of the two blocks is
                // ever visible for a bound row.
                holder.relItemImg.setVisibility(View.VISIBLE);
                holder.tvContentimg.setText(information.Title);
                holder.tvcategorynameimg.setText(information.Categoryname);
                holder.tvTime.setText(information.CREATEDATESTR);

                if (!TextUtils.isEmpty(information.Is_hot)&&information.Is_hot.equals("1")) {
                    holder.tvcategorynameimg
                            .setBackgroundResource(R.drawable.select_red_bg_radius);
                    holder.tvcategorynameimg
                            .setTextColor(this.mContext.getResources().getColor(
                                    R.color.logout));
                } else {
                    holder.tvcategorynameimg
                            .setBackgroundResource(R.drawable.select_green_bg_radius);
                    holder.tvcategorynameimg
                            .setTextColor(this.mContext.getResources().getColor(
                                    R.color.button_green));

                }

                // The image loads asynchronously into the recycled ImageView, and the loader
                // replaces any request still pending for that view.
                ImageLoader.getInstance().displayImage(information.IMGURL,
                        holder.imgNewsImg);
                holder.relItemImg
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(HomeNewsAdapter.this.mContext,
                                        HtlmActivity.class);
                                Log.e("打印出id", information.Id);
                                intent.putExtra("url", information.URL);
                                intent.putExtra("isshareshow", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                HomeNewsAdapter.this.mContext
                                        .getApplicationContext().startActivity(
                                        intent);
                            }
                        });
            }
        }
        // Bound on every row, but the text is inside the header strip, which is visible only at
        // position 0.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(HomeNewsAdapter.this.mContext,
                        HtlmActivity.class);
                // Unlike item clicks, this passes a fixed page path appended to the global base
                // URL and a title extra, without the share flag.
                intent.putExtra("url", GlobalParameter.htmlUrl
                        + "/haijia/information.html?pdcode=HDJX_JXZX");
                intent.putExtra("title", "新闻资讯");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HomeNewsAdapter.this.mContext.getApplicationContext()
                        .startActivity(intent);
            }
        });
        return view;
    }
}
