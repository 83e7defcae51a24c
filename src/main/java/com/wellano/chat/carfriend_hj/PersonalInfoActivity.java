/*
 * Shows the signed-in user's profile values from PreferenceUtils and sends each tapped row to the
 * screen that edits it. updateUi fills and masks the values and runs once in init; later onResume
 * calls run it again so edits made on other screens appear on return. The avatar row opens a
 * picker whose first chosen photo goes on to a clip screen. The account-binding row sends an auth
 * request through the WeChat SDK, and a "wxcode" EventBus message later passes its code to
 * bindAccount, which posts it to the server and on success stores the bound flag that updateUi and
 * onClick both check. A broadcast registered in init and unregistered in onDestroy lets other
 * screens close this one.
 */
package com.wellano.chat.carfriend_hj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.BindSchoolActivity;
import com.wellano.chat.carfriend_hj.login.VerifyPwdActivity;
import com.wellano.chat.carfriend_hj.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_hj.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.dialog.PopStyleAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Created and registered in init and unregistered in onDestroy; it must stay non-null between
     * those two calls.
     */
    private ReceiveBroadCast broadCastReceiver;

    @Override
    protected void findViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Bind(R.id.pinfo_head_img)
    ImageView mHeadIv;
    @Bind(R.id.pinfo_nickname)
    TextView mNicknameTv;
    @Bind(R.id.pinfo_phone)
    TextView mPhoneNum;
    @Bind(R.id.pinfo_pwd)
    TextView mPwd;
    @Bind(R.id.pinfo_city)
    TextView mCity;
    @Bind(R.id.pinfo_school)
    TextView mSchool;
    @Bind(R.id.pinfo_card)
    TextView mIdCard;
    @Bind(R.id.pinfo_name)
    TextView mName;
    @Bind(R.id.bind_wx)
    TextView bind_wx;

    @Bind(R.id.pinfo_head_rl)
    RelativeLayout mHeadRl;
    @Bind(R.id.pinfo_nick_rl)
    RelativeLayout mNickRl;
    @Bind(R.id.pinfo_phone_rl)
    RelativeLayout mPhoneRl;
    @Bind(R.id.pinfo_pwd_rl)
    RelativeLayout mPwdRl;
    @Bind(R.id.pinfo_city_rl)
    RelativeLayout mCityRl;
    @Bind(R.id.pinfo_school_rl)
    RelativeLayout mSchoolRl;
    @Bind(R.id.pinfo_card_rl)
    RelativeLayout mCardRl;
    @Bind(R.id.pinfo_name_rl)
    RelativeLayout mNameRl;
    @Bind(R.id.bind_wx_rl)
    RelativeLayout bind_wx_rl;


    /**
     * Passed to ClipImageActivity as the request code for the crop step that follows photo
     * selection.
     */
    private final int CROP_RESULT_CODE = 2;
    private PopStyleAlertDialog popDialog;
    /**
     * Used in onDestroy as the result code handed back to the activity that opened this one.
     */
    private final static int RESULT_REQUEST_CODE = 2;

    protected static final String IMAGE_FILE_NAME = "customAvator.jpg";
    protected static final int IMAGE_REQUEST_CODE = 0;
    protected static final int CAPTURE_REQUEST_CODE = 1;

    protected final String TAG = "PersonalInfoActivity";

    @Override
    protected void init() {
        setTitle("个人信息");
        updateUi();
        // Any sender of the "close.mine.activity" action finishes this screen through
        // ReceiveBroadCast.
        broadCastReceiver = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter("close.mine.activity");
        registerReceiver(broadCastReceiver, intentFilter);
    }

    /**
     * Reads every value again from PreferenceUtils, so it is safe to call repeatedly. A view is
     * only written when its stored value is non-empty, so an empty value leaves the view's
     * existing text in place.
     */
    private void updateUi() {
        Log.d(TAG, "updateUi: 更新UI");
        setUserIcon();// 加载图片
        if (!PreferenceUtils.getNickName().equals("")) {
            // 获取昵称
            mNicknameTv.setText(PreferenceUtils.getNickName());
        }
        if (!PreferenceUtils.getUserPassWord().equals("")) {
            mPwd.setText("已设置");
        }
        if (TextUtils.equals("1", PreferenceUtils.getWXBind())) {
            bind_wx.setText("已绑定");
        }
        // Keeps the first three characters and the last one, with fourteen stars between them. For
        // example, an 18-character value "123456789012345678" is shown as "123**************8".
        // The value needs at least three characters.
        String idCard = PreferenceUtils.getSfzh();
        if (!idCard.equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append(idCard.substring(0, 3)).append("**************")
                    .append(idCard.substring(idCard.length() - 1, idCard.length()));
            mIdCard.setText(sb.toString());
        }
        // Keeps characters 0 to 2 and character 10, so the stored value must be at least 11
        // characters long. For example, "12345678901" is shown as "123*******1".
        String phoneNumber = PreferenceUtils.getUserPhone();
        if (!phoneNumber.equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append(phoneNumber.substring(0, 3)).append("*******")
                    .append(phoneNumber.substring(10, 11));
            mPhoneNum.setText(sb.toString());
        }
        // A stored school name locks the city, school, ID card and name rows. onClick checks the
        // same condition again, so those rows stay inert even if they become clickable later.
        if (!TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
            mSchool.setText(PreferenceUtils.getJxmc());
            mCityRl.setClickable(false);// 填写信息绑定学校后不可修改
            mSchoolRl.setClickable(false);
            mCardRl.setClickable(false);
            mNameRl.setClickable(false);
        }
        // The city text is shown only when the getXxzh value is present, not when the city value
        // itself is.
        if (!TextUtils.isEmpty(PreferenceUtils.getXxzh())) {
            mCity.setText(PreferenceUtils.getCity());
        }
        if (!TextUtils.isEmpty(PreferenceUtils.getXm())) {
            mName.setText(PreferenceUtils.getXm());
        }
    }

    /**
     * 侦听事件
     */
    @Override
    protected void setListener() {
        mHeadRl.setOnClickListener(this);
        mNickRl.setOnClickListener(this);
        mPhoneRl.setOnClickListener(this);
        mPwdRl.setOnClickListener(this);
        mCityRl.setOnClickListener(this);
        mSchoolRl.setOnClickListener(this);
        mCardRl.setOnClickListener(this);
        mNameRl.setOnClickListener(this);
        bind_wx_rl.setOnClickListener(this);
    }

    /**
     * 事件处理
     */
    @Override
    public void onClick(View view) {
        // Every case depends on the listener being set in setListener; rows without a case here do
        // nothing when tapped.
        switch (view.getId()) {
            case R.id.pinfo_head_rl:
                showPopdialog();
                break;
            case R.id.pinfo_nick_rl:
                ModifyNickNameActivity.lanuch(PersonalInfoActivity.this,
                        ModifyNickNameActivity.class);
                break;
            case R.id.pinfo_phone_rl:
                ModifyPhoneActivity.lanuch(PersonalInfoActivity.this,
                        ModifyPhoneActivity.class);
                break;
            case R.id.pinfo_pwd_rl:
                VerifyPwdActivity.lanuch(PersonalInfoActivity.this,
                        VerifyPwdActivity.class);
                break;
            // All four rows lead to the same binding screen, and only while no school name is
            // stored.
            case R.id.pinfo_city_rl:
            case R.id.pinfo_school_rl:
            case R.id.pinfo_card_rl:
            case R.id.pinfo_name_rl:
                if (TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
                    startActivity(new Intent(this, BindSchoolActivity.class));
                }
                break;
            // A stored bind flag of "1" makes this row do nothing, so an account that is already
            // bound is never sent to authorize again.
            case R.id.bind_wx_rl:
                if (TextUtils.equals("1", PreferenceUtils.getWXBind()))
                    return;
                // This call also creates api, so it must run before api.sendReq below.
                if (!isWXAppInstalledAndSupported()) {
                    PromtTools.showToast(mBaseActivity, "请安装最新版微信客户端");
                    return;
                }
                // send oauth request
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state string travels with the auth request; the resulting code reaches this
                // screen only through onEventMainThread.
                req.state = "wxbindperform";
                api.sendReq(req);
                break;
        }
    }

    /**
     * Created on first use in isWXAppInstalledAndSupported and reused on every later call.
     */
    private IWXAPI api;

    // 判断微信客户端是否安装且支持API
    private boolean isWXAppInstalledAndSupported() {
        if (api == null)
            api = WXAPIFactory.createWXAPI(this,
                    "YOUR_WECHAT_APP_ID");
        // Registration runs on every check, not only when api is first created.
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Both the SDK support level and the app's presence must pass; if either fails, onClick
        // shows an install prompt instead of sending the request.
        return api.getWXAppSupportAPI() >= 570425345
                && api.isWXAppInstalled();
    }

    /**
     * 设置用户图像
     */
    private void setUserIcon() {
        String url = PreferenceUtils.getUserHeadImg();
        if (!url.contains("http://")) {
            url = "http://" + url;
        }
        ImageLoader.getInstance().displayImage(url, mHeadIv,
                ImageUtils.getDisplayCacheHeadptions());
    }

    /**
     * Builds a new single-item menu on each tap and keeps it in popDialog so the click handler can
     * cancel it.
     */
    private void showPopdialog() {
        popDialog = new PopStyleAlertDialog(PersonalInfoActivity.this).builder();
        popDialog.setTopMenu("更换个人头像")
                .setItemCount(1);
        popDialog.setOnTopClickListener(new PopStyleAlertDialog.OnTopClickListener() {
            @Override
            public void onTopClick() {
                // A false result from getMediaProvider ends the tap and leaves the menu open.
                if (!getMediaProvider()) {
                    return;
                }
                if (!getMediaProvider()) {
                    return;
                }
                // Set before the picker starts so code that reads this shared value later knows
                // where the photo request came from.
                BCGlobalParams.WHERETOTAKEPHOTO = "3";
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .start(PersonalInfoActivity.this);
                popDialog.cancle();
            }
        });
        popDialog.show();
    }

    /**
     * The dialog's only button opens the app settings page through startAppSettings.
     */
    private void showDialog() {
        new AlertDialog(PersonalInfoActivity.this).builder().setMsg(
                "当前应用缺少使用摄像头必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                .setNegativeButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        startAppSettings();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 233: photo picker request
        if (requestCode == 233) {
            if (data != null) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos.size() > 0) {
                    // Only the first path is used, matching the picker's limit of one photo; it is
                    // passed on to the clip screen together with CROP_RESULT_CODE.
                    ClipImageActivity.startActivity(PersonalInfoActivity.this, photos.get(0), CROP_RESULT_CODE);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    Bitmap bitmap;

    @Override
    protected void onDestroy() {
        Intent intent = new Intent();
        intent.putExtra("head", bitmap);
        // The result is set while the activity is being destroyed, and the "head" extra carries
        // whatever bitmap holds at that moment.
        setResult(RESULT_REQUEST_CODE, intent);
        // Pairs with registerReceiver in init; skipping it would leave a receiver registered for a
        // destroyed activity.
        unregisterReceiver(broadCastReceiver);
        super.onDestroy();
    }

    /**
     * init already calls updateUi, so the first onResume skips it. Each later resume, such as
     * returning from an edit screen, refreshes the values.
     */
    boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (!isFirst) {
            updateUi();
        }
        isFirst = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg eventMsg) {
        String type = eventMsg.getMsg();
        // "UpDataBg" only refreshes the values; a null message type falls through to the next
        // check, which TextUtils.equals handles without throwing.
        if (type != null && !TextUtils.isEmpty(type) && type.equals("UpDataBg")) {
            updateUi();
        } else if (TextUtils.equals("wxcode", type)) {
            String code = eventMsg.getCode();
            bindAccount(code);

        }

    }

    /**
     * Shows a progress dialog first, and both callbacks close it, so the dialog ends whether the
     * request succeeds or fails.
     */
    private void bindAccount(String wxcode) {
        PromtTools.showProgressDialog(PersonalInfoActivity.this);
        String url = GlobalParameter.httpBaseUrl
                + "/usercenter/userinfo/wxloginbindapp";
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userid", PreferenceUtils.getUserId());
        map.put("code", wxcode);

        AsyRequestData.post(url, map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String callback) {
                PromtTools.closeProgressDialog();
                Log.e("loge", "processData: "+callback);
                try {
                    JSONObject json = new JSONObject(callback);
                    String code = json.getString("code");
                    String tips = json.getString("message");
                    // A code of "0" means success; any other code shows the server's message. A
                    // body that is not JSON, or lacks "code" or "message", shows the parse error
                    // toast instead.
                    if (TextUtils.equals("0", code)) {
                        Toast.makeText(PersonalInfoActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        bind_wx.setText("已绑定");
                        // Storing "1" keeps the row marked as bound when updateUi runs again and
                        // stops onClick from sending another auth request.
                        PreferenceUtils.setWXBind("1");
                    } else {
                        Toast.makeText(PersonalInfoActivity.this, tips, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PersonalInfoActivity.this, "数据解析异常！",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String exceptionString) {
                PromtTools.closeProgressDialog();
                Toast.makeText(PersonalInfoActivity.this, exceptionString, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inner class so onReceive can finish the outer activity; the broadcast's content is ignored.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            PersonalInfoActivity.this.finish();
        }
    }
}
