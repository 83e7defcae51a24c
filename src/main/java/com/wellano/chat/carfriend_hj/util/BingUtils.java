/*
 * Keeps the student profile stored in preferences in step with the booking server and the user
 * center. SetUserbinding fetches the bound student record with the stored school credentials. On
 * code "0", it stores each changed, non-empty field and pushes it to the user center by its own
 * request, then posts a showSignTip event. Code "301" shows a dialog leading to
 * ChangeInfoActivity, and any other code shows the server's message. getAuthority separately loads
 * a video permission code and tip into BCGlobalParams.
 */
package com.wellano.chat.carfriend_hj.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.ChangeInfoActivity;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BingUtils {

    private final static String TAG = "BingUtils";
    /**
     * Written from the binding response callback; inside setStunum the parameter of the same name
     * hides it, so the callback there uses the argument, not this field.
     */
    private static String stunum;

    /**
     * Needs a live Activity, because the response may open dialogs on it; the URL is the booking
     * base URL from preferences plus a fixed path, with xybh, password and jgid as parameters.
     */
    public static void SetUserbinding(final Activity context) {
        String url = PreferenceUtils.getBookUrl() + "/Student/setbadingstuinfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("xybh", PreferenceUtils.getXybh());
        params.put("password", PreferenceUtils.getSchoolPwd());
        params.put("jgid", PreferenceUtils.getJgid());
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged; no dialog, event or preference change
                        // follows.
                        Log.d(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject object = new JSONObject(response);
                            Log.d(TAG, "onResponse: " + response);
                            // A missing code or message, or a body that is not JSON, throws
                            // JSONException; the catch below only prints it, so the user sees
                            // nothing.
                            String code = object.getString("code");
                            final String message = object.getString("message");
                            if (code.equals("0")) {
                                // getJSONObject throws when data is absent or not an object, which
                                // skips every field update and the event.
                                JSONObject data = object.getJSONObject("data");

                                String xxzh = JsonUtils.getStringFromJsonObj(data, "Xxzh");
                                stunum = JsonUtils.getStringFromJsonObj(data, "STUNUM");
                                // The student number is not saved here: setStunum stores it only
                                // after the user center answers code "0", so if that push fails
                                // the stored value still differs and the next binding sends it
                                // again.
                                if (TextUtils.isEmpty(stunum) == false && stunum.equals(PreferenceUtils.getStuNum()) == false) {
                                    setStunum(stunum);
                                }
                                Log.d(TAG, "new xxzh" + xxzh);
                                Log.d(TAG, "old xxzh" + PreferenceUtils.getXxzh());
                                // xxzh is saved before it is pushed, so the next binding compares
                                // against the new value and sends nothing more for it, whatever
                                // UpdateXXZH answered.
                                if (TextUtils.isEmpty(xxzh) == false && TextUtils.equals(xxzh, PreferenceUtils.getXxzh()) == false) {
                                    PreferenceUtils.setXxzh(xxzh);
                                    updateXXZH(xxzh);
                                }
                                // The name follows the same compare-then-push rule as xxzh, e.g.
                                // an xm that is empty or equal to the stored name triggers no
                                // request.
                                String username = JsonUtils.getStringFromJsonObj(data, "xm");
                                if (TextUtils.isEmpty(username) == false && TextUtils.equals(username, PreferenceUtils.getXm()) == false) {
                                    PreferenceUtils.setXm(username);
                                    updateUsernam(username);
                                }
                                String idcard = JsonUtils.getStringFromJsonObj(data, "Sfzh");
                                // The ID number follows the same rule; each changed field costs
                                // one separate request, so up to four can follow one binding,
                                // counting setStunum.
                                if (TextUtils.isEmpty(idcard) == false && TextUtils.equals(idcard, PreferenceUtils.getSfzh()) == false) {
                                    PreferenceUtils.setSfzh(idcard);
                                    updateIDCard(idcard);
                                }
                                // Posted after every code "0" reply, even when no field changed.
                                EventBusMsg msg = new EventBusMsg();
                                msg.setMsg("showSignTip");
                                EventBus.getDefault().post(msg);
                            } else if (code.equals("301")) {
                                // Passing detailcode 0 makes the button open ChangeInfoActivity,
                                // and where 0 keeps this Activity alive under it.
                                showConfirmBook(context, message, 0, 0);
                                // Stored as the string "yes" at the same time the dialog is shown,
                                // not after the user acts on it.
                                PreferenceUtils.setUpDataUserInfo("yes");
                            } else {
                                // Any other code shows the server message; the button's own
                                // listener does nothing.
                                new AlertDialog(context).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends userid and the new number to the user center; the local value changes only on a code
     * "0" reply, and errors of either kind are only logged.
     */
    public static void setStunum(final String stunum) {
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/updatestunum";
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", PreferenceUtils.getUserId());
        params.put("stunum", stunum);
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "onError:-----setStunum " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.d(TAG, "onResponse: " + response);
                            String code = object.getString("code");
                            object.getString("message");
                            if (code.equals("0")) {
                                PreferenceUtils.setStuNum(stunum);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, "onError: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so the user has to press the button to leave it. A
     * detailcode other than 0 gives the button no action of its own; where 1 also finishes the
     * calling Activity.
     */
    public static void showConfirmBook(final Activity context, final String content, final int detailcode, final int where) {
        new AlertDialog(context).builder().setCancelable(false)
                .setMsg(content)
                .setNegativeButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (detailcode == 0) {
                            Intent intent = new Intent();
                            intent.setClass(context, ChangeInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            if (where == 1) {
                                // Finishing right after startActivity removes this screen from the
                                // back stack, so pressing back in ChangeInfoActivity does not
                                // return here.
                                context.finish();
                            }
                        }
                    }
                }).show();
    }

    /**
     * Sends no parameters of its own, so AsyRequestData.get adds only the common device ones; code
     * and message are stored as raw strings without being checked.
     */
    public static void getAuthority() {
        String Url = GlobalParameter.httpxcbUrl + "/videoapi/jx/GetJXLimits";
        Logger.d(TAG, Url);
        AsyRequestData.get(
                Url,
                null,
                new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String netJson) {
                        try {
                            Logger.d(TAG, "获得视频权限" + netJson);
                            JSONObject json = new JSONObject(netJson);
                            // If code is missing, the exception comes before either assignment and
                            // both globals keep their old values; if only message is missing,
                            // VIDEO_PERMISSION is updated but VIDEO_TIP is not.
                            BCGlobalParams.VIDEO_PERMISSION = json.getString("code");
                            BCGlobalParams.VIDEO_TIP = json.getString("message");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure leaves both globals unchanged.
                        Logger.d(TAG, "获得视频权限" + error);
                    }
                }
        );
    }

    /**
     * Goes through AsyRequestData.post, so the common device parameters are added to this
     * one-field map; the reply is only logged and never changes preferences.
     */
    private static void updateXXZH(String xxzh) {
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateXXZH";
        Map<String, String> params = new HashMap<>();
        params.put("xxzh", xxzh);
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String netJson) {
                try {
                    JSONObject object = new JSONObject(netJson);
                    String code = object.getString("code");
                    if (code.equals("0")) {
                        Log.d(TAG, "processData: 更新XXZH成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "processData: 更新XXZH失败");
            }
        });
    }

    /**
     * 更新用户姓名
     */
    private static void updateUsernam(String xm) {
        // Same pattern as updateXXZH, sending only xm plus the common parameters; the result is
        // only logged.
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateXM?";
        Map<String, String> params = new HashMap<>();
        params.put("xm", xm);
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String netJson) {
                try {
                    JSONObject object = new JSONObject(netJson);
                    String code = object.getString("code");
                    if (code.equals("0")) {
                        Log.d(TAG, "processData: 更新姓名成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "processData: 更新班型失败");
            }
        });
    }

    /**
     * 更新用户身份证号
     */
    private static void updateIDCard(String sfzh) {
        // Same pattern again for sfzh; a failed call leaves the already saved local value in
        // place.
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateSFZH?";
        Map<String, String> params = new HashMap<>();
        params.put("sfzh", sfzh);
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String netJson) {
                try {
                    JSONObject object = new JSONObject(netJson);
                    String code = object.getString("code");
                    if (code.equals("0")) {
                        Log.d(TAG, "processData: 更新身份证号成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "processData: 更新班型失败");
            }
        });
    }
}
