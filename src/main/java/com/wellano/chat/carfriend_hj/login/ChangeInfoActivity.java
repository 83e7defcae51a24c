/*
 * Shows stored profile values, with sfzh and xm partly masked and Jxmc shown as is, and on
 * confirmation asks the server to refresh them. Tapping the right title text opens a confirm
 * dialog whose right button runs the update request. On success that request rewrites the cached
 * profile in preferences, posts an "UpDataBg" event, logs in again with the saved credentials and
 * closes the screen. All state lives in preferences: init reads it and the request callback writes
 * it.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.book.util.SpitApiUrlTool;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.dialog.DoubleButtonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChangeInfoActivity extends BaseFragmentActivity {

    @Bind(R.id.tv_idcard_name)
    TextView tvIdcardName;
    @Bind(R.id.bind_user_name_tv)
    TextView bindUserNameTv;
    @Bind(R.id.tv_school_name)
    TextView tvSchoolName;

    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {
        setTitle("更新信息");
        setRightText("立即更新");
        String sfzh = PreferenceUtils.getSfzh();
        // An empty stored sfzh leaves the field as laid out. Masking keeps the first and last
        // characters and stars the rest, e.g. an 18-character value becomes its first character,
        // 16 stars and its last character.
        if(!sfzh.equals("")){
            String idCard=sfzh.substring(0,1)+changeXing(sfzh,2)+sfzh.substring(sfzh.length()-1,sfzh.length());
            tvIdcardName.setText(idCard);
        }
        String xm = PreferenceUtils.getXm();
        if(!xm.equals("")){
            String Name="";
         // A two-character xm shows its first character and one star. Longer values keep the first
         // and last characters with stars between, e.g. three characters give first, one star,
         // last.
         if(xm.length()==2){
              Name=xm.substring(0,1)+"*";
         }else{
             Name=xm.substring(0,1)+changeXing(xm,2)+xm.substring(xm.length()-1,xm.length());

         }
            bindUserNameTv.setText(Name);
        }
        tvSchoolName.setText(PreferenceUtils.getJxmc());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_info;
    }

    /**
     * Returns str.length() - length stars, but only when str has more than two characters;
     * otherwise it returns an empty string. Callers pass 2, so the stars replace exactly the
     * characters between the first and last.
     */
    private String changeXing(String str,int length){
        int stringLengthJump = str.length() - 2;
        String x = "";
        if (stringLengthJump > 0) {
            for (int i = 0; i < str.length()-length; i++) {
                x += "*";
            }
        }

        return x;
    }

    /**
     * The left button only dismisses. The right one starts changeInfoRequest and then dismisses
     * without waiting for the reply.
     */
    private void showConfirmBook(String content) {
        final DoubleButtonDialog tipDialog = DoubleButtonDialog.getInstance(this).setTitle("提示").setMessage(content)
                .setOkRight("确定").setOkLeft("取消");
        tipDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                changeInfoRequest();
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    @Override
    protected void setListener() {
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String infoContent="此操作将更新您的以下数据：更新您在"+PreferenceUtils.getJxmc()+"的个人信息\n请确认是本人操作，个人信息将更新至最新！";
                showConfirmBook(infoContent);

            }
        });
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends a GET with no query parameters and, on code "0", copies the reply's data object into
     * preferences. Without network it shows a toast and returns before the progress dialog opens,
     * so there is nothing to close.
     */
    private void changeInfoRequest(){
        if(!DeviceUtils.isNetWorkAvailable(mContext)){
            PromtTools.showToast(mContext,"网络未连接");
            return;
        }
        PromtTools.showProgressDialog(this, "加载中..");
        String reqUrl = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/updatejxinfo";

        AsyRequestData.get(reqUrl, null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                // The dialog is closed before parsing so it does not stay up when the JSON turns
                // out malformed.
                PromtTools.closeProgressDialog();
                try {
                    JSONObject obj = new JSONObject(data);
                    String resultCode = obj.getString("code");
                    String message = obj.getString("message");
                    if ("0".equals(resultCode)) {
                        JSONObject object=obj.getJSONObject("data");
                        //更新用户信息
                        PreferenceUtils.setXxzh(object.getString("XXZH"));
                        PreferenceUtils.setUserId(object.getString("ID"));
                        PreferenceUtils.setUserName(object.getString("USERNAME"));
                        PreferenceUtils.setUserPhone(object.getString("PHONENUM"));
                        PreferenceUtils.setJgid(object.getString("JGID"));
                        PreferenceUtils.setXm(object.getString("XM"));
                        PreferenceUtils.setSfzh(object.getString("SFZH"));
                        PreferenceUtils.setJxmc(object.getString("JXMC"));
                        PreferenceUtils.setSchoolCode(object.getString("JXCODE"));
                        PreferenceUtils.setNickName(object.getString("NICKNAME"));
                        PreferenceUtils.setCity(object.getString("DZ"));
                        PreferenceUtils.setXybh(object.getString("XYBH"));
                        PreferenceUtils.setSchoolPwd(object.getString("SCHOOLPWD"));
                        // The URL string is split into a map and only its bookingcarapi entry is
                        // kept as the booking URL. An empty string leaves the stored booking URL
                        // unchanged.
                        if(!object.getString("APIURL").equals("")){
                            Map map = SpitApiUrlTool.spitUrl2Map(object.getString("APIURL"));
                            PreferenceUtils.setBookUrl((String) map.get("bookingcarapi"));
                        }
                        PreferenceUtils.setUpDataUserInfo("");
                        EventBusMsg upDataBg = new EventBusMsg();
                        upDataBg.setMsg("UpDataBg");
                        EventBus.getDefault().post(upDataBg);
                        // Re-login starts before finish, while this activity, passed as the
                        // context, is still alive.
                        loginAutho();
                        finish();
                        PromtTools.showToast(mContext,"更新成功！");

                    } else {
                        if (message != null) {
                            PromtTools.showToast(mContext, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On transport failure only the message is shown and the dialog closed; cached
                // data stays as it was.
                if (error != null) {
                    PromtTools.showToast(mContext, error);
                }
                PromtTools.closeProgressDialog();

            }
        });
    }
    /**
     * Skips login only when both the stored username and password are empty. If either one is
     * present, LoginUtil.newLogin is called with both.
     */
    private void loginAutho(){
        String password = PreferenceUtils.getUserPassWord();
        String username = PreferenceUtils.getUserName();
        if (username.equals("") && password.equals("")){
            return;
        }else{
            LoginUtil.newLogin(username, password, this,null);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing begins on each resume and is ended in onDestroy.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
