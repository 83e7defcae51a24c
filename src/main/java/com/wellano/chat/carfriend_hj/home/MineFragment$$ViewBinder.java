/*
 * Connects the views of a MineFragment layout to the fragment's fields and releases them again.
 * bind looks up each of fourteen ids in the source through the Finder, casts the view to the
 * field's declared type and stores it on the target. unbind sets the same fourteen fields back to
 * null. bind has to run on an inflated layout, and the fields only hold views between bind and
 * unbind.
 */
package com.wellano.chat.carfriend_hj.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

/**
 * T is bounded to MineFragment so the binder can write its package-visible fields directly,
 * without reflection.
 */
public class MineFragment$$ViewBinder<T extends com.wellano.chat.carfriend_hj.home.MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source rather than returning null, and
   * the quoted field description is the text used in that failure. castView then assigns the view
   * to the field's type, for example ImageView for mHeadIv and TextView for mUsernameTv.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_login_rl, "field 'mLoginRl'");
    target.mLoginRl = finder.castView(view, R.id.mine_login_rl, "field 'mLoginRl'");
    view = finder.findRequiredView(source, R.id.mine_head_img, "field 'mHeadIv'");
    target.mHeadIv = finder.castView(view, R.id.mine_head_img, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.mine_username_tv, "field 'mUsernameTv'");
    target.mUsernameTv = finder.castView(view, R.id.mine_username_tv, "field 'mUsernameTv'");
    view = finder.findRequiredView(source, R.id.mine_mood_tv, "field 'mMoodTv'");
    target.mMoodTv = finder.castView(view, R.id.mine_mood_tv, "field 'mMoodTv'");
    view = finder.findRequiredView(source, R.id.mine_home_rl, "field 'mHomeRl'");
    target.mHomeRl = finder.castView(view, R.id.mine_home_rl, "field 'mHomeRl'");
    view = finder.findRequiredView(source, R.id.mine_order_rl, "field 'mOrderRl'");
    target.mOrderRl = finder.castView(view, R.id.mine_order_rl, "field 'mOrderRl'");
    view = finder.findRequiredView(source, R.id.mine_service_rl, "field 'mServiceRl'");
    target.mServiceRl = finder.castView(view, R.id.mine_service_rl, "field 'mServiceRl'");
    view = finder.findRequiredView(source, R.id.mine_feed_rl, "field 'mFeedRl'");
    target.mFeedRl = finder.castView(view, R.id.mine_feed_rl, "field 'mFeedRl'");
    view = finder.findRequiredView(source, R.id.mine_set_rl, "field 'mSetRl'");
    target.mSetRl = finder.castView(view, R.id.mine_set_rl, "field 'mSetRl'");
    view = finder.findRequiredView(source, R.id.set_sign_rl, "field 'set_sign_rl'");
    target.set_sign_rl = finder.castView(view, R.id.set_sign_rl, "field 'set_sign_rl'");
    view = finder.findRequiredView(source, R.id.set_record_rl, "field 'set_record_rl'");
    target.set_record_rl = finder.castView(view, R.id.set_record_rl, "field 'set_record_rl'");
    view = finder.findRequiredView(source, R.id.set_electronicVoucher_rl, "field 'set_electronicVoucher_rl'");
    target.set_electronicVoucher_rl = finder.castView(view, R.id.set_electronicVoucher_rl, "field 'set_electronicVoucher_rl'");
    view = finder.findRequiredView(source, R.id.mine_face_rl, "field 'mine_face_rl'");
    target.mine_face_rl = finder.castView(view, R.id.mine_face_rl, "field 'mine_face_rl'");
    view = finder.findRequiredView(source, R.id.bind_wx_rl, "field 'mBindWxdRl'");
    target.mBindWxdRl = finder.castView(view, R.id.bind_wx_rl, "field 'mBindWxdRl'");
  }

  /**
   * Must clear exactly the fields bind assigns, so that no view stays reachable from the fragment
   * after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mLoginRl = null;
    target.mHeadIv = null;
    target.mUsernameTv = null;
    target.mMoodTv = null;
    target.mHomeRl = null;
    target.mOrderRl = null;
    target.mServiceRl = null;
    target.mFeedRl = null;
    target.mSetRl = null;
    target.set_sign_rl = null;
    target.set_record_rl = null;
    target.set_electronicVoucher_rl = null;
    target.mine_face_rl = null;
    target.mBindWxdRl = null;
  }
}
