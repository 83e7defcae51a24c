/*
 * Wraps a dialog with a message and two buttons. builder() inflates the layout, finds the three
 * views and creates the dialog, so it must run before any setter that uses those fields. Setters
 * return this for chaining.
 */
package com.wellano.chat.carfriend_hj.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * The notice shown when a video is finished: a message, a close button and an action button.
 * builder() must run before the other calls.
 */
public class VideoDialog {
    private Activity activity;
    private Dialog dialog;
    private TextView txtMsg;
    private View btnClose;
    private View btnExc;

    public VideoDialog(Activity activity) {
        this.activity = activity;
    }

    public VideoDialog builder() {
        View view = View.inflate(activity, R.layout.view_video_dialog, null);
        txtMsg = (TextView) view.findViewById(R.id.video_dialog_msg);
        btnClose = view.findViewById(R.id.video_dialog_close);
        btnExc = view.findViewById(R.id.video_dialog_exc);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public VideoDialog setMsg(int resId) {
        // Takes a string resource id, not a String.
        txtMsg.setText(resId);
        return this;
    }

    public VideoDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public VideoDialog setCloseListener(View.OnClickListener listener) {
        // This code does not close the dialog on a click, so a listener that should close it has
        // to call cancle() itself.
        btnClose.setOnClickListener(listener);
        return this;
    }

    public VideoDialog setExcListener(View.OnClickListener listener) {
        btnExc.setOnClickListener(listener);
        return this;
    }

    public void show() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void cancle() {
        // cancel() runs any cancel listener on the dialog before dismissing it.
        dialog.cancel();
    }
}
