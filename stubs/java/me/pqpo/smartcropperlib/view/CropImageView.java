/*
 * Stand-in for SmartCropper's CropImageView: shows the picture to crop. With no edge-detector
 * model the crop frame is the whole picture, so crop() gives that picture back as a new bitmap.
 */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private Bitmap mBitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap crop() {
        return mBitmap == null ? null : Bitmap.createBitmap(mBitmap);
    }
}
