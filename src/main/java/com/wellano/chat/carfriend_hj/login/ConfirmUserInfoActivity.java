/*
 * Shows the ID number, real name and school code passed in by intent, together with the stored
 * phone number. Tapping the right title text binds that identity to the school. bindRequest sends
 * them as a GET. On code "0" it clears the saved login, posts close and refresh events, records an
 * analytics event and shows a dialog whose button opens LoginActivity and finishes. Other codes,
 * parse errors and transport failures each end in an information dialog with no further action.
 */
package com.wellano.chat.carfriend_hj.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 确认用户所在驾校的身份信息
 */
public class ConfirmUserInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView idCard,realName,phone;
    /**
     * Copied once in init from the "idcard", "realname" and "code" extras and reused by
     * bindRequest on every tap.
     */
    private String idcardNumber,realnameText,schoolCode;

    @Override
    protected void findViews() {
        idCard = (TextView) findViewById(R.id.bdschool_idcard_tv);
        realName = (TextView) findViewById(R.id.bdschool_name_tv);
        phone = (TextView) findViewById(R.id.bdschool_phone_tv);
    }

    @Override
    protected void init() {
        setTitle("确认信息");
        setRightText("继续认证");

        idcardNumber = getIntent().getStringExtra("idcard");
        realnameText = getIntent().getStringExtra("realname");
        schoolCode = getIntent().getStringExtra("code");

        idCard.setText(idcardNumber);
        realName.setText(realnameText);
        // The phone shown is the stored value, not an extra, and the same value becomes the
        // username in the request.
        phone.setText(PreferenceUtils.getUserPhone());


        // The listener is set here in init, and each tap sends a new bind request.
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindRequest();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_user_info;
    }

    private void bindRequest() {
        // The stored phone fills both the username and phonenum parameters, while schoolusername
        // carries the idcard extra.
        final String phoneNumber = PreferenceUtils.getUserPhone();
        PromtTools.showProgressDialog(ConfirmUserInfoActivity.this,"正在绑定");
        final String url = GlobalParameter.httpBaseUrl+"/usercenter/userinfo/bindjxinfo";//绑定接口
        Map<String,String> params = new HashMap<>();
        params.put("username", phoneNumber);
        params.put("phonenum", phoneNumber);
        params.put("schoolusername", idcardNumber);
        params.put("name", realnameText);
        params.put("code", schoolCode);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                // Closing the progress dialog first means every branch below, the parse-error path
                // included, leaves it closed.
                PromtTools.closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if ("0".equals(code)) {
                        // Saved login data is cleared on success, so the user has to sign in again
                        // through LoginActivity, which the dialog opens.
                        PreferenceUtils.clearUserLoginInfo();
                        //关闭绑定驾校界面
                        EventBusMsg msg1=new EventBusMsg();
                        msg1.setMsg("closeBind");
                        // Posts a message that closes the bind-school screen, then one that asks
                        // listeners to refresh the user UI.
                        EventBus.getDefault().post(msg1);
                        EventBusMsg updateUserUI = new EventBusMsg();
                        updateUserUI.setMsg("updateUserUI");
                        EventBus.getDefault().post(updateUserUI);
                        MobclickAgent.onEvent(getApplicationContext(),"bind_school_success");
                        // Shown with setCancelable(false); its button starts LoginActivity and
                        // finishes this screen.
                        new AlertDialog(ConfirmUserInfoActivity.this).builder().setTitle("提示").setMsg(message)
                                .setPositiveButton("确定",new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent =new Intent(ConfirmUserInfoActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setCancelable(false).show();

                    } else {
                        // Non-zero codes record the failure event and show the server message. The
                        // empty button handler leaves the user on this screen to retry.
                        MobclickAgent.onEvent(getApplicationContext(),"bind_school_failed");
                        new AlertDialog(ConfirmUserInfoActivity.this).builder().setTitle("提示").setMsg(message)
                                .setPositiveButton("确定",new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setCancelable(false).show();
                    }
                } catch (Exception e) {
                    // Non-JSON data or missing code or message keys land here, and no analytics
                    // event is recorded for this case.
                    e.printStackTrace();
                    new AlertDialog(ConfirmUserInfoActivity.this).builder().setTitle("提示").setMsg("数据解析异常！")
                            .setPositiveButton("确定",new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures record the same failure event as a rejected bind and show the
                // error text.
                MobclickAgent.onEvent(getApplicationContext(),"bind_school_failed");
                PromtTools.closeProgressDialog();
                new AlertDialog(ConfirmUserInfoActivity.this).builder().setTitle("提示").setMsg(error)
                        .setPositiveButton("确定",new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    /**
     * Required by the implemented interface; no view in this class registers it as a listener.
     */
    @Override
    public void onClick(View v) {

    }
}
