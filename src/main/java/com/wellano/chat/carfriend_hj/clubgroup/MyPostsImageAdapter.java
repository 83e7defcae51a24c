/*
 * Adapts a list of image URLs for a grid. Each cell is a square ImageView filled by Universal
 * Image Loader, and a tap starts PostImagsShowActivity with the whole list and the tapped
 * position.
 */
package com.wellano.chat.carfriend_hj.clubgroup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellano.chat.carfriend_hj.PostImagsShowActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The images of one post as square cells of a grid; a tap opens them full screen at that image.
 */
public class MyPostsImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;

    public MyPostsImageAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Does not notify the grid, so notifyDataSetChanged is needed afterwards for the new list to
     * show.
     */
    public void setList(ArrayList<String> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates SquareImageView cells, so any
        // recycled view is one of them.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new SquareImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage(mList.get(position), imageView);
        // The listener is set again on every bind, so a recycled cell opens the position it now
        // shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostImagsShowActivity.class);
                intent.putExtra("imagesinfolist", mList);
                intent.putExtra("PagerPosition", position);
                // NEW_TASK lets the start succeed even when mContext is not an activity, such as
                // an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return imageView;
    }

    /** An image cell as high as it is wide. */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes each cell as tall as its column is
            // wide; a 120 px column gives a 120 px high cell.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
