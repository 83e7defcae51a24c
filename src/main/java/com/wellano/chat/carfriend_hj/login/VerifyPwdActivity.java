/*
 * Screen that checks the user's current password before opening NewPasswordActivity. Tapping the
 * right-hand title text first rejects empty input. It then shows a progress dialog and waits about
 * a second on a worker thread. Back on the UI thread, it compares the input with the password from
 * PreferenceUtils. A receiver registered in init closes the screen, and onDestroy unregisters it.
 */
package com.wellano.chat.carfriend_hj.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.umeng.analytics.MobclickAgent;

public class VerifyPwdActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Bind(R.id.verify_et)
    EditText mPwd;
    private MyBroadCastReceiver broadCastReceiver;

    @Override
    protected void init() {
        setTitle("修改密码");
        setRightText("下一步");
        broadCastReceiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter("close.verify.activity");
        // Any broadcast with this action, sent from elsewhere in the app, finishes this screen; it
        // must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(broadCastReceiver,filter);
    }

    @Override
    protected void setListener() {

        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On an empty field the method stops here with a toast, so no dialog or thread is
                // started.
                if (TextUtils.isEmpty(mPwd.getText().toString())){
                    PromtTools.showToast(mContext,"请输入旧密码");
                    return;
                }

                PromtTools.showProgressDialog(VerifyPwdActivity.this,"正在验证请稍后...");
                Log.d("Verify", "onClick");
                // The sleep runs off the main thread, so the dialog stays shown without blocking
                // the UI. The result goes back through runOnUiThread because views may only be
                // touched on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        VerifyPwdActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromtTools.closeProgressDialog();

                                // This is an exact string comparison. On a match the field is
                                // cleared and the next screen opens. Any difference, including
                                // case or spacing, shows the failure message and clears the field
                                // for a retry.
                                if (mPwd.getText().toString().equals(PreferenceUtils.getUserPassWord())){
                                    mPwd.setText("");
                                    Intent intent = new Intent(VerifyPwdActivity.this,NewPasswordActivity.class);
                                    startActivity(intent);
                                }else {
                                    PromtTools.showToast(mContext,R.string.verifypwd_fail);
                                    mPwd.setText("");
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verifypwd;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        unregisterReceiver(broadCastReceiver);
    }

    /**
     * Calls finish on every broadcast that matches the filter registered in init.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
