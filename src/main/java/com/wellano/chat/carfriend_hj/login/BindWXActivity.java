/*
 * Links a WeChat account to the user after registration. Tapping bindWX checks that WeChat is
 * installed and new enough, then sends a SendAuth request tagged "wxbindregister". The auth
 * response arrives as an event in onEventMainThread, where a matching tag passes the code to
 * bindAccount. bindAccount posts the code with the user id to the server. On success it forwards
 * the WeChat nickname and avatar to PerfectInfoActivity, while "跳过" opens that screen without
 * them. On start, init also tries a login with the phone and password extras.
 */
package com.wellano.chat.carfriend_hj.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微信账号
 */
public class BindWXActivity extends BaseFragmentActivity {

    /**
     * Created lazily inside isWXAppInstalledAndSupported, so the sendReq call depends on that
     * check having run first.
     */
    private IWXAPI api;
    private String userId;

    @Override
    protected void findViews() {
        findViewById(R.id.bindWX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWXAppInstalledAndSupported()) {
                    PromtTools.showToast(mBaseActivity, "请安装最新版微信客户端");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // WeChat returns this state in its response, and onEventMainThread matches it so
                // only replies to this request start a binding.
                req.state = "wxbindregister";
                api.sendReq(req);
            }
        });
    }
    /**
     * Registers the app on every call, not only when the API is first created. Returns true only
     * when both the API-level test and the installed test pass.
     */
    private boolean isWXAppInstalledAndSupported(){
        if (api == null)
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        //要求的最低微信 SDK 版本
        boolean result = api.getWXAppSupportAPI() >= 570425345;
        return result && api.isWXAppInstalled();
    }

    @Override
    protected void init() {
        setTitle("绑定微信");
        setRightText("跳过");
        // With the back button hidden and onKeyDown swallowing the back key, the screen closes
        // only by skipping or by binding.
        setBackShow(false);
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindWXActivity.this,PerfectInfoActivity.class);
                intent.putExtra("from",0);
                startActivity(intent);
                finish();
            }
        });
        getUserId_2();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns true without reaching super, so its default finish never runs. All
        // other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void getUserId_2(){
        String phone = getIntent().getStringExtra("phone");
        String password = getIntent().getStringExtra("password");
        // If either extra is missing, no login is attempted and nothing is shown.
        if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(password)){
            return;
        }
        PromtTools.showProgressDialog(this);
        // Both callbacks only close the progress dialog.
        LoginUtil.newLogin(phone, password, this, new LoginUtil.GetInfoListener() {
            @Override
            public void success(String userId) {
                PromtTools.closeProgressDialog();
            }

            @Override
            public void failure(String error) {
                PromtTools.closeProgressDialog();
            }
        });
    }

    private void bindAccount(String code){
        PromtTools.showProgressDialog(this);
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxloginbindapp";
        HashMap<String,String> params = new HashMap<>();
        // An empty userId falls back to the id kept in preferences.
        if (TextUtils.isEmpty(userId)){
            userId = PreferenceUtils.getUserId();
        }
        params.put("userid", userId);
        params.put("code", code);
        params.put("sfregister","1");
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                Log.e("loge","processData: "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (TextUtils.equals("0",code)) {
                        // A missing "data", "nickname" or "headimgurl" throws JSONException, and
                        // the catch turns that into a parse-error toast.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String nickname = data.getString("nickname");
                        String headimgurl = data.getString("headimgurl");
                        if (!TextUtils.isEmpty(headimgurl)) {
                            if (!headimgurl.contains("http")&&!headimgurl.contains("https")) {
                                headimgurl = "http://" + headimgurl;
                            }
                        }
                        jumpToInfo(nickname,headimgurl);
                    }else {
                        Toast.makeText(BindWXActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BindWXActivity.this, "数据解析异常！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                PromtTools.closeProgressDialog();
                Toast.makeText(BindWXActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes from 0, as the skip path does, plus the WeChat nickname and avatar for
     * PerfectInfoActivity to prefill.
     */
    private void jumpToInfo(String nickname,String headimgurl){
        Intent intent = new Intent(BindWXActivity.this,PerfectInfoActivity.class);
        intent.putExtra("from",0);
        intent.putExtra("name",nickname);
        intent.putExtra("urlicon",headimgurl);
        startActivity(intent);
        finish();
    }

    @Subscribe
    @Override
    public void onEventMainThread(Object event){
        // Events of any other type, and SendAuth responses with a different state, are ignored.
        if (event instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) event;
            String state = resp.state;
            if (TextUtils.equals("wxbindregister", state)) {
                bindAccount(resp.code);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;
    }
}
