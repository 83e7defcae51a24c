/*
 * Connects SettingActivity's ten annotated view fields to their layout views. bind looks each id
 * up in source as a required view, casts it to the field's type and stores it on the target, and
 * unbind sets the same ten fields back to null. The quoted field names are only used to describe a
 * view in the error when its id cannot be found.
 */
package com.wellano.chat.carfriend_hj;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when the id is missing, so a layout
   * without any of these ten ids cannot bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_about_rl, "field 'mAboutRl'");
    target.mAboutRl = finder.castView(view, R.id.set_about_rl, "field 'mAboutRl'");
    view = finder.findRequiredView(source, R.id.set_bus_rl, "field 'mBusRl'");
    target.mBusRl = finder.castView(view, R.id.set_bus_rl, "field 'mBusRl'");
    view = finder.findRequiredView(source, R.id.set_praise_rl, "field 'mPraiseRl'");
    target.mPraiseRl = finder.castView(view, R.id.set_praise_rl, "field 'mPraiseRl'");
    view = finder.findRequiredView(source, R.id.set_recommend_rl, "field 'mRecommendRl'");
    target.mRecommendRl = finder.castView(view, R.id.set_recommend_rl, "field 'mRecommendRl'");
    view = finder.findRequiredView(source, R.id.set_reputation_rl, "field 'mReputationRl'");
    target.mReputationRl = finder.castView(view, R.id.set_reputation_rl, "field 'mReputationRl'");
    view = finder.findRequiredView(source, R.id.set_update_rl, "field 'mUpdateRl'");
    target.mUpdateRl = finder.castView(view, R.id.set_update_rl, "field 'mUpdateRl'");
    view = finder.findRequiredView(source, R.id.set_clear_rl, "field 'mClearRl'");
    target.mClearRl = finder.castView(view, R.id.set_clear_rl, "field 'mClearRl'");
    view = finder.findRequiredView(source, R.id.set_upmsg_tv, "field 'mUpMsgTv'");
    target.mUpMsgTv = finder.castView(view, R.id.set_upmsg_tv, "field 'mUpMsgTv'");
    view = finder.findRequiredView(source, R.id.set_logout_tv, "field 'mLogoutTv'");
    target.mLogoutTv = finder.castView(view, R.id.set_logout_tv, "field 'mLogoutTv'");
    view = finder.findRequiredView(source, R.id.set_clear_tv, "field 'mClearTv'");
    target.mClearTv = finder.castView(view, R.id.set_clear_tv, "field 'mClearTv'");
  }

  /**
   * Clears every field set in bind so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mAboutRl = null;
    target.mBusRl = null;
    target.mPraiseRl = null;
    target.mRecommendRl = null;
    target.mReputationRl = null;
    target.mUpdateRl = null;
    target.mClearRl = null;
    target.mUpMsgTv = null;
    target.mLogoutTv = null;
    target.mClearTv = null;
  }
}
