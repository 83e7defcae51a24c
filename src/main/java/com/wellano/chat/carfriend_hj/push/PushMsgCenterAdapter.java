package com.wellano.chat.carfriend_hj.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.push.bean.PushMsgCenter;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class PushMsgCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PushMsgCenter> mData;
    private boolean mShowFooter = true;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    FooterViewHolder footerViewHolder;
    public RecyclerViewItemClick mViewItemClick;
    DisplayImageOptions options;

    /**
     * 消息中心的子view点击事件的接口
     */
    public interface RecyclerViewItemClick {
        void onItemClick(PushMsgCenter mData, int postion, int actionId);
    }

    public PushMsgCenterAdapter(Context mContext, List<PushMsgCenter> mData) {
        this.mContext = mContext;
        this.mData = mData;
        initoptions();
    }

    /**
     * 消息中心子View的点击事件监听
     */
    public void setViewItemClick(RecyclerViewItemClick mViewItemClick) {
        this.mViewItemClick = mViewItemClick;
    }

    private void initoptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_msg_defaulbg)
                .showImageForEmptyUri(R.drawable.img_msg_defaulbg)
                .showImageOnFail(R.drawable.img_msg_defaulbg)
                .cacheOnDisc(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    public void setListDatas(List<PushMsgCenter> listDatas) {
        mData = listDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer off every position is an item; with it on, the last position is the
        // footer. Example: 3 items give positions 0 to 2 as items and 3 as the footer.
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pushmsg_list_layout_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            // The footer is inflated with no parent, so its layout params are set here by hand to
            // fill the width.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.footer, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the most recent footer holder is kept, so setShowFooter can update it later.
            footerViewHolder = new FooterViewHolder(view);
            return footerViewHolder;

        }
    }

    private void setDatas(ItemViewHolder holder, PushMsgCenter mData) {
        // "null" as text counts as no unread messages. Any other text that is not a number makes
        // parseInt throw while binding.
        if (TextUtils.isEmpty(mData.UNREADNUM) || mData.UNREADNUM.equals("null") || Integer.parseInt(mData.UNREADNUM) == 0) {
            holder.tvMsgNum.setVisibility(View.GONE);
        } else {
            holder.tvMsgNum.setVisibility(View.VISIBLE);
            holder.tvMsgNum.setText(mData.UNREADNUM);
        }
        holder.tvMsgContent.setText(mData.CONTENT);
        holder.tvCreateTime.setText(mData.DATE);

        // Classify "1" takes its title from PreferenceUtils.getJxmc() when that is set, and
        // otherwise from CLASSIFYNAME.
        if (mData.CLASSIFYID.equals("1")) {
            if (TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
                holder.tvMsgTitle.setText(mData.CLASSIFYNAME);
            } else {
                holder.tvMsgTitle.setText(PreferenceUtils.getJxmc());
            }
        } else {
            holder.tvMsgTitle.setText(mData.CLASSIFYNAME);
        }
        // The placeholder also shows for an empty URL or a failed load. resetViewBeforeLoading
        // clears an image left by a recycled view.
        ImageLoader.getInstance().displayImage(mData.CLASSIFYIMG, holder.imgMSgClass, options);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null list binds nothing, so only the footer can hold a row.
        if (mData == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.relItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        // The position is captured when the view is bound. If items are inserted
                        // or removed without a fresh bind, a click may report an old index.
                        mViewItemClick.onItemClick(mData.get(position), position, 200);
                    }
                }
            });
            setDatas(itemHolder, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row, so a null list with the footer on still gives a count of 1.
        int begin = mShowFooter ? 1 : 0;
        if (mData == null) {
            return begin;
        }
        return mData.size() + begin;
    }

    /**
     * The flag changes the row count, but no notify is sent here; callers must refresh the adapter
     * for the footer row to appear or go away.
     */
    public void setShowFooter(boolean ifShow) {
        if (footerViewHolder != null) {
            if (ifShow) {
                footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                footerViewHolder.tvLoad.setText("正在加载");
            } else {
                footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                footerViewHolder.tvLoad.setText("没有更多消息了");
            }
        }
        mShowFooter = ifShow;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    /**
     * Item的页面控件定义
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvMsgTitle;
        TextView tvMsgNum;
        TextView tvMsgContent;
        TextView tvCreateTime;
        ImageView imgMSgClass;
        RelativeLayout relItemParent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvMsgTitle = (TextView) itemView.findViewById(R.id.tv_push_msg_title);
            imgMSgClass = (ImageView) itemView.findViewById(R.id.img_pushmsg_item);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tv_push_msg_title_content);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_push_msg_time);
            tvMsgNum = (TextView) itemView.findViewById(R.id.tv_push_msg_num);
            relItemParent = (RelativeLayout) itemView.findViewById(R.id.rel_push_msg_item_parent);
        }
    }

    /**
     * 底部控件
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBarLoad;
        public TextView tvLoad;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBarLoad = (ProgressBar) itemView.findViewById(R.id.pragass);
            tvLoad = (TextView) itemView.findViewById(R.id.more_data_msg);
        }
    }
}
