/*
 * Shows messages_layout through BaseFragmentActivity, with no setup of its own, since init and
 * findViews are empty.
 */
package com.wellano.chat.carfriend_hj;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;

public class MessagesActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.messages_layout;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
    }
}
