/*
 * Sends GET, form POST and raw-string POST requests through the okhttp helper and hands the
 * outcome to a RequestCallback. Each request gets the same device and app parameters. Every method
 * first checks connectivity, but when offline it only shows a toast and still issues the request,
 * so any failure comes back through onError. The common parameters go into the caller's map, which
 * changes it, or into a fresh HashMap when the map is null. Response bodies reach processData as
 * plain strings; errors reach onFailure, and each method chooses its own error text.
 */
package com.wellano.chat.carfriend_hj.util;

import android.os.Build;
import android.util.Log;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AsyRequestData {
    private static final String TAG = "AsyRequestData";

    // 请求超时时间 20s
    public static final int TimedOut = 20000;

    /**
     * get请求
     * url 请求路径
     * paramsMap 请求参数
     */
    public static void get(String url, Map<String, String> paramsMap, final RequestCallback requestCallback) {
        // The toast is the only effect of being offline; there is no return, so the caller still
        // gets a callback later.
        if (!DeviceUtils.isNetWorkAvailable(BaseCarAppliction.context)) {
            PromtTools.showToast(BaseCarAppliction.context, "网络没有链接");

        }

        // Each put overwrites a caller key of the same name, e.g. a caller entry os=ios is sent as
        // os=an; an unmodifiable map throws UnsupportedOperationException here.
        if (paramsMap != null) {
            paramsMap.put("version", DeviceUtils.getAppVersion(BaseCarAppliction.getContext()));
            paramsMap.put("imei", DeviceUtils.getDeviceId());
            // SDK_INT is an int, so concatenating it with an empty string gives its decimal text,
            // e.g. 28 becomes "28".
            paramsMap.put("ossdk", Build.VERSION.SDK_INT + "");
            paramsMap.put("osversion", Build.VERSION.RELEASE);
            paramsMap.put("appversion", DeviceUtils.getVersion(BaseCarAppliction.getContext()));
            paramsMap.put("ipaddress", DeviceUtils.getLocalIpAddress());
            paramsMap.put("os", "an");
        } else {
            // A null map becomes a new HashMap, so a call without parameters still sends the seven
            // common ones.
            paramsMap = new HashMap<>();
            paramsMap.put("version", DeviceUtils.getAppVersion(BaseCarAppliction.getContext()));
            paramsMap.put("imei", DeviceUtils.getDeviceId());
            paramsMap.put("ossdk", Build.VERSION.SDK_INT + "");
            paramsMap.put("osversion", Build.VERSION.RELEASE);
            paramsMap.put("appversion", DeviceUtils.getVersion(BaseCarAppliction.getContext()));
            paramsMap.put("ipaddress", DeviceUtils.getLocalIpAddress());
            paramsMap.put("os", "an");
        }

        // The okhttp helper delivers the callbacks on the main thread; requestCallback must not
        // be null.
        com.wellano.http.okhttp.OkHttpUtils.get().url(url).params(paramsMap).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // body().string() reads the whole body into memory and closes it, so it can be
                // read only once; the trailing toString() returns the same String.
                return response.body().string().toString();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception message is logged; the caller gets a fixed text instead, so
                // callers of get see the same message for every kind of failure.
                Log.d("ErrorRequest", "onError: " + e.getMessage());
                String zhText = "网络错误";
                requestCallback.onFailure(zhText + "！");
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is passed on unparsed; each caller decodes the JSON itself.
                requestCallback.processData(response);

            }
        });
    }

    /**
     * post请求
     * url 请求路径
     * paramsMap 请求参数
     */
    public static void post(String url, Map<String, String> paramsMap, final RequestCallback requestCallback) {
        // Same offline check as get: a toast, then the request is sent anyway.
        if (!DeviceUtils.isNetWorkAvailable(BaseCarAppliction.context)) {
            PromtTools.showToast(BaseCarAppliction.context, "网络没有链接");
        }

        // Same parameter merging as get, including overwriting same-named caller keys.
        if (paramsMap != null) {
            paramsMap.put("version", DeviceUtils.getAppVersion(BaseCarAppliction.getContext()));
            paramsMap.put("imei", DeviceUtils.getDeviceId());
            paramsMap.put("ossdk", Build.VERSION.SDK_INT + "");
            paramsMap.put("osversion", Build.VERSION.RELEASE);
            paramsMap.put("appversion", DeviceUtils.getVersion(BaseCarAppliction.getContext()));
            paramsMap.put("ipaddress", DeviceUtils.getLocalIpAddress());
            paramsMap.put("os", "an");
        } else {
            paramsMap = new HashMap<>();
            paramsMap.put("version", DeviceUtils.getAppVersion(BaseCarAppliction.getContext()));
            paramsMap.put("imei", DeviceUtils.getDeviceId());
            paramsMap.put("ossdk", Build.VERSION.SDK_INT + "");
            paramsMap.put("osversion", Build.VERSION.RELEASE);
            paramsMap.put("appversion", DeviceUtils.getVersion(BaseCarAppliction.getContext()));
            paramsMap.put("ipaddress", DeviceUtils.getLocalIpAddress());
            paramsMap.put("os", "an");
        }

        // Unlike get, onError here logs at error level and passes the exception's own message
        // through.
        com.wellano.http.okhttp.OkHttpUtils.post().url(url).params(paramsMap).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string().toString();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: " + e.getMessage());
                // getMessage() can be null for exceptions built without a message, so onFailure
                // may receive null.
                requestCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The full body is logged before it is passed on.
                Log.d(TAG, "parseNetworkResponse: " + response);
                requestCallback.processData(response);

            }
        });
    }

    /**
     * post请求
     * url 请求路径
     * paramsMap 请求参数
     */
    public static void postString(String url, Map<String, String> paramsMap, String content, final RequestCallback requestCallback) {
        // The offline check and parameter merging match get and post.
        if (!DeviceUtils.isNetWorkAvailable(BaseCarAppliction.context)) {
            PromtTools.showToast(BaseCarAppliction.context, "网络没有链接");

        }

        if (paramsMap != null) {
            paramsMap.put("version", DeviceUtils.getAppVersion(BaseCarAppliction.getContext()));
            paramsMap.put("imei", DeviceUtils.getDeviceId());
            paramsMap.put("ossdk", Build.VERSION.SDK_INT + "");
            paramsMap.put("osversion", Build.VERSION.RELEASE);
            paramsMap.put("appversion", DeviceUtils.getVersion(BaseCarAppliction.getContext()));
            paramsMap.put("ipaddress", DeviceUtils.getLocalIpAddress());
            paramsMap.put("os", "an");
        } else {
            paramsMap = new HashMap<>();
            paramsMap.put("version", DeviceUtils.getAppVersion(BaseCarAppliction.getContext()));
            paramsMap.put("imei", DeviceUtils.getDeviceId());
            paramsMap.put("ossdk", Build.VERSION.SDK_INT + "");
            paramsMap.put("osversion", Build.VERSION.RELEASE);
            paramsMap.put("appversion", DeviceUtils.getVersion(BaseCarAppliction.getContext()));
            paramsMap.put("ipaddress", DeviceUtils.getLocalIpAddress());
            paramsMap.put("os", "an");
        }

        // The body is the raw content string; the helper puts the parameters into the URL's
        // query.
        com.wellano.http.okhttp.OkHttpUtils.postString()
                .url(url)
                .content(content)
                .params(paramsMap)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string().toString();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are passed on without logging, and the message may be null, as in
                        // post.
                        requestCallback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        requestCallback.processData(response);

                    }
                });
    }

    /**
     * Implemented by callers of get, post and postString; processData receives the body text from
     * onResponse, and onFailure receives the error text from onError.
     */
    public interface RequestCallback {
        /**
         * 结果处理回调
         *
         * @param netJson 网络数据
         */
        void processData(String netJson);

        /**
         * 错误回调
         *
         * @param error 错误信息
         */
        void onFailure(String error);
    }


}
