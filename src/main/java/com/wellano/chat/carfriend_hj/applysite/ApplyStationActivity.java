/*
 * Supplies the activity_apply_site layout id to its base class and leaves its own init and
 * findViews hooks empty.
 */
package com.wellano.chat.carfriend_hj.applysite;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;

public class ApplyStationActivity extends BaseFragmentActivity {
    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_site;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
