/*
 * Lets a signed-in user move the account to a new phone number. The user enters the new number and
 * asks for a code through the SMS button or the voice view, then submits with the title bar's
 * right text. Both requests first check the number against the pattern from Verify. A successful
 * code request starts a 60 second TimeCount, which locks both request views and updates the button
 * label until it finishes and unlocks them. A successful change clears the stored login and sends
 * the user to LoginActivity.
 */
package com.wellano.chat.carfriend_hj;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.login.utils.Verify;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.MD5;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.newphone_curphone_tv)
    TextView mCurPhone;      // 当前绑定手机号
    @Bind(R.id.newphone_phone_et)
    EditText mPhone;         // 新绑定手机号
    @Bind(R.id.newphone_code_et)
    EditText mCode;          // 新绑定手机号的验证码
    @Bind(R.id.newphone_voice_tv)
    TextView mVoice;         // 语音验证
    @Bind(R.id.newphone_verifyCode_btn)
    TextView mGetVerify;     // 获取验证
    /**
     * There is one timer per activity. A successful code request starts it, and onDestroy cancels
     * it so it stops writing to the views after the screen is gone.
     */
    TimeCount timer = new TimeCount(60000, 1000);// 倒计时60秒，60秒后重新获取短信验证码

    /**
     * The view fields are not looked up here; ModifyPhoneActivity$$ViewBinder.bind assigns them.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {
        setTitle("更改手机号");
        setRightText("修改");
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // append adds the stored phone after whatever text the layout already gives this view,
        // rather than replacing it.
        mCurPhone.append(PreferenceUtils.getUserPhone());
    }

    @Override
    protected void setListener() {
        mVoice.setOnClickListener(this);
        mGetVerify.setOnClickListener(this);

    }

    // a) 更改绑定手机后的提交工作
    private void submit() {
        // Validation runs before any request, so an invalid number or an empty code stops here
        // with a toast and nothing is sent.
        if (!isMobileNumber(mPhone.getText().toString())) {
            PromtTools.showToast(mContext, "请输入有效手机号");
            return;
        }
        if (mCode.getText().toString().equals("")) {
            PromtTools.showToast(mContext, "验证码不能为空");
            return;
        }
        String submitUrl = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdatePhoneNum";
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", PreferenceUtils.getUserId());
        parameters.put("phonenum", mPhone.getText().toString());
        // The server gets an MD5 hex digest of the locally stored password, not the stored value
        // itself.
        parameters.put("passwordmd5", MD5.hexdigest(PreferenceUtils.getUserPassWord()));
        parameters.put("phonecode", mCode.getText().toString());
        AsyRequestData.post(submitUrl, parameters, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    JSONObject root = new JSONObject(data);
                    // getString throws JSONException if code or message is missing, and the catch
                    // below only logs it, so the user then sees no toast.
                    String code = root.getString("code");
                    String message = root.getString("message");
                    // The server's message is shown for every parsed reply, success or not.
                    PromtTools.showToast(getApplicationContext(), message);

                    // 0 表示修改成功，清除登录信息并跳转到登录页面
                    if (code.equals("0")) {
                        // Only code "0" counts as success. The login data is cleared before
                        // LoginActivity starts, and finish removes this screen so back does not
                        // return to it.
                        PreferenceUtils.clearUserLoginInfo();
                        Intent intent = new Intent(ModifyPhoneActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorString) {
                PromtTools.showToast(getApplicationContext(), errorString);

            }
        });
    }

    // b) 获取检验新手机号的验证码
    private void getRandCode(String codeType) {
        if (!isMobileNumber(mPhone.getText().toString())) {
            PromtTools.showToast(mContext, "请输入有效手机号");
            return;
        }

        String url = GlobalParameter.httpBaseUrl + "/sms/GetSmsRandCode";
        Map<String, String> parameters = new HashMap<String, String>();
        // Only codemark varies between calls: "1" comes from the verify-code button and "2" from
        // the voice view. The other flags are fixed for this screen.
        parameters.put("Phonenum", mPhone.getText().toString());
        parameters.put("sfregister", "0");
        parameters.put("smstype", "1");
        parameters.put("isfindpwd", "0");
        parameters.put("codemark", codeType);
        parameters.put("isUpdatePhoneNum", "1");

        AsyRequestData.get(url, parameters, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    JSONObject root = new JSONObject(data);
                    String code = root.getString("code");
                    String message = root.getString("message");
                    if (code.equals("0")) {
                        // On success both request views stay disabled until TimeCount.onFinish, so
                        // no second code can be requested for 60 s.
                        timer.start();
                        mGetVerify.setClickable(false);
                        // Alpha 76 of 255 leaves the button background at about 30% opacity while
                        // it is locked.
                        mGetVerify.getBackground().setAlpha(76);
                        mVoice.setClickable(false);
                        mVoice.setTextColor(getResources().getColor(R.color.cotent_gray));
                        PromtTools.showToast(mContext, message);
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorString) {
                Toast.makeText(mContext, errorString, Toast.LENGTH_SHORT).show();
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows "59s".
            mGetVerify.setText(millisUntilFinished / 1000 + "s");
        }

        /**
         * Undoes each change made after a successful request: the label, full alpha 255,
         * clickability of both views and the voice text colour.
         */
        public void onFinish() {
            mGetVerify.setText("重新获取");
            mGetVerify.getBackground().setAlpha(255);
            mGetVerify.setClickable(true);
            mVoice.setClickable(true);
            mVoice.setTextColor(getResources().getColor(R.color.verify_btn_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newphone_verifyCode_btn:
                getRandCode("1");
                break;
            case R.id.newphone_voice_tv:
                getRandCode("2");

                break;
            default:
                break;
        }

    }

    // 验证电话号码是否合法
    public boolean isMobileNumber(String number) {
        // The pattern is fetched and compiled on each call. matches() needs the whole input to fit
        // it, so extra characters around a valid number fail.
        Pattern p = Pattern.compile(Verify.getRegular(this));
        Matcher m = p.matcher(number);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone;
    }


}
