/*
 * Shows one site's record in a bottom sheet. builder() inflates the layout and creates the dialog,
 * and setData fills that same view, so builder() has to come first. Every setter returns this so
 * calls can chain, and show() opens the dialog unless the activity is finishing.
 */
package com.wellano.chat.carfriend_hj.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.SchoolRegSiteBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A sign-up site's details, from the bottom of the screen: its photo, name, address and phone,
 * and the staff member there. builder() must run before the other calls.
 */
public class SiteInfoDialog {
    private Activity activity;
    private Dialog dialog;
    private View view;

    public SiteInfoDialog(Activity activity) {
        this.activity = activity;
    }

    public SiteInfoDialog builder() {
        view = View.inflate(activity, R.layout.view_site_info_dialog, null);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The gravity and this layout anchor the sheet to the bottom edge, full screen width, with
        // its height fitting the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public SiteInfoDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Each call looks the views up by id again, and always overwrites all five texts with the
     * site's values, each address and phone after its label.
     */
    public SiteInfoDialog setData(SchoolRegSiteBean site) {
        ((TextView) view.findViewById(R.id.site_info_name)).setText(site.getMC());
        ((TextView) view.findViewById(R.id.site_info_address)).setText("地址：" + site.getDZ());
        ((TextView) view.findViewById(R.id.site_info_phone)).setText("电话：" + site.getDH());
        ((TextView) view.findViewById(R.id.site_info_emp_name)).setText(site.getEMPNAME() + "  " + site.getEMPNO());
        ((TextView) view.findViewById(R.id.site_info_emp_phone)).setText(site.getEMPPHONE());
        // An empty or null photo address skips the load, so the image view keeps whatever it
        // showed before, such as the layout's default.
        if (!TextUtils.isEmpty(site.getZPDZ())) {
            ImageLoader.getInstance().displayImage(site.getZPDZ(), (ImageView) view.findViewById(R.id.site_info_img));
        }
        // The staff photo follows the same rule, and ImageLoader fills each view once the image
        // has been fetched.
        if (!TextUtils.isEmpty(site.getEMPIMG())) {
            ImageLoader.getInstance().displayImage(site.getEMPIMG(), (ImageView) view.findViewById(R.id.site_info_emp_img));
        }
        return this;
    }

    public void show() {
        // A finishing activity gets no dialog; the call just returns.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
