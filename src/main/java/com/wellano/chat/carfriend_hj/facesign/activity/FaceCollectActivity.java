/*
 * Captures the student's face with the front camera and uploads it. onResume opens camera 1, the
 * preview starts once the surface view is ready, and a tap takes a picture named after the student
 * number. The shared CameraInterface then calls this screen's listener: afterPicTake disables the
 * button, and afterSave reads the saved file as Base64 and submits it through the presenter.
 * receiveFaceResult either stores the returned photo address and closes, or shows the message and
 * lets the user try again.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.facesign.camera.CameraInterface;
import com.wellano.chat.carfriend_hj.facesign.camera.OnPicTake;
import com.wellano.chat.carfriend_hj.facesign.presenter.FaceCollectPresenter;
import com.wellano.chat.carfriend_hj.facesign.util.FileUtil;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;

/**
 * 人脸采集：用前置相机拍下学员的脸，存为 缓存目录/HaidianPic/学员编号.jpg，
 * 以Base64提交（faceurl）；成功时服务器在 data 中给出人脸照片的地址。
 */
public class FaceCollectActivity extends BaseFragmentActivity {

    private TextView btnTakePicture;
    private TextView hintText;
    private FaceCollectPresenter presenter;

    private OnPicTake listener = new OnPicTake() {
        @Override
        public void onPreview() {
        }

        @Override
        public void afterSave() {
            PromtTools.showProgressDialog(FaceCollectActivity.this, "人脸上传中...");
            // Must match where CameraInterface writes: the app cache dir plus HaidianPic, with the
            // same student-number file name used when the picture was taken.
            String dir = getCacheDir().getAbsolutePath() + "/HaidianPic";
            presenter.submitFacePic(FileUtil.bitmapToBase64(dir + "/" + PreferenceUtils.getXybh() + ".jpg"));
        }

        @Override
        public void afterPicTake() {
            btnTakePicture.setEnabled(false);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_collect;
    }

    @Override
    protected void findViews() {
        btnTakePicture = (TextView) findViewById(R.id.face_collect_take);
        hintText = (TextView) findViewById(R.id.face_collect_hint);
    }

    @Override
    protected void init() {
        setTitle("人脸采集");
        presenter = new FaceCollectPresenter();
        presenter.attachView(this);
        // There is one CameraInterface per process, so registering here replaces any listener set
        // before.
        CameraInterface.getInstance(this).setPicListenter(listener);
        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraInterface.getInstance(FaceCollectActivity.this).doTakePicture(PreferenceUtils.getXybh() + ".jpg");
            }
        });
    }

    /**
     * 提交结果：code 0 为采集成功，data 为人脸照片的地址
     */
    public void receiveFaceResult(String data, int code, String msg) {
        if (code == 0) {
            // When code is 0 but data is empty, the face address stored earlier is kept.
            if (!TextUtils.isEmpty(data)) {
                PreferenceUtils.setFaceUrl(data);
            }
            PromtTools.showToast(this, TextUtils.isEmpty(msg) ? "人脸采集成功" : msg);
            finish();
        } else {
            hintText.setText(msg);
            btnTakePicture.setEnabled(true);
            // The camera stops its preview after each picture, so it is started again here before
            // a retry.
            CameraInterface.getInstance(this).reStartPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop releases the camera, so each return to the screen opens it again; the check
        // avoids a second open while it is still held.
        if (!CameraInterface.getInstance(this).cameraOpend()) {
            CameraInterface.getInstance(this).doOpenCamera(null, 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CameraInterface.getInstance(this).doStopCamera();
    }
}
