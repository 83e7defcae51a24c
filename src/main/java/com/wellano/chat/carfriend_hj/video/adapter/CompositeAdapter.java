/*
 * Fills a ListView with comment rows from a list of VCommentBean entries: avatar, nickname, time,
 * star rating, like count, school name and content. Tapping the avatar or nickname opens
 * PersonalHomeActivity for that commenter. Tapping the like count hands the entry to an
 * OnZanListener registered through setOnZanListenerr. When the adapter was built with type 1, each
 * row's pop button opens an action sheet that calls directShare for WeChat friends or Moments, and
 * the ShareListener given to the constructor receives the share result. setData replaces the list
 * and redraws.
 */
package com.wellano.chat.carfriend_hj.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.listener.ShareListener;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.ShareUtils;
import com.wellano.chat.carfriend_hj.video.bean.VCommentBean;
import com.wellano.chat.carfriend_hj.view.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class CompositeAdapter  extends BaseAdapter {
    private List<VCommentBean.DataBean> datas;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Set once in the constructor; 1 shows the per-row share button, and any other value hides it.
     */
    private int type;
    private ShareListener shareListener;

    /**
     * Can be set at any time, because the click handler reads the field when the count is tapped,
     * not when the row is bound.
     */
    public void setOnZanListenerr(OnZanListener mOnZanListener) {
        this.mOnZanListener = mOnZanListener;
    }

    //点赞监听 接口
    public interface OnZanListener{
        /**
         * The adapter always passes 100 as type, not its own type field.
         */
        void onZanClick(VCommentBean.DataBean datas, int position, int type);
    }
    private OnZanListener mOnZanListener;

    public CompositeAdapter(Context context,List<VCommentBean.DataBean> datas,int type, ShareListener shareListener){
        this.mContext=context;
        this.datas=datas;
        this.inflater=LayoutInflater.from(context);
        this.type = type;
        this.shareListener = shareListener;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows; getItem and getView still
        // read from the list directly.
        return null == datas ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StartViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.composite_list_information_item, null);
            holder = new StartViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_pingfen_content);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_pingfen_nikmae);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_pingfen_time);
            holder.tvZan = (TextView) convertView.findViewById(R.id.tv_pingfen_zan);
            holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_pingfen_school_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar_star_xingji);
            holder.circularImage = (ImageView) convertView.findViewById(R.id.circular_img_head);
            holder.tvpingfenpop = (ImageButton) convertView.findViewById(R.id.tv_pingfen_pop);
            convertView.setTag(holder);
        } else {
            holder = (StartViewHolder) convertView.getTag();
        }
        // Starts empty so that a null HANDIMAGE still gives displayImage a value, and the recycled
        // ImageView gets a fresh load request.
        String imageUrl ="";
        if(datas.get(position).getHANDIMAGE()!= null){
            imageUrl = datas.get(position).getHANDIMAGE();
            if(!imageUrl.contains("http://")){
                imageUrl ="http:"+"//"+imageUrl;
            }
        }
        ImageLoader.getInstance().displayImage(imageUrl, holder.circularImage, ImageUtils.getDisplay42ptions());
        // One Intent per bind carries the current row's user id and nickname, and both click
        // listeners capture it. The listeners are replaced on every bind, so a recycled row opens
        // the profile of the entry it now shows.
        final Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        Log.e("UserId",datas.get(position).getUSERID()+datas.get(position).getNICKNAME());
        intent.putExtra("personid",datas.get(position).getUSERID());
        intent.putExtra("nickname",datas.get(position).getNICKNAME());
        holder.tvName.setText(datas.get(position).getNICKNAME());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
            }
        });
        holder.circularImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
            }
        });

        holder.tvContent.setText(datas.get(position).getCONTENT());
        holder.tvTime.setText(datas.get(position).getCREATEDATESTR());
        holder.ratingBar.setRating(datas.get(position).getSTARNUM());
        // GOODNUM is a String here, so setText shows it as text, not as a resource id.
        holder.tvZan.setText(datas.get(position).getGOODNUM());
        holder.tvSchoolName.setText(datas.get(position).getJXMC());
        // Only the exact string "10000" is shortened: "10000" shows "1.0w", while "9999" or
        // "10001" show as received.
        if(datas.get(position).getGOODNUM().equals("10000")){
            holder.tvZan.setText("1.0w");
        }

        // The share sheet's two items differ only in the SHARE_MEDIA value they pass to
        // directShare.
        if(type==1){
            holder.tvpingfenpop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionSheetDialog(mContext).builder()
                            .setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem("分享给微信好友", ActionSheetDialog.SheetItemColor.Blue, 0,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            directShare(SHARE_MEDIA.WEIXIN);
                                        }
                                    }).
                            addSheetItem("分享到微信朋友圈", ActionSheetDialog.SheetItemColor.Blue, 0,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            directShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                                        }
                                    }).show();

                }
            });
        }else{
            holder.tvpingfenpop.setVisibility(View.INVISIBLE);
        }

        // ISPRAISE "1" marks a comment the user already liked, shown with green text and the
        // selected icon. Any other value restores the default color and icon. This matters because
        // the TextView may come from a row that last showed a liked comment.
        if(datas.get(position).getISPRAISE().equals("1")){
            holder.tvZan.setTextColor(mContext.getResources().getColor(R.color.green));
            Drawable rightDrawable=mContext.getResources().getDrawable(R.drawable.icon_zan_xuanzhong);
            rightDrawable.setBounds(0, 0,rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight()); //必须设置图片大小否则不显示
            holder.tvZan.setCompoundDrawables(rightDrawable,null,null,null);
        }else{
            holder.tvZan.setTextColor(mContext.getResources().getColor(R.color.text_base_color));
            Drawable rightDrawable=mContext.getResources().getDrawable(R.drawable.icon_zan_default);
            rightDrawable.setBounds(0, 0,rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight()); //必须设置图片大小否则不显示
            holder.tvZan.setCompoundDrawables(rightDrawable,null,null,null);
        }

        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, the tap does nothing. The captured position is the
                // one this row had when it was bound.
                if (mOnZanListener != null) {
                    mOnZanListener.onZanClick(datas.get(position), position,100);
                }
            }
        });

        return convertView;
    }

    public static class StartViewHolder{
        TextView tvContent;
        TextView tvName;
        TextView tvSchoolName;
        TextView tvTime;
        TextView tvZan;
        ImageButton tvpingfenpop;
        ImageView circularImage;
        RatingBar ratingBar;
    }
    public void setData(List<VCommentBean.DataBean> tss){
        this.datas=tss;
        notifyDataSetChanged();
    }

    /**
     * Preconditions: the adapter's Context must be an Activity, since ShareAction is built from it
     * by a cast, and a ShareListener must exist, otherwise the call returns without sharing.
     */
    public void directShare(@NonNull SHARE_MEDIA share_media) {
        if (shareListener == null) return;

        //如果是使用微信分享，需要验证
        if ((share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE )&& !ShareUtils.isWeixinAvilible(mContext)) {
            PromtTools.showToast(mContext, "请安装最新版微信客户端");
            return;
        }

        // Every share sends the same page, built from GlobalParameter.htmlUrl, with a fixed title,
        // a fixed description and the launcher icon as thumbnail; nothing from the tapped comment
        // goes into it.
        String url = GlobalParameter.htmlUrl + "/haijia/apptuijian.html";
        String title = "示例学车";
        String desc = "来自示例学车";
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(desc);//描述
        web.setThumb(new UMImage(mContext, R.drawable.ic_launcher));

        // setCallback routes the share result to the ShareListener passed in the constructor.
        new ShareAction((Activity) mContext)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }
}
