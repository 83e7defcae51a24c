/*
 * Builds the loading dialog once, in the constructor, from an inflated layout. Callers may then
 * change the icon, the text and the cancel rules before show() starts the spin and opens the
 * dialog. dismiss() stops the spin and closes it, so each show() starts a fresh rotation.
 */
package com.wellano.chat.carfriend_hj.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;

/**
 * The loading box: a turning icon over a line of text, in a dialog that by default neither an
 * outside tap nor back closes.
 */
public class KyLoadingBuilder {
    private Dialog dialog;
    private ImageView iconView;
    private TextView textView;

    public KyLoadingBuilder(Activity activity) {
        View view = View.inflate(activity, R.layout.view_ky_loading, null);
        iconView = (ImageView) view.findViewById(R.id.ky_loading_icon);
        textView = (TextView) view.findViewById(R.id.ky_loading_text);
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        // Back stays blocked until setBackTouchable(true), and outside taps until
        // setOutsideTouchable(true).
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setOutsideTouchable(boolean touchable) {
        dialog.setCanceledOnTouchOutside(touchable);
    }

    public void setBackTouchable(boolean touchable) {
        dialog.setCancelable(touchable);
    }

    public void show() {
        // The pivot sits at half the icon's own width and height, so it turns about its centre,
        // not its top-left corner.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1000 ms, repeated endlessly; the linear interpolator keeps the speed
        // even, so there is no pause where one turn meets the next.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        iconView.startAnimation(rotate);
        dialog.show();
    }

    public void dismiss() {
        // Stops the endless rotation that show() started before the dialog closes.
        iconView.clearAnimation();
        dialog.dismiss();
    }
}
