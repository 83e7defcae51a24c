/*
 * Lets a user register with a phone number: it requests a text or voice verification code, checks
 * the form locally, posts the registration, and on success logs in and moves on to BindWXActivity.
 * The two code-request controls share one enabled state. They are disabled when a request starts
 * and stay disabled while the 60-second TimeCount runs after a successful send. A failed request
 * or the end of the countdown enables them again. Page analytics start in onResume and end in
 * onDestroy, which also cancels the countdown.
 */
package com.wellano.chat.carfriend_hj.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.ShowWebHtmlActivity;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "SchoolRegActivity";
    @Bind(R.id.reg_phone_et)
    EditText mPhone;
    @Bind(R.id.reg_verifyCode_et)
    EditText mVerifyCode;
    @Bind(R.id.reg_verifyCode_btn)
    TextView mGetVerify;
    @Bind(R.id.reg_pwd_et)
    EditText mPwd;
    @Bind(R.id.reg_protocol_cb)
    CheckBox mProtocolCb;
    @Bind(R.id.reg_protocol_tv)
    TextView mProtocolTv;
    @Bind(R.id.reg_voice_tv)
    TextView mVoiceTv;
    @Bind(R.id.reg_protocol_rl)
    RelativeLayout mProtocolRl;
    /**
     * Counts down 60000 ms in 1000 ms steps. It is created once with the activity, so every
     * successful code request restarts this same instance.
     */
    TimeCount timer = new TimeCount(60 * 1000, 1000); // 验证码倒计时

    @Override
    protected void init() {

        setTitle("注册");
        setRightText("提交");

        mProtocolTv.setText(R.string.reg_protocol);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.reg_protocol_name));
        // The span covers the whole protocol name, from 0 to its length. It draws the text green
        // without an underline and opens the protocol page in ShowWebHtmlActivity when tapped.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.button_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                String jiaXiaoHuLian = GlobalParameter.htmlUrl + "/xuechebu/protocol.html?jgid=115001&code=hdjx_zcxy";
                ShowWebHtmlActivity.lanuch(RegisterActivity.this, ShowWebHtmlActivity.class, "海淀驾校平台服务协议", jiaXiaoHuLian);
            }
        },0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight color of 0 is transparent, so tapping the link leaves no highlight box. The
        // LinkMovementMethod set below is what lets the span receive clicks.
        mProtocolTv.setHighlightColor(0);
        mProtocolTv.append(spannableString);
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void setListener() {
        mGetVerify.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
        mProtocolRl.setOnClickListener(this);

        // The title bar's right text acts as the submit button.
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
            }
        });
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.reg_verifyCode_btn:
                getRandCode("1");
                break;
            case R.id.reg_voice_tv:
                getRandCode("2");
                break;
            // The whole row toggles the checkbox, so a tap beside the box also flips it.
            case R.id.reg_protocol_rl:
                if (mProtocolCb.isChecked()) {
                    mProtocolCb.setChecked(false);
                } else {
                    mProtocolCb.setChecked(true);
                }
                break;
        }

    }

    /**
     * 获取验证码
     *
     * @param tag 验证码方式 值为 "1" 代表短信验证码 值为 "2" 代表语音验证码
     */
    private void getRandCode(String tag) {
        // Only emptiness is checked here; length and format of the number are left to the server.
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            PromtTools.showToast(mContext, "请输入有效手机号");
            return;
        }
        // Both request controls are disabled before the call, so further taps on either cannot
        // start a parallel request until a response arrives.
        mGetVerify.setClickable(false);
        mVoiceTv.setClickable(false);

        String url = GlobalParameter.httpBaseUrl + "/sms/GetSmsRandCode";

        Map<String, String> map = new HashMap<String, String>();
        map.put("Phonenum", mPhone.getText().toString());
        map.put("sfregister", "1");
        map.put("smstype", "1");
        map.put("isfindpwd", "0");
        map.put("codemark", tag);
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                try {

                    Log.d(TAG, "processData: " + response);

                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // If a bound view has become null by the time the callback runs, it is looked
                    // up again by id before use.
                    if (mVoiceTv == null) {
                        mVoiceTv = (TextView) findViewById(R.id.reg_voice_tv);
                    }
                    if (mGetVerify == null) {
                        mGetVerify = (TextView) findViewById(R.id.reg_verifyCode_btn);
                    }

                    // Code "0" means the server sent the code. The countdown then starts, the text
                    // button is dimmed and the voice link is greyed. Any other code enables both
                    // controls so the user can retry. Both branches toast the server message.
                    if (code.equals("0")) {
                        timer.start();
                        mGetVerify.setClickable(false);
                        mGetVerify.getBackground().setAlpha(76);
                        mVoiceTv.setClickable(false);
                        mVoiceTv.setTextColor(getResources().getColor(R.color.cotent_gray));
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        mGetVerify.setClickable(true);
                        mVoiceTv.setClickable(true);

                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                mGetVerify.setClickable(true);
                mVoiceTv.setClickable(true);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Drives the resend countdown: the text button shows the seconds left, and both controls come
     * back only in onFinish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and full opacity, enables both controls and returns the voice
            // link to its normal color.
            mGetVerify.setText("重新获取");
            mGetVerify.setAlpha(1);
            mGetVerify.setClickable(true);
            mVoiceTv.setClickable(true);
            mVoiceTv.setTextColor(getResources().getColor(R.color.verify_btn_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 42500 ms left shows "42s".
            mGetVerify.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Reads the three fields trimmed and stops at the first failed check with a toast. It then
     * posts the form, with a progress dialog open until the reply arrives.
     */
    private void regist() {
        final String phoneNumber = mPhone.getText().toString().trim();
        final String psw = mPwd.getText().toString().trim();
        final String verifyCode = mVerifyCode.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            PromtTools.showToast(mContext, "请输入有效11位手机号");
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            PromtTools.showToast(mContext, "请输入验证码");
            return;
        } else if (psw.length() < 6) {
            PromtTools.showToast(mContext, "请输入6-16位登录密码");
            return;
        } else if (!LoginActivity.isContainsSpace(mPwd.getText().toString())) {
            PromtTools.showToast(this, "密码中含有非法字符");
            return;
        } else if (!mProtocolCb.isChecked()) {
            PromtTools.showToast(mContext, "请同意海淀驾校平台服务协议！");
            return;
        }

        PromtTools.showProgressDialog(this, "注册中，请等待");

        Map map = new HashMap();
        map.put("username", phoneNumber);
        map.put("password", psw);
        map.put("phonecode", verifyCode);

        String url = GlobalParameter.httpBaseUrl + "/user/Register?";
        AsyRequestData.post(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                Logger.d(TAG, response);
                // The dialog is closed before parsing, so it goes away whether or not the JSON
                // parses.
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    // The code is read with get().toString(), so a numeric 0 and a string "0" both
                    // compare equal to "0".
                    String code = jsonObject.get("code").toString();
                    if (code.equals("0")) {
                        PromtTools.showToast(mContext, message);

                        //注册成功多个页面关闭
                        EventBusMsg busMsg = new EventBusMsg();
                        busMsg.setMsg("registerFinish");
                        EventBus.getDefault().post(busMsg);

                        // Logs in with the same credentials and stores the phone as both user
                        // phone and user name. It then passes phone and password to BindWXActivity
                        // and finishes this screen.
                        LoginUtil.newLogin(phoneNumber, psw, RegisterActivity.this, null);
                        /*
                        * 保存用户名和手机号
                        * */
                        PreferenceUtils.setUserPhone(phoneNumber);
                        PreferenceUtils.setUserName(phoneNumber);
                        Intent intent = new Intent(RegisterActivity.this,BindWXActivity.class);
                        intent.putExtra("phone",phoneNumber);
                        intent.putExtra("password",psw);
                        startActivity(intent);

                        finish();

                    } else {
                        PromtTools.showToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the dialog is closed and the error is shown; the form keeps its input
                // for a retry.
                PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext, error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the simple class name, which matches the name passed to onPageEnd in
        // onDestroy.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

        // Cancelling stops onTick and onFinish from touching the views after the activity is
        // destroyed.
        timer.cancel();
    }



}
