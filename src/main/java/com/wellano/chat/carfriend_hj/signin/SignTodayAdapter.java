/*
 * Feeds a RecyclerView with sign-in records, one row per SignInfo, plus a trailing footer row
 * while mShowFooter is true. getItemCount and getItemViewType reserve the last position for that
 * footer. onCreateViewHolder builds either a loading footer or a text footer, chosen by footStyle,
 * so setShowFooterStyle should run before the footer is first created. onBindViewHolder wires each
 * tappable part of a row to mViewItemClick with its own integer code, then setDatas sets texts and
 * visibilities from the record's string flags. The source passed to the constructor switches
 * between two rules for the sign button.
 */
package com.wellano.chat.carfriend_hj.signin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.wellano.chat.carfriend_hj.db.manager.PostManager;
import com.wellano.chat.carfriend_hj.db.model.PostWant;
import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;
import com.wellano.chat.carfriend_hj.view.AlertDialog;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import pub.devrel.easypermissions.EasyPermissions;

public class SignTodayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context mContext;
    /**
     * Starts true, so a new adapter with an empty or null list still reports one item, the footer.
     */
    private boolean mShowFooter = true;
    /**
     * Compared with "today" in setDatas; any other value, null included, takes the second set of
     * rules.
     */
    private String source;
    private List<SignInfo> mData;
    /**
     * May stay null; every row listener checks it before calling, so taps are then ignored.
     */
    public SignViewItemClick mViewItemClick;
    /**
     * The list is stored as given and may be null; getItemCount then counts only the footer, and
     * onBindViewHolder returns early.
     */
    public SignTodayAdapter(Context context, List<SignInfo> data,String source) {
        this.mContext = context;
        this.mData = data;
        this.source=source;
    }
    public void setViewItemClick(SignViewItemClick mViewItemClick) {
        this.mViewItemClick = mViewItemClick;
    }
    /**
     * Replaces the list and redraws every row, including the footer.
     */
    public void setListDatas(List<SignInfo> data){
        this.mData=data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(!mShowFooter){
            return TYPE_ITEM;
        }
        if (position+1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    public int getItemCount() {
        // begin is the footer slot added on top of the record count.
        int begin = mShowFooter ? 1 : 0;
        if (mData == null) {
            return begin;
        }
        return mData.size() + begin;
    }
    /**
     * Set only when a style-1 footer is created and null before that, so setShowFooterStyle has no
     * view to update until the footer has been built.
     */
    SignTodayAdapter.FooterViewHolder footerViewHolder;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_train_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            // footStyle is read when the footer holder is created; changing it later does not
            // rebuild a footer that already exists.
            if(footStyle==1){
                View snowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
                // Inflated with a null root, the view has no layout params, so full width and
                // wrapped height are set by hand.
                snowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerViewHolder=new FooterViewHolder(snowView);
                return footerViewHolder;
            }else{
                View snowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kefu_bottom_layout, null);
                TextView mFootTextView= (TextView) snowView.findViewById(R.id.layout_error_tv_kefu);
                // Style 2 makes the message tappable and leads to callPhone; style 3 only changes
                // the text; any other value keeps the layout's own text.
                if(footStyle==2){
                    mFootTextView.setText("您在使用过程中有疑问或者建议，请拨打客服电话：400-123-4567！");
                    mFootTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SignTodayAdapter.this.callPhone();
                        }
                    });
                }
                if(footStyle==3){
                    mFootTextView.setText("签到记录只显示您使用APP的签到记录，详细的训练记录，请在综合查询模块查看!");
                }
                snowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FooterViewHolderKeFu(snowView);
            }

        }
    }
    /**
     * Holds the message view of the text footer; onBindViewHolder never binds it, so its content
     * comes only from onCreateViewHolder.
     */
    public class FooterViewHolderKeFu extends RecyclerView.ViewHolder {
        public TextView tvMSg;
        public FooterViewHolderKeFu(View itemView) {
            super(itemView);
            tvMSg = (TextView) itemView.findViewById(R.id.layout_error_tv_kefu);
        }
    }
    /**
     * The loading footer; setShowFooterStyle switches its spinner and text.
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
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relSign;
        TextView tvClass,tvSign;
        ImageView imgSignFirstitem;
        HtmlTextView tvSignXunlianContent;
        RelativeLayout relContactTch,  relClassMiaoshu, relPush,relSeeMyPingjia;
        LinearLayout carSignLayout;
        TextView tvTcName, tvPushMsg, tvPushConment,faceButton,QRButton,commentButton;
        public ItemViewHolder(View itemView) {
            super(itemView);
            relSign = (RelativeLayout) itemView.findViewById(R.id.rel_item_sign);
            tvClass = (TextView) itemView.findViewById(R.id.tv_sign_class);
            tvSign = (TextView) itemView.findViewById(R.id.tv_sign_fankui);
            imgSignFirstitem = (ImageView) itemView.findViewById(R.id.img_sign_firstitem);
            tvSignXunlianContent = (HtmlTextView) itemView.findViewById(R.id.tv_sign_xunlian_content);

            relContactTch = (RelativeLayout) itemView.findViewById(R.id.rel_item_contact);
            tvTcName = (TextView) itemView.findViewById(R.id.tv_sign_textMsg);

            relClassMiaoshu = (RelativeLayout) itemView.findViewById(R.id.rel_item_miaoshu);

            relPush = (RelativeLayout) itemView.findViewById(R.id.rel_item_push);
            tvPushMsg = (TextView) itemView.findViewById(R.id.tv_sign_push);
            tvPushConment = (TextView) itemView.findViewById(R.id.tv_sign_pushmsg);
            relSeeMyPingjia=(RelativeLayout)itemView.findViewById(R.id.rel_item_chakan_mypingjia);

            carSignLayout = (LinearLayout) itemView.findViewById(R.id.car_sign_layout);
            faceButton = (TextView) itemView.findViewById(R.id.face_button);
            QRButton = (TextView) itemView.findViewById(R.id.QR_button);
            commentButton = (TextView) itemView.findViewById(R.id.comment_button);
        }
    }
    /**
     * Empty XLLXNAME, PICTYPE or XLINFO skip the matching update, so the view keeps whatever it
     * already shows.
     */
    private void setDatas(ItemViewHolder holder, SignInfo signInfo) {
        if (!TextUtils.isEmpty(signInfo.XLLXNAME)) {
            holder.tvClass.setText(signInfo.XLLXNAME);
        }
        // PICTYPE "1" picks the training icon; any other non-empty value picks the class icon.
        if (!TextUtils.isEmpty(signInfo.PICTYPE)) {
            if(signInfo.PICTYPE.equals("1")){
                holder.imgSignFirstitem.setImageResource(R.drawable.xunlian_sign);
            }else{
                holder.imgSignFirstitem.setImageResource(R.drawable.shangke_sign);
            }
        }
        if (!TextUtils.isEmpty(signInfo.XLINFO)) {
            holder.tvSignXunlianContent.setHtml(signInfo.XLINFO);
        }
        if(TextUtils.equals("today",source)){//训练 (STUTYPE,JLYTYPE,SSKM，SFMN)(SFPJ,XLSTATE)
            // Car condition: STUTYPE "1", JLYTYPE "1", SSKM "2" or "3", and SFMN anything but "1"
            // (null counts). Example: SSKM "3" with SFMN null matches, so tvSign hides, the face,
            // QR and comment buttons show, and the row stops being clickable.
            if(TextUtils.equals("1",signInfo.STUTYPE)&&TextUtils.equals("1",signInfo.JLYTYPE)&&(TextUtils.equals("2",signInfo.SSKM)||TextUtils.equals("3",signInfo.SSKM))&&!TextUtils.equals("1",signInfo.SFMN)){
                holder.tvSign.setVisibility(View.GONE);
                holder.carSignLayout.setVisibility(View.VISIBLE);
                holder.relSign.setClickable(false);
                holder.commentButton.setVisibility(View.VISIBLE);
                if(TextUtils.equals("2",signInfo.SFPJ)){//2已评价 查看评价
                    holder.commentButton.setText("查看评价");
                }else if(TextUtils.equals("1",signInfo.SFPJ)){//1 未评价 去评价
                    holder.commentButton.setText("去评价");
                }else{
                    holder.commentButton.setVisibility(View.GONE);
                }
            }else{
                // Rows outside the car condition hide the button strip and rely on XLSTATE for
                // tvSign.
                holder.carSignLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(signInfo.XLSTATE)) {
                    holder.relSign.setClickable(true);
                    holder.tvSign.setVisibility(View.VISIBLE);
                    // An XLSTATE outside "0" to "4" matches no case and leaves tvSign visible with
                    // its current text.
                    switch (signInfo.XLSTATE) {
                        case "0"://0 未签到 签到
                            holder.tvSign.setText("签到");
                            break;
                        case "1"://1 已签到未签退 签退
                            holder.tvSign.setText("签退");
                            break;
                        case "2"://2 签到签退但未评价 去评价
                            holder.tvSign.setText("去评价");
                            break;
                        case "3"://3 评价完成 查看评价
                            holder.tvSign.setText("查看评价");
                            break;
                        case "4"://4 已请假 隐藏按钮
                            holder.tvSign.setVisibility(View.GONE);
                            break;
                    }
                }else{
                    // An empty XLSTATE only makes the row unclickable; tvSign's visibility is not
                    // touched.
                    holder.relSign.setClickable(false);
                }
            }
        }else{
            // Same car condition as above, but here the evaluation label goes on tvSign.
            // carSignLayout and the row's clickability are not changed in this branch.
            if(TextUtils.equals("1",signInfo.STUTYPE)&&TextUtils.equals("1",signInfo.JLYTYPE)&&(TextUtils.equals("2",signInfo.SSKM)||TextUtils.equals("3",signInfo.SSKM))&&!TextUtils.equals("1",signInfo.SFMN)){
                holder.tvSign.setVisibility(View.VISIBLE);
                if(TextUtils.equals("2",signInfo.SFPJ)){//2已评价 查看评价
                    holder.tvSign.setText("查看评价");
                }else if(TextUtils.equals("1",signInfo.SFPJ)){//1 未评价 去评价
                    holder.tvSign.setText("去评价");
                }else{
                    // An SFPJ other than "1" or "2" hides tvSign.
                    holder.tvSign.setVisibility(View.GONE);
                }
            }else{
                // An empty XLSTATE leaves tvSign as it was in this branch.
                if (!TextUtils.isEmpty(signInfo.XLSTATE)) {
                    holder.tvSign.setVisibility(View.VISIBLE);
                    switch (signInfo.XLSTATE) {
                        case "0"://0 未签到 签到
                            holder.tvSign.setText("签到");
                            break;
                        case "1"://1 已签到未签退 签退
                            holder.tvSign.setText("签退");
                            break;
                        case "2"://2 签到签退但未评价 去评价
                            holder.tvSign.setText("去评价");
                            break;
                        case "3"://3 评价完成 查看评价
                            holder.tvSign.setText("查看评价");
                            break;
                        case "4"://4 已请假 隐藏按钮
                            holder.tvSign.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
        // The coach row shows only when XLLXSTATE is "1" and a coach name is present; either
        // missing hides it.
        if (!TextUtils.isEmpty(signInfo.XLLXSTATE) && signInfo.XLLXSTATE.equals("1") && !TextUtils.isEmpty(signInfo.JLXM)) {
            holder.relContactTch.setVisibility(View.VISIBLE);
            holder.tvTcName.setText("教练姓名：" + signInfo.JLXM);
        } else {
            holder.relContactTch.setVisibility(View.GONE);
        }
        // The course description row follows XLCOURSESTATE "1" alone.
        if (!TextUtils.isEmpty(signInfo.XLCOURSESTATE) && signInfo.XLCOURSESTATE.equals("1")) {
            holder.relClassMiaoshu.setVisibility(View.VISIBLE);
        } else {
            holder.relClassMiaoshu.setVisibility(View.GONE);
        }

        // The "see my evaluation" row follows JLPJSTATE "1" alone.
        if (!TextUtils.isEmpty(signInfo.JLPJSTATE) && signInfo.JLPJSTATE.equals("1")) {
            holder.relSeeMyPingjia.setVisibility(View.VISIBLE);
        } else {
            holder.relSeeMyPingjia.setVisibility(View.GONE);
        }
        // Looked up on every bind by XLCODE with "1"; a null result hides the push row, otherwise
        // its button text and content come from the PostWant.
        PostWant postWant = PostManager.getInstance().getModelsByCODE(mContext, signInfo.XLCODE, "1");
        if (postWant != null) {
            holder.relPush.setVisibility(View.VISIBLE);
            holder.tvPushMsg.setText(postWant.getBTNTEXT());
            holder.tvPushConment.setText(postWant.getCONTENT());
        } else {
            holder.relPush.setVisibility(View.GONE);
        }
    }
    /**
     * With CALL_PHONE granted, shows a confirm dialog before calling. Without it, requests the
     * permission with request code 1 and shows no dialog, so the footer must be tapped again after
     * granting.
     */
    private void callPhone() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.CALL_PHONE)) {
            new AlertDialog(mContext).builder().setCancelable(true).setTitle("提示")
                    .setMsg("是否拨打免费客服电话400-123-4567？")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL dials at once rather than opening the dialer, which is
                            // why CALL_PHONE is checked first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                            mContext.startActivity(intent);
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();

        } else {
            EasyPermissions.requestPermissions(mContext, "请您为示例应用打开呼叫通话权限", 1, Manifest.permission.CALL_PHONE);
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mData == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Each listener keeps the position from this bind and sends a code for the tapped
            // part: 1200 row, 1201 coach, 1202 course description, 1203 push, 1204 my evaluation,
            // 1300 face, 1301 QR, 1302 comment.
            itemHolder.relSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1200);
                    }
                }
            });
            itemHolder.relContactTch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1201);
                    }
                }
            });
            itemHolder.relClassMiaoshu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1202);
                    }
                }
            });
            itemHolder.relPush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1203);
                    }
                }
            });
            itemHolder.relSeeMyPingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1204);
                    }
                }
            });
            itemHolder.faceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1300);
                    }
                }
            });
            itemHolder.QRButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1301);
                    }
                }
            });
            itemHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1302);
                    }
                }
            });
            // Fills the views after the listeners are in place; setDatas also decides which of
            // them are visible or clickable.
            setDatas(itemHolder, mData.get(position));
        }
    }

    /**
     * Does not notify the RecyclerView; the changed count shows after the next redraw, for example
     * through setListDatas.
     */
    public void setShowFooter(boolean ifShow) {
        mShowFooter = ifShow;
    }

    /**
     * Style 1, the loading footer, is the default.
     */
    int footStyle = 1;

    /**
     * Stores the style for footers created later. For style 1 it also updates an existing footer
     * at once: true shows the spinner and a loading text, false hides it and shows a no-more-data
     * text. Other styles leave an existing footer unchanged.
     */
    public void setShowFooterStyle(int footStyle, boolean isShowProgress) {
        this.footStyle = footStyle;
        if (footStyle == 1) {
            if (footerViewHolder != null) {
                if (isShowProgress) {
                    footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                    footerViewHolder.tvLoad.setText("正在加载");
                } else {
                    footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                    footerViewHolder.tvLoad.setText("没有更多消息了");
                }
            }
        }
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

}
