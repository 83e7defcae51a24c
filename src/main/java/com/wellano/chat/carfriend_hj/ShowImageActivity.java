/*
 * Shows a single bitmap full screen in a zoomable view. lanuch and lanuchContext put the bitmap in
 * the static mBitmap before starting the activity, and init later reads it, so the image travels
 * through that shared field rather than the Intent. Each launch replaces the stored bitmap.
 * loadImageFromUrl separately decodes a drawable from a URL's content stream on the calling
 * thread.
 */
package com.wellano.chat.carfriend_hj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.util.ZoomableImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * @ClassName: ShowImageActivity
 * @Description: 显示图片的Activity
 */
public class ShowImageActivity extends BaseFragmentActivity {
    private ZoomableImageView imageView = null;
    /**
     * Shared by all instances; it keeps the last launched bitmap until another launch replaces it.
     */
    private static Bitmap mBitmap;

    /**
     * activity 的转场
     *
     * @param curr        当前的activity
     * @param theActivity 要跳转到的activity的class
     */
    public static void lanuch(Activity curr, Class<?> theActivity, Bitmap bitmap) {
        // The Intent carries no extras; the bitmap must be stored before startActivity because
        // init reads it later.
        Intent intent = new Intent(curr.getApplicationContext(), theActivity);
        mBitmap = bitmap;
        curr.startActivity(intent);
    }

    public static void lanuchContext(Context curr, Class<?> theActivity, Bitmap bitmap) {
        Intent intent = new Intent(curr.getApplicationContext(), theActivity);
        mBitmap = bitmap;
        curr.startActivity(intent);
    }

    /**
     * Blocks while the URL content is read; failures to open it surface as IOException.
     */
    public static Drawable loadImageFromUrl(String url) throws IOException {
        URL m = new URL(url);
        InputStream i = (InputStream) m.getContent();
        Drawable d = Drawable.createFromStream(i, "src");
        return d;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.show_webimage;
    }

    @Override
    protected void findViews() {
        imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
    }

    @Override
    protected void init() {
        // Shows whatever bitmap the last launch stored, which may be null if the activity starts
        // without one.
        imageView.setImageBitmap(mBitmap);
    }
}
