/*
 * Lets the user pick, crop and upload a one-inch ID photo, or view one already submitted,
 * depending on the status string dazt passed in the intent. init builds a PassPortPresenter with
 * the user name and status, and results come back through initData (the stored photo and rejection
 * reason) and commit (the upload outcome). The photo travels as a string in img: it is set after
 * cropping in onActivityResult, cleared by the delete icon and sent by the commit button.
 * isCommitted and img together decide whether leaving the screen first asks for confirmation.
 */
package com.wellano.chat.carfriend_hj.record.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.record.contract.PassPortContract;
import com.wellano.chat.carfriend_hj.record.presenter.PassPortPresenter;
import com.wellano.chat.carfriend_hj.smartcrop.CropActivity;
import com.wellano.chat.carfriend_hj.util.BitmapUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PassPortActivity extends BaseFragmentActivity implements View.OnClickListener, PassPortContract.ViewInter {
    private PassPortPresenter presenter;
    private ImageView iv_zjz, iv_delete;
    private TextView tv_unqualified;
    private TextView tv_commit, tv2;
    private String dazt;
    private File photoFile;
    /**
     * String form of the chosen photo from BitmapUtils.bitmapToString; empty means nothing to
     * submit, which the commit button and both back handlers test with TextUtils.isEmpty.
     */
    private String img = "";
    /**
     * Last bitmap shown in iv_zjz, either loaded from the server through simpleTarget1 or decoded
     * from the cropped file.
     */
    private Bitmap bitmap;
    private byte[] bytes;
    /**
     * True when the photo is read-only (status "0" or "1") or after a successful upload; while
     * true, leaving never shows the unsaved-changes dialog.
     */
    private boolean isCommitted=false;

    private String name;//用户名字


    @Override
    protected void findViews() {
        iv_zjz = (ImageView) findViewById(R.id.iv_zjz);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_unqualified = (TextView) findViewById(R.id.tv_unqualified);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv2 = (TextView) findViewById(R.id.tv2);
        iv_zjz.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    protected void init() {
        setTitle("上传一寸证件照");
        setRightTextVisibility(View.GONE);
        if (getIntent() != null) {
            dazt = getIntent().getStringExtra("dazt");
            name = getIntent().getStringExtra("name");
        }
        tv2.setText(Html.fromHtml("　　一寸白色背景彩色证件照，如参加考试需要<font color=\"#d4291b\">戴眼镜</font>，提交照片必须为<font color=\"#d4291b\">戴眼镜</font>照片"));
        // Stores a 25 by 35 size, the same width and height numbers passed to
        // CropActivity.getJumpIntent in onClick.
        PreferenceUtils.setFloat("CredentialsWidth", 25f);
        PreferenceUtils.setFloat("CredentialsHeight", 35f);
        // Built after dazt and name are read from the intent, so the presenter receives both
        // values.
        presenter = new PassPortPresenter(this, name, this, dazt);
        // Statuses "0" and "1" lock the photo: taps are disabled, the commit button is hidden, and
        // a loading dialog stays up until initData closes it. "2" and "3" allow picking and
        // submitting, and any other value keeps the layout defaults.
        if(dazt.equals("0")||dazt.equals("1")){
            PromtTools.showProgressDialog(this, "正在加载");
            iv_zjz.setClickable(false);
            tv_commit.setVisibility(View.GONE);
            isCommitted = true;
        }else  if (dazt.equals("2")||dazt.equals("3")){
            iv_zjz.setClickable(true);
            tv_commit.setVisibility(View.VISIBLE);
            isCommitted = false;
        }

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty img blocks submission with a toast; otherwise a progress dialog opens
                // and the string is sent, and commit() closes that dialog when the result arrives.
                if (TextUtils.isEmpty(img)) {
                    Toast.makeText(PassPortActivity.this, "请上传一寸证件照", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(img) && bitmap != null) {
                    img = BitmapUtils.bitmapToString(bitmap);
                    PromtTools.showProgressDialog(PassPortActivity.this, "正在提交");
                    presenter.commit(img, name);
                } else {
                    PromtTools.showProgressDialog(PassPortActivity.this, "正在提交");
                    presenter.commit(img, name);
                }
            }
        });
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unsubmitted, non-empty photo brings up the confirmation; its negative
                // button just dismisses the dialog and the screen stays open.
                if (!isCommitted && !TextUtils.isEmpty(img)) {
                    new AlertDialog(PassPortActivity.this).builder().setCancelable(false).setTitle("提醒").setMsg("您的信息还未提交，确认要返回吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                        finish();
                }
            }
        });
    }


    @Override
    public void initData(DetailBean data, String ResultCode, String ResultMessage) {
        PromtTools.closeProgressDialog();
        // A null code and any code other than "0" both only show ResultMessage.
        if (ResultCode == null) {
            Toast.makeText(this, ResultMessage, Toast.LENGTH_SHORT).show();
        } else if (ResultCode.equals("0")) {
            // Loads the first record's URL without disk caching, so a replaced photo is fetched
            // again rather than read from cache. The result goes to simpleTarget1 instead of
            // straight into the view so it can be rotated, and the default photo drawable shows
            // while loading or on error.
            if (data.getData().size() >= 1&&data.getData().get(0).getUrl()!=null) {
                Glide.with(PassPortActivity.this).load(data.getData().get(0).getUrl()).asBitmap()
                        .placeholder(R.drawable.xcda_photo).error(R.drawable.xcda_photo)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(simpleTarget1);
                // The delete icon appears only for the rejected status "2", letting the user
                // replace the stored photo.
                if (dazt.equals("2")) {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
            // The rejection reason shows only when the status is "2" and the first record has
            // non-empty getDabhgyy text; otherwise the label is hidden.
            if (data.getData().size() > 0 && !TextUtils.isEmpty(data.getData().get(0).getDabhgyy()) && TextUtils.equals(dazt, "2")) {
                tv_unqualified.setVisibility(View.VISIBLE);
                tv_unqualified.setText("不合格原因: " + data.getData().get(0).getDabhgyy());
            } else {
                tv_unqualified.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this, ResultMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A landscape bitmap is turned 90 degrees so the photo displays upright; for example, a
     * 600x400 image becomes 400x600. The result is also kept in the bitmap field.
     */
    SimpleTarget<Bitmap> simpleTarget1 = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            if (resource != null) {
                if (resource.getWidth() > resource.getHeight()) {
                    bitmap = BitmapUtils.rotateBmp(resource, 90);
                    iv_zjz.setImageBitmap(bitmap);
                } else {
                    bitmap = resource;
                    iv_zjz.setImageBitmap(bitmap);
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        // getCameraTask gates both the photo and delete clicks; when it returns false, only the
        // toast appears.
        if (!getCameraTask()) {
            Toast.makeText(this, "请打开相机和存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_zjz:
                photoFile = null;
                // The file name is fixed, so each new crop overwrites the previous file.
                photoFile = new File(getExternalFilesDir("img"), "passport.jpg");
                // Request code 1 must match the check in onActivityResult, or the cropped photo is
                // ignored.
                startActivityForResult(CropActivity.getJumpIntent(PassPortActivity.this, false, photoFile, 1, 0, 25, 35, 0.4f, 4), 1);
                break;
            case R.id.iv_delete:
                // Restores the placeholder and empties img, so the commit button and back handling
                // treat the screen as having no photo.
                iv_zjz.setImageResource(R.drawable.xcda_photo);
                img = "";
                iv_delete.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void commit(String ResultCode, String ResultMessage) {
        PromtTools.closeProgressDialog();
        if (ResultCode == null) {
            Toast.makeText(this, ResultMessage, Toast.LENGTH_SHORT).show();
        } else if (ResultCode.equals("0")) {
            // On success, isCommitted is set, the string "enrollfresh" is posted on the default
            // EventBus for its subscribers, and the screen closes.
            isCommitted = true;
            Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post("enrollfresh");
            finish();
        } else {
            Toast.makeText(this, ResultMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoFile is only assigned when the photo view is clicked. If the screen was recreated
        // since then, it is rebuilt from the same path.
        if (photoFile == null) {
            photoFile = new File(getExternalFilesDir("img"), "passport.jpg");
        }
        // Only a successful result with an existing file is used; a cancelled crop leaves the
        // previous photo and img unchanged.
        if (resultCode == RESULT_OK && photoFile.exists()) {
            if (requestCode == 1) {
                bitmap = BitmapFactory.decodeFile(photoFile.getPath());
                iv_zjz.setImageBitmap(bitmap);
                iv_delete.setVisibility(View.VISIBLE);
                // Setting img here arms the unsaved-changes confirmation on leaving.
                img = BitmapUtils.bitmapToString(bitmap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        img = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pass_port;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an unsubmitted photo exists, any key shows the confirmation and returns false
        // without calling super, so the default back handling does not run.
        if (!isCommitted && !TextUtils.isEmpty(img)) {
            new AlertDialog(this).builder().setCancelable(false).setTitle("提醒").setMsg("您的信息还未提交，确认要返回吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
