/*
 * Lets the user view, replace, delete and submit one form image, with ChecklistPresenter loading
 * any existing copy from the server and sending the chosen image back. The presenter reports
 * through initData and commit, and both close the progress dialog that init or the commit button
 * opened. The field img holds the current image as a string from BitmapUtils.bitmapToString.
 * Whether it is empty decides if the commit button uploads or only opens the HtlmActivity page,
 * and if leaving asks for confirmation. A hidden full-screen overlay (mParent, mBg, mPhotoView)
 * shows an enlarged copy, animating out of the thumbnail's Info and back into it.
 */
package com.wellano.chat.carfriend_hj.record.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.record.contract.ChecklistContract;
import com.wellano.chat.carfriend_hj.record.presenter.ChecklistPresenter;
import com.wellano.chat.carfriend_hj.smartcrop.CropActivity;
import com.wellano.chat.carfriend_hj.util.BitmapUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Acts as the view side of ChecklistContract, and handles clicks on the thumbnail, the delete icon
 * and the enlarge icon through onClick.
 */
public class ChecklistActivity extends BaseFragmentActivity implements View.OnClickListener, ChecklistContract.ViewInter {

    private ImageView mBg;
    private RelativeLayout mParent;
    private PhotoView mPhotoView;
    private Info mInfo;
    private TextView tv_commit, tv_unqualified;
    /**
     * img is null or empty when there is nothing to send. h5Dazt comes from the launching intent
     * and from events, and dazt comes from the server record in initData.
     */
    private String img = null, h5Dazt, dazt;
    private ImageView iv_delete, iv_enlarge;
    private PhotoView iv_zjz;
    private File photoFile; // 裁剪后的图片文件
    private String name;
    private ChecklistPresenter presenter;
    private Bitmap bitmap;
    private byte[] bytes;
    /**
     * Both fades last 300 ms, set in init. The out fade's listener hides mBg when the fade ends.
     */
    private AlphaAnimation in = new AlphaAnimation(0, 1),
            out = new AlphaAnimation(1, 0); // 渐变动画

    @Override
    protected void findViews() {
        iv_zjz = (PhotoView) findViewById(R.id.iv_zjz);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_enlarge = (ImageView) findViewById(R.id.iv_enlarge);
        tv_unqualified = (TextView) findViewById(R.id.tv_unqualified);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        mParent = (RelativeLayout) findViewById(R.id.parent);
        mBg = (ImageView) findViewById(R.id.bg);
        mPhotoView = (PhotoView) findViewById(R.id.img);
        // CENTER_INSIDE shrinks a large image to fit the overlay and never enlarges a small one.
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_zjz.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
    }

