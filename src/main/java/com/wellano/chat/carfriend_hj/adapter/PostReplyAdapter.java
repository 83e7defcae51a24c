/*
 * Lists the replies to a post, and each row shows the replier's avatar, nickname, time and text.
 * The screen passes the whole list through setLists and a listener through setReplayListner.
 * getView fills a recycled row through its view holder. It then re-binds two click handlers, which
 * report the row's reply, its position and which part was tapped.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.PostReplyInfo;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 帖子详情的评论列表
 */
public class PostReplyAdapter extends BaseAdapter {

    public interface OnReplyListener {
        /**
         * flag is PostReplyInfo.CLICK_REPLY_ITEM_CONMENT (1000) for a tap on the reply row and
         * CLICK_REPLY_ITEM_REPLY_HEAD (1001) for a tap on its avatar.
         */
        void onReplyClick(PostReplyInfo postReplyInfo, int position, int flag);
    }

    private OnReplyListener mOnReplyListener;
    /**
     * Kept as the caller's own list object. getCount treats null as empty, but getItem and getView
     * expect setLists to have been called with a list.
     */
    private List<PostReplyInfo> datas;
    private LayoutInflater inflater;

    public PostReplyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setReplayListner(OnReplyListener onReplyListener) {
        this.mOnReplyListener = onReplyListener;
    }

    public void setLists(List<PostReplyInfo> lists) {
        this.datas = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ReplyHolder holder;
        // A new row is inflated and its views are looked up once, then stored in the tag; a
        // recycled row takes them from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.post_reply_item, viewGroup, false);
            holder = new ReplyHolder();
            holder.imgHead = (ImageView) view.findViewById(R.id.iv_post_reply_head);
            holder.tvNickName = (TextView) view.findViewById(R.id.tv_post_reply_nickname);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_post_reply_time);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_post_reply_content);
            view.setTag(holder);
        } else {
            holder = (ReplyHolder) view.getTag();
        }
        final PostReplyInfo info = datas.get(position);
        // The avatar address is the user-head base address with the replier's user ID appended.
        ImageLoader.getInstance().displayImage(GlobalParameter.userHeadUrl + info.USERID, holder.imgHead,
                ImageUtils.getDisplay42ptions());
        holder.tvNickName.setText(info.NICKNAME);
        holder.tvTime.setText(info.CREATEDATESTR);
        // A reply to another reply (TYPE "1") names the user it answers.
        if (!"1".equals(info.TYPE) || TextUtils.isEmpty(info.RENICKNAME)) {
            // Any TYPE other than "1", or TYPE "1" with an empty RENICKNAME, shows the text alone.
            holder.tvContent.setText(info.CONTENT);
        } else {
            // For example, RENICKNAME "A" with CONTENT "ok" shows as "回复 A：ok".
            holder.tvContent.setText("回复 " + info.RENICKNAME + "：" + info.CONTENT);
        }
        // Handlers are set again on each call because a recycled row still holds handlers bound to
        // the reply and position it showed before. With no listener set, taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReplyListener != null)
                    mOnReplyListener.onReplyClick(info, position, PostReplyInfo.CLICK_REPLY_ITEM_CONMENT);
            }
        });
        // The avatar takes its own taps, so they report the head flag rather than the row flag.
        holder.imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReplyListener != null)
                    mOnReplyListener.onReplyClick(info, position, PostReplyInfo.CLICK_REPLY_ITEM_REPLY_HEAD);
            }
        });
        return view;
    }

    static class ReplyHolder {
        ImageView imgHead;
        TextView tvNickName;
        TextView tvTime;
        TextView tvContent;
    }
}
