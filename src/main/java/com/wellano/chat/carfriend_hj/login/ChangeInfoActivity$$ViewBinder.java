/*
 * Binds the three TextView fields of ChangeInfoActivity to their layout views by id;
 * findRequiredView throws when a view is absent, so the layout must contain all three.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class ChangeInfoActivity$$ViewBinder<T extends com.wellano.chat.carfriend_hj.login.ChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_idcard_name, "field 'tvIdcardName'");
    target.tvIdcardName = (TextView) finder.castView(view, R.id.tv_idcard_name, "field 'tvIdcardName'");
    view = finder.findRequiredView(source, R.id.bind_user_name_tv, "field 'bindUserNameTv'");
    target.bindUserNameTv = (TextView) finder.castView(view, R.id.bind_user_name_tv, "field 'bindUserNameTv'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'");
    target.tvSchoolName = (TextView) finder.castView(view, R.id.tv_school_name, "field 'tvSchoolName'");
  }

  /**
   * Nulls each bound field so the activity no longer holds its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tvIdcardName = null;
    target.bindUserNameTv = null;
    target.tvSchoolName = null;
  }
}
