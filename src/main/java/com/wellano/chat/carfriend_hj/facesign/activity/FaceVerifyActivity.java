/*
 * Checks the user's face before a training sign-in. The camera preview feeds face detection; one
 * face inside fixed bounds triggers a photo, and that photo is compared remotely with a stored
 * picture. Camera callbacks, timers and the comparison request all reach the UI through mHandler.
 * Its message codes drive the flow: 0 for detected faces, 1 to start detection, 100 to take the
 * picture, 200 and 300 for comparison replies, and 400 for hint ticks. A confidence above 80 leads
 * to signUp, which first gets a location from the AMap client if none is stored, then calls the
 * presenter; the presenter answers through receiveSignResult. Two counted failures, or eight hint
 * ticks without a face, send the user to a QR-code scanner instead.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.facesign.camera.CameraInterface;
import com.wellano.chat.carfriend_hj.facesign.camera.GoogleFaceDetect;
import com.wellano.chat.carfriend_hj.facesign.camera.OnPicTake;
import com.wellano.chat.carfriend_hj.facesign.camera.preview.CameraSurfaceView;
import com.wellano.chat.carfriend_hj.facesign.presenter.FaceVerifyPresenter;
import com.wellano.chat.carfriend_hj.facesign.util.AESDecode;
import com.wellano.chat.carfriend_hj.facesign.util.AESUtil;
import com.wellano.chat.carfriend_hj.facesign.util.FileUtil;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class FaceVerifyActivity extends BaseFragmentActivity {

    private String TAG = "FaceVerifyActivity";
    @Bind(R.id.camera_surfaceview)
    CameraSurfaceView cameraSurfaceview;
    @Bind(R.id.surface_container)
    RelativeLayout surfaceContainer;
    @Bind(R.id.scanner_line)
    ImageView scannerLine;
    @Bind(R.id.scanner_layout)
    RelativeLayout scannerLayout;
    @Bind(R.id.hint_text)
    TextView hintText;
    @Bind(R.id.btnTakeAgain)
    TextView btnTakeAgain;

    /**
     * Moves the scanner line over the scan frame. It is cancelled when a photo is saved or the
     * retry button shows, and started again when the button hides.
     */
    private ObjectAnimator animator;
    private GoogleFaceDetect googleFaceDetect;
    private String empId;
    private String coachName;
    private String carNum;
    private String coachNum;
    private String stuNum;
    private String simuNum;
    private String trainTime;
    private FaceVerifyPresenter presenter;
    /**
     * Number of failed verifications on this screen; the second one opens the QR fallback.
     */
    private int verigyFailed;
    //gps
    private boolean isSecondLocate = false;
    /**
     * Returns true only when fine location is already granted. Otherwise it shows the request
     * (code 1) and returns false, so callers skip locating on this pass.
     */
    public boolean getGpsPermission() {
        if (!EasyPermissions.hasPermissions(FaceVerifyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(FaceVerifyActivity.this, "请您为星河学车打开GPS定位权限,否则无法正常签到签退。",
                    1, Manifest.permission.ACCESS_FINE_LOCATION);
            return false;
        }
        return true;
    }
    /**
     * Accuracy of the last successful fix as AMap reports it. Above 100 a weak-signal toast
     * appears, but the fix is still stored.
     */
    private float accuracy;
    /**
     * Failure count read from preferences before the current failure was added. It is also passed
     * to presenter.signUp.
     */
    private int faildTimes;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * Handles each fix from the one-shot client. On success it stores latitude and longitude as
     * strings under userwd and userjd, and resumes a waiting sign-in. On failure it raises a count
     * kept in preferences, so the count carries over from one screen visit to the next.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            //定位成功且经纬度不为空时保存位置
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    accuracy = location.getAccuracy();
                    if(accuracy>100){
                        Toast.makeText(FaceVerifyActivity.this,"GPS信号弱",Toast.LENGTH_LONG).show();
                    }
                    Log.e("TAG","------11111-----------"+location.getLatitude()+", "+location.getLongitude()+","+location.getDistrict()+","+location.getStreet()+","+location.getStreetNum()+","+location.getAoiName()+","+location.getAccuracy());
                    //可在其中解析location获取相应内容。
                    String wd = String.valueOf(location.getLatitude());//纬度
                    String jd = String.valueOf(location.getLongitude());//经度
                    if (!TextUtils.isEmpty(wd) && !TextUtils.isEmpty(wd)) {
                        PreferenceUtils.setString("userwd",wd);
                        PreferenceUtils.setString("userjd",jd);
                        // Only a fix started by signUp goes on to sign in; the fix taken in init
                        // just caches the coordinates.
                        if(isSecondLocate){
                            signUp();
                        }
                    } else {
                        Toast.makeText(FaceVerifyActivity.this,"GPS信号弱,重新定位中",Toast.LENGTH_LONG).show();
                        initGPS();
                    }
                    Log.e("TAG","------11111-----------"+location.getLatitude()+", "+location.getLongitude()+","+location.getDistrict()+","+location.getStreet()+","+location.getStreetNum()+","+location.getAoiName()+","+location.getAccuracy());
                } else {
                    //定位失败
                    faildTimes = PreferenceUtils.getInt("updateLocationFaild");
                    PreferenceUtils.setInt("updateLocationFaild", faildTimes + 1);
                    // Example: stored counts 0, 1 and 2 each lead to another startLocation. The
                    // call that reads 3 resets the count to 0 and signs in with faildTimes 3, so
                    // the fourth failure in a row ends the retries.
                    if (faildTimes >= 3) {
                        PreferenceUtils.setInt("updateLocationFaild", 0);
                        if(isSecondLocate){
                            isSecondLocate = false;
                            // isSecondLocate is cleared first so a later callback does not sign in
                            // again. The presenter is called directly, and the progress dialog
                            // opened by signUp is still showing.
                            presenter.signUp(empId, carNum, coachNum, stuNum, simuNum,faildTimes);
                        }
                    } else {
                        // Reuses the existing client; with once-location set, each startLocation
                        // produces one callback.
                        mLocationClient.startLocation();
                    }
                }
            }
        }
    };
    /**
     * Creates a new client on every call and starts a single high-accuracy fix with address lookup
     * and a 30-second network timeout. The result arrives in mLocationListener.
     */
    public void initGPS() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //给定位客户端对象设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度模式
        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setGpsFirst(false);
        mLocationOption.setHttpTimeOut(30000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setOnceLocation(true);  //设置为单次定位
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }
    /**
     * Camera callbacks registered with CameraInterface in init. onPreview schedules face detection
     * 1.5 s later through message 1. afterSave stops the scan animation and starts comparing the
     * saved photo.
     */
    public OnPicTake listener = new OnPicTake() {
        @Override
        public void onPreview() {
            mHandler.sendEmptyMessageDelayed(1, 1500);
        }

        @Override
        public void afterSave() {
            animator.cancel();
            scannerLine.setVisibility(View.GONE);
            verifyFaces();
        }

        @Override
        public void afterPicTake() {

        }
    };
    /**
     * Ticks once a second after startHintCount, posting message 400. It is cancelled when a face
     * is accepted, when the no-face dialog appears, and in onDestroy.
     */
    private Timer hintTimer;
    private int hintCount;

    /**
     * Timer tasks, the face detector and the comparison request are given this handler, so their
     * results change views and fields on the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // Face arrays from the detector. They are ignored while needDect is false;
                // startCount clears it so that one face does not start several captures.
                case 0:
                    Log.e(TAG, "handleMessage: needDect = " + needDect);
                    if (!needDect)
                        break;
                    Camera.Face[] faces = (Camera.Face[]) msg.obj;
                    if (faces != null && faces.length > 0) {
                        // More than one face only shows a toast, and detection keeps running.
                        if (faces.length > 1) {
                            Toast.makeText(FaceVerifyActivity.this, "请确保扫描框内只要一个人脸", Toast.LENGTH_SHORT).show();
                        } else if (faces.length == 1) {
                            Camera.Face face = faces[0];
                            // Camera.Face rects use the driver's -1000 to 1000 coordinate space. A
                            // face with any edge beyond these limits is skipped, and the next
                            // callback is awaited.
                            if (face.rect.bottom > 650 || face.rect.top > 650 || face.rect.left > 600 || face.rect.right > 500) {
                                break;
                            }
                            startCount();
                            Log.e("eyes", "handleMessage: face bottom -- " + face.rect.bottom + " --face top--" + face.rect.top + " --face left--" + face.rect.left + " --face right--" + face.rect.right);
                        }
                    }
                    break;
                case 1:
                    startGoogleFaceDetect();
                    break;
                // Posted by startCount's timer after time ms; takes the photo and cancels that
                // timer.
                case 100:
                    takePicture();
                    releaseTimer(mTimer);
                    break;
                case 200://比对接口返回

                    PromtTools.closeProgressDialog();
                    String success = msg.obj.toString();
                    Log.e(TAG, "handleMessage: SUCCESS " + success);
                    try {
                        // Above 80 counts as a match, so 80.5 signs in and 80.0 does not. A match
                        // reports a pass to the presenter and signs in. A miss counts a failure,
                        // shows the retry button and submits the photo folder.
                        double cent = new JSONObject(success).getDouble("confidence");

                        if (cent > 80) {
                            presenter.submitVerifyResult(false, "");
                            signUp();
                        } else {
                            verifyFailed("");
                            showButton(true);
                            String dir = getCacheDir().getAbsolutePath() + "/HaidianPic";
                            presenter.submitVerifyResult(true, dir);
                            Toast.makeText(FaceVerifyActivity.this, "比对结果：不是本人", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(FaceVerifyActivity.this, "人脸比对失败！", Toast.LENGTH_SHORT).show();
                        showButton(true);
                    }

                    break;
                // The comparison request failed. Like a parse error, this is not counted as a
                // verification failure.
                case 300:
                    PromtTools.closeProgressDialog();
                    String ex = msg.obj.toString();
                    Log.e(TAG, "handleMessage: EXCEPTION " + ex);
                    Toast.makeText(FaceVerifyActivity.this, "人脸比对异常！", Toast.LENGTH_SHORT).show();
                    showButton(true);
                    break;
                case 400:
                    // With one tick per second, ticks 1–3 show the placement hint and tick 4 shows
                    // the angle hint. Ticks 5–7 leave the text as it is. Tick 8, about eight
                    // seconds without an accepted face, stops detection and offers the QR scanner.
                    hintCount ++;
                    if (hintCount < 4) {
                        hintText.setText("请将人脸置于扫描框内");
                    } else if (hintCount == 4) {
                        hintText.setText("请调整角度，避免反光");
                    } else if (hintCount == 8) {
                        showHint();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Gate for message 0. startCount and showHint clear it; delayDection sets it again 2 s after a
     * retry.
     */
    public boolean needDect = true;


    /**
     * Delay in milliseconds between accepting a face and taking the picture.
     */
    private int time = 500;

    @Override
    protected void init() {
        setTitle("人脸识别");

        presenter = new FaceVerifyPresenter();
        presenter.attachView(this);
        verigyFailed = 0;

        empId = getIntent().getStringExtra("empId");
        coachName = getIntent().getStringExtra("coachName");
        carNum = getIntent().getStringExtra("carNum");
        coachNum = getIntent().getStringExtra("coachNum");
        stuNum = getIntent().getStringExtra("stuNum");
        simuNum = getIntent().getStringExtra("simuNum");
        trainTime = getIntent().getStringExtra("trainTime");


        // The scan frame is a square two-thirds of the screen width. On a 1080-px-wide screen it
        // is 720 px, with a top margin of 1080*20/110 = 196 px after integer division.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scannerLayout.getLayoutParams();
        int width = DeviceUtils.getScreenWith(this);
        params.height = params.width = width * 2 / 3;
        params.setMargins(0, width * 20 / 110, 0, 0);
        scannerLayout.setLayoutParams(params);

        // The preview container sits width/7 from the top, which is 154 px on a 1080-px screen.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
        p.setMargins(0, width / 7, 0, 0);
        surfaceContainer.setLayoutParams(p);

        // The detector is given mHandler; message 0 carries its Camera.Face arrays.
        googleFaceDetect = new GoogleFaceDetect(getApplicationContext(), mHandler);
        CameraInterface.getInstance(this).setPicListenter(listener);
        // The line moves from -200 to 600 px of vertical offset every 3 s, restarting from the top
        // with no end until it is cancelled or paused.
        animator = ObjectAnimator.ofFloat(scannerLine, "translationY", -200, 600);
        animator.setDuration(3000);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();


        startHintCount();

        // Locating early lets a later signUp skip waiting for a fix. Without permission the
        // request is shown, and getting a fix is left to signUp.
        if(TextUtils.isEmpty(PreferenceUtils.getString("userjd"))||TextUtils.isEmpty(PreferenceUtils.getString("userwd"))){
            if(getGpsPermission()){
                initGPS();
            }
        }

        // Retry restarts the preview and face detection at once but keeps needDect off for 2 s, so
        // faces from the first frames are ignored.
        btnTakeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayDection();
                CameraInterface.getInstance(FaceVerifyActivity.this).reStartPreview();
                startGoogleFaceDetect();
                showButton(false);
            }
        });
    }

    private void delayDection() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                needDect = true;
                startHintCount();
            }
        }, 2000);
    }

    /**
     * Resets the tick count and starts a new timer whose first tick comes after one second.
     */
    private void startHintCount() {
        hintCount = 0;
        hintTimer = new Timer();
        hintTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(400);
            }
        }, 1000, 1000);
    }

    /**
     * Sends the stored reference photo, named from PreferenceUtils.getXybh(), and the saved
     * verify.jpg, both Base64-encoded in a JSON body with type 1. mHandler handles the reply as
     * message 200 (result) or 300 (failure).
     */
    private void verifyFaces() {
        PromtTools.showProgressDialog(this, "人脸比对中...");
        String dir = getCacheDir().getAbsolutePath() + "/HaidianPic";

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", 1);
        paramMap.put("content_1", FileUtil.bitmapToBase64(dir + "/" + PreferenceUtils.getXybh() + ".jpg"));
        paramMap.put("content_2", FileUtil.bitmapToBase64(dir + "/verify.jpg"));
        String paramsJson = new Gson().toJson(paramMap);
        try {
            AESDecode.compairFacePost(paramsJson, AESUtil.decryptDES(AESUtil.asKey), AESUtil.decryptDES(AESUtil.asKeySecret), mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When either stored coordinate is missing and permission is granted, it sets isSecondLocate
     * and starts a fix; the location listener then finishes the sign-in. Without permission it
     * calls the presenter anyway, with no stored location.
     */
    private void signUp() {
        if(TextUtils.isEmpty(PreferenceUtils.getString("userjd"))||TextUtils.isEmpty(PreferenceUtils.getString("userwd"))){
            if(getGpsPermission()){
                PromtTools.showProgressDialog(this, "正在签到，请稍候...");
                isSecondLocate = true;
                initGPS();
                return;
            }
        }
        PromtTools.showProgressDialog(this, "正在签到，请稍候...");
        presenter.signUp(empId, carNum, coachNum, stuNum, simuNum,faildTimes);
    }


    /**
     * Blocks further detection and stops the hint ticks, then posts message 100 after time ms
     * (500), which takes the picture.
     */
    private void startCount() {
        needDect = false;
        releaseTimer(hintTimer);
        try {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(100);
                }
            }, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends automatic capture. Detection is switched off and hints stop; the animation is paused
     * only on API 19 and later, where ObjectAnimator.pause exists.
     */
    public void showHint() {
        needDect = false;
        releaseTimer(hintTimer);
        if (animator.isRunning() && Build.VERSION.SDK_INT >= 19)
            animator.pause();
        jumpToQRScanner("未检测到人脸，请扫描车载二维码进行认证");
    }

    /**
     * Stops the camera, then shows a dialog that cannot be cancelled. Its single button opens
     * QRScannerActivity with trainTime, empId and stunum and closes this screen.
     */
    private void jumpToQRScanner(String msg) {
        CameraInterface.getInstance(this).doStopCamera();
        new AlertDialog(FaceVerifyActivity.this).builder().setCancelable(false).setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("立即扫描", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FaceVerifyActivity.this, QRScannerActivity.class);
                        intent.putExtra("trainTime", trainTime);
                        intent.putExtra("empId", empId);
                        intent.putExtra("stunum", stuNum);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    private Timer mTimer;

    /**
     * A cancelled Timer cannot be scheduled again, so callers create a new one for each run.
     */
    private void releaseTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Detection starts only if the camera supports at least one face. Otherwise no capture is
     * triggered, and a running hint timer eventually reaches the QR fallback.
     */
    private void startGoogleFaceDetect() {
        Camera.Parameters params = CameraInterface.getInstance(this).getCameraParams();
        if (params != null && params.getMaxNumDetectedFaces() > 0) {
            CameraInterface.getInstance(this).getCameraDevice().setFaceDetectionListener(googleFaceDetect);
            CameraInterface.getInstance(this).getCameraDevice().startFaceDetection();
        }
    }

    /**
     * afterSave runs once CameraInterface has saved the photo, and that starts the comparison.
     */
    private void takePicture() {
        CameraInterface.getInstance(this).doTakePicture(FileUtil.VERIFY_NAME);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_verify;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (animator != null && Build.VERSION.SDK_INT >= 19 && animator.isRunning())
            animator.pause();
    }

    /**
     * Reopens the camera if onStop closed it, and resumes an animation paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!CameraInterface.getInstance(this).cameraOpend()) {
            CameraInterface.getInstance(this).doOpenCamera(null, 1);
        }
        if (animator != null && Build.VERSION.SDK_INT >= 19 && animator.isPaused())
            animator.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CameraInterface.getInstance(this).doStopCamera();
    }

    /**
     * Cancels both timers and drops pending handler messages, so no tick or capture message is
     * handled after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseTimer(hintTimer);
        releaseTimer(mTimer);
        mHandler.removeCallbacksAndMessages(null);
        CameraInterface.getInstance(this).doStopCamera();
    }

    /**
     * Presenter callback. Type 0 opens FaceResultActivity and closes this screen; any other type
     * counts as a verification failure and passes msg along.
     */
    public void receiveSignResult(int type, String msg) {
        PromtTools.closeProgressDialog();
        if (type == 0) {
            Intent intent = new Intent(FaceVerifyActivity.this, FaceResultActivity.class);
            intent.putExtra("coachName", coachName);
            intent.putExtra("trainTime", trainTime);
            intent.putExtra("stunum", stuNum);
            startActivity(intent);
            finish();
        } else {
            verifyFailed(msg);
            showButton(true);
        }
    }

    /**
     * true shows the retry button and stops the scan line; false hides the button and restarts the
     * line.
     */
    private void showButton(boolean flag) {
        if (flag) {
            btnTakeAgain.setVisibility(View.VISIBLE);
            animator.cancel();
            scannerLine.setVisibility(View.GONE);
        } else {
            btnTakeAgain.setVisibility(View.GONE);
            animator.start();
            scannerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The second failure opens the QR fallback and marks trainTime as failed in preferences. A
     * first failure shows msg in a dialog only when msg is not empty; the low-confidence path
     * passes an empty string and shows its own toast instead.
     */
    private void verifyFailed(String msg) {
        verigyFailed += 1;
        if (verigyFailed >= 2) {
            jumpToQRScanner("两次未通过人脸认证，请扫描车载二维码进行认证");
            PreferenceUtils.setFaceVerifyFailed(trainTime, true);
        } else {
            if(TextUtils.isEmpty(msg))
                return;
            new AlertDialog(FaceVerifyActivity.this).builder().setCancelable(false).setTitle("提示")
                    .setMsg(msg)
                    .setNegativeButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

}
