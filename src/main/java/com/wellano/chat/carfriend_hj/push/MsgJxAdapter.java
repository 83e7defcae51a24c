/*
 * Feeds a RecyclerView with a list of PushJXMsgBean messages, optionally followed by one footer
 * row that reports load-more status. getItemCount adds one slot while the footer flag is on, and
 * getItemViewType marks that last slot as the footer, so onCreateViewHolder inflates either a
 * message row or the footer layout. Message rows are filled from the bean's content, date and
 * title, and a tap on a row goes to the registered RecyclerViewItemClick. The footer flag and the
 * latest footer holder are shared state: setShowFooter updates that holder's spinner and text at
 * once, and changes the row count seen on the next layout pass.
 */
package com.wellano.chat.carfriend_hj.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.push.bean.PushJXMsgBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class MsgJxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference as passed in; may be null, in which case only the footer slot (if enabled)
     * is counted and binding does nothing.
     */
    private List<PushJXMsgBean> mData;

    /**
     * Built once in the constructor; loading, empty-URI and failure all show the same placeholder
     * drawable.
     */
    DisplayImageOptions options;
    public MsgJxAdapter(Context context, List<PushJXMsgBean> mData) {
        this.mContext = context;
        this.mData = mData;
        initoptions();
    }

    /**
     * Stays null until setViewItemClick is called; until then row taps are ignored.
     */
    public RecyclerViewItemClick mViewItemClick;

    public void setViewItemClick(RecyclerViewItemClick mViewItemClick) {
        this.mViewItemClick = mViewItemClick;
    }
    private void initoptions() {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_msg_defaulbg) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_msg_defaulbg)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_msg_defaulbg) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                // 设置图片以怎样的形式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Swaps the whole list and redraws every row, so the caller can pass a freshly built or grown
     * list.
     */
    public void setListDatas(List<PushJXMsgBean> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }


    //FootView
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Starts true, so a new adapter counts one extra row until setShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    @Override
    public int getItemViewType(int position) {
        // With the footer off every position, including the last, is a message row.
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        //最后一个item设置为footerView
        if (position + 1 == getItemCount()) {

            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_jxmsg_list_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            // Inflated without a parent, so full-width, wrap-content params are set by hand before
            // the holder is made.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the most recently created footer holder is kept; setShowFooter writes to it
            // directly.
            footerViewHolder = new FooterViewHolder(view);
            return footerViewHolder;
        }
    }

    private void setDatas(ItemViewHolder holder,PushJXMsgBean mMessage){
        // Two tab characters are put in front of the content as an indent.
        holder.tvMsgContent.setText("\t\t"+mMessage.content);
        holder.tvCreateTime.setText(mMessage.date);
        holder.tvMsgTitle.setText(mMessage.title);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mData == null)
            return;

        // Footer holders are not bound here; their look comes only from setShowFooter.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // The listener is set again on each bind and fetches mData at click time using the
            // position captured here, always with result code 200.
            itemHolder.relItemParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(mViewItemClick!=null){
                        mViewItemClick.onItemClick(mData.get(position),position,200);
                    }
                }
            });


            setDatas((ItemViewHolder) holder, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        //如果mShowFooter为true,显示FooterView
        int begin = mShowFooter ? 1 : 0;
        if (mData == null) {
            return begin;
        }
        return mData.size() + begin;
    }

    FooterViewHolder footerViewHolder;
    public void setShowFooter(boolean mShowFooter) {
        // Before any footer holder exists only the flag changes; otherwise true shows the spinner
        // with the loading text and false hides it with the no-more-messages text.
        if(footerViewHolder!= null){
            if(mShowFooter){
                footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                footerViewHolder.tvLoad.setText("正在加载");
            }else{
                footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                footerViewHolder.tvLoad.setText("没有更多消息了");
            }
        }
        // No notify is made here, so the new row count shows up once the caller refreshes the
        // adapter (as setListDatas does).
        this.mShowFooter = mShowFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * Row views are looked up from push_jxmsg_list_item; relItemParent is the view that takes
     * taps.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvMsgTitle, tvMsgContent,tvCreateTime;
        RelativeLayout relItemParent;
        public ItemViewHolder(View itemView) {
            super(itemView);

            tvMsgTitle = (TextView) itemView.findViewById(R.id.tv_jxmsg_title);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tv_jxmsg_content);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_jxmsg_time);
            relItemParent = (RelativeLayout) itemView.findViewById(R.id.rel_push_msg_item_parent);
        }
    }


    /**
     * Holds the footer's spinner and status text, which setShowFooter updates.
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
    public interface RecyclerViewItemClick{
        void onItemClick(PushJXMsgBean mMessage, int postion,int resultCode);
    }
}
