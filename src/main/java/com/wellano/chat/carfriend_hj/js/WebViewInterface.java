/*
 * Exposes native features to page JavaScript: dialing, titles, toasts, network type, version info,
 * location, Alipay and WeChat payment, opening screens, login, a PDF view, closing the page and an
 * enroll-refresh event. JavascriptInterface methods run on a WebView background thread. Most
 * methods that touch views or start activities therefore post their work to the Handler passed to
 * the five-argument constructor, which fills every reference the bridge methods read. Results go
 * back to the host as Handler messages: SDK_PAY_FLAG with the Alipay result, 111 and 112 around a
 * WeChat payment, and 10000 and 113 from login and the PDF view.
 */
package com.wellano.chat.carfriend_hj.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.LocationListener;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView提供接口给JS
 */

public class WebViewInterface {
    /**
     * Strong references, read by getNetworkType, the WeChat check, wxPay and startToHetongView.
     * The five-argument constructor sets them to the same objects as the weak references below.
     */
    private Context context;
    private Activity mActivity;
    private Handler mHandler;
    /**
     * Chooses the screen pushControllerView opens: "1" opens HtlmActivity with isshareshow true,
     * "3" opens HtlmActivity with it false, and any other value opens WebviewActivity.
     */
    private String ispay = "0";//ispay ==1 在线支付

    /**
     * Most bridge methods call get() on these references and use the result without a check, so
     * the host objects must still be alive when the page calls in.
     */
    WeakReference<Context> contextRef;
    WeakReference<Handler> handlerRef;
    WeakReference<Activity> activityRef;
    private WeakReference<TextView> mTextViewRef;


    public WebViewInterface(Activity activity, Handler handler) {
    }

    public String getStuInfo() {
        String stuInfo = null;
        // 怎么拿到学生信息
        return stuInfo;
    }

    @Deprecated
    public WebViewInterface(Context context, Handler mHandler, Activity mActivity, TextView mTextView, String ispay) {
        contextRef = new WeakReference<Context>(context);
        handlerRef = new WeakReference<Handler>(mHandler);
        activityRef = new WeakReference<Activity>(mActivity);
        mTextViewRef = new WeakReference<TextView>(mTextView);
        this.context = context;
        this.mHandler = mHandler;
        this.mActivity = mActivity;
        this.ispay = ispay;
    }

    /**
     * Returns longitude first and latitude second, for example "116.4,39.9", read from a freshly
     * created LocationListener.
     */
    @JavascriptInterface
    public String getLocation() {
        LocationListener locationListener = new LocationListener();
        AMapLocation aMapLocation = locationListener.getLocation();
        String lat = String.valueOf(aMapLocation.getLatitude());
        String lng = String.valueOf(aMapLocation.getLongitude());
        return lng + "," + lat;
    }

