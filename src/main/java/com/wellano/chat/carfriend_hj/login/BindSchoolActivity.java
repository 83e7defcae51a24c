/*
 * Collects a driving school, an ID number and a real name, then submits them to the server to bind
 * them to the signed-in phone number. The school comes back from SelectSchoolActivity through
 * onActivityResult into schoolName and schoolCode. The "认证" right-hand text runs bindRequest. On
 * the reply, code "0" clears the stored login and sends the user to LoginActivity. Code "305"
 * offers ConfirmUserInfoActivity with the entered data, and any other code just shows the server
 * message. The "from" extra decides whether a skip button is shown and whether going back returns
 * to LoginActivity.
 */
package com.wellano.chat.carfriend_hj.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.SelectSchoolActivity;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 信息绑定
 */
public class BindSchoolActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Row the user taps to pick a school; it opens SelectSchoolActivity, whose choice comes back
     * in onActivityResult.
     */
    @Bind(R.id.bdschool_selectschool_rl)
    RelativeLayout mSelSchoolRl;
    @Bind(R.id.bdschool_selschool_tv)
    TextView mSchoolTv;
    @Bind(R.id.bdschool_idcard_et)
    EditText mIdCardEt;
    @Bind(R.id.bdschool_name_et)
    EditText mNameEt;
    /**
     * These start with preset values, so bindRequest's empty-school check passes even if the
     * picker is never opened. onActivityResult replaces both values once a school is picked.
     */
    private String schoolName = "示例学车中心";
    private String schoolCode = "110108015";
    private int from;//页面来源：0 验证手机号，2 可跳过绑定
    private TextView tvTiaoguo;
    @Override
    protected void findViews() {
        // The skip view is looked up here rather than bound by annotation, and it shares this
        // activity's onClick handler with the school row.
        tvTiaoguo=(TextView)findViewById(R.id.tv_tiao_guo);
        tvTiaoguo.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // When the extra is absent, from becomes 1. Like 0, that hides the skip view and shows the
        // back button, but only 0 also returns to LoginActivity on back.
        from = getIntent().getIntExtra("from", 1);
        if (from==2){//跳过绑定
            tvTiaoguo.setVisibility(View.VISIBLE);
            // In skip mode the back button is hidden, so the user leaves through the skip view or
            // by binding.
            setBackShow(false);
        }else{
            tvTiaoguo.setVisibility(View.GONE);
            setBackShow(true);
        }

        setTitle("信息绑定");
        setRightText("认证");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bdschool_selectschool_rl:
                // Request code 1 is not checked in onActivityResult, which accepts any returned
                // intent that carries data.
                startActivityForResult(new Intent(this, SelectSchoolActivity.class), 1);
                break;
            case R.id.tv_tiao_guo://跳过
                Intent intent = new Intent(BindSchoolActivity.this, MainActivity.class);
                // Opens MainActivity with tab index 3 selected and finishes, so this screen is not
                // left behind it.
                intent.putExtra("selectTab",3);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        mSelSchoolRl.setOnClickListener(this);
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindRequest();
            }
        });
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the hardware back handling in onKeyDown, so both exits behave alike.
                if (from==0){
                    Intent it = new Intent(BindSchoolActivity.this,LoginActivity.class);
                    startActivity(it);
                }
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_school;
    }
    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data){
        // A null intent, as when the picker closes without a result, keeps the previous school. An
        // intent without these extras sets schoolName to null, which bindRequest then rejects as
        // empty.
        if (data!=null) {
            schoolName = data.getStringExtra("schoolName");
            schoolCode = data.getStringExtra("schoolCode");
            mSchoolTv.setText(schoolName);
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    private void bindRequest(){
        final String userName = PreferenceUtils.getUserPhone();
        // Checks run in this order: network, school, ID number, name. The first that fails shows a
        // toast and returns before the progress dialog appears.
        if (!DeviceUtils.isNetWorkAvailable(mContext)){
            PromtTools.showToast(mContext,"网络未连接");
            return;
        }
        if (TextUtils.isEmpty(schoolName)){
            PromtTools.showToast(mContext,"请选择您所在驾校");
            return;
        }
        if (TextUtils.isEmpty(mIdCardEt.getText().toString().trim())){
            PromtTools.showToast(mContext,"请输入身份证或者军官证等证件号码");
            return;
        }
        if (TextUtils.isEmpty(mNameEt.getText().toString().trim())){
            PromtTools.showToast(mContext,"请输入真实姓名");
            return;
        }
        // The dialog opens only after every check passes, and each callback path below closes it.
        PromtTools.showProgressDialog(this, "正在绑定");
        String url = GlobalParameter.httpBaseUrl+"/usercenter/userinfo/bindjxinfo";
        Map<String,String> param = new HashMap<String, String>();
        param.put("username",userName);
        param.put("schoolusername",mIdCardEt.getText().toString().trim());
        param.put("name",mNameEt.getText().toString());
        param.put("code",schoolCode);
        // The parameters are sent as a GET request. The callback runs processData on a reply and
        // onFailure on a transport error.
        AsyRequestData.get(url, param, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if "code" or "message" is missing, and the catch below then
                    // shows the parse-error dialog.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("0".equals(code)) {//绑定成功
                        // After clearing the stored login, an "updateUserUI" event is posted so
                        // subscribers can refresh. The dialog cannot be cancelled, so its button,
                        // which opens LoginActivity and finishes, is the only way out.
                        PreferenceUtils.clearUserLoginInfo();
                        EventBusMsg updateUserUI = new EventBusMsg();
                        updateUserUI.setMsg("updateUserUI");
                        EventBus.getDefault().post(updateUserUI);
                        MobclickAgent.onEvent(getApplicationContext(),"bind_school_success");
                        new AlertDialog(BindSchoolActivity.this).builder().setTitle("提示").
                                setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BindSchoolActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).setCancelable(false).show();
                    } else if (TextUtils.equals(code, "305")) {
                        //信息不符，带上用户输入的证件号等数据前往确认信息
                        new AlertDialog(BindSchoolActivity.this).builder().setTitle("提示").
                                setMsg(message).setPositiveButton("前往确认信息", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This activity is not finished here, so it stays open until a
                                // "closeBind" event arrives or the user backs out.
                                Intent intent = new Intent(BindSchoolActivity.this, ConfirmUserInfoActivity.class);
                                intent.putExtra("idcard", mIdCardEt.getText().toString().trim());
                                intent.putExtra("realname", mNameEt.getText().toString().trim());
                                intent.putExtra("code", schoolCode);
                                startActivity(intent);
                            }
                        }).setCancelable(false).show();
                    }else {
                        // For any other code the dialog can be dismissed and its button does
                        // nothing more, so the user can edit the fields and submit again.
                        MobclickAgent.onEvent(getApplicationContext(),"bind_school_failed");
                        new AlertDialog(BindSchoolActivity.this).builder().setTitle("提示").
                                setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                } catch (Exception e) {
                    // Catching Exception covers JSON errors and anything else thrown while the
                    // reply is handled, including while the dialogs are built.
                    e.printStackTrace();
                    new AlertDialog(BindSchoolActivity.this).builder().setTitle("提示").
                            setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String message) {
                // On a network failure the same message is shown twice, once in a dialog and once
                // in a toast.
                MobclickAgent.onEvent(getApplicationContext(),"bind_school_failed");
                PromtTools.closeProgressDialog();
                new AlertDialog(BindSchoolActivity.this).builder().setTitle("提示").
                        setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                PromtTools.showToast(mContext, message);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page end is recorded in onDestroy, not onPause, pairing with the start recorded in
        // onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity itself, returning to LoginActivity first when from is 0. It
        // returns false without calling super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (from==0){
                startActivity(new Intent(BindSchoolActivity.this, LoginActivity.class));
            }
            finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg eventBus){
        String msg=eventBus.getMsg();
        if (msg!=null&&!TextUtils.isEmpty(msg)){
            // Other code can close this screen by posting the "closeBind" message, and every other
            // message is ignored.
            if (msg.equals("closeBind")){
                finish();
            }
        }
    }
}
