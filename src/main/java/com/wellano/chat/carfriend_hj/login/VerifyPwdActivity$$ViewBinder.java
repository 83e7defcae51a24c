/*
 * Binds the one password EditText with id verify_et into mPwd on bind, and nulls that field on
 * unbind.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class VerifyPwdActivity$$ViewBinder<T extends VerifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verify_et, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.verify_et, "field 'mPwd'");
  }

  /**
   * Clearing the field drops the target's hold on the view after teardown.
   */
  @Override public void unbind(T target) {
    target.mPwd = null;
  }
}
