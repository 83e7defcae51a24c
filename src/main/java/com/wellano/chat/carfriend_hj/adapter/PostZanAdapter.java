/*
 * Shows the avatars of the users who liked a post, one cell per entry in the list given to
 * setLists. Each cell loads its image from the user-head base address plus that user's ID.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.PostZanInfo;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 帖子详情的点赞头像
 */
public class PostZanAdapter extends BaseAdapter {
    private List<PostZanInfo> datas;
    private LayoutInflater inflater;

    public PostZanAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setLists(List<PostZanInfo> lists) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a new cell is inflated. A recycled cell keeps its layout, has its image view looked
        // up again and gets the new user's avatar.
        if (view == null) {
            view = inflater.inflate(R.layout.post_zan_item, viewGroup, false);
        }
        ImageView imgHead = (ImageView) view.findViewById(R.id.iv_post_zan_head);
        ImageLoader.getInstance().displayImage(GlobalParameter.userHeadUrl + datas.get(position).USERID, imgHead,
                ImageUtils.getDisplay42ptions());
        return view;
    }
}
