/*
 * Sets up the message and both labels once in the constructor, with no way to change them
 * afterwards, and sends each tap either to the listener registered for that button or to cancel();
 * listeners may be set at any time before the tap.
 */
package com.wellano.chat.carfriend_hj.questions.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * 做题页面的确认对话框：一段提示和两个按钮。
 * rightText is the action ("确定"/"交卷"), shown on the right; leftText is the way back
 * ("继续答题"/"取消"), shown on the left. A button whose listener is not set just closes the dialog.
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    private TextView tvLeft;
    private TextView tvRight;
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    public MyDialog(Context context, int themeResId, String message, String rightText, String leftText) {
        super(context, themeResId);
        // The content view must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.questions_my_dialog);
        ((TextView) findViewById(R.id.my_dialog_message)).setText(message);
        tvLeft = (TextView) findViewById(R.id.my_dialog_left);
        tvRight = (TextView) findViewById(R.id.my_dialog_right);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    @Override
    public void onClick(View v) {
        // A registered listener takes over the tap completely: the dialog is not dismissed here,
        // so the listener must call dismiss() itself if the dialog should close.
        if (v == tvLeft && onLeftClickListener != null) {
            onLeftClickListener.onLeftClick();
        } else if (v == tvRight && onRightClickListener != null) {
            onRightClickListener.onRightClick();
        } else {
            // Reached for a tap on a button with no listener; cancel() also fires any
            // OnCancelListener on the dialog, which dismiss() would not.
            cancel();
        }
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
