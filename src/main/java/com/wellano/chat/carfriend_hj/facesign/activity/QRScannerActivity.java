/*
 * Handles a scanned QR code. A code whose query has type "czqd" is sent as a GET request, with
 * device, location and student fields added, to an address built from the code and checked against
 * the configured servers; the reply's code picks between the face result screen and an error
 * dialog. Any other code is returned to the caller as the activity result. Location comes from
 * one-shot AMap fixes stored in preferences: onCreate starts one, and a scan that finds no stored
 * fix sets isSecondLoacte so the location listener sends the request once the fix arrives.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.NetUtil;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;
import com.common.zxing.CaptureActivity;
import com.google.zxing.Result;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class QRScannerActivity extends CaptureActivity {
    /**
     * Raw text of the last scan, read again when the location listener sends a delayed request.
     */
    private String qrResult;
    /**
     * Set when a scan has to wait for a location fix, so the listener sends the request once the
     * fix or the final failure arrives.
     */
    private boolean isSecondLoacte = false;

    /**
     * Query parameters of the scanned code; searchRecommendInfo adds device, location and student
     * entries to this same map before sending it.
     */
    private HashMap<String, String> urlParams;
    private float accuracy;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * Handles each one-shot fix: a success stores the coordinates, and a failure retries up to a
     * counted limit.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                PromtTools.closeProgressDialog();
                if (location.getErrorCode() == 0) {
                    accuracy = location.getAccuracy();
                    // Only shows a warning; the coordinates are still stored and used.
                    if (accuracy > 100) {
                        Toast.makeText(QRScannerActivity.this, "GPS信号弱", Toast.LENGTH_LONG).show();
                    }
                    String userwd, userjd;
                    userwd = String.valueOf(location.getLatitude());
                    userjd = String.valueOf(location.getLongitude());
                    // The latitude is stored under "userwd" and the longitude under "userjd", the
                    // keys that handleScanner and searchRecommendInfo read.
                    if (!TextUtils.isEmpty(userwd) && !TextUtils.isEmpty(userwd)) {
                        PreferenceUtils.setString("userwd", userwd);
                        PreferenceUtils.setString("userjd", userjd);

                        // Only a scan that arrived before any fix continues from here; the fix
                        // started in onCreate just stores coordinates.
                        if (isSecondLoacte) {
                            deatailResult();

                        }
                    } else {
                        Toast.makeText(QRScannerActivity.this, "GPS信号弱,重新定位中", Toast.LENGTH_LONG).show();
                        initGPS();
                    }
                    Log.e("TAG", "------11111-----------" + location.getLatitude() + ", " + location.getLongitude() + "," + location.getDistrict() + "," + location.getStreet() + "," + location.getStreetNum() + "," + location.getAoiName() + "," + location.getAccuracy());
                } else {
                    // The counter lives in preferences, so it carries over between fixes. Starting
                    // from 0, failures one to three read 0, 1 and 2, store 1, 2 and 3, and
                    // restart. The fourth reads 3, resets the counter to 0 and proceeds without
                    // coordinates, leaving faildTimes at 3 so the request gets qdstate "1".
                    faildTimes = PreferenceUtils.getInt("updateLocationFaild");
                    PreferenceUtils.setInt("updateLocationFaild", faildTimes + 1);
                    if (faildTimes >= 3) {
                        PreferenceUtils.setInt("updateLocationFaild", 0);
                        if (isSecondLoacte) {
                            deatailResult();
                        }
                        return;
                    } else {
                        mLocationClient.startLocation();
                    }
                }
            }
        }
    };
    /**
     * Extras from the starting intent. stuNum is the fallback student number, trainTime keys the
     * face-verify flag and is passed with stuNum to the result screen, and empId is sent as empid.
     */
    private String stuNum;
    private String coachName;
    private String trainTime;
    private String empId;
    /**
     * Holds the counter value read at the last failed fix; a successful fix does not reset it.
     */
    private int faildTimes;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stuNum = getIntent().getStringExtra("stunum");
        coachName = getIntent().getStringExtra("coachName");
        trainTime = getIntent().getStringExtra("trainTime");
        empId = getIntent().getStringExtra("empId");
        // Stored coordinates are cleared so that only a fix taken from this screen counts; without
        // the permission nothing is cleared or started here.
        if (getGpsPermission()) {
            PreferenceUtils.setString("userwd", "");
            PreferenceUtils.setString("userjd", "");
            initGPS();
        }
    }

    @Override
    protected void handleScanner(Result rawResult) {
        qrResult = rawResult.getText();
        if (!TextUtils.isEmpty(qrResult)) {
            Log.e("loge", "handleScanner: " + qrResult);
            //判断是否需要获取回传参数
            if (qrResult.contains("?") && qrResult.contains("&")) {
                if (qrResult != null) {
                    urlParams = NetUtil.getUrlParams(qrResult, true);
                }

            }
            // A code with no parameters, or whose type is not "czqd", is handed back to the caller
            // unchanged.
            if (urlParams != null) {
                if (urlParams.get("type") != null && urlParams.get("type").equals("czqd")) {
                    // Empty coordinates mean no fix has been stored since onCreate cleared them,
                    // so a new fix is started and the listener sends the request.
                    if (TextUtils.isEmpty(PreferenceUtils.getString("userjd")) || TextUtils.isEmpty(PreferenceUtils.getString("userwd"))) {
                        if (getGpsPermission()) {
                            PromtTools.showProgressDialog(QRScannerActivity.this, "正在认证...");
                            isSecondLoacte = true;
                            initGPS();
                        }
                    } else {
                        PromtTools.showProgressDialog(QRScannerActivity.this, "正在认证...");
                        deatailResult();

                    }
                } else {
                    startTrainerCode();
                }
            } else {
                startTrainerCode();
            }
        } else {
            // An empty scan is treated as a cancel and closes the screen without a result.
            Toast.makeText(this, "取消扫描数据", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Returns the raw scan to the calling activity under "result" with RESULT_OK; with empty text
     * it only shows a message and finishes with no result set.
     */
    private void startTrainerCode() {
        PromtTools.closeProgressDialog();
        if (TextUtils.isEmpty(qrResult)) {
            Toast.makeText(QRScannerActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", qrResult);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);

        }
        finish();
    }

    /**
     * Returns true only when fine location is already granted; otherwise it asks for it with
     * request code 1 and returns false, so callers skip locating this time.
     */
    public boolean getGpsPermission() {
        if (EasyPermissions.hasPermissions(QRScannerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(QRScannerActivity.this, "请您为示例应用打开GPS定位权限,否则无法正常签到签退。", 1, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return false;
    }

    /**
     * 初始化gps定位
     */

    public void initGPS() {

        // Each call builds a new client and option set, configured for a single, latest,
        // high-accuracy fix with address data, which the listener's log line prints.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setGpsFirst(false);
        mLocationOption.setHttpTimeOut(30000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void deatailResult() {
        searchRecommendInfo(qrResult);
    }

    private String url = "";

    private void searchRecommendInfo(String qrText) {
        if (!DeviceUtils.isNetWorkAvailable(this)) {
            Toast.makeText(QRScannerActivity.this, "网络没有链接,请重新加载", Toast.LENGTH_LONG).show();
            return;
        }
        // These entries are added to the scanned parameters, so a key of the same name already in
        // the code is overwritten.
        urlParams.put("empid", empId);
        urlParams.put("xybh", PreferenceUtils.getXybh());
        urlParams.put("imei", DeviceUtils.getDeviceId());
        urlParams.put("gpsjd", PreferenceUtils.getString("userjd"));
        urlParams.put("gpswd", PreferenceUtils.getString("userwd"));
        // A faildTimes of 3 or more means the listener gave up on getting a fix, and this flag
        // tells the server so.
        if (faildTimes >= 3) {
            urlParams.put("qdstate", "1");
        }

        // The base is the code's "host" parameter when given, else the configured school API in
        // lower case. The path is the code's "url" parameter when given, else the scanned text
        // before its first '?', in lower case. For host "H" and url "/p" the address is "H/p".
        if (TextUtils.isEmpty(urlParams.get("host"))) {
            url = PreferenceUtils.getDrivingschoolapi().toLowerCase();

        } else {
            url = urlParams.get("host");
            // The stored student number takes priority over the intent extra; this entry is added
            // only when the code names its own host.
            if (TextUtils.isEmpty(PreferenceUtils.getStuNum())) {
                urlParams.put("userstunum", stuNum);
            } else {
                urlParams.put("userstunum", PreferenceUtils.getStuNum());

            }
            // Removed so that the base address is not also sent as a query parameter.
            urlParams.remove("host");
        }
        String s = urlParams.get("url");
        if (TextUtils.isEmpty(s)) {
            String[] s1 = qrText.split("[?]");
            url = url + s1[0].toLowerCase();
        } else {
            url = url + s;
        }
        Log.e("TAG", "searchRecommendInfo: ----url======" + url);
        if (!isOwnServer(url)) {
            // a code that leads to another server gets neither the device, the position nor the student
            receiveSignUpResult("", "无效的二维码");
            return;
        }
        scanQRInfo(url, urlParams);
    }

    /** Whether the address is on the school's server, the booking server or the app's own. */
    private static boolean isOwnServer(String address) {
        // A match needs the same host ignoring case, the same scheme and the same port.
        // Uri.getPort gives -1 when no port is written, so an address with an explicit default
        // port does not match the same address without one.
        Uri target = Uri.parse(address);
        for (String own : new String[]{PreferenceUtils.getDrivingschoolapi(), PreferenceUtils.getBookUrl(), GlobalParameter.server}) {
            Uri server = Uri.parse(own);
            // A configured address with no host is skipped, and a target with no host never
            // matches.
            if (server.getHost() != null && server.getHost().equalsIgnoreCase(target.getHost())
                    && TextUtils.equals(server.getScheme(), target.getScheme()) && server.getPort() == target.getPort()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends urlParams as the parameters of a GET to url and routes every outcome to
     * receiveSignUpResult.
     */
    private void scanQRInfo(final String url, HashMap<String, String> urlParams) {
        Log.e("loge", "scanQRInfo: " + url + "?" + urlParams);
        OkHttpUtils
                .get()
                .url(url)
                .params(urlParams)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Passing an empty code sends network failures to the dialog branch.
                        receiveSignUpResult("", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            Log.e("qrcode", response.toString());

                            // getString throws when code or message is missing, and the catch
                            // turns that into the parse-error dialog.
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // fails the parse when the response has no data field
                            jsonObject.getString("data");
                            receiveSignUpResult(code, message);
                        } catch (Exception e) {
                            receiveSignUpResult("", "数据解析异常！");
                        }
                    }
                });
    }

    /**
     * Only code "0" counts as success: the face-verify-failed flag for this trainTime is cleared,
     * the result screen opens and this screen closes. Any other code, including the empty one from
     * the error paths, shows a dialog that only its button can dismiss, and the button closes the
     * screen.
     */
    public void receiveSignUpResult(String code, String message) {
        PromtTools.closeProgressDialog();
        if (code.equals("0")) {
            if (PreferenceUtils.getFaceVerifyFailed(trainTime)) {
                PreferenceUtils.setFaceVerifyFailed(trainTime, false);

            }

            Intent intent = new Intent(QRScannerActivity.this, FaceResultActivity.class);
            intent.putExtra("trainTime", trainTime);
            intent.putExtra("stunum", stuNum);
            startActivity(intent);
            finish();


        } else {
            final AlertDialog dialog;
            dialog = new AlertDialog(this);
            dialog.builder().setCancelable(false)
                    .setTitle("提示")
                    .setMsg(message)
                    .setNegativeButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
        }
    }
}
