/*
 * builder() inflates the menu, gives each row a handler that passes its tap to a listener field,
 * and creates a full-width dialog anchored at the bottom. The handlers read those fields at tap
 * time, so listeners set before or after builder() still take effect. The text setters need
 * builder() first and return this for chaining. show() skips a finishing activity, and cancle()
 * closes the dialog.
 */
package com.wellano.chat.carfriend_hj.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * A menu of up to three rows that pops up from the bottom: top, bottom and third, in that order.
 * setItemCount shows only the first rows (three by default). builder() must run first; the
 * listeners close nothing themselves, callers call cancle().
 */
public class PopStyleAlertDialog {
    private Activity activity;
    private Dialog dialog;
    private TextView tvTop;
    private TextView tvBottom;
    private TextView tvThree;
    private OnTopClickListener onTopClickListener;
    private OnBottomClickListener onBottomClickListener;
    private OnThreeClickListener onThreeClickListener;

    public PopStyleAlertDialog(Activity activity) {
        this.activity = activity;
    }

    public PopStyleAlertDialog builder() {
        View view = View.inflate(activity, R.layout.view_pop_style_dialog, null);
        tvTop = (TextView) view.findViewById(R.id.pop_dialog_top);
        tvBottom = (TextView) view.findViewById(R.id.pop_dialog_bottom);
        tvThree = (TextView) view.findViewById(R.id.pop_dialog_three);
        // Each handler reads its field when the row is tapped; a row with no listener does
        // nothing, and the dialog stays open.
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopClickListener != null) onTopClickListener.onTopClick();
            }
        });
        tvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBottomClickListener != null) onBottomClickListener.onBottomClick();
            }
        });
        tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onThreeClickListener != null) onThreeClickListener.onThreeClick();
            }
        });
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // An outside tap cancels the sheet, unlike the other dialogs here, which leave the
        // default.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public PopStyleAlertDialog setTopMenu(String text) {
        tvTop.setText(text);
        return this;
    }

    public PopStyleAlertDialog setBottom(String text) {
        tvBottom.setText(text);
        return this;
    }

    public PopStyleAlertDialog setThreeMenu(String text) {
        tvThree.setText(text);
        return this;
    }

    /**
     * Example: a count of 2 shows top and bottom and hides the third row; 1 or less hides both;
     * more than 3 acts like 3. The top row is never hidden.
     */
    public PopStyleAlertDialog setItemCount(int count) {
        // GONE, not INVISIBLE, so hidden rows take no space and the sheet gets shorter.
        tvBottom.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
        tvThree.setVisibility(count >= 3 ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setOnTopClickListener(OnTopClickListener listener) {
        onTopClickListener = listener;
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        onBottomClickListener = listener;
    }

    public void setOnThreeClickListener(OnThreeClickListener listener) {
        onThreeClickListener = listener;
    }

    public void show() {
        // A finishing activity gets no sheet; the call just returns.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Also used to close the menu after a row's listener has handled a tap.
     */
    public void cancle() {
        dialog.cancel();
    }

    public interface OnTopClickListener {
        void onTopClick();
    }

    public interface OnBottomClickListener {
        void onBottomClick();
    }

    public interface OnThreeClickListener {
        void onThreeClick();
    }
}
