/*
 * Full-screen preview of one photo file whose path arrives in the photoimg extra. onCreate stores
 * the path, then findViews wires the back and done buttons and calls init, which decodes a
 * size-reduced bitmap, reads its EXIF rotation and shows it upright in a zoomable view, or
 * finishes when decoding fails. Done forwards the path to PublishPostActivity as
 * camera_select_photo. Done, the back button and the back key each recycle the bitmap before
 * finishing, and the back button also hides the view first.
 */
package com.wellano.chat.carfriend_hj.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.PublishPostActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.util.BitmapUtils;
import com.wellano.chat.carfriend_hj.util.ZoomableImageView;

import java.io.IOException;

public class CameraImgShowActivity extends Activity implements
        View.OnClickListener {
    private ZoomableImageView imageView = null;
    /**
     * File path from the photoimg extra; init does nothing when it is null or empty, leaving the
     * screen without an image.
     */
    private String imgPaht;
    /**
     * Decoded bitmap owned by this screen; each of the three exit handlers recycles it unless it
     * is already recycled.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_img_show_layout);
        if (getIntent() != null) {
            imgPaht = getIntent().getStringExtra("photoimg");
        }
        findViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        imgPaht = getIntent().getStringExtra("photoimg");
    }

    private void findViews() {
        imageView = (ZoomableImageView) findViewById(R.id.zoom_cameta_show);
        TextView tv_done = (TextView) findViewById(R.id.tv_camerashow_done);
        tv_done.setOnClickListener(this);
        ImageView backButton = (ImageView) findViewById(R.id.img_back_jiantou); // 返回按钮
        backButton.setOnClickListener(this);
        init();

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back_jiantou: // 返回按钮
                imageView.setDrawingCacheEnabled(false);
                // Hidden before the recycle below, since drawing a recycled bitmap throws.
                imageView.setVisibility(View.GONE);
                if(mBitmap!=null&&!mBitmap.isRecycled()){
                    mBitmap.recycle();
                }
                finish();
                break;
            case R.id.tv_camerashow_done:

                // The next screen is started before this one finishes, and the path is cleared
                // afterwards so this instance no longer holds it.
                intent = new Intent(this, PublishPostActivity.class);
                intent.putExtra("camera_select_photo", imgPaht);
                startActivity(intent);
                imageView.setDrawingCacheEnabled(false);
                if(mBitmap!=null&&!mBitmap.isRecycled()){
                    mBitmap.recycle();
                }
                imgPaht = "";
                finish();
                break;

        }
    }

    /**
     * 初始化 imageview
     */
    protected void init() {
        if (imgPaht != null && !TextUtils.isEmpty(imgPaht)) {
            int mRotateDegree = readBitmapDegree(imgPaht);
            try {
                // A decode IOException is ignored; mBitmap then stays null and the else branch
                // below finishes the activity.
                mBitmap = BitmapUtils.revitionImageSize(imgPaht);
            } catch (IOException e) {
            }
            if (mBitmap != null) {
                if (mRotateDegree == 0) {
                    imageView.setImageBitmap(mBitmap);
                } else {
                    imageView
                            .setImageBitmap(rotateBitmap(mRotateDegree, mBitmap));
                }
            } else {
                finish();
            }
        }

    }

    /***** 获得照片的旋转角度 ****/
    private int readBitmapDegree(String filepath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            // A missing orientation tag defaults to normal; only the three pure-rotation values
            // map to degrees, so flipped or normal images and unreadable files give 0.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * @Desc ：创建旋转的bitmap
     * @param ： @param degree 旋转角度
     * @param ： @param targetb 图片
     */
    private Bitmap rotateBitmap(int degree, Bitmap targetb) {
        // postRotate with a positive angle turns clockwise; a 4000x3000 photo rotated by 90 comes
        // out as a new 3000x4000 bitmap, leaving the source untouched.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(targetb, 0, 0, targetb.getWidth(),
                targetb.getHeight(), matrix, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                imageView.setDrawingCacheEnabled(false);
                if(mBitmap!=null&&!mBitmap.isRecycled()){
                    mBitmap.recycle();
                }
                finish();
                break;
        }
        // The back key is not consumed here: super still handles it after finish, and its result
        // is returned for every key.
        return super.onKeyDown(keyCode, event);
    }

}
