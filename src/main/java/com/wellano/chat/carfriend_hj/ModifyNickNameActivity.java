/*
 * Lets the user change their nickname: the field shows the stored nickname as a hint, and the
 * right title text "保存" posts the typed text with the stored user name to UpdateNickName. The
 * stored nickname changes only when the reply has code 0 and data true. Any reply that parses
 * shows the server's message and closes the screen, while a failed request only shows the error.
 */
package com.wellano.chat.carfriend_hj;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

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

public class ModifyNickNameActivity extends BaseFragmentActivity {

    /**
     * Assigned directly by ModifyNickNameActivity$$ViewBinder, so it must stay visible within the
     * package rather than private.
     */
    @Bind(R.id.nickname_text_et)
    EditText mNickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void init() {
        setTitle("修改昵称");
        // The current nickname is set as a hint, not as text, so an untouched field reads as empty
        // and is refused on save.
        mNickName.setHint(PreferenceUtils.getNickName());
        setRightText("保存");
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyNickName(mNickName.getText().toString());
            }
        });
    }

    /**
     * 修改昵称
     */
    private void modifyNickName(final String nickname) {
        // Empty input is refused before the duplicate check and before any request is built.
        if(TextUtils.isEmpty(nickname)){
            PromtTools.showToast(getApplicationContext(), "昵称不能为空！");
            return;
        }
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateNickName";
        Map<String, String> params = new HashMap<>();
        params.put("username", PreferenceUtils.getUserName());
        // An exact string comparison, so for example a trailing space makes the input count as a
        // different nickname.
        if(PreferenceUtils.getNickName().equals(mNickName.getText().toString())){
            PromtTools.showToast(getApplicationContext(),"不可输入相同的昵称！");
            return;
        }
        params.put("nickname", mNickName.getText().toString());

        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 0) {
                        // code 0 with data false still shows the message and finishes below,
                        // leaving the stored nickname unchanged. A reply that is not valid JSON is
                        // only printed, and the screen stays open.
                        if (jsonObject.getBoolean("data")) {
                            PreferenceUtils.setNickName(nickname);
                        }
                    }
                    PromtTools.showToast(ModifyNickNameActivity.this, message);
                    ModifyNickNameActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                PromtTools.showToast(ModifyNickNameActivity.this, msg);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //MobclickAgent页面统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //MobclickAgent页面统计加入
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