    @JavascriptInterface
    public void call(final String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call. NEW_TASK lets
        // a context that is not an activity start it.
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                contextRef.get().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phoneNum)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        // The view is fetched on the bridge thread, but its text is set inside the posted runnable
        // on the handler's thread.
        Handler handler = handlerRef.get();
        final TextView mTitle = mTextViewRef.get();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTitle.setText(title);
            }
        });
    }

    /**
     * 判断当前网络类型
     *
     * @return string
     */
    @JavascriptInterface
    public String getNetworkType() {
        // Returns "offline" when there is no active or connected network, "wifi" for Wi-Fi, and a
        // generation for mobile data. Any other transport returns the empty string.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // 没有连接网络，或者NetworkInfo对象为空
        String type = "";
        if (networkInfo == null || !networkInfo.isConnected()) {
            type = "offline";
            return type;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // 网络类型为wifi
            type = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // 网络类型为移动网络
            type = networkInfo.getSubtypeName();// 将其他参数设置为名称的对应字符串
            // The switch overrides the subtype name set just above it. Subtypes not listed keep
            // that name, for example "TD-SCDMA".
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    type = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    type = "4g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    type = "3g";
                    break;
            }
            // Some names from unlisted subtypes still count as 3G. For example, an unlisted
            // subtype named "WCDMA" ends up as "3g".
            if (type.equalsIgnoreCase("TD-SCDMA") || type.equalsIgnoreCase("WCDMA") || type.equalsIgnoreCase("CDMA2000")) {
                type = "3g";
            }
        }
        return type;
    }

    @JavascriptInterface
    public void toast(final String msg) {
        // Posted so the toast is shown on the handler's thread. wxPay calls this from both the
        // bridge thread and its request callback.
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(contextRef.get(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @JavascriptInterface
    public String getVersionCode() {
        // Concatenating with an empty string turns the numeric code into a string for JavaScript.
        return DeviceUtils.getVersionCode() + "";
    }

    @JavascriptInterface
    public String getVersionName() {
        return DeviceUtils.getVersion(contextRef.get());
    }

    @JavascriptInterface
    public void aliPay(String orderid) {
        String aliPayURL = GlobalParameter.httpxcbUrl + "/pay/PayClick?";
        Map<String, String> data = new HashMap<>();
        data.put("orderid", orderid);
        //11为支付宝支付 10为微信支付
        data.put("type", "11");
        data.put("xxzh", PreferenceUtils.getXxzh());
        Log.d("alipay", aliPayURL);
        // Posts the order id, pay type 11 and the account from preferences. Only a reply with code
        // "0" continues. Other codes, JSON errors and failures end silently without a message to
        // the host.
        AsyRequestData.post(aliPayURL, data, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    final String DATA = jsonObject.getString("data");
                    if (code.equals("0")) {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                        // thread rather than the callback's.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activityRef.get());
                                String result = alipay.pay(DATA, true);
                                Log.e("result支付++", result.toString());
                                // The raw result string is sent as obj under SDK_PAY_FLAG, and the
                                // host handler parses it.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                handlerRef.get().sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * Set only by isWXAppInstalledAndSupported. wxPay calls that check before sending the request,
     * so api is ready when the callback calls sendReq.
     */
    private IWXAPI api;

    @JavascriptInterface
    public void wxPay(String orderid) {
        // Message 111 goes out first. Each path after it then sends 112: app missing, request
        // sent, non-zero code, bad JSON, or request failure.
        mHandler.sendEmptyMessage(111);
        if (!isWXAppInstalledAndSupported()) {
            handlerRef.get().sendEmptyMessage(112);
            toast("请安装最新版微信客户端");
            return;
        }
        String wxpayURL = GlobalParameter.httpxcbUrl + "/pay/PayClick?";
        Map<String, String> data = new HashMap<>();
        data.put("orderid", orderid);
        data.put("type", "10");
        data.put("xxzh", PreferenceUtils.getXxzh());
        // Unlike aliPay, this request is a GET with pay type 10.
        AsyRequestData.get(wxpayURL, data, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String DATA = jsonObject.getString("data");
                    Log.e("wxpay", s);
                    if (code.equals("0")) {
                        // The data field is itself a JSON string, so it is parsed a second time to
                        // fill the PayReq fields.
                        JSONObject DataObj = new JSONObject(DATA);
                        PayReq req = new PayReq();
                        req.appId = DataObj.getString("appid");
                        req.partnerId = DataObj.getString("partnerid");
                        req.prepayId = DataObj.getString("prepayid");
                        req.nonceStr = DataObj.getString("noncestr");
                        req.timeStamp = DataObj.getString("timestamp");
                        req.packageValue = DataObj.getString("package");
                        req.sign = DataObj.getString("sign");
                        // Static, so it is shared by all instances and each WeChat payment
                        // overwrites the previous URL.
                        WX_PAY_RETRUEN_URL = DataObj.getString("return_url");
                        // Hands the request to the WeChat app. Its payment result is not delivered
                        // to this class.
                        api.sendReq(req);
                        handlerRef.get().sendEmptyMessage(112);
                    } else {
                        toast(message);
                        handlerRef.get().sendEmptyMessage(112);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handlerRef.get().sendEmptyMessage(112);
                }
            }

            @Override
            public void onFailure(String s) {
                handlerRef.get().sendEmptyMessage(112);
            }
        });
    }


    private boolean isWXAppInstalledAndSupported() {
        // Creates and registers a fresh API object on every check. Payment proceeds only when the
        // supported API level meets the threshold and the app is installed.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // 570425345: 支持支付的最低微信SDK版本
        boolean sIsWXAppInstalledAndSupported = api.getWXAppSupportAPI() >= 570425345 && api.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * The what value of the message carrying the Alipay result.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static String WX_PAY_RETRUEN_URL = "";

    @JavascriptInterface
    public void pushControllerView(final String url) {
        Log.d("url", "pushControllerView: " + url);
        Handler handler = handlerRef.get();
        final Activity activity = activityRef.get();
        // The activity and handler are read on the bridge thread, while the Intent is built and
        // started on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent in;
                //ispay = 1在线支付
                if (ispay.equals("1")) {
                    in = new Intent(activity, HtlmActivity.class);
                    in.putExtra("url", url);
                    in.putExtra("isshareshow", true);
                } else if (ispay.equals("3")) {
                    in = new Intent(activity, HtlmActivity.class);
                    in.putExtra("url", url);
                    in.putExtra("isshareshow", false);
                } else {
                    //ispay = 0 正常
                    in = new Intent(activity, WebviewActivity.class);
                    in.putExtra("url", url);
                    in.putExtra("isshareshow", false);
                }
                activity.startActivity(in);
            }
        });
    }

    @JavascriptInterface
    public void login() {
        final Handler mHandler = handlerRef.get();
        final Activity activity = activityRef.get();
        // Message 10000 is queued from inside the runnable, so the host handles it only after this
        // run has started LoginActivity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(10000);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * MuPDFActivity
     */
    @JavascriptInterface
    public void startToHetongView() {
            final Activity activity = activityRef.get();
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(activity, MuPDFActivity.class);
                // The type extra 2 and CLEAR_TOP go to MuPDFActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
            }
        });
        // In the five-argument constructor mHandler and handlerRef point to the same Handler.
        // Message 113 is therefore queued after the runnable and handled once the PDF screen has
        // been started.
        mHandler.sendEmptyMessage(113);
    }

    /**
     * 结束当前activity
     */
    @JavascriptInterface
    public void goBack(){
        // Called directly on the bridge thread rather than posted through the handler.
        activityRef.get().finish();
    }

    /**
     * 刷新报名信息
     */
    @JavascriptInterface
    public void refreshMyEnrollInformation(){
        // Posts the plain string "enrollfresh" on the default EventBus, reaching subscribers that
        // accept a String event.
        EventBus.getDefault().post("enrollfresh");
    }

}
