/*
 * Lets a user reset a forgotten password by phone verification, reusing the registration layout
 * with its protocol row hidden. The code button or the voice link requests a verification code. On
 * success a shared 60-second countdown disables the code button and shows the remaining seconds
 * until onFinish re-enables it. Tapping the right title text validates the phone, code and new
 * password and posts them; success clears the saved login and closes the screen.
 */
package com.wellano.chat.carfriend_hj.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Bind(R.id.reg_voice_tv)
    TextView mVoiceTv;
    @Bind(R.id.reg_protocol_ll)
    LinearLayout mProtlcolLL;
    @Bind(R.id.reg_phone_et)
    EditText mPhone;
    @Bind(R.id.reg_verifyCode_et)
    EditText mVerifyCode;
    @Bind(R.id.reg_verifyCode_btn)
    TextView mGetVerify;
    @Bind(R.id.reg_pwd_et)
    EditText mPwd;
    /**
     * One timer, 60000 ms ticking every 1000 ms, is shared by both code requests and cancelled in
     * onDestroy.
     */
    TimeCount timer=new TimeCount(60000, 1000);

    @Override
    protected void init() {
        // activity_register is shared with registration, so the protocol row is hidden here.
        mProtlcolLL.setVisibility(View.GONE);
        setTitle("忘记密码");
        setRightText("提交");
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
        switch (v.getId()){
            // Code mark "1" requests the SMS code and "2" the voice code.
            case R.id.reg_verifyCode_btn:
                getRandCode("1",timer);
                break;
            case R.id.reg_voice_tv:
                getRandCode("2",timer);
                break;
        }
    }

    @Override
    protected void setListener() {
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        mGetVerify.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: non-empty phone, non-empty
     * code, non-empty password, length 6 to 16, then LoginActivity.isContainsSpace. For example, a
     * 5-character or a 17-character password fails the length check.
     */
    private void submit(){
        if(TextUtils.isEmpty(mPhone.getText().toString())){
            PromtTools.showToast(mContext,"请输入有效手机号");
            return;
        }
        if(TextUtils.isEmpty(mVerifyCode.getText().toString())){
            PromtTools.showToast(mContext,"请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(mPwd.getText().toString())){
            PromtTools.showToast(getApplicationContext(), "新密码不能为空");
            return;
        }

        if (mPwd.getText().toString().length() < 6 || mPwd.getText().toString().length() > 16){
            PromtTools.showToast(getApplicationContext(), "请输入6-16位新密码！");
            return;
        }

        if (!LoginActivity.isContainsSpace(mPwd.getText().toString())) {
            PromtTools.showToast(ForgetPwdActivity.this, "密码中含有非法字符");
            return;
        }

        final String url = GlobalParameter.httpBaseUrl+"/usercenter/userinfo/UpdatePassword";//修改密码接口
        //传参
        Map<String, String> params = new HashMap<>();
        params.put("phonenum", mPhone.getText().toString());
        // The old password goes as an empty string, and the phone code is the only proof sent with
        // the new password.
        params.put("oldpassword", "");
        params.put("newpassword", mPwd.getText().toString());
        params.put("phonecode", mVerifyCode.getText().toString());
        // No progress dialog is shown here. Only reply code "0" clears saved login info and
        // finishes.
        AsyRequestData.post( url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    if(obj.getString("code").equals("0")){
                        PreferenceUtils.clearUserLoginInfo();
                        PromtTools.showToast(getApplicationContext(), obj.getString("message"));
                        ForgetPwdActivity.this.finish();
                    }else {
                        PromtTools.showToast(getApplicationContext(), obj.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks code or message, is only printed to
                    // the log.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.showToast(getApplicationContext(), error);
            }
        });

    }

    /**
     * Requests a code for the typed phone number without checking it first. codeMark chooses the
     * delivery, and the other parameters are the same for both kinds.
     */
    private void getRandCode(String codeMark,final TimeCount timer){
        String url = GlobalParameter.httpBaseUrl+"/sms/GetSmsRandCode";//发送验证码接口
        Map<String,String> params = new HashMap<>();
        params.put("Phonenum", mPhone.getText().toString());
        params.put("sfregister", "0");
        params.put("smstype", "1");
        params.put("isfindpwd", "1");
        params.put("codemark", codeMark);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try{
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("0")) {
                        // Only a success reply starts the countdown. The code button becomes
                        // unclickable and its background alpha is set to 76 of 255, about 30%,
                        // until onFinish.
                        timer.start();
                        mGetVerify.setClickable(false);
                        mGetVerify.getBackground().setAlpha(76);
                        PromtTools.showToast(mContext,message);
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
   *定时倒计时
   * */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the controls: the button's text, its full view alpha (1 on the 0 to 1 view
            // scale) and its clickability, plus the voice link's clickability and color.
            mGetVerify.setText("重新获取");
            mGetVerify.setAlpha(1);
            mGetVerify.setClickable(true);
            mVoiceTv.setClickable(true);
            mVoiceTv.setTextColor(getResources().getColor(R.color.verify_btn_color));
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Shows whole seconds left; integer division drops the fraction, e.g. 59400 ms becomes
            // "59s".
            mGetVerify.setText(millisUntilFinished /1000+"s");
           }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no tick or finish touches the views after the activity
        // is destroyed.
        timer.cancel();
        super.onDestroy();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

}
