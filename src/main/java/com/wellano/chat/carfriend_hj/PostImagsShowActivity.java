/*
 * Shows a list of images as swipeable full-screen pages with a "current/total" counter. onCreate
 * reads the list and the start page, then wires the delete button, the pager and the counter. In
 * preview mode, deleting edits the same list the pager reads, and finish hands that list back as
 * the result on every way out.
 */
package com.wellano.chat.carfriend_hj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pager over a post's images: extra "imagesinfolist" (image URLs or local paths) and
 * "PagerPosition" (the first page). A tap on an image closes it. With "isPreview" (PhotoPreview)
 * a picked photo can be removed, and the remaining paths go back as "SELECTED_PHOTOS".
 */
public class PostImagsShowActivity extends Activity {
    /**
     * Not null after onCreate. The pager adapter, the counter and the result all read this one
     * list, so a deletion changes all three together.
     */
    private ArrayList<String> images;
    private ViewPager mViewPager;
    private TextView mIndexTv;
    private boolean isPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_imags_show);
        images = getIntent().getStringArrayListExtra("imagesinfolist");
        if (images == null) {
            images = new ArrayList<>();
        }
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        mViewPager = (ViewPager) findViewById(R.id.post_imags_pager);
        mIndexTv = (TextView) findViewById(R.id.post_imags_index);
        View deleteTv = findViewById(R.id.post_imags_delete);
        deleteTv.setVisibility(isPreview ? View.VISIBLE : View.GONE);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the page being shown. Because getItemPosition returns POSITION_NONE,
                // notifyDataSetChanged rebuilds every page, so the removed image disappears and
                // later ones shift left. Removing the last image closes the screen, which returns
                // an empty list.
                if (images.size() > 0) {
                    images.remove(mViewPager.getCurrentItem());
                    mViewPager.getAdapter().notifyDataSetChanged();
                    if (images.size() == 0) {
                        finish();
                    } else {
                        showIndex();
                    }
                }
            }
        });
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        mViewPager.setCurrentItem(getIntent().getIntExtra("PagerPosition", 0));
        // Called directly because a start position of 0 is the page already shown, so
        // onPageSelected does not fire and the counter would not be set.
        showIndex();
    }

    private void showIndex() {
        // Shows a 1-based position over the count, so the first of three images reads "1/3".
        mIndexTv.setText((mViewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        // In preview mode every close returns RESULT_OK with the remaining paths: the back key, a
        // tap on an image, or deleting the last image. Outside preview mode no result is set.
        if (isPreview) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("SELECTED_PHOTOS", images);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Builds one ImageView per page on demand, and a tap on any page closes the screen.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PostImagsShowActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String image = images.get(position);
            // A picked photo is a file path; the loader takes it as a file URI.
            ImageLoader.getInstance().displayImage(image.startsWith("/") ? "file://" + image : image, imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so after a deletion the pager drops and re-creates all
            // pages instead of keeping views at shifted positions.
            return POSITION_NONE;
        }
    }
}
