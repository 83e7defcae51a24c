/*
 * Prepares and uploads a square profile picture. startActivity launches the screen for a result
 * with the image path. onCreate decodes and crops it through clip and shows it, and the done
 * button calls upload. upload JPEG-encodes the same mClipBitmap, Base64-encodes it and posts it
 * with the user id. A path that cannot be decoded ends the screen before any button is wired, so
 * upload always has a bitmap.
 */
package com.wellano.chat.carfriend_hj.photopicker.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Crops a picked photo to its centre square and uploads it: as the user's cover when
 * BCGlobalParams.WHERETOTAKEPHOTO is "0", otherwise as the avatar. On success it posts
 * EventBusMsg "UpDataBg", on which the profile screens reload the picture.
 */
public class ClipImageActivity extends Activity {
    /**
     * Target side of the cropped square, in pixels.
     */
    private static final int CLIP_SIZE = 640;
    private Bitmap mClipBitmap;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        mClipBitmap = clip(getIntent().getStringExtra("path"));
        if (mClipBitmap == null) {
            PromtTools.showToast(this, "图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image_iv)).setImageBitmap(mClipBitmap);
        findViewById(R.id.clip_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clip_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /** The centre square of the photo, upright, at most CLIP_SIZE pixels wide. */
    private Bitmap clip(String path) {
        if (path == null) {
            return null;
        }
        // The first pass reads only the dimensions, so no pixel memory is allocated yet.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved short side still reaches CLIP_SIZE, which keeps the
        // decoded short side at or above CLIP_SIZE. For a 3000x4000 photo: 3000/2=1500 gives 2,
        // 3000/4=750 gives 4, 3000/8=375 stops, so the decode is 750x1000.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= CLIP_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The square's side is the short edge. In the example, side 750 gives scale 640/750, about
        // 0.853, and a 640x640 result. The scale is capped at 1, so smaller images are not
        // enlarged.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) CLIP_SIZE / side);
        matrix.postScale(scale, scale);
        try {
            // The rotation is added after the scale in the matrix, so the square comes out
            // upright. A missing or unreadable EXIF leaves the photo as decoded.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cuts out the centred side x side square and applies scale and rotation in one filtered
        // step; for 750x1000 the crop starts at (0, 125).
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side, matrix, true);
    }

    private void upload() {
        // Read when the user taps done, so the destination follows the value at that moment.
        final boolean isCover = "0".equals(BCGlobalParams.WHERETOTAKEPHOTO);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 80. NO_WRAP keeps the Base64 text on one line for the form field.
        mClipBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        Map<String, String> params = new HashMap<>();
        params.put("userid", PreferenceUtils.getUserId());
        params.put("img", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        String url = isCover ? GlobalParameter.httpxcbUrl + "/bbsapi/user/UpdateBackgroundImage"
                : GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateHeadImg";
        PromtTools.showProgressDialog(this, "正在上传...");
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String netJson) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(netJson);
                    // The server code "0" means success. Only for the avatar is the returned data
                    // saved locally as the user's head image.
                    if ("0".equals(jsonObject.getString("code"))) {
                        if (!isCover) {
                            PreferenceUtils.setUserHeadImg(jsonObject.optString("data"));
                        }
                        EventBusMsg eventBusMsg = new EventBusMsg();
                        eventBusMsg.setMsg("UpDataBg");
                        EventBus.getDefault().post(eventBusMsg);
                        // The caller gets RESULT_OK only after a successful upload; any other
                        // outcome keeps the screen open for another try.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        PromtTools.showToast(ClipImageActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Covers invalid JSON and a missing "code" or "message" field.
                    PromtTools.showToast(ClipImageActivity.this, "数据解析异常！");
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(ClipImageActivity.this, "网络有问题,请稍候");
            }
        });
    }
}
