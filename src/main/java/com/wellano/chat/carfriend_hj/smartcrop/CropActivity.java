/*
 * Lets the user pick or take a photo, frame the card in it, and save the crop to the caller's
 * file. init reads the extras and calls choosePicture, which starts either the gallery picker or
 * the camera writing to sourceFile. onActivityResult decodes the result at a reduced size into the
 * CropImageView. saveCrop trims the framed area to the width:height ratio and writes it to the
 * caller's file. hasPicture links these steps: it decides whether a cancelled pick closes the
 * screen and whether saving is allowed.
 */
package com.wellano.chat.carfriend_hj.smartcrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.util.PromtTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * 拍照（或从相册选图）后用 SmartCropper 框选证件，裁成 宽:高 的比例存为 JPEG 到调用者给的文件，
 * 返回 RESULT_OK；取消时返回 RESULT_CANCELED。
 */
public class CropActivity extends BaseFragmentActivity {

    /**
     * The request code lets onActivityResult tell an album pick, whose image comes as the result's
     * data URI, from a camera shot, which lands in sourceFile.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;
    /** 照片的最长边不超过它，免得占太多内存 */
    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;
    private boolean fromAlbum;
    private File outFile;
    /**
     * A fixed file the camera writes to, so each new shot overwrites the last one.
     */
    private File sourceFile;
    /**
     * Only the ratio cropWidth:cropHeight matters; both default to 1, which gives a square crop
     * when the extras are absent.
     */
    private float cropWidth;
    private float cropHeight;
    /**
     * Set once a photo has loaded into the view, and it stays true across later retakes.
     */
    private boolean hasPicture;

    /**
     * @param activity   调用者
     * @param fromAlbum  true 从相册选图，false 拍照
     * @param out        裁好的照片存到这里
     * @param side       证件的第几面（1 正面，2 反面）
     * @param cardFrame  证件照为 1，一寸照和体检表为 0
     * @param width      证件的宽（毫米）
     * @param height     证件的高（毫米）
     * @param frameScale 取景框占屏宽的比例
     * @param type       证件类型
     * 裁剪只用到 宽:高 的比例，其余几项是调用者的取景说明。
     */
    public static Intent getJumpIntent(Activity activity, boolean fromAlbum, File out, int side, int cardFrame,
                                       float width, float height, float frameScale, int type) {
        // Only fromAlbum, out, width and height go into the intent, the same four keys init reads
        // back.
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("fromAlbum", fromAlbum);
        intent.putExtra("out", out);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void findViews() {
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
    }

    @Override
    protected void init() {
        setTitle("裁剪照片");
        fromAlbum = getIntent().getBooleanExtra("fromAlbum", false);
        outFile = (File) getIntent().getSerializableExtra("out");
        cropWidth = getIntent().getFloatExtra("width", 1);
        cropHeight = getIntent().getFloatExtra("height", 1);
        // 相机应用经 FileProvider（7.0 起）写缓存目录，之前的系统写外部目录
        sourceFile = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getCacheDir() : getExternalFilesDir("img"), "crop_source.jpg");
        findViewById(R.id.crop_retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture();
            }
        });
        findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        // Opens the picker at once, so a photo is asked for as soon as the screen opens.
        choosePicture();
    }

    private void choosePicture() {
        if (fromAlbum) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.wellano.chat.carfriend_hj.fileprovider", sourceFile);
        } else {
            uri = Uri.fromFile(sourceFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write the picture through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // 重拍时取消，保留已有的照片
            if (!hasPicture) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        // A camera shot is read back straight from sourceFile as a file URI, because only this app
        // opens it.
        Uri uri = requestCode == REQUEST_ALBUM ? data.getData() : Uri.fromFile(sourceFile);
        Bitmap bitmap = loadBitmap(uri);
        // An unreadable image keeps the activity open with hasPicture unchanged, so the user can
        // retake.
        if (bitmap == null) {
            PromtTools.showToast(this, "无法读取照片，请重试");
            return;
        }
        cropImageView.setImageToCrop(bitmap);
        hasPicture = true;
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            // Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For a 4000x3000 photo, 4000/1 >
            // 2048, so it becomes 2, and 4000/2 = 2000 stops the loop, giving about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 框选的部分裁成 宽:高（居中取），存到 outFile
     */
    private void saveCrop() {
        // Without this check the OK button would call crop() on a view that has no image.
        if (!hasPicture) {
            PromtTools.showToast(this, "请先拍照");
            return;
        }
        Bitmap crop = cropImageView.crop();
        int w = crop.getWidth();
        int h = crop.getHeight();
        // Cross-multiplying compares the crop's ratio with the target ratio without dividing. With
        // width 86 and height 54 on a 1000x500 crop, 54000 > 43000, so the crop is too wide and w
        // = round(500*86/54) = 796. On a 1000x800 crop the else branch gives h = round(1000*54/86)
        // = 628.
        if (w * cropHeight > h * cropWidth) {
            w = Math.round(h * cropWidth / cropHeight);
        } else {
            h = Math.round(w * cropHeight / cropWidth);
        }
        // Centres the trimmed rectangle. For the 796-wide case the x offset is (1000-796)/2 = 102
        // and y is 0.
        Bitmap fitted = Bitmap.createBitmap(crop, (crop.getWidth() - w) / 2, (crop.getHeight() - h) / 2, w, h);
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            try {
                fitted.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            PromtTools.showToast(this, "照片保存失败");
            return;
        }
        // The result carries no data; the caller finds the image in the file it passed.
        setResult(RESULT_OK);
        finish();
    }
}
