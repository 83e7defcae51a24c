package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.view.View;

/**
 * The app's own alert dialog (not android's). It is BUSAlertDialog under the name most callers
 * use; the setters return AlertDialog so a chain keeps this type.
 */
public class AlertDialog extends BUSAlertDialog {

    public AlertDialog(Context context) {
        super(context);
    }

    /**
     * All the work is done in BUSAlertDialog, and these overrides only narrow the return type.
     */
    @Override
    public AlertDialog builder() {
        // A BUSAlertDialog setter with no override here returns that type and ends an AlertDialog
        // chain.
        super.builder();
        return this;
    }

    @Override
    public AlertDialog setTitle(String text) {
        super.setTitle(text);
        return this;
    }

    @Override
    public AlertDialog setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public AlertDialog setMsgLeft(String msg) {
        super.setMsgLeft(msg);
        return this;
    }

    @Override
    public AlertDialog setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        return this;
    }

    @Override
    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }
}
