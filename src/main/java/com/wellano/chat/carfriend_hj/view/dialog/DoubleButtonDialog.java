/*
 * The dialog itself is the click listener for both buttons, and onClick sends each tap either to
 * that button's listener or to dismiss(). Instances come only from getInstance, because the
 * constructor is private. The text setters return this for chaining; the listener setters return
 * nothing, so they end a chain.
 */
package com.wellano.chat.carfriend_hj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * A dialog with a title, a message and two buttons. A button with no listener set just closes the
 * dialog; with one set, the listener decides.
 */
public class DoubleButtonDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvLeft;
    private TextView tvRight;
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    /**
     * Each call builds a new dialog.
     */
    public static DoubleButtonDialog getInstance(Context context) {
        return new DoubleButtonDialog(context);
    }

    private DoubleButtonDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        // The content view must be set before the findViewById calls below, because they search
        // it.
        setContentView(R.layout.view_double_button_dialog);
        // outside taps close it only for callers that ask (setCanceledOnTouchOutside)
        setCanceledOnTouchOutside(false);
        tvTitle = (TextView) findViewById(R.id.double_dialog_title);
        tvMessage = (TextView) findViewById(R.id.double_dialog_message);
        tvLeft = (TextView) findViewById(R.id.double_dialog_left);
        tvRight = (TextView) findViewById(R.id.double_dialog_right);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public DoubleButtonDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public DoubleButtonDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public DoubleButtonDialog setOkLeft(String text) {
        tvLeft.setText(text);
        return this;
    }

    public DoubleButtonDialog setOkRight(String text) {
        tvRight.setText(text);
        return this;
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    /**
     * Trace: a tap on the right button when only a left listener is set fails the first test (v is
     * not tvLeft) and the second (no right listener), so it falls through to dismiss(). A listener
     * that is set runs instead of dismiss(), so it must close the dialog itself if it needs to.
     */
    @Override
    public void onClick(View v) {
        if (v == tvLeft && onLeftClickListener != null) {
            onLeftClickListener.onLeftClick();
        } else if (v == tvRight && onRightClickListener != null) {
            onRightClickListener.onRightClick();
        } else {
            // Also reached for any view other than the two buttons.
            dismiss();
        }
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
