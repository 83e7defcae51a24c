/*
 * Shows the user's profile page: avatar, name and a list of rows, each of which opens another
 * screen, with several rows first sending a user who is not logged in to the login screen.
 * onCreateView inflates the layout, binds views, registers with EventBus and wires every row to
 * onClick; onDestroyView undoes the binding and the registration. Login state, WeChat bind flag,
 * face URL and school values are read from PreferenceUtils at the moment they are needed, so the
 * page follows whatever other screens last stored. Two asynchronous paths feed back into it:
 * WeChat binding runs sendReq, then a SendAuth.Resp event, then bindAccount, and onResume may call
 * getNetFace to decide whether the face row is shown.
 */
package com.wellano.chat.carfriend_hj.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.wellano.chat.carfriend_hj.FeedbackActivity;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.MyMessageActivity;
import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.PersonalInfoActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.SettingActivity;
import com.wellano.chat.carfriend_hj.WebMyOrderActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.facesign.activity.FaceCollectActivity;
import com.wellano.chat.carfriend_hj.facesign.activity.FaceShowActivity;
import com.wellano.chat.carfriend_hj.login.BindSchoolActivity;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.record.activity.MyEnrollInformation;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.dialog.PopStyleAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for all of its rows, so a single onClick dispatches on the view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    /**
     * These fields are filled by the binder when onCreateView calls ButterKnife.bind and are set
     * to null in onDestroyView, so they may only be used while the view exists.
     */
    @Bind(R.id.mine_login_rl)
    RelativeLayout mLoginRl;
    @Bind(R.id.mine_head_img)
    ImageView mHeadIv;
    @Bind(R.id.mine_username_tv)
    TextView mUsernameTv;
    @Bind(R.id.mine_mood_tv)
    TextView mMoodTv;
    @Bind(R.id.mine_home_rl)
    RelativeLayout mHomeRl;
    @Bind(R.id.mine_order_rl)
    RelativeLayout mOrderRl;
    @Bind(R.id.mine_service_rl)
    RelativeLayout mServiceRl;
    @Bind(R.id.mine_feed_rl)
    RelativeLayout mFeedRl;
    @Bind(R.id.mine_set_rl)
    RelativeLayout mSetRl;
    @Bind(R.id.set_sign_rl)
    RelativeLayout set_sign_rl;
    @Bind(R.id.set_record_rl)
    RelativeLayout set_record_rl;
    @Bind(R.id.set_electronicVoucher_rl)
    RelativeLayout set_electronicVoucher_rl;
    @Bind(R.id.mine_face_rl)
    RelativeLayout mine_face_rl;
    @Bind(R.id.bind_wx_rl)
    RelativeLayout mBindWxdRl;
    /**
     * Unread-message badge: shown when the stored PushMsg count is above 0 or on a "msgShow"
     * event, and hidden on "msgHide".
     */
    private TextView tvRedUserCenter;
    private FeedbackAgent agent;
    private Context mContext;


    private ImageView title_back;
    private TextView title_content;
    /**
     * Decides whether onResume refreshes the header. Taps that can change the login or profile
     * state set it true (login row, settings and the login redirects); rows opened by a logged-in
     * user set it false.
     */
    boolean isFirst = true;
    /**
     * Created on the first WeChat check and reused after that.
     */
    private IWXAPI api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.mine_layout, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView; without this registration neither subscriber
        // method below would receive events.
        EventBus.getDefault().register(this);

        agent = new FeedbackAgent(getActivity());
        agent.sync();

        title_back = (ImageView) view.findViewById(R.id.title_back);
        title_content = (TextView) view.findViewById(R.id.title_content);

        tvRedUserCenter = (TextView) view.findViewById(R.id.tv_user_center_msg);
        // Example: a stored PushMsg of 2 makes the badge visible here; this method never hides it,
        // only a "msgHide" event does.
        if (PreferenceUtils.getInt("PushMsg")>0){
            tvRedUserCenter.setVisibility(View.VISIBLE);
        }


        title_back.setVisibility(View.GONE);
        title_content.setText("我的");

        setListener();
        // Resets updateHeadImg to "0" before the first updateUi, because setUserIcon checks it for
        // "1".
        PreferenceUtils.setString("updateHeadImg", "0");
        updateUi();
        return view;
    }

    /**
     * A row must be registered here for its case in onClick to be reachable.
     */
    protected void setListener() {
        mLoginRl.setOnClickListener(this);
        mHomeRl.setOnClickListener(this);
        mOrderRl.setOnClickListener(this);
        mServiceRl.setOnClickListener(this);
        mFeedRl.setOnClickListener(this);
        mSetRl.setOnClickListener(this);
        set_sign_rl.setOnClickListener(this);
        set_record_rl.setOnClickListener(this);
        set_electronicVoucher_rl.setOnClickListener(this);
        mine_face_rl.setOnClickListener(this);
        mBindWxdRl.setOnClickListener(this);

    }

    /**
     * Each case reads login and profile values from PreferenceUtils at click time, so changes made
     * on other screens apply at once. Cases that need a runtime permission only request it and
     * return, so the user has to tap again after granting it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Requires a user id and does nothing further when the stored bind flag is "1".
            // Otherwise it sends an auth request tagged with state "wxbindmine", which
            // onEventMainThread(Object) matches in order to route the reply into bindAccount.
            case R.id.bind_wx_rl:
                if (!TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                    if (TextUtils.equals("1",PreferenceUtils.getWXBind())){
                        Toast.makeText(getActivity(), "微信已绑定", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isWXAppInstalledAndSupported()) {
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wxbindmine";
                            // api is non-null here because isWXAppInstalledAndSupported created it
                            // just before.
                            api.sendReq(req);
                        } else {
                            PromtTools.showToast(getActivity(), "请安装最新版微信客户端");
                        }
                    }
                } else {
                    LoginActivity.lanuch(getActivity(), LoginActivity.class);
                    break;
                }
                break;
            case R.id.mine_face_rl:
                // With a stored face URL the existing image is shown. Otherwise camera and then
                // storage permission must both be held before capture starts.
                if (!TextUtils.isEmpty(PreferenceUtils.getFaceUrl())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FaceShowActivity.class);
                    intent.putExtra("faceUrl", PreferenceUtils.getFaceUrl());
                    getActivity().startActivity(intent);
                } else {
                    // The camera is checked first. If both permissions are missing, only the
                    // camera is requested on this tap and storage on the next one.
                    if(!getCameraPermission()){
                        return;
                    }
                    if (!getMediaProvider()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FaceCollectActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.mine_feed_rl:
                Intent i;
                if (PreferenceUtils.getUserName().equals("")) {
                    isFirst = true;
                    i = new Intent(mContext, LoginActivity.class);
                } else {
                    isFirst = false;
                    i = new Intent(mContext, FeedbackActivity.class);
                }
                startActivity(i);
                break;
            case R.id.mine_home_rl:
                if (PreferenceUtils.getUserName().equals("")) {
                    isFirst = true;
                    Toast.makeText(mContext, "请您先登录", Toast.LENGTH_LONG).show();
                    Intent i2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i2);
                } else {
                    isFirst = false;
                    // A positive PushMsg count opens the message list instead of the user's own
                    // home page. For example, 3 unread messages open MyMessageActivity, while 0
                    // opens PersonalHomeActivity with the user id and nickname.
                    if (PreferenceUtils.getInt("PushMsg") > 0) {
                        startActivity(new Intent(getActivity(), MyMessageActivity.class));

                    } else {
                        Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
                        intent.putExtra("personid", PreferenceUtils.getUserId());
                        intent.putExtra("nickname", PreferenceUtils.getNickName());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.mine_login_rl:
                isFirst = true;
                if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    LoginActivity.lanuch(getActivity(), LoginActivity.class);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_order_rl:
                if (PreferenceUtils.getUserName().equals("")) {
                    isFirst = true;
                    Toast.makeText(mContext, "请先登录，登录后才能查看自己的订单", Toast.LENGTH_LONG).show();
                    Intent i2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i2);
                } else {
                    isFirst = false;
                    Intent i3 = new Intent(getActivity(), WebMyOrderActivity.class);
                    startActivity(i3);
                }
                break;
            // CALL_PHONE is needed because every entry in the dialog starts ACTION_CALL, which
            // dials directly. Without the permission the tap only requests it and returns.
            case R.id.mine_service_rl:  //客服电话
                if(!getCallPermission()){
                    return;
                }
              final PopStyleAlertDialog popDialog=new PopStyleAlertDialog(getActivity()).builder();
              popDialog
                      .setTopMenu("客服电话1：010-55500001")
                      .setBottom("客服电话2：010-55500002")
                      .setThreeMenu("技术支持：400-000-0000");

                // Each of the three entries dials its own number and then closes the dialog
                // through cancle.
                popDialog.setOnTopClickListener(new PopStyleAlertDialog.OnTopClickListener() {
                    @Override
                    public void onTopClick() {
                        Intent i = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "010-55500001"));
                        startActivity(i);
                        popDialog.cancle();
                    }
                });
              popDialog.setOnBottomClickListener(new PopStyleAlertDialog.OnBottomClickListener() {
                  @Override
                  public void onBottomClick() {
                      Intent i2 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "010-55500002"));
                      startActivity(i2);
                              popDialog.cancle();
                  }
              });
              popDialog.setOnThreeClickListener(new PopStyleAlertDialog.OnThreeClickListener() {
                  @Override
                  public void onThreeClick() {
                      Intent i2 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "4000000000"));
                      startActivity(i2);
                              popDialog.cancle();
                  }
              });



                popDialog.show();
                break;
            case R.id.mine_set_rl:
                isFirst = true;
                startActivity(
                        new Intent(mContext, SettingActivity.class));
                break;
            case R.id.set_electronicVoucher_rl:
                // The voucher and record rows need both a user name and a stored Xxzh value. A
                // missing name leads to login; a name without Xxzh leads to school binding.
                if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    LoginActivity.lanuch(getActivity(), LoginActivity.class);
                } else if (TextUtils.isEmpty(PreferenceUtils.getXxzh())) {
                    startActivity(new Intent(getActivity(), BindSchoolActivity.class));
                } else {
                    Intent intent = new Intent(mContext, HtlmActivity.class);
                    if (GlobalParameter.isDebug) {
                        intent.putExtra("url", GlobalParameter.htmlUrl + "/haijiavant/Voucher");
                    } else {
                        intent.putExtra("url", GlobalParameter.htmlUrl + "/haijiavant/Voucher");
                    }

                    // The web screen gets a fixed title and has sharing turned off.
                    intent.putExtra("isshareshow", false);
                    intent.putExtra("title", "我的电子凭证");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.set_record_rl:
                if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    LoginActivity.lanuch(getActivity(), LoginActivity.class);
                } else if (TextUtils.isEmpty(PreferenceUtils.getXxzh())) {
                    startActivity(new Intent(getActivity(), BindSchoolActivity.class));
                } else {
                    startActivity(new Intent(mContext, MyEnrollInformation.class));
                }
                break;
            case R.id.set_sign_rl:
                // Gated differently from the voucher and record rows: by user id and Jxmc instead
                // of user name and Xxzh. It also needs a non-empty Drivingschoolapi before opening
                // the PDF screen with type 0.
                if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {  //用户id判断
                    LoginActivity.lanuch(getActivity(), LoginActivity.class);
                } else if (TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
                    startActivity(new Intent(mContext, BindSchoolActivity.class));
                } else {
                    if (TextUtils.isEmpty(PreferenceUtils.getDrivingschoolapi())) {
                        Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MuPDFActivity.class);
                    intent.putExtra("type", 0);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    /**
     * Creates the API handle on first use, registers the app id on every call, and returns true
     * only when the client's supported API level reaches the fixed threshold and the client is
     * installed. onClick depends on this call to initialise api before sendReq.
     */
    private boolean isWXAppInstalledAndSupported() {
        boolean sIsWXAppInstalledAndSupported;

        if (api == null) {
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        sIsWXAppInstalledAndSupported = api.getWXAppSupportAPI() >= 570425345
                && api.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }

    @Subscribe
    public void onEventMainThread(Object message) {
        if (message instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) message;
            if (TextUtils.equals("wxbindmine", resp.state)) {
                bindAccount(resp.code);
            }
        }
    }

    /**
     * Posts the user id and auth code to the bind endpoint while a progress dialog shows, and both
     * callbacks close that dialog. Code "0" stores the bind flag as "1", so later taps on the row
     * only show the already-bound toast. Any other code shows the server message, and a body that
     * is not JSON or lacks code or message shows the exception text.
     */
    private void bindAccount(String code){
        PromtTools.showProgressDialog(getActivity()) ;
        String weChatLoginUrl = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxloginbindapp" ;
        HashMap<String ,String > params = new HashMap<>() ;
        params.put("userid",PreferenceUtils.getUserId());
        params.put("code",code);
        AsyRequestData.post(weChatLoginUrl, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String responseStr) {
                PromtTools.closeProgressDialog() ;
                Log.e("loge","processData: "+responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr) ;
                    String resultCode = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (TextUtils.equals("0", resultCode)) {
                        PreferenceUtils.setWXBind("1");
                        Toast.makeText(getActivity(), "微信绑定成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorCode) {
                PromtTools.closeProgressDialog() ;
                Toast.makeText(getActivity(), errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when both storage permissions are already held. Otherwise it starts a
     * request with code 9 and returns false straight away, before the user answers.
     */
    public boolean getMediaProvider() {
        if (EasyPermissions.hasPermissions(getActivity().getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true ;
        } else {
            EasyPermissions.requestPermissions(getActivity(), "请您为示例驾校打开读取相册权限", 9,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false ;
        }
    }

    /**
     * Same pattern for the camera, with request code 10.
     */
    public boolean getCameraPermission() {
        if (EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.CAMERA)) {
            Log.e("执行请求","获取true");
            return true;
        } else {
            EasyPermissions.requestPermissions(getActivity(), "请您为示例驾校打开拍照权限,否则无法正常签到签退。", 10, Manifest.permission.CAMERA);
            Log.e("执行请求","获取false");
            return false;
        }
    }

    private void setUserIcon() {
        if (TextUtils.isEmpty(PreferenceUtils.getNickName())) {
            mHeadIv.setImageResource(R.drawable.img_head_thirty);
        } else if (PreferenceUtils.getString("updateHeadImg").equals("1")) {
            String userHeadImg = PreferenceUtils.getUserHeadImg();
            if (!userHeadImg.contains("http://")) {
                userHeadImg = "http://" + userHeadImg;
            }
            ImageLoader.getInstance().displayImage(userHeadImg, mHeadIv, ImageUtils.getDisplayCacheHeadptions());
        } else if (!TextUtils.isEmpty(PreferenceUtils.getNickName())) {
            String userHeadImg = PreferenceUtils.getUserHeadImg();
            if (!userHeadImg.contains("http://")) {
                userHeadImg = "http://" + userHeadImg;
            }
            ImageLoader.getInstance().displayImage(userHeadImg, mHeadIv, ImageUtils.getDisplayCacheHeadptions());
        }
    }

    /**
     * The header follows the nickname. An empty one shows the login/register prompt and the mood
     * string; otherwise the nickname appears with a prompt to view or edit the profile.
     */
    public void updateUi() {
        setUserIcon();
        if (TextUtils.isEmpty(PreferenceUtils.getNickName()) || PreferenceUtils.getNickName().equals("")) {
            mUsernameTv.setText("登录/注册");
            mMoodTv.setText(R.string.mood);
        } else {
            mUsernameTv.setText(PreferenceUtils.getNickName());
            mMoodTv.setText("查看或编辑个人信息");
        }
    }

    /**
     * Refreshes the header only when isFirst is set, then sets the face row: hidden without a user
     * id. With both a stored yzfs value and a face URL, the row shows only for yzfs "3", so "3"
     * shows it and "1" hides it. If either value is missing, the server is asked through
     * getNetFace, and the row keeps its current visibility until the answer arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            updateUi();
        }
        // Paired with MobclickAgent.onPause in onPause, so each resume of the page is matched by a
        // pause.
        MobclickAgent.onResume(getActivity());
        if (TextUtils.isEmpty(PreferenceUtils.getUserId())){
            //未登录的状态不显示脸信息
            mine_face_rl.setVisibility(View.GONE);
        } else{
            String yzfs = PreferenceUtils.getYZFS();
            if (!TextUtils.isEmpty(yzfs)&&!TextUtils.isEmpty(PreferenceUtils.getFaceUrl())){
                if (TextUtils.equals("3", yzfs)) {
                    //显示人脸识别
                    mine_face_rl.setVisibility(View.VISIBLE);
                } else {
                    //不显示人脸识别
                    mine_face_rl.setVisibility(View.GONE);
                }
            }else {
                getNetFace();
            }
        }

    }

    /**
     * Does nothing without a stored Drivingschoolapi value; otherwise it sends a GET for the face
     * record of the stored Xybh.
     */
    public void getNetFace() {
        if (TextUtils.isEmpty(PreferenceUtils.getDrivingschoolapi())) {
            return;
        }
        String urlDefault = PreferenceUtils.getDrivingschoolapi() + "/face/getXyFace";
        Map<String, String> params = new HashMap<>();
        params.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.get(urlDefault, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String responseStr) {
                Log.e("tag", "processData: 网络缓存  " + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // On code 0 the face URL is stored only when the nested resultcode is "0",
                    // while yzfs is stored either way. A later onResume skips this request only
                    // once both values are present.
                    if (code == 0) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        String faceurl = jsonObjectData.getString("faceurl");
                        String resultCode = jsonObjectData.getString("resultcode");
                        String yzfs = jsonObjectData.getString("yzfs");
                        if (TextUtils.equals("0", resultCode)) {
                            PreferenceUtils.setFaceUrl(faceurl);
                        }
                        PreferenceUtils.setYZFS(yzfs);
                        // The reply can arrive after onDestroyView, when the binder has set
                        // mine_face_rl to null. The row is then looked up again in the activity,
                        // and the method stops if neither the field nor the lookup gives a view.
                        if (mine_face_rl == null && getActivity() != null) {
                            mine_face_rl = (RelativeLayout) getActivity().findViewById(R.id.mine_face_rl);
                        }
                        if (mine_face_rl == null) {
                            return;
                        }
                        if (TextUtils.equals("3", yzfs)) {
                            //显示人脸识别
                            mine_face_rl.setVisibility(View.VISIBLE);
                        } else {
                            //不显示人脸识别
                            mine_face_rl.setVisibility(View.GONE);
                        }

                    } else {
                        // A non-zero code shows the server message; JSON errors are only logged,
                        // and network failures below are only logged too.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("tag", "processData: " + e.toString());
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.e("loge", "onFailure: " + errorCode);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * After this the bound fields are null and no more events are delivered. Requests already in
     * flight can still call back, which is why getNetFace checks the face row again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles string messages: "updateUserUI" refreshes the header, and "msgShow" or "msgHide"
     * toggle the unread badge. Null, empty or unknown messages are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusMsg messageEvent) {
        String msg = messageEvent.getMsg();
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }

        if (msg.equals("updateUserUI")) {
            updateUi();
        }
        if (msg.equals("msgShow")){
            if (tvRedUserCenter!=null){
                tvRedUserCenter.setVisibility(View.VISIBLE);
            }
        }

        if (msg.equals("msgHide")){
            if (tvRedUserCenter!=null){
                tvRedUserCenter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as the other permission helpers, with request code 1; the service row returns
     * early when this yields false.
     */
    public boolean getCallPermission() {
        if (EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE)) {
            Log.e("执行请求","获取true");
            return true;
        } else {
            EasyPermissions.requestPermissions(getActivity(), "请您为示例驾校打开拨打电话权限,否则无法正常拨打客服电话。", 1, Manifest.permission.CALL_PHONE);
            Log.e("执行请求","获取false");
            return false;
        }
    }


    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

}
