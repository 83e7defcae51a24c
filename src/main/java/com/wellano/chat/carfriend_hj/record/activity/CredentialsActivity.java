/*
 * Shows two image slots for the front and back of a document type chosen by the "code" extra, and
 * submits both images through CredentialsPresenter. The user fills a slot by launching
 * CropActivity and reading back the cropped file. The "dazt" extra decides whether the slots are
 * locked behind a loading dialog (0 or 1) or editable with a submit button (2 or 3). Each side
 * keeps its image in two forms, a Bitmap and a string: server images arrive through initData into
 * the Glide targets and fill only the Bitmap, while cropped images fill both. Enlarge buttons open
 * an overlay PhotoView that animates out from the tapped slot and back, and back navigation is
 * intercepted both for that overlay and to confirm discarding unsent images.
 */
package com.wellano.chat.carfriend_hj.record.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.record.contract.CredentialsContract;
import com.wellano.chat.carfriend_hj.record.presenter.CredentialsPresenter;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：证件上传页面
 */
public class CredentialsActivity extends BaseFragmentActivity implements View.OnClickListener, CredentialsContract.ViewInter {
    /**
     * Read from the "code" extra in init; besides picking placeholders and hint text, it is
     * forwarded to CropActivity and decides the crop size, with 1 sharing the size of 0 and 3.
     */
    private int Code = 0; // 0:身份证，2:驾驶证，3:军官证
    /**
     * name becomes the title and is passed to the presenter and to commit; dazt is the record
     * state that decides editability, the delete icons and whether a rejection reason is shown.
     */
    private String name, dazt;
    private ImageView iv_delete1, iv_delete2, iv_enlarge1, iv_enlarge2;
    /**
     * Per-side images: for server images these are the only copy until submit turns them into
     * strings, and a non-null value alone counts as a filled side in the submit check.
     */
    private Bitmap bitmap1, bitmap2;
    /**
     * String forms sent to presenter.commit; an empty or null value means the side has no locally
     * cropped image, which also lets a late Glide result replace the slot's Bitmap.
     */
    private String img1, img2;
    private PhotoView iv_sfz_card1, iv_sfz_card2;
    private TextView tv_unqualified, tv1, tv2, tv_commit;
    /**
     * Target file for the crop; set when a slot is tapped and read back in onActivityResult.
     */
    private File photoFile;
    private CredentialsPresenter presenter;
    /**
     * Scratch buffer for decoding a string image when the overlay opens.
     */
    private byte[] bytes;
    /**
     * True when the record is read-only or after a successful commit; it lets back navigation skip
     * the discard warning.
     */
    private boolean isCommitted;

