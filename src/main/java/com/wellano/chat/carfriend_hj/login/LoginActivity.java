/*
 * Drives the login screen: account and password entry, links to registration and password
 * recovery, and WeChat sign-in. Password login and WeChat login both end in login(), which checks
 * the network and the fields and then hands the account to LoginUtil.newLogin; WeChat first trades
 * an authorization code with the server for a username and password. Results come back through
 * EventBus: a SendAuth.Resp with state "wxlogin" starts WXLogin, and EventBusMsg "showSignTip" or
 * "registerFinish" opens the sign dialog or closes the screen. The userName, password and signMsg
 * fields carry values between these steps.
 */
package com.wellano.chat.carfriend_hj.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.StringUtils;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 | 注册登录时的处理委托给{@link LoginUtil}
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String TAG = LoginActivity.class.getSimpleName();

    @Bind(R.id.login_phone_et)
    EditText mPhone;
    @Bind(R.id.login_pwd_et)
    EditText mPwd;
    @Bind(R.id.login_btn)
    TextView mLoginBtn;
    @Bind(R.id.login_reg_tv)
    TextView mRegTv;
    @Bind(R.id.login_forgetpwd_tv)
    TextView mForgetpwdTv;
    @Bind(R.id.wechat_login)//微信登录按钮
            TextView wechat_login;
    Activity activity;
    private IWXAPI api;
    private String userName;
    private String password;

    @Override
    protected void init() {
        activity = this;
        setTitle("登录");
        //关闭mine中打开的Activity
        Intent intent = new Intent();
        // Broadcasts the "close.mine.activity" action as soon as the screen initialises, so any
        // receiver registered for that action can react.
        intent.setAction("close.mine.activity");
        sendBroadcast(intent);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only while both fields hold text; alpha 255 draws it
                // fully opaque and 76 about 30% (76/255 ≈ 0.30) as the disabled look. The watcher
                // on mPwd mirrors this check, so whichever field changes, the state reflects both.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mPwd.getText().toString())) {
                    mLoginBtn.setClickable(true);
                    mLoginBtn.getBackground().setAlpha(255);
                } else {
                    mLoginBtn.setClickable(false);
                    mLoginBtn.getBackground().setAlpha(76);
                }
            }
        });
        mPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mPhone.getText().toString())) {
                    mLoginBtn.setClickable(true);
                    mLoginBtn.getBackground().setAlpha(255);
                } else {
                    mLoginBtn.setClickable(false);
                    mLoginBtn.getBackground().setAlpha(76);
                }
            }
        });
        wechat_login.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegTv.setOnClickListener(this);
        mForgetpwdTv.setOnClickListener(this);
        // Starts disabled and dimmed because both fields are empty until a watcher fires; without
        // this the button would be active on an empty form.
        mLoginBtn.setClickable(false);
        mLoginBtn.getBackground().setAlpha(76);

        // The title-bar back button does the same as the hardware back key in onKeyDown: clear
        // stored login info, post "updateUserUI" so subscribers refresh, then finish.
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.clearUserLoginInfo();
                EventBusMsg updateUserUI = new EventBusMsg();
                updateUserUI.setMsg("updateUserUI");
                EventBus.getDefault().post(updateUserUI);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    protected void initView() {
        setTitle("登录");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Both values pass through StringUtils.remove with a space character before
                // login() reads the userName and password fields, which WXLogin also fills.
                userName = StringUtils.remove(mPhone.getText().toString(), ' ');
                password = StringUtils.remove(mPwd.getText().toString(), ' ');
                login();
                break;

            case R.id.login_forgetpwd_tv:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));

                break;
            case R.id.login_reg_tv:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.wechat_login:
                // This check must run first because it creates api on first use; api.sendReq below
                // relies on it.
                if (!isWXAppInstalledAndSupported()) {
                    PromtTools.showToast(mBaseActivity, "请安装最新版微信客户端");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state "wxlogin" comes back in the SendAuth.Resp and is compared in
                // onEventMainThread(Object), so only responses to this request start WXLogin.
                req.state = "wxlogin";
                api.sendReq(req);
                break;
        }
    }

    private boolean isWXAppInstalledAndSupported() {
        // api is created once and reused, while registerApp runs on every check.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        // After registering, the result is true only when the reported support API level is at
        // least 0x22000001 and WeChat is installed; either failing gives false and the toast in
        // onClick.
        api.registerApp("YOUR_WECHAT_APP_ID");
        //判断sdk是否支持微信登录
        boolean sIsWXAppInstalledAndSupported = api.getWXAppSupportAPI() >= 0x22000001 && api.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;

    }

    @Override
    @Subscribe
    public void onEventMainThread(Object object) {
        // Only a SendAuth.Resp whose state equals "wxlogin" is acted on; its authorization code
        // goes to WXLogin.
        if (object instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) object;
            if (TextUtils.equals("wxlogin", resp.state)) {
                WXLogin(resp.code);
            }
        }
    }

    private void WXLogin(String code) {
        PromtTools.showProgressDialog(this, "正在登录...");
        // Sends the WeChat authorization code as a GET parameter to the loginwx endpoint; the
        // progress dialog shown just before is closed in both onError and onResponse.
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/loginwx";
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        OkHttpUtils
                .get()
                .params(params)
                .url(url)
                .build()
                .execute(new Callback<String>() {
                    @Override

                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PromtTools.closeProgressDialog();
                        PromtTools.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PromtTools.closeProgressDialog();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            String message = obj.getString("message");
                            // Code "0" means the server matched the WeChat account: USERNAME and
                            // PASSWORD from data are copied into the fields and login() runs the
                            // normal password login. Any other code shows the server message in
                            // showBindTip. Malformed JSON or a missing key is only logged, so the
                            // user sees no message.
                            if (TextUtils.equals("0", code)) {
                                JSONObject jsonObject = obj.getJSONObject("data");
                                userName = jsonObject.getString("USERNAME");
                                password = jsonObject.getString("PASSWORD");
                                login();
                            } else {
                                showBindTip(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("loge", "onResponse: " + e.toString());
                        }
                    }

                });

    }


    /**
     * 提示绑定
     */
    private void showBindTip(String message) {
        // Shows the server's message in a dialog with one acknowledging button.
        new AlertDialog(this).builder()
                .setMsg(message)
                .setNegativeButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    private void login() {

        // Checks run in the order network, account, password; the first failure shows its toast
        // and returns before any dialog or request.
        if (!DeviceUtils.isNetWorkAvailable(mContext)) {
            PromtTools.showToast(mContext, "网络未连接");
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            PromtTools.showToast(mContext, "登录账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            PromtTools.showToast(mContext, "登录密码不能为空");
            return;
        }

        PromtTools.showProgressDialog(LoginActivity.this, "正在登录...");
        // success does not close the screen; it only stores the server message in signMsg, which
        // showSignTip displays later when LoginUtil posts "showSignTip". failure shows the error
        // text as a toast.
        LoginUtil.newLogin(userName, password, activity, new LoginUtil.GetInfoListener() {
            @Override
            public void success(String message) {
                PromtTools.closeProgressDialog();
                signMsg = message;
            }

            @Override
            public void failure(String error) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext, error);
            }
        });
    }


    /**
     * Holds the message from the last successful login; it starts empty, so a "showSignTip" event
     * before any login shows an empty dialog.
     */
    String signMsg = "";

    private void showSignTip() {
        // Not cancelable, so the user must press "确定", which finishes this activity.
        new AlertDialog(this).builder()
                .setCancelable(false).setMsg(signMsg)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity.this.finish();
                    }
                })
                .show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are reported with the same simple class name, in onResume and
        // onDestroy.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    /**
     * 密码只能为‘a-zA-Z0-9,.?!@#$%&*:<>;’字母，数点，符号的组合
     */
    public static boolean isContainsSpace(String strPwd) {
        // True only for 6 to 16 characters, all from letters, digits and ,.?!@#$%&*:<>; so
        // "abc123" matches, "abc 123" fails on the space and "ab12" is too short. The pattern is
        // compiled again on every call.
        String regex = "^[a-zA-Z0-9,.?!@#$%&*:<>;]{6,16}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(strPwd).matches();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the back key, stored login info is cleared and "updateUserUI" posted before finish();
        // the key event is still passed to super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceUtils.clearUserLoginInfo();
            EventBusMsg updateUserUI = new EventBusMsg();
            updateUserUI.setMsg("updateUserUI");
            EventBus.getDefault().post(updateUserUI);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg eventBusMsg) {
        String msg = eventBusMsg.getMsg();
        // "registerFinish" closes this screen and "showSignTip" opens the sign dialog; null, empty
        // or any other message is ignored.
        if (msg != null) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (msg.equals("registerFinish")) {
                finish();
            }
            if (msg.equals("showSignTip")) {
                showSignTip();
            }
        }
    }
}
