/*
 * Builds a dialog from one inflated layout. Builder gathers a title, an optional content view, and
 * the text and listener for each of two buttons. create() then inflates custom_dialog, fills in
 * the title, puts the content view in its frame and wires both buttons through setButton. Nothing
 * is inflated before create(), so the order of setter calls does not matter, and the setters
 * return the builder so calls chain. Each create() call makes a new dialog from the values held at
 * that moment.
 */
package com.wellano.chat.carfriend_hj.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * A dialog with a title, the caller's content view and up to two buttons, made by its Builder.
 * The button listeners get the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; they
 * close it themselves.
 */
public class CustomDialog extends Dialog {

    /**
     * The theme is a style resource; the Builder always passes R.style.dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every field starts null, and a field left unset makes create() skip the content view or hide
     * that button.
     */
    public static class Builder {
        private Context context;
        private String title;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            // Inflated without a parent; setContentView below attaches this root to the dialog's
            // window.
            View layout = View.inflate(context, R.layout.custom_dialog, null);
            ((TextView) layout.findViewById(R.id.custom_dialog_title)).setText(title);
            // A view can have only one parent, so the content view must not already be inside
            // another layout when create() runs.
            if (contentView != null) {
                ((FrameLayout) layout.findViewById(R.id.custom_dialog_content)).addView(contentView);
            }
            // Passing the which constant lets one listener serve both buttons and tell them apart.
            setButton((TextView) layout.findViewById(R.id.custom_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
            setButton((TextView) layout.findViewById(R.id.custom_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(TextView button, String text, final DialogInterface.OnClickListener listener,
                               final CustomDialog dialog, final int which) {
            // Only null hides the button; an empty text still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button given a null listener still shows but does nothing on click, so the
                    // dialog stays open.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
