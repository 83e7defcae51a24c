/*
 * Displays the face photo whose address arrives in the faceUrl extra.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;

/**
 * 显示已采集的人脸照片（extra "faceUrl"）
 */
public class FaceShowActivity extends BaseFragmentActivity {

    private ImageView faceImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_show;
    }

    @Override
    protected void findViews() {
        faceImage = (ImageView) findViewById(R.id.face_show_image);
    }

    @Override
    protected void init() {
        setTitle("我的人脸");
        // Glide loads the image off the main thread and ties the request to this activity, so the
        // request is dropped when the activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("faceUrl")).into(faceImage);
    }
}