    @Override
    protected void init() {
        setTitle("上传体检表");
        name = "填写身体条件信息";
        if (getIntent() != null) {
            h5Dazt = getIntent().getStringExtra("dazt");
        }
        PromtTools.showProgressDialog(ChecklistActivity.this, "正在加载");
        // The dialog shown just above stays open until the presenter calls initData or commit, and
        // both of those close it.
        presenter = new ChecklistPresenter(this, name, ChecklistActivity.this);

        // With h5Dazt "0" or "1" the thumbnail cannot start a new crop. Any other value, including
        // null when the extra is absent, leaves it clickable. initData may later change this from
        // the server's dazt.
        if (TextUtils.equals(h5Dazt, "0") || TextUtils.equals(h5Dazt, "1")) {
            iv_zjz.setClickable(false);
        } else {
            iv_zjz.setClickable(true);
        }

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is no image to upload, the button only opens the web page. Otherwise it
                // uploads img and waits for the commit callback.
                if (TextUtils.isEmpty(img)) {
                    Intent intent1 = new Intent();
                    intent1.setClass(ChecklistActivity.this, HtlmActivity.class);
                    if (GlobalParameter.isDebug) {
                        intent1.putExtra("url", GlobalParameter.htmlUrl + "/haijia/dangan?xybh=" + PreferenceUtils.getXybh()); // 测试环境
                    } else {
                        intent1.putExtra("url", GlobalParameter.htmlUrl + "/haijia/dangan?xybh=" + PreferenceUtils.getXybh()); // 正式环境
                    }
                    intent1.putExtra("isshareshow", false);
                    intent1.putExtra("title", "填写身体条件信息");
                    intent1.putExtra("dazt", h5Dazt);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } else {
                    PromtTools.showProgressDialog(ChecklistActivity.this, "正在提交");
                    presenter.commit(name, img);
                }
            }
        });
        in.setDuration(300);
        out.setDuration(300);
        // An AlphaAnimation without fillAfter returns the view to full opacity when it ends.
        // Hiding mBg here keeps the dark background from reappearing after the fade-out.
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Turns on the overlay PhotoView's gesture zooming.
        mPhotoView.enable();
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBg.startAnimation(out);
                // Shrinks the overlay back to the thumbnail bounds saved in mInfo, then hides the
                // whole overlay once the animation finishes.
                mPhotoView.animaTo(mInfo, new Runnable() {
                    @Override
                    public void run() {
                        mParent.setVisibility(View.GONE);
                    }
                });
            }
        });

        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button asks for confirmation only when h5Dazt is "2" or "3" and
                // an image is still unsent. Every other case closes at once.
                if (TextUtils.equals("2", h5Dazt) || TextUtils.equals("3", h5Dazt)) {
                    if (!TextUtils.isEmpty(img)) {
                        new AlertDialog(ChecklistActivity.this).builder().setCancelable(false).setTitle("提醒")
                                .setMsg("您的信息还未提交，确认要返回吗？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 什么也不做
                                    }
                                }).show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData(DetailBean message, String errorCode, String errorMsg) {
        PromtTools.closeProgressDialog();
        // A null errorCode is treated as a failure and shows errorMsg. Code "0" means success, and
        // any other code also shows errorMsg.
        if (errorCode == null) {
            Toast.makeText(ChecklistActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            switch (errorCode) {
                case "0": // 正确回调
                    // Only the first record in the list is used, and an empty list leaves the
                    // screen unchanged.
                    if (message.getData().size() > 0) {
                        // 请求图片
                        if (message.getData().get(0).getUrl() != null) {
                            // DiskCacheStrategy.NONE keeps the image out of Glide's disk cache, so
                            // each visit downloads it again. The placeholder drawable shows while
                            // loading and on error, and the bitmap arrives in simpleTarget1.
                            Glide.with(ChecklistActivity.this).load(message.getData().get(0).getUrl())
                                    .asBitmap().placeholder(R.drawable.xygl_a4_tjd)
                                    .error(R.drawable.xygl_a4_tjd)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(simpleTarget1);
                            // dazt is only assigned when the record has a URL. Without one it
                            // keeps its previous value, which TextUtils.equals below handles even
                            // when it is null.
                            dazt = message.getData().get(0).getDazt();
                            if (dazt.equals("0") || dazt.equals("1")) {
                                iv_zjz.setClickable(false);
                            } else if (dazt.equals("2") || dazt.equals("3")) {
                                iv_zjz.setClickable(true);
                                // Status "3" makes the thumbnail clickable but does not show the
                                // delete icon. Only "2" shows it.
                                if (dazt.equals("2")) {
                                    iv_delete.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The rejection reason appears only when the server sent a non-empty
                        // reason and dazt is "2". Otherwise the label is hidden.
                        if (!TextUtils.isEmpty(message.getData().get(0).getDabhgyy()) && TextUtils.equals(dazt, "2")) {
                            // 不合格
                            tv_unqualified.setVisibility(View.VISIBLE);
                            tv_unqualified.setText("不合格原因: " + message.getData().get(0).getDabhgyy());
                        } else {
                            tv_unqualified.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    Toast.makeText(ChecklistActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 获取图片回调
     */
    SimpleTarget<Bitmap> simpleTarget1 = new SimpleTarget<Bitmap>() {
        // A landscape bitmap is turned 90 degrees so the thumbnail is always portrait, so a
        // 1200x900 download is shown as 900x1200. Storing it in img means a downloaded server
        // image also counts as unsent: commit will upload it, and leaving will ask for
        // confirmation.
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            if (null != resource) {
                iv_enlarge.setVisibility(View.VISIBLE);
                if (resource.getWidth() > resource.getHeight()) {     // 如果图片宽比长还要长，就说明需要旋转
                    bitmap = BitmapUtils.rotateBmp(resource, 90);
                    iv_zjz.setImageBitmap(bitmap);
                } else {
                    bitmap = resource;
                    iv_zjz.setImageBitmap(bitmap);
                }
                img = BitmapUtils.bitmapToString(bitmap);
            } else {
                iv_enlarge.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // When getCameraTask returns false, no click here is handled, including delete and
        // enlarge, which do not use the camera.
        if (!getCameraTask()) {
            Toast.makeText(ChecklistActivity.this, "请打开相机和存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_delete:      // 删除图片
                iv_zjz.setImageResource(R.drawable.xygl_a4_tjd);
                // Setting img to "" instead of null gives the same result, since every check uses
                // TextUtils.isEmpty. The field bitmap keeps the old image, but the enlarge icon is
                // hidden, so it is not shown.
                img = "";
                iv_delete.setVisibility(View.GONE);
                iv_enlarge.setVisibility(View.GONE);
                break;
            case R.id.iv_zjz:
                photoFile = null;
                // The crop result is always written to passport.jpg in the app's external "img"
                // folder, replacing the previous crop. Request code 1 is the only case
                // onActivityResult handles.
                photoFile = new File(getExternalFilesDir("img"), "passport.jpg");
                startActivityForResult(CropActivity.getJumpIntent(ChecklistActivity.this, false, photoFile
                        , 1, 0, 210, 297, (float) 0.75, 5), 1);
                break;
            case R.id.iv_enlarge:
                // Saves the thumbnail's position and size so the overlay can grow out of it now
                // and shrink back into it when closed.
                mInfo = iv_zjz.getInfo();
                if (bitmap != null) {
                    mPhotoView.setImageBitmap(bitmap);
                    mBg.startAnimation(in);
                    mBg.setVisibility(View.VISIBLE);
                    mParent.setVisibility(View.VISIBLE);
                    mPhotoView.animaFrom(mInfo);
                } else if (!TextUtils.isEmpty(img)) {
                    mPhotoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    mBg.startAnimation(in);
                    mBg.setVisibility(View.VISIBLE);
                    mParent.setVisibility(View.VISIBLE);
                    mPhotoView.animaFrom(mInfo);
                }
                break;
        }
    }

    @Override
    public void commit(String errorCode, String errorMsg) {
        PromtTools.closeProgressDialog();
        if (errorCode == null) {
            Toast.makeText(ChecklistActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            switch (errorCode) {
                // After a successful upload the web page opens and img is cleared, so later back
                // presses leave without a confirmation dialog.
                case "0": // 正确回调
                    Intent intent1 = new Intent();
                    intent1.setClass(ChecklistActivity.this, HtlmActivity.class);
                    if (GlobalParameter.isDebug) {
                        intent1.putExtra("url", GlobalParameter.htmlUrl + "/haijia/dangan?xybh=" + PreferenceUtils.getXybh()); // 测试环境
                    } else {
                        intent1.putExtra("url", GlobalParameter.htmlUrl + "/haijia/dangan?xybh=" + PreferenceUtils.getXybh()); // 正式环境
                    }
                    intent1.putExtra("isshareshow", false);
                    intent1.putExtra("title", "填写身体条件信息");
                    intent1.putExtra("dazt", h5Dazt);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    img = null;     // 置空
                    break;
                default:
                    Toast.makeText(ChecklistActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoFile can be null here if it was lost while the crop screen was open. It is rebuilt
        // with the same fixed path the iv_zjz click uses.
        if (resultCode == RESULT_OK) {
            if (photoFile == null) {
                photoFile = new File(getExternalFilesDir("img"), "passport.jpg");
            }
            // A missing file, for example when no crop was saved, leaves the current image
            // untouched.
            if (photoFile.exists()) {
                switch (requestCode) {
                    case 1:
                        // The cropped image replaces the current one and becomes the pending
                        // upload. Both icons are shown so it can be removed or enlarged.
                        bitmap = BitmapFactory.decodeFile(photoFile.getPath());
                        img = BitmapUtils.bitmapToString(bitmap);
                        iv_zjz.setImageBitmap(bitmap);
                        iv_delete.setVisibility(View.VISIBLE);
                        iv_enlarge.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending image string when the activity is destroyed.
        img = null;
    }

    @Override
    public void onBackPressed() {
        // While the enlarged overlay is open, back closes the overlay with the same animation as
        // tapping it, instead of leaving the screen.
        if (mParent.getVisibility() == View.VISIBLE) {
            mBg.startAnimation(out);
            mPhotoView.animaTo(mInfo, new Runnable() {
                @Override
                public void run() {
                    mParent.setVisibility(View.GONE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // Events whose text contains "h5Dazt" carry a new status after "=". For example,
        // "h5Dazt=2" splits into ["h5Dazt", "2"], so h5Dazt becomes "2".
        String param = event.toString().trim();
        if (param.contains("h5Dazt")) {
            h5Dazt = param.split("=")[1];
        }
        // Only the exact text "enrollfresh" closes the screen. Other events change nothing beyond
        // the status update above.
        switch (param) {
            case "enrollfresh":    // 收到刷新事件时关闭页面
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs for any key, not just back. With h5Dazt "2" or "3" and an unsent image, it
        // shows the confirmation dialog and returns false without calling super.onKeyDown, so the
        // default key handling is skipped and finishing is left to the dialog's confirm button.
        if (TextUtils.equals("2", h5Dazt) || TextUtils.equals("3", h5Dazt)) {
            if (!TextUtils.isEmpty(img)) {
                new AlertDialog(ChecklistActivity.this).builder().setCancelable(false).setTitle("提醒")
                        .setMsg("您的信息还未提交，确认要返回吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 什么也不做
                            }
                        }).show();
                return false;
            }
        }
        // In every other case the key goes to the normal handling, which for back reaches
        // onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checklist;
    }
}
