/*
 * Feeds a RecyclerView of message entries followed by one footer row that shows loading or
 * end-of-list text. getItemCount adds one slot for the footer while mShowFooter is true, and
 * getItemViewType gives that last slot the footer type. Item rows are filled by setDatas, and a
 * click on an item row is forwarded to the RecyclerViewItemClick listener. The footer's state is
 * kept in fields, so setShowFooter can be called before or after the footer holder exists.
 * onCreateViewHolder reapplies that state when the footer holder is created.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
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
import com.wellano.chat.carfriend_hj.bean.MyMessageInfo;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息适配器
 */
public class MyMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The third argument carries a caller-side type code; this adapter always passes 200 for a row
     * click.
     */
    public interface RecyclerViewItemClick {
        void onItemClick(MyMessageInfo messageInfo, int position, int mViewType);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private List<MyMessageInfo> mData;
    /**
     * Controls whether the extra footer slot exists at all, and both getItemCount and
     * getItemViewType read it.
     */
    private boolean mShowFooter = true;
    private Context mContext;
    public RecyclerViewItemClick mViewItemClick;
    private ArrayList<String> imgLists;

    /**
     * A null listener is allowed, because the click handler checks it before calling.
     */
    public void setViewItemClick(RecyclerViewItemClick viewItemClick) {

        this.mViewItemClick = viewItemClick;
    }

    public MyMessageAdapter(Context context, List<MyMessageInfo> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setListDatas(List<MyMessageInfo> datas) {
        this.mData = datas;
        // Redraws every row, including the footer, since the footer's position moves with the data
        // size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // Example: with 5 messages and the footer on, getItemCount is 6, so position 5 is the
        // footer and positions 0–4 are items.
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
                    R.layout.mymessage_list_layout_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            // Inflated with a null parent, so the layout params are set by hand to make the footer
            // span the full width.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.footer, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Keeps a reference so later setShowFooter calls can update this holder directly; if a
            // new footer holder is created, the reference moves to it.
            footerViewHolder = new FooterViewHolder(view);
            // Replays the last state passed to setShowFooter, which may have arrived before any
            // footer existed.
            setShowFooter(footerShowing, footerReadNum);
            return footerViewHolder;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvNickName;
        ImageView circularImage;
        ImageView imgZan;
        TextView tvContent;
        TextView tvCreaterTime;
        TextView tvParentConment;
        ImageView imgParentConment;
        RelativeLayout relItemParent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_mymessage_replay_nickname);
            circularImage = (ImageView) itemView.findViewById(R.id.iv_my_message_head);
            imgZan = (ImageView) itemView.findViewById(R.id.img_mymsg_zan);
            tvContent = (TextView) itemView.findViewById(R.id.tv_mymessage_content);
            tvCreaterTime = (TextView) itemView.findViewById(R.id.tv_mymessage_creattime);
            tvParentConment = (TextView) itemView.findViewById(R.id.tv_parent_content);
            imgParentConment = (ImageView) itemView.findViewById(R.id.iv_parent_content);
            relItemParent = (RelativeLayout) itemView.findViewById(R.id.rel_post_reply_item_parent);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBarLoad;
        public TextView tvLoad;

        public FooterViewHolder(View view) {
            super(view);
            progressBarLoad = (ProgressBar) view.findViewById(R.id.pragass);
            tvLoad = (TextView) view.findViewById(R.id.more_data_msg);
        }
    }

    private void setDatas(ItemViewHolder itemViewHolder, MyMessageInfo messageInfo) {
        itemViewHolder.tvNickName.setText(messageInfo.COMMENTUSERNICK);
        itemViewHolder.tvContent.setText(messageInfo.REPLYCONTENT);
        itemViewHolder.tvCreaterTime.setText(messageInfo.CREATEDATE);
        // TYPE "1" swaps the reply text for the zan image; any other value, including null, shows
        // the text.
        if (!TextUtils.isEmpty(messageInfo.TYPE) && messageInfo.TYPE.equals("1")) {
            itemViewHolder.tvContent.setVisibility(View.GONE);
            itemViewHolder.imgZan.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tvContent.setVisibility(View.VISIBLE);
            itemViewHolder.imgZan.setVisibility(View.GONE);
        }
        String userPortraitUrl = GlobalParameter.userHeadUrl + messageInfo.COMMENTUSERID;
        // The URL is kept in the view's tag, so a recycled holder already showing this user's
        // portrait skips reloading it.
        if (!userPortraitUrl.equals(itemViewHolder.circularImage.getTag())) {
            itemViewHolder.circularImage.setTag(userPortraitUrl);
            ImageLoader.getInstance().displayImage(userPortraitUrl, itemViewHolder.circularImage,
                    ImageUtils.getDisplay42ptions());
        }
        if (messageInfo.IMAGE != null && !TextUtils.isEmpty(messageInfo.IMAGE)) {
            itemViewHolder.imgParentConment.setVisibility(View.VISIBLE);
            itemViewHolder.tvParentConment.setVisibility(View.GONE);
            String link;
            // Example: an IMAGE of "a.jpg,b.jpg" shows only "a.jpg"; a value without a comma is
            // used whole.
            if (-1 != messageInfo.IMAGE.indexOf(',')) {
                String[] imgUrls = messageInfo.IMAGE.split(",");
                link = imgUrls[0];
            } else {
                link = messageInfo.IMAGE;
            }
            ImageLoader.getInstance().displayImage(link, itemViewHolder.imgParentConment);
        } else {
            itemViewHolder.tvParentConment.setText(messageInfo.CONTENT);
            itemViewHolder.imgParentConment.setVisibility(View.GONE);
            itemViewHolder.tvParentConment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // With no data list, only the footer slot exists, so there is nothing to bind.
        if (mData == null) return;
        // Footer holders fall through unbound here; their content comes only from setShowFooter.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.relItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        // Reads the item from mData when the click happens, using the position
                        // captured at bind time.
                        mViewItemClick.onItemClick(mData.get(position), position, 200);
                    }
                }
            });
            setDatas(itemViewHolder, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // 如果显示底部FooterView
        int begin = mShowFooter ? 1 : 0;
        if (mData == null) {
            // A null list still yields one row when the footer is on, so the footer alone is
            // shown.
            return begin;
        }
        return begin + mData.size();
    }

    FooterViewHolder footerViewHolder;
    private boolean footerShowing = true;
    private int footerReadNum = 1;

    /**
     * Changes only the footer's progress and text; mShowFooter itself is left unchanged. The state
     * is kept for a footer created later. A count of 0 selects the "no messages yet" text.
     */
    public void setShowFooter(boolean showFooter, int mNHaveReadNum) {
        // Stored first so that a footer created later can replay these values in
        // onCreateViewHolder.
        footerShowing = showFooter;
        footerReadNum = mNHaveReadNum;
        // Null until the footer row has been created by onCreateViewHolder.
        if (footerViewHolder != null) {
            if (showFooter) {
                footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                footerViewHolder.tvLoad.setText("正在加载");
            } else {
                footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                if (mNHaveReadNum==0){
                    footerViewHolder.tvLoad.setText("您还未有消息哦");
                }else {
                    footerViewHolder.tvLoad.setText("没有更多消息了");
                }
            }
        }

    }

    public boolean isShowFooter() {
        return mShowFooter;
    }
}
