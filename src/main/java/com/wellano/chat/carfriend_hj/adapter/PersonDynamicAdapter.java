/*
 * Binds a user's dynamic posts to recycled ListView rows. Each row shows either an image block
 * with the first picture and a count, or a text-only block, plus day and month labels. When
 * setUserSelf(true) was called, row 0 is drawn as a camera entry instead of a post. Taps are
 * reported through OnDynamicListener with a type code that tells the camera entry, the image and
 * the row apart. The data list is read by index at bind time and again when a click happens.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.PostConmentInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人中心用户动态
 */
public class PersonDynamicAdapter extends BaseAdapter {

    /**
     * The type values passed by getView are 1101 for the camera image, 1102 for a post's image and
     * 1100 for the whole row; postConmentInfo is null only for 1101.
     */
    public interface OnDynamicListener {
        void onDynamicClick(PostConmentInfo postConmentInfo, int position, int type);
    }

    private OnDynamicListener mOnDynamicListener;
    private List<PostConmentInfo> datas;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * When true, row 0 is replaced by the camera entry while getCount still counts the first data
     * item, so that item is never displayed.
     */
    private boolean isUerSelf = false;

    public PersonDynamicAdapter(Context context, List<PostConmentInfo> paramList) {
        this.datas = paramList;
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
    }

    public void setReplayListner(OnDynamicListener onDynamicListener) {
        this.mOnDynamicListener = onDynamicListener;
    }

    public void setUserSelf(boolean whether) {
        isUerSelf = whether;
    }

    /**
     * Replaces the reference and redraws at once.
     */
    public void setLists(List<PostConmentInfo> lists) {
        this.datas = lists;
        notifyDataSetChanged();
    }

    public static class DynamicHolder {
        RelativeLayout relParent;
        TextView tvContentOnly;
        TextView tvCereteData;
        TextView tvCereteMonth;
        TextView tvimgSize;
        TextView tvConmentImg;
        ImageView imgOneimg;
        RelativeLayout relHaveImg;
    }

    /**
     * Runs after getView's own visibility settings, so the image block and count visibility chosen
     * here override them for normal rows.
     */
    private void setDynamicData(DynamicHolder dynamicHolder, PostConmentInfo item) {
        if (item == null) {
            return;
        }
        int imgSize = 0;
        if (item.IMGARRAY != null) {
            imgSize = item.IMGARRAY.size();
        }
        // Example: an IMGARRAY of 3 URLs shows the first one and the text "共3张"; a null or empty
        // array shows only the text.
        if (imgSize > 0) {
            dynamicHolder.relHaveImg.setVisibility(View.VISIBLE);
            dynamicHolder.tvContentOnly.setVisibility(View.GONE);
            dynamicHolder.tvimgSize.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.IMGARRAY.get(0), dynamicHolder.imgOneimg);
            dynamicHolder.tvimgSize.setText("共" + imgSize + "张");
            dynamicHolder.tvConmentImg.setText(item.CONTENT);
        } else {
            dynamicHolder.relHaveImg.setVisibility(View.GONE);
            dynamicHolder.tvContentOnly.setVisibility(View.VISIBLE);
            dynamicHolder.tvimgSize.setVisibility(View.GONE);
            dynamicHolder.tvContentOnly.setText(item.CONTENT);
        }
        dynamicHolder.tvCereteData.setText(item.DAY);
        dynamicHolder.tvCereteMonth.setText(item.MONTH);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas == null ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DynamicHolder dynamicHolder;
        if (view == null) {
            // Inflated with a null parent, so the root layout params from the XML are not used.
            view = inflater.inflate(R.layout.person_center_list_item, null);
            dynamicHolder = new DynamicHolder();
            dynamicHolder.tvContentOnly = (TextView) view.findViewById(R.id.tv_person_only_content);
            dynamicHolder.tvCereteData = (TextView) view.findViewById(R.id.tv_person_item_datas);
            dynamicHolder.tvCereteMonth = (TextView) view.findViewById(R.id.tv_person_item_month);
            dynamicHolder.tvimgSize = (TextView) view.findViewById(R.id.tv_img_size);
            dynamicHolder.tvConmentImg = (TextView) view.findViewById(R.id.tv_person_haveimg_conment);
            dynamicHolder.imgOneimg = (ImageView) view.findViewById(R.id.img_person_item_one);
            dynamicHolder.relHaveImg = (RelativeLayout) view.findViewById(R.id.rel_have_img);
            dynamicHolder.relParent = (RelativeLayout) view.findViewById(R.id.rel_person_item_parent);
            view.setTag(dynamicHolder);
        } else {
            dynamicHolder = (DynamicHolder) view.getTag();
        }
        // Every view state changed in one branch is reset in the other, because recycled rows can
        // move between the camera entry and normal posts.
        if (isUerSelf && position == 0) {
            dynamicHolder.relHaveImg.setVisibility(View.VISIBLE);
            dynamicHolder.tvCereteMonth.setVisibility(View.GONE);
            dynamicHolder.tvConmentImg.setVisibility(View.GONE);
            dynamicHolder.tvimgSize.setVisibility(View.GONE);
            dynamicHolder.imgOneimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDynamicListener != null) {
                        mOnDynamicListener.onDynamicClick(null, position, 1101);
                    }
                }
            });
            // Removes any row listener left from a recycled normal post, so tapping the camera row
            // outside the image does nothing.
            dynamicHolder.relParent.setOnClickListener(null);
        } else {
            dynamicHolder.relHaveImg.setVisibility(View.GONE);
            dynamicHolder.tvCereteMonth.setVisibility(View.VISIBLE);
            dynamicHolder.tvConmentImg.setVisibility(View.VISIBLE);
            dynamicHolder.tvimgSize.setVisibility(View.VISIBLE);
            dynamicHolder.imgOneimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDynamicListener != null) {
                        // The item is fetched at click time by the position captured at bind time.
                        mOnDynamicListener.onDynamicClick(datas.get(position), position, 1102);
                    }
                }
            });
            dynamicHolder.relParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDynamicListener != null) {
                        mOnDynamicListener.onDynamicClick(datas.get(position), position, 1100);
                    }
                }
            });
        }
        if (isUerSelf && position == 0) {
            dynamicHolder.tvCereteData.setText("今天");
            // Stops a pending load from the row's previous post, which would otherwise put that
            // photo over the camera drawable.
            ImageLoader.getInstance().cancelDisplayTask(dynamicHolder.imgOneimg);
            // Clears the foreground image so the camera background is visible.
            dynamicHolder.imgOneimg.setImageDrawable(null);
            dynamicHolder.imgOneimg.setBackgroundResource(R.drawable.img_person_camera);
        } else {
            PostConmentInfo info = datas.get(position);
            // Clears the camera background that a recycled row 0 may still carry before the post's
            // image is loaded.
            dynamicHolder.imgOneimg.setBackgroundResource(0);
            setDynamicData(dynamicHolder, info);
        }
        return view;
    }
}
