package com.wellano.chat.carfriend_hj.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.BusLineSummarize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A bus stop's details, from the bottom of the screen: its photo (tap for the big picture), name,
 * description, the lines that stop there with their times, and a button to bind the stop, shown
 * only when a bind listener is set. builder() must run before the other calls.
 */
public class DetailInfoDialog {
    private Activity activity;
    private DisplayImageOptions options;
    private Dialog dialog;
    private ImageView ivHead;
    private TextView tvStop;
    private TextView tvStopStation;
    private LinearLayout llLines;
    private TextView tvBind;

    /**
     * @param options how the stop's photo is loaded; null takes the image loader's defaults
     */
    public DetailInfoDialog(Activity activity, DisplayImageOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * Must run before the other calls, which all use the views found here.
     */
    public DetailInfoDialog builder() {
        View view = View.inflate(activity, R.layout.view_detail_info_dialog, null);
        ivHead = (ImageView) view.findViewById(R.id.detail_info_head);
        tvStop = (TextView) view.findViewById(R.id.detail_info_stop);
        tvStopStation = (TextView) view.findViewById(R.id.detail_info_stop_station);
        llLines = (LinearLayout) view.findViewById(R.id.detail_info_lines);
        tvBind = (TextView) view.findViewById(R.id.detail_info_bind);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Bottom gravity with full width and content height gives the sheet shape. The view,
        // inflated without a parent, brings no size of its own.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public DetailInfoDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DetailInfoDialog setStop(String stop) {
        tvStop.setText(stop);
        return this;
    }

    public DetailInfoDialog setStopStation(String stopStation) {
        tvStopStation.setText(stopStation);
        return this;
    }

    /**
     * An empty URL leaves the default picture of the layout.
     */
    public DetailInfoDialog setHeadImgWithUrl(String url) {
        // A null or empty URL keeps whatever image the view already shows.
        if (url != null && url.length() > 0) {
            ImageLoader.getInstance().displayImage(url, ivHead, options);
        }
        return this;
    }

    public DetailInfoDialog setSeeBigImgClick(final OnSeeBigImgListener listener) {
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.seeBigimgClick();
            }
        });
        return this;
    }

    /**
     * One row per line: its number, name and time at this stop.
     */
    public DetailInfoDialog addContentItems(ArrayList<BusLineSummarize> lines) {
        // Rows are appended on each call; earlier rows are not cleared.
        if (lines == null) {
            return this;
        }
        for (BusLineSummarize line : lines) {
            TextView row = (TextView) View.inflate(activity, R.layout.view_detail_info_line, null);
            // The three fields are joined in this fixed order, with two and then four spaces
            // between them.
            row.setText(line.getXLSX() + "  " + line.getXLMC() + "    " + line.getZDSJ());
            llLines.addView(row);
        }
        return this;
    }

    /**
     * Shows the bind button; sfbd "1" means the stop is bound already.
     */
    public void setOnBindStationListener(final OnBindStationListener listener, String sfbd) {
        // Once shown, the button stays visible; nothing in this dialog hides it again.
        tvBind.setVisibility(View.VISIBLE);
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.bindStation();
            }
        });
        setBindText(sfbd);
    }

    /**
     * "1" turns the button into the bound state, which cannot be tapped.
     */
    public void setBindText(String sfbd) {
        // Only the exact string "1" counts as bound; null or any other value shows the bind text.
        boolean bound = "1".equals(sfbd);
        tvBind.setText(bound ? "已绑定" : "绑定此站点");
        // Disabled so a bound stop cannot be tapped again. The listener set earlier stays
        // attached.
        tvBind.setEnabled(!bound);
    }

    public void show() {
        // Skipped while the activity is finishing, since its window may be gone and show could
        // throw.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public interface OnSeeBigImgListener {
        void seeBigimgClick();
    }

    public interface OnBindStationListener {
        void bindStation();
    }
}
