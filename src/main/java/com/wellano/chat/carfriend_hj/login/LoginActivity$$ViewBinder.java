/*
 * Looks up each of the six views that LoginActivity declares with @Bind in the given source, casts
 * it and stores it in the matching field; unbind sets the same six fields back to null. Each
 * lookup is required, so a layout without one of these ids fails during bind, and the quoted field
 * name goes into that failure's message.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_phone_et, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.login_phone_et, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.login_pwd_et, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.login_pwd_et, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn'");
    target.mLoginBtn = finder.castView(view, R.id.login_btn, "field 'mLoginBtn'");
    view = finder.findRequiredView(source, R.id.login_reg_tv, "field 'mRegTv'");
    target.mRegTv = finder.castView(view, R.id.login_reg_tv, "field 'mRegTv'");
    view = finder.findRequiredView(source, R.id.login_forgetpwd_tv, "field 'mForgetpwdTv'");
    target.mForgetpwdTv = finder.castView(view, R.id.login_forgetpwd_tv, "field 'mForgetpwdTv'");
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'wechat_login'");
    target.wechat_login = finder.castView(view, R.id.wechat_login, "field 'wechat_login'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mPhone = null;
    target.mPwd = null;
    target.mLoginBtn = null;
    target.mRegTv = null;
    target.mForgetpwdTv = null;
    target.wechat_login = null;
  }
}
