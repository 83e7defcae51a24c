/*
 * Lets a signed-in user set a new password. Tapping the title bar's right-hand text checks the two
 * EditTexts that NewPasswordActivity$$ViewBinder fills in. It then posts the stored phone number,
 * the stored old password and the new password to the UpdatePassword endpoint. On result code "0"
 * it wipes the saved login, opens LoginActivity, broadcasts a close action and finishes. Any other
 * reply only shows the server's message.
 */
package com.wellano.chat.carfriend_hj.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.NetUtil;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends BaseFragmentActivity {


    @Bind(R.id.newpwd_pwd_et)
    EditText mPwd;

    @Bind(R.id.newpwd_confirm_et)
    EditText mConfirm;

    @Override
    protected void findViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newpwd;
    }

    @Override
    protected void init() {
        setTitle("修改密码");
        setRightText("修改");
    }

    @Override
    protected void setListener() {


        // The checks run in order and stop at the first failure, so the user sees one toast per
        // tap.
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network the tap is ignored and no toast is shown from here.
                if (!NetUtil.hasNetwork(mContext)) {
                    return;
                }

                if (TextUtils.isEmpty(mPwd.getText().toString())) {
                    PromtTools.showToast(getApplicationContext(), "请输入新密码！");
                    return;
                }
                // Only the lower bound is enforced here: "abc12" (length 5) is rejected and
                // "abc123" passes.
                if (mPwd.getText().toString().length() < 6) {
                    PromtTools.showToast(getApplicationContext(), "请输入6至16位新密码！");
                    return;
                }
                if (mConfirm.getText().toString().length() < 6) {
                    PromtTools.showToast(getApplicationContext(), "请输入6至16位确认密码！");
                    return;
                }
                if (TextUtils.isEmpty(mConfirm.getText().toString())) {
                    PromtTools.showToast(getApplicationContext(), "请输入确认密码！");
                    return;
                }

                // A false result from LoginActivity.isContainsSpace is treated as an illegal
                // character in the password.
                if (!LoginActivity.isContainsSpace(mPwd.getText().toString())) {
                    PromtTools.showToast(NewPasswordActivity.this, "密码中含有非法字符");
                    return;
                }

                if (!mPwd.getText().toString().equals(mConfirm.getText().toString())) {
                    PromtTools.showToast(getApplicationContext(), "确认密码和新密码不一致，请重新输入");
                    return;
                }

                // Compares against the password cached in preferences, which is also what gets
                // sent as oldpassword below.
                if (mPwd.getText().toString().equals(PreferenceUtils.getUserPassWord())) {
                    PromtTools.showToast(getApplicationContext(), "新密码不能和旧密码相同");
                    return;
                }


                String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdatePassword";
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("phonenum", PreferenceUtils.getUserName());
                paramsMap.put("oldpassword", PreferenceUtils.getUserPassWord());
                // The confirm text is sent, which equals mPwd because of the equality check above.
                paramsMap.put("newpassword", mConfirm.getText().toString());
                AsyRequestData.post(url, paramsMap, new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getString("code").equals("0")) {
                                // Clearing the saved login before starting LoginActivity makes the
                                // user sign in again with the new password.
                                PreferenceUtils.clearUserLoginInfo();
                                Intent loginActivity = new Intent(NewPasswordActivity.this, LoginActivity.class);
                                startActivity(loginActivity);
                                Intent intent = new Intent();
                                // Any receiver registered for this action is told to close, so
                                // verification screens opened earlier in the flow can shut down.
                                intent.setAction("close.verify.activity");
                                sendBroadcast(intent);

                                PromtTools.showToast(getApplicationContext(), object.getString("message"));
                                finish();
                            } else {
                                PromtTools.showToast(getApplicationContext(), object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that isn't valid JSON, or lacks code or message, is only
                            // logged, and the screen stays open with no toast.
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public void onFailure(String data) {
                        // The failure text from AsyRequestData is shown to the user as it is.
                        PromtTools.showToast(getApplicationContext(), data);
                    }
                });

            }
        });

    }
}
