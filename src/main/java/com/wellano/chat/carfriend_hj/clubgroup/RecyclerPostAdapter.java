/*
 * Shows a list of posts in a RecyclerView, with one optional footer row at the end that reports
 * loading or end-of-list status. getItemCount and getItemViewType decide together whether the last
 * position is the footer, based on mShowFooter. onCreateViewHolder inflates either a post row or
 * the footer, and it keeps the latest footer holder so setFooterStyle can update it later.
 * onBindViewHolder fills post rows only: it picks one of two image grids by image count, wires tap
 * listeners that report numeric codes to the registered RecyclerViewItemClick, and then calls
 * setDatas for text, like icon and avatar.
 */
package com.wellano.chat.carfriend_hj.clubgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.PostConmentInfo;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.view.DrawableCenterTextView;
import com.wellano.chat.carfriend_hj.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecyclerPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_ITEM = 0;  //RecyclerView的每个item的类型
    private final int TYPE_FOOTER = 1;//RecyclerView底部View的类型
    /**
     * Backing rows; may be null, in which case getItemCount counts only the footer.
     */
    private List<PostConmentInfo> mData;
    /**
     * Adds one extra row at the end when true; changing it through setShowFooter does not refresh
     * the list by itself.
     */
    private boolean mShowFooter = true;
    private Context mContext;
    /**
     * Reassigned on every post bind to the image URL list of the row being bound; read only within
     * that same onBindViewHolder call.
     */
    WeakReference<ArrayList<String>> imgLists;
    /**
     * Screen width in pixels, read once in the constructor and used only to size the single-image
     * grid.
     */
    int width;
    /**
     * Most recently inflated footer holder; stays null until the RecyclerView first asks for a
     * footer row.
     */
    FooterViewHolder footerViewHolder;
    /**
     * Receiver of tap codes; every listener checks it for null, so taps before setViewItemClick
     * are dropped.
     */
    public RecyclerViewItemClick mViewItemClick;

    public RecyclerPostAdapter(Context mContext, List<PostConmentInfo> mData) {
        this.mContext = mContext;
        this.mData = mData;
        width = DeviceUtils.getScreenWith(mContext);
    }

    public void setViewItemClick(RecyclerViewItemClick click) {
        mViewItemClick = click;
    }

    /**
     * Keeps the given list reference as is and redraws every row; passing null leaves only the
     * footer, if shown.
     */
    public void setListDatas(List<PostConmentInfo> postlists) {
        mData = postlists;
        notifyDataSetChanged();
    }

    /**
     * 根据item的类型返回item的布局
     */
    @Override
    public int getItemViewType(int position) {
        // With the footer hidden, every position maps to a post row.
        if (!mShowFooter) {
            return TYPE_ITEM;
        } else {
            //如果是最后一个位置返回FooterView
            if ((position + 1) == getItemCount()) {
                // For example, 5 posts with the footer shown give getItemCount 6, so position 5 is
                // the footer.
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM is treated as the footer.
        if (viewType == TYPE_ITEM) {
            //加载item的布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_post_layout_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }
        //加载底部局部的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
        // Inflating with a null parent drops the layout root's XML params, so full-width,
        // wrap-height params are set here explicitly.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //得到布局中局部View的引用
        FooterViewHolder viewHolder = new FooterViewHolder(view);
        // Only the latest footer holder is kept; setFooterStyle acts on this one.
        footerViewHolder = viewHolder;
        return viewHolder;
    }

    private void setDatas(ItemViewHolder viewHolder, PostConmentInfo infos) {
        // A null or empty nickname shows the anonymous placeholder text instead.
        if (infos.NICKNAME != null && !TextUtils.isEmpty(infos.NICKNAME)) {
            viewHolder.tvNickName.setText(infos.NICKNAME);
        } else {
            viewHolder.tvNickName.setText("匿名用户");
        }
        viewHolder.tvContent.setText(infos.CONTENT);
        viewHolder.tvSchool.setText(infos.JIAXIAONAME);
        viewHolder.tvCreaterTime.setText(infos.CREATEDATESTR);
        viewHolder.tvRepaly.setText(infos.REPLYNUM);
        viewHolder.tvZan.setText(infos.GOODNUM);
        //设置点赞
        if (!TextUtils.isEmpty(infos.ISPRAISE) && "1".equals(infos.ISPRAISE)) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_agree_b);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tvZan.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_agree_a);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tvZan.setCompoundDrawables(drawable, null, null, null);
        }
        //设置头像
        String url = GlobalParameter.userHeadUrl + infos.USERID;

        ImageLoader.getInstance().displayImage(url, viewHolder.circularImage, ImageUtils.getDisplay42ptions());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // With no data nothing is bound; footer rows are never bound in any case, because only
        // ItemViewHolder is handled below.
        if (mData == null) {
            return;
        }
        if (viewHolder instanceof ItemViewHolder) {
            //设置数据
            imgLists = new WeakReference((ArrayList) mData.get(position).IMGARRAY);
            // A post without images hides both grids.
            if (imgLists.get().size() > 0) {
                String key = imgLists.get().get(0);
                // The grid adapter is rebuilt only when the first image URL differs from the tag
                // that gridViewImg holds under the key R.id.view_adpter.
                if (!key.equals((String) ((ItemViewHolder) viewHolder).gridViewImg.getTag(R.id.view_adpter))) {
                    MyPostsImageAdapter myPostsImageAdapter = new MyPostsImageAdapter(mContext, imgLists.get());
                    myPostsImageAdapter.setList(imgLists.get());
                    // A single image uses gridViewImg1 and hides gridViewImg; two or more images
                    // use gridViewImg and hide gridViewImg1.
                    if (imgLists.get().size() == 1) {
                        ((ItemViewHolder) viewHolder).gridViewImg1.setAdapter(myPostsImageAdapter);
                        ((ItemViewHolder) viewHolder).gridViewImg1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) viewHolder).gridViewImg.setVisibility(View.GONE);
                        // The single-image grid is half the screen width plus 20 px; on a 1080 px
                        // screen that gives 560 px.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 2 + 20, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ((ItemViewHolder) viewHolder).gridViewImg1.setLayoutParams(layoutParams);
                    } else if (imgLists.get().size() > 1) {
                        ((ItemViewHolder) viewHolder).gridViewImg.setAdapter(myPostsImageAdapter);
                        ((ItemViewHolder) viewHolder).gridViewImg1.setVisibility(View.GONE);
                        ((ItemViewHolder) viewHolder).gridViewImg.setVisibility(View.VISIBLE);
                    }
                    ((ItemViewHolder) viewHolder).gridViewImg.setTag(key);
                }
            } else {
                ((ItemViewHolder) viewHolder).gridViewImg1.setVisibility(View.GONE);
                ((ItemViewHolder) viewHolder).gridViewImg.setVisibility(View.GONE);
            }
            ((ItemViewHolder) viewHolder).relItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap codes are 100 for the whole row, 101 for nickname or header, 102 for
                    // like and 103 for reply; position is the value captured when this row was
                    // bound.
                    if (mViewItemClick != null)
                        mViewItemClick.onItemClick(mData.get(position), position, 100);
                }
            });
            ((ItemViewHolder) viewHolder).tvNickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null)
                        mViewItemClick.onItemClick(mData.get(position), position, 101);
                }
            });
            ((ItemViewHolder) viewHolder).relHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null)
                        mViewItemClick.onItemClick(mData.get(position), position, 101);
                }
            });
            ((ItemViewHolder) viewHolder).tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like tap is the only one that goes through onItemViewClick, passing
                    // tvZan itself as the view argument.
                    if (mViewItemClick != null)
                        mViewItemClick.onItemViewClick(mData.get(position), position, 102, ((ItemViewHolder) viewHolder).tvZan);
                }
            });
            ((ItemViewHolder) viewHolder).tvRepaly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null)
                        mViewItemClick.onItemClick(mData.get(position), position, 103);
                }
            });
            //处理触摸出发gridview
            ((ItemViewHolder) viewHolder).gridViewImg.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });
            // Text, icons and avatar are filled after the listeners are attached.
            setDatas(((ItemViewHolder) viewHolder), mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        //进行判断显示类型，来创建返回不同的View
        if (mData == null) {
            // With no data, the footer alone gives a count of 1.
            return mShowFooter ? 1 : 0;
        } else {
            // For example, 10 posts give 11 rows with the footer and 10 without.
            return mShowFooter ? mData.size() + 1 : mData.size();
        }
    }

    /**
     * Returns null when there is no data; the footer position is past the end of mData, so
     * List.get throws for it.
     */
    public PostConmentInfo getItem(int position) {
        if (mData == null) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * The list is not refreshed here; the caller must notify the adapter for the change to show.
     */
    public void setShowFooter(boolean ifShow) {
        mShowFooter = ifShow;
    }

    /**
     * true shows the spinner with the loading text; false hides it and shows the no-more-data
     * text. Has no effect before a footer has been created.
     */
    public void setFooterStyle(boolean isLoad) {
        if (footerViewHolder != null) {
            if (isLoad) {
                footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                footerViewHolder.tvLoad.setText("正在加载");
            } else {
                footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                footerViewHolder.tvLoad.setText("没有更多数据了");
            }
        }
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    private void initData() {

    }

    /**
     * 内部类，加载不同的布局ViewHolder的实例
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNickName;
        TextView tvContent;
        TextView tvCreaterTime;
        TextView tvSchool;
        DrawableCenterTextView tvZan;
        DrawableCenterTextView tvRepaly;
        RelativeLayout relHeader;
        ImageView circularImage;
        /**
         * gridViewImg shows posts with several images, and gridViewImg1 shows posts with exactly
         * one image.
         */
        NoScrollGridView gridViewImg;
        NoScrollGridView gridViewImg1;
        RelativeLayout relItemParent;

        /**
         * Looks up each child view once per inflated row, so binding reuses these references.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            tvNickName = ((TextView) itemView.findViewById(R.id.tv_post_coment_nickname));
            tvContent = ((TextView) itemView.findViewById(R.id.tv_post_coment_content));
            tvCreaterTime = ((TextView) itemView.findViewById(R.id.tv_post_coment_time));
            tvSchool = ((TextView) itemView.findViewById(R.id.tv_post_coment_school));
            tvZan = ((DrawableCenterTextView) itemView.findViewById(R.id.tv_post_zan));
            tvRepaly = ((DrawableCenterTextView) itemView.findViewById(R.id.tv_post_replay));
            relHeader = (RelativeLayout) itemView.findViewById(R.id.rel_post_coment_header);
            circularImage = ((ImageView) itemView.findViewById(R.id.iv_post_comment_vatour));
            gridViewImg = (NoScrollGridView) itemView.findViewById(R.id.gv_myposts_images);
            gridViewImg1 = (NoScrollGridView) itemView.findViewById(R.id.gv_myposts_images1);
            relItemParent = ((RelativeLayout) itemView.findViewById(R.id.rel_coment_item_parent));
        }
    }

    /**
     * Holds the spinner and status text that setFooterStyle switches.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBarLoad;
        public TextView tvLoad;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBarLoad = (ProgressBar) itemView.findViewById(R.id.pragass);
            tvLoad = ((TextView) itemView.findViewById(R.id.more_data_msg));
        }
    }
}
