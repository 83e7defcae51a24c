/*
 * Makes a user finish their profile before moving on. They need a head image and a nickname
 * different from the saved one, after which the right-hand title text posts the nickname to
 * UpdateNickName and opens BindSchoolActivity with from=2. Tapping the head starts a one-photo
 * picker, and its result (request 233) is handed to ClipImageActivity. The head counts as set once
 * an urlicon extra arrives in the start intent or an EventBus UpDataBg message comes in. Leaving
 * is blocked by hiding title_back and by consuming the back key.
 */
package com.wellano.chat.carfriend_hj.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_hj.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.ContainsEmojiEditText;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PerfectInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code passed to ClipImageActivity; this class does not handle its result in
     * onActivityResult.
     */
    private final static int RESULT_REQUEST_CODE = 4;

    @Bind(R.id.img_user_head)
    ImageView imgUserHead;
    @Bind(R.id.nickname_text_et)
    ContainsEmojiEditText nicknameTextEt;

    /**
     * Counts failed nickname requests across taps; on the third failure the user is sent on to
     * BindSchoolActivity anyway.
     */
    int requestNum = 0;

    /**
     * Gates submission in modifyNickName; picking a photo alone doesn't set it, only the urlicon
     * extra or the UpDataBg event does.
     */
    boolean isChangHead = false;


    @Override
    protected void findViews() {
        // Hides the back button so the title bar offers no way out of this step.
        findViewById(R.id.title_back).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfectinfo_userinfo;
    }

    @Override
    protected void init() {
        setTitle("完善信息");
        setRightText("下一步");

        imgUserHead.setOnClickListener(this);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String urlicon = intent.getStringExtra("urlicon");

        // Pre-fills values passed in the start intent, for example a name and icon from an earlier
        // screen.
        if(!TextUtils.isEmpty(name)){
            nicknameTextEt.setText(name);
        }
        if(!TextUtils.isEmpty(urlicon)){
            isChangHead = true;
            ImageLoader.getInstance().displayImage(urlicon,  imgUserHead, ImageUtils.getDisplayCacheHeadptions());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_user_head:
                // Returns early when either base-class check returns false, so the picker opens
                // only when both pass.
                if (!getMediaProvider()) {
                    return;
                }
                if (!getCameraTask()) {
                    return;
                }
                // Marks where the photo request came from; set again before clipping.
                BCGlobalParams.WHERETOTAKEPHOTO = "3";
                PhotoPicker.builder()
                        .setPhotoCount(1).setShowCamera(true).start(this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void setListener() {
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyNickName(nicknameTextEt.getText().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233: result of the photo picker
        if (requestCode == 233 && data != null) {
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only the first selected photo is used, matching the picker's count of 1.
            if (photos.size() > 0) {
                BCGlobalParams.WHERETOTAKEPHOTO = "3";
                ClipImageActivity.startActivity(this, photos.get(0), RESULT_REQUEST_CODE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void modifyNickName(String nickname) {

        if (TextUtils.isEmpty(nickname)) {
            PromtTools.showToast(getApplicationContext(), "昵称不能为空！");
            return;
        }
        if(!isChangHead){
            PromtTools.showToast(getApplicationContext(), "请上传您的头像！");
            return;
        }

        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateNickName";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("username", PreferenceUtils.getUserPhone());

        // The nickname is read from the field again here, not from the parameter; an unchanged
        // nickname is rejected before any request is sent.
        if (PreferenceUtils.getNickName().equals(nicknameTextEt.getText().toString())) {
            PromtTools.showToast(getApplicationContext(), "不可输入相同的昵称！");
            return;
        } else {
            paramsMap.put("nickname", nicknameTextEt.getText().toString());
        }

        AsyRequestData.post(url, paramsMap, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    int code = object.getInt("code");
                    String msg = object.getString("message");

                    // Only setNickName depends on the data flag; the preference flag, the
                    // navigation and finish run for every code of 0.
                    if (code == 0){
                    boolean b = object.getBoolean("data");
                    if(b) PreferenceUtils.setNickName(nickname);
                        PreferenceUtils.setString("updateHeadImg", "1");
                        Intent intent = new Intent(PerfectInfoActivity.this, BindSchoolActivity.class);
                        intent.putExtra("from", 2);
                        startActivity(intent);
                        finish();

                    }

                    // The server message is toasted in every parsed case, including after finish
                    // on success.
                    PromtTools.showToast(PerfectInfoActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String data) {
                // Each tap sends one request; this only counts failures, with no toast and no
                // automatic retry.
                requestNum++;
                if (requestNum == 3) {
                    Intent intent = new Intent(PerfectInfoActivity.this, BindSchoolActivity.class);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg msg) {
        String msgText = msg.getMsg();
        // Only the UpDataBg message matters; the head is reloaded from the user-head URL built
        // from the stored user id.
        if (msgText != null && !TextUtils.isEmpty(msgText) && msgText.equals("UpDataBg")) {
            String headImgUrl = GlobalParameter.userHeadUrl + PreferenceUtils.getUserId();
            isChangHead = true;
            ImageLoader.getInstance().displayImage(headImgUrl, imgUserHead, ImageUtils.getDisplayCacheHeadptions());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing starts in onResume and ends in onDestroy, not onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never closes this screen; other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