    /**
     * Full-screen overlay: the container, a dimming background, and the zoomable viewer shown by
     * the enlarge buttons.
     */
    private RelativeLayout mParent;
    private ImageView mBg;
    private PhotoView mPhotoView;
    /**
     * Set once in init, then stored in preferences and passed to CropActivity as the crop frame
     * size.
     */
    private float width, height;
    private int imgType = 10;
    /**
     * Layout info of the slot the overlay opened from; animaTo needs it to shrink the image back
     * into that same slot.
     */
    private Info mInfo;
    /**
     * Fades for the overlay background; their durations and the end listener are set in init.
     */
    private AlphaAnimation in = new AlphaAnimation(0, 1);
    private AlphaAnimation out = new AlphaAnimation(1, 0);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credentials;
    }

    @Override
    protected void findViews() {
        iv_sfz_card1 = findViewById(R.id.iv_sfz_card1);
        iv_sfz_card2 = findViewById(R.id.iv_sfz_card2);
        iv_delete1 = findViewById(R.id.iv_delete1);
        iv_delete2 = findViewById(R.id.iv_delete2);
        iv_enlarge1 = findViewById(R.id.iv_enlarge1);
        iv_enlarge2 = findViewById(R.id.iv_enlarge2);
        tv_unqualified = findViewById(R.id.tv_unqualified);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv_commit = findViewById(R.id.tv_commit);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        mPhotoView = findViewById(R.id.img);
        // CENTER_INSIDE fits the whole document inside the overlay and never scales a small image
        // up.
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // All six slot, delete and enlarge views share this activity's onClick, which dispatches
        // by view id.
        iv_sfz_card1.setOnClickListener(this);
        iv_sfz_card2.setOnClickListener(this);
        iv_delete1.setOnClickListener(this);
        iv_delete2.setOnClickListener(this);
        iv_enlarge1.setOnClickListener(this);
        iv_enlarge2.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Without extras, Code keeps its default of 0.
        if (getIntent() != null) {
            Code = getIntent().getIntExtra("code", 0);
            dazt = getIntent().getStringExtra("dazt");
            name = getIntent().getStringExtra("name");
        }
        setTitle(name);
        // The placeholders set here are the same drawables the delete buttons restore later.
        if (Code == 0) { // 身份证
            tv1.setText("请确保您的证件在有效期内");
            tv2.setVisibility(View.GONE);
            iv_sfz_card1.setImageResource(R.drawable.xcda_sfz_front);
            iv_sfz_card2.setImageResource(R.drawable.xcda_sfz_back);
        } else if (Code == 1) {
            tv1.setText("请确保您的证件在有效期内");
            tv2.setVisibility(View.GONE);
            iv_sfz_card1.setImageResource(R.drawable.xcda_front);
            iv_sfz_card2.setImageResource(R.drawable.xcda_back);
        } else if (Code == 2) { // 驾驶证
            // Only the driving licence keeps tv2 visible, filled with its list of requirements;
            // the other codes hide it.
            tv1.setText("要求：");
            tv2.setText("　　1、北京市公安局公安交通管理局核发的驾驶证\n　　2、驾龄须满一年\n　　3、驾驶证住址要与身份证住址完全一致\n　　4、近几年内未有出现满12分记录情况");
            iv_sfz_card1.setImageResource(R.drawable.xcda_drive_front);
            iv_sfz_card2.setImageResource(R.drawable.xcda_drive_back);
        } else if (Code == 3) { // 军官证
            tv1.setText("请确保您的证件在有效期内");
            tv2.setVisibility(View.GONE);
            iv_sfz_card1.setImageResource(R.drawable.xcda_army_front);
            iv_sfz_card2.setImageResource(R.drawable.xcda_army_back);
        }
        // Codes 0, 1 and 3 share one size pair and every other code gets the second; both values
        // go to preferences and later to CropActivity.
        if (Code == 0 || Code == 1 || Code == 3) {
            width = 85.6f;
            height = 54;
        } else {
            width = 88;
            height = 60;
        }
        PreferenceUtils.setFloat("CredentialsWidth", width);
        PreferenceUtils.setFloat("CredentialsHeight", height);
        // Built only after name and dazt are read, because both are passed to the constructor.
        presenter = new CredentialsPresenter(this, name, this, dazt);
        setRightTextVisibility(View.GONE);
        in.setDuration(300);
        out.setDuration(300);
        // Hiding the background when the fade-out ends keeps it from covering the page after the
        // overlay closes.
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
        // enable() turns on the viewer's gestures; tapping the enlarged image fades the
        // background, animates back into mInfo's slot and then hides the container.
        mPhotoView.enable();
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBg.startAnimation(out);
                mPhotoView.animaTo(mInfo, new Runnable() {
                    @Override
                    public void run() {
                        mParent.setVisibility(View.GONE);
                    }
                });
            }
        });
        // States 0 and 1 lock the slots and hide submit behind a loading dialog that initData
        // closes; states 2 and 3 allow editing. Any other value keeps the layout defaults and
        // leaves isCommitted false.
        if (dazt.equals("0") || dazt.equals("1")) {
            PromtTools.showProgressDialog(CredentialsActivity.this, "正在加载");
            iv_sfz_card1.setClickable(false);
            iv_sfz_card2.setClickable(false);
            tv_commit.setVisibility(View.GONE);
            isCommitted = true;
        } else if (dazt.equals("2") || dazt.equals("3")) {
            iv_sfz_card1.setClickable(true);
            iv_sfz_card2.setClickable(true);
            tv_commit.setVisibility(View.VISIBLE);
            isCommitted = false;
        }

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A side counts as filled when it has either a string or a Bitmap, so a server
                // image that was not re-cropped still passes. The front is checked first, so at
                // most one toast shows per tap.
                if (TextUtils.isEmpty(img1) && bitmap1 == null) {
                    if(Code == 0 || Code == 1){
                        Toast.makeText(CredentialsActivity.this, "请上传正面照片", Toast.LENGTH_SHORT).show();
                    }else if(Code == 3){
                        Toast.makeText(CredentialsActivity.this, "请上传封皮页", Toast.LENGTH_SHORT).show();
                    }else if(Code == 2){
                        Toast.makeText(CredentialsActivity.this, "请上传正页内容", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.isEmpty(img2) && bitmap2 == null) {
                    if(Code == 0 || Code == 1){
                        Toast.makeText(CredentialsActivity.this, "请上传反面照片", Toast.LENGTH_SHORT).show();
                    }else if(Code == 3){
                        Toast.makeText(CredentialsActivity.this, "请上传内容页", Toast.LENGTH_SHORT).show();
                    }else if(Code == 2){
                        Toast.makeText(CredentialsActivity.this, "请上传副页内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PromtTools.showProgressDialog(CredentialsActivity.this, "正在提交");
                    // Server-loaded sides have only a Bitmap, so they are converted here just
                    // before sending; cropped sides already got their string in onActivityResult.
                    if (TextUtils.isEmpty(img1) && bitmap1 != null)
                        img1 = BitmapUtils.bitmapToString(bitmap1);
                    if (TextUtils.isEmpty(img2) && bitmap2 != null)
                        img2 = BitmapUtils.bitmapToString(bitmap2);
                    presenter.commit(name, img1, img2);
                }
            }
        });

        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once when nothing can be lost: the record is committed or read-only,
                // or neither side has a string. Server-only images have no string, so they never
                // raise the dialog.
                if (isCommitted || (TextUtils.isEmpty(img1) && TextUtils.isEmpty(img2)))
                    finish();
                else {
                    new AlertDialog(CredentialsActivity.this).builder()
                            .setCancelable(false)
                            .setTitle("提醒")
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
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    public void initData(DetailBean bean, String state, String msg) {
        // Closes the dialog in every case; a null state means the request failed, and only msg is
        // shown.
        PromtTools.closeProgressDialog();
        if (state == null) {
            Toast.makeText(CredentialsActivity.this, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // State "0" is success; data entry 0 fills the front slot and entry 1 the back.
        if (state.equals("0")) {
            if (bean.getData().size() > 0) {
                if (bean.getData().get(0).getUrl() != null) {
                    if (Code == 0 || Code == 1) {
                        // Codes 0 and 1 share the generic front placeholder here. With
                        // DiskCacheStrategy.NONE nothing is written to Glide's disk cache, and the
                        // result goes to simpleTarget1 instead of straight into a view.
                        Glide.with(this).load(bean.getData().get(0).getUrl()).asBitmap().placeholder(R.drawable.xcda_front).error(R.drawable.xcda_front)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(simpleTarget1);
                    } else if (Code == 3) {
                        Glide.with(this).load(bean.getData().get(0).getUrl()).asBitmap().placeholder(R.drawable.xcda_army_front).error(R.drawable.xcda_army_front)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(simpleTarget1);
                    } else {
                        Glide.with(this).load(bean.getData().get(0).getUrl()).asBitmap().placeholder(R.drawable.xcda_drive_front).error(R.drawable.xcda_drive_front)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(simpleTarget1);
                    }
                    // Delete icons appear only in state 2; state 3 stays editable but shows none
                    // for server images.
                    if (dazt.equals("2")) {
                        iv_delete1.setVisibility(View.VISIBLE);
                    }
                }
                if (bean.getData().size() > 1) {
                    if (bean.getData().get(1).getUrl() != null) {
                        if (Code == 0 || Code == 1) {
                            Glide.with(this).load(bean.getData().get(1).getUrl()).asBitmap().placeholder(R.drawable.xcda_back).error(R.drawable.xcda_back)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(simpleTarget2);
                        } else if (Code == 3) {
                            Glide.with(this).load(bean.getData().get(1).getUrl()).asBitmap().placeholder(R.drawable.xcda_army_back).error(R.drawable.xcda_army_back)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(simpleTarget2);
                        } else {
                            Glide.with(this).load(bean.getData().get(1).getUrl()).asBitmap().placeholder(R.drawable.xcda_drive_back).error(R.drawable.xcda_drive_back)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(simpleTarget2);
                        }
                        if (dazt.equals("2")) {
                            iv_delete2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // The rejection reason is read from the first entry only and shown only in state 2;
            // otherwise the label is hidden.
            if (bean.getData().size() > 0 && !TextUtils.isEmpty(bean.getData().get(0).getDabhgyy()) && TextUtils.equals(dazt, "2")) {
                tv_unqualified.setVisibility(View.VISIBLE);
                tv_unqualified.setText("不合格原因: " + bean.getData().get(0).getDabhgyy());
            } else {
                tv_unqualified.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(CredentialsActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the server front image. It fills the slot only while img1 is empty, so a crop made
     * before the download finishes is not overwritten. Portrait results are rotated 90 degrees, so
     * a 600x900 image is shown as 900x600.
     */
    SimpleTarget<Bitmap> simpleTarget1 = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            if (resource != null) {
                if (TextUtils.isEmpty(img1)) {
                    iv_enlarge1.setVisibility(View.VISIBLE);
                    if (resource.getWidth() < resource.getHeight()) {
                        bitmap1 = BitmapUtils.rotateBmp(resource, 90);
                        iv_sfz_card1.setImageBitmap(bitmap1);
                    } else {
                        bitmap1 = resource;
                        iv_sfz_card1.setImageBitmap(bitmap1);
                    }
                }
            } else {
                // With no bitmap there is nothing to enlarge, so the button stays hidden.
                iv_enlarge1.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same rules as simpleTarget1, applied to the back slot, bitmap2 and img2.
     */
    SimpleTarget<Bitmap> simpleTarget2 = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            if (resource != null) {
                if (TextUtils.isEmpty(img2)) {
                    iv_enlarge2.setVisibility(View.VISIBLE);
                    if (resource.getWidth() < resource.getHeight()) {
                        bitmap2 = BitmapUtils.rotateBmp(resource, 90);
                        iv_sfz_card2.setImageBitmap(bitmap2);
                    } else {
                        bitmap2 = resource;
                        iv_sfz_card2.setImageBitmap(bitmap2);
                    }
                }
            } else {
                iv_enlarge2.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Presenter callback for submit: the progress dialog is closed, and a null state shows msg
     * only.
     */
    @Override
    public void commit(String state, String msg) {
        PromtTools.closeProgressDialog();
        if (state == null) {
            Toast.makeText(CredentialsActivity.this, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        if (state.equals("0")) {
            // On success the record is marked committed, the string "enrollfresh" is posted on the
            // default EventBus for any subscriber to refresh, and the page closes.
            isCommitted = true;
            Toast.makeText(CredentialsActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post("enrollfresh");
            finish();
        } else {
            Toast.makeText(CredentialsActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click handled here, including delete and enlarge, first needs getCameraTask() to
        // return true.
        if (!getCameraTask()) {
            Toast.makeText(this, "请打开相机和存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            // Clearing both forms makes submit see the side as empty and lets a later Glide result
            // fill it again; then the code's placeholder is restored and both of this side's
            // buttons are hidden.
            case R.id.iv_delete1:
                img1 = "";
                bitmap1 = null;
                if (Code == 0) { // 身份证
                    iv_sfz_card1.setImageResource(R.drawable.xcda_sfz_front);
                } else if (Code == 1) {
                    iv_sfz_card1.setImageResource(R.drawable.xcda_front);
                } else if (Code == 3) { // 军官证
                    iv_sfz_card1.setImageResource(R.drawable.xcda_army_front);
                } else if (Code == 2) { // 驾驶证
                    iv_sfz_card1.setImageResource(R.drawable.xcda_drive_front);
                }
                iv_delete1.setVisibility(View.GONE);
                iv_enlarge1.setVisibility(View.GONE);
                break;
            // Same reset for the back side, with the back placeholders.
            case R.id.iv_delete2:
                img2 = "";
                bitmap2 = null;
                if (Code == 0) { // 身份证
                    iv_sfz_card2.setImageResource(R.drawable.xcda_sfz_back);
                } else if (Code == 1) {
                    iv_sfz_card2.setImageResource(R.drawable.xcda_back);
                } else if (Code == 3) { // 军官证
                    iv_sfz_card2.setImageResource(R.drawable.xcda_army_back);
                } else if (Code == 2) { // 驾驶证
                    iv_sfz_card2.setImageResource(R.drawable.xcda_drive_back);
                }
                iv_delete2.setVisibility(View.GONE);
                iv_enlarge2.setVisibility(View.GONE);
                break;
            case R.id.iv_enlarge1:
                // The slot's Info is captured before the overlay shows, so animaFrom grows from
                // the slot and the later animaTo returns to it.
                mInfo = iv_sfz_card1.getInfo();
                // The Bitmap is preferred; only when it is null is img1 decoded as Base64 into a
                // new bitmap.
                if (bitmap1 != null) {
                    mPhotoView.setImageBitmap(bitmap1);
                    mBg.startAnimation(in);
                    mBg.setVisibility(View.VISIBLE);
                    mParent.setVisibility(View.VISIBLE);
                    mPhotoView.animaFrom(mInfo);
                } else if (!TextUtils.isEmpty(img1)) {
                    bytes = Base64.decode(img1, Base64.DEFAULT);
                    mPhotoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    mBg.startAnimation(in);
                    mBg.setVisibility(View.VISIBLE);
                    mParent.setVisibility(View.VISIBLE);
                    mPhotoView.animaFrom(mInfo);
                }
                break;
            case R.id.iv_enlarge2:
                // Same as the front: Info from the back slot, then bitmap2, else img2 decoded as
                // Base64.
                mInfo = iv_sfz_card2.getInfo();
                if (bitmap2 != null) {
                    mPhotoView.setImageBitmap(bitmap2);
                    mBg.startAnimation(in);
                    mBg.setVisibility(View.VISIBLE);
                    mParent.setVisibility(View.VISIBLE);
                    mPhotoView.animaFrom(mInfo);
                } else if (!TextUtils.isEmpty(img2)) {
                    bytes = Base64.decode(img2, Base64.DEFAULT);
                    mPhotoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    mBg.startAnimation(in);
                    mBg.setVisibility(View.VISIBLE);
                    mParent.setVisibility(View.VISIBLE);
                    mPhotoView.animaFrom(mInfo);
                }
                break;
            case R.id.iv_sfz_card1:
                // The front uses front.jpg with request code 1, the back uses back.jpg with
                // request code 2, and onActivityResult relies on this pairing. The ratio argument
                // 3 / 4f is float division and gives 0.75; integer 3 / 4 would give 0.
                photoFile = null;
                photoFile = new File(getExternalFilesDir("img"), "front.jpg");
                startActivityForResult(CropActivity.getJumpIntent(this, false, photoFile, 1, 1, width, height, 3 / 4f, Code), 1);
                break;
            case R.id.iv_sfz_card2:
                photoFile = null;
                photoFile = new File(getExternalFilesDir("img"), "back.jpg");
                startActivityForResult(CropActivity.getJumpIntent(this, false, photoFile, 2, 1, width, height, 3 / 4f, Code), 2);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoFile is lost if this instance was recreated, so it is rebuilt from the requestCode
        // pairing; requestCode 1 or 2 picks which side the cropped file fills.
        if (photoFile == null && (requestCode == 1 || requestCode == 2))
            photoFile = new File(getExternalFilesDir("img"), requestCode == 1 ? "front.jpg" : "back.jpg");
        // A cancelled crop or a missing file leaves the side unchanged. On success the file is
        // decoded, shown with its delete and enlarge buttons, and turned into a string at once,
        // which makes back navigation warn and stops later Glide results from replacing it.
        if (resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists()) {
            if (requestCode == 1) {
                bitmap1 = BitmapFactory.decodeFile(photoFile.getPath());
                iv_sfz_card1.setImageBitmap(bitmap1);
                iv_delete1.setVisibility(View.VISIBLE);
                iv_enlarge1.setVisibility(View.VISIBLE);
                img1 = BitmapUtils.bitmapToString(bitmap1);
            } else if (requestCode == 2) {
                bitmap2 = BitmapFactory.decodeFile(photoFile.getPath());
                iv_sfz_card2.setImageBitmap(bitmap2);
                iv_delete2.setVisibility(View.VISIBLE);
                iv_enlarge2.setVisibility(View.VISIBLE);
                img2 = BitmapUtils.bitmapToString(bitmap2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is open, back closes it with the same fade and return animation as
        // tapping the image, instead of leaving the page.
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
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image strings once the activity is destroyed.
        img1 = null;
        img2 = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This matches the title bar back rule for the back key while the viewer is closed.
        // Returning false when the dialog is shown means the key is used up here.
        if (keyCode != KeyEvent.KEYCODE_BACK || mParent.getVisibility() == View.VISIBLE
                || isCommitted || (TextUtils.isEmpty(img1) && TextUtils.isEmpty(img2)))
            return super.onKeyDown(keyCode, event);
        else {
            // Same confirmation as the title bar back button; only "确定" finishes the page.
            new AlertDialog(CredentialsActivity.this).builder().setCancelable(false).setTitle("提醒")
                    .setMsg("您的信息还未提交，确认要返回吗？").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
        return false;
    }
}
