/*
 * Keeps three static fields: the instance, the activity last passed to getInstance, and the open
 * login dialog. getInstance must run before showLoginDialog, which shows the dialog on that
 * activity.
 */
package com.wellano.chat.carfriend_hj.view.dialog;

import android.app.Activity;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.login.LoginActivity;

/**
 * Holds the one "please log in" dialog: getInstance names the activity to show it on,
 * showLoginDialog shows it with a button that opens the login screen, closeLoginDialog closes it.
 */
public class DialogShowUtils {
    private static DialogShowUtils instance;
    private static Activity mActivity;
    private static DoubleButtonDialog loginDialog;

    public static DialogShowUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new DialogShowUtils();
        }
        // Replaced on every call, so the dialog appears on whichever activity asked last.
        mActivity = activity;
        return instance;
    }

    public static void showLoginDialog(String title, String msg) {
        // Shows nothing until getInstance has stored an activity, or while that activity is
        // finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Closes any dialog still open, so two login dialogs never stack.
        closeLoginDialog();
        // Copied into a final local so that the click opens the login screen from the activity the
        // dialog was shown on, even if a later getInstance call replaces mActivity.
        final Activity activity = mActivity;
        loginDialog = DoubleButtonDialog.getInstance(activity).setTitle(title).setMessage(msg)
                .setOkLeft("取消").setOkRight("去登录");
        loginDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Setting a right listener means DoubleButtonDialog no longer dismisses on that
                // tap, so the dialog is closed here before the login screen opens.
                closeLoginDialog();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        loginDialog.show();
    }

    public static void closeLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }
}
