/*
 * Binds the six view fields of ForgetPwdActivity to views in its layout by id and casts each one
 * to its declared type. findRequiredView throws when a view is missing, so the layout must provide
 * every one of them, including the protocol row that the activity hides.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class ForgetPwdActivity$$ViewBinder<T extends com.wellano.chat.carfriend_hj.login.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each id is looked up once. The description string names the field in the error raised for a
    // missing view or a wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.reg_protocol_ll, "field 'mProtlcolLL'");
    target.mProtlcolLL = (LinearLayout) finder.castView(view, R.id.reg_protocol_ll, "field 'mProtlcolLL'");
    view = finder.findRequiredView(source, R.id.reg_phone_et, "field 'mPhone'");
    target.mPhone = (EditText) finder.castView(view, R.id.reg_phone_et, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.reg_verifyCode_et, "field 'mVerifyCode'");
    target.mVerifyCode = (EditText) finder.castView(view, R.id.reg_verifyCode_et, "field 'mVerifyCode'");
    view = finder.findRequiredView(source, R.id.reg_verifyCode_btn, "field 'mGetVerify'");
    target.mGetVerify = (TextView) finder.castView(view, R.id.reg_verifyCode_btn, "field 'mGetVerify'");
    view = finder.findRequiredView(source, R.id.reg_pwd_et, "field 'mPwd'");
    target.mPwd = (EditText) finder.castView(view, R.id.reg_pwd_et, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.reg_voice_tv, "field 'mVoiceTv'");
    target.mVoiceTv = (TextView) finder.castView(view, R.id.reg_voice_tv, "field 'mVoiceTv'");
  }

  /**
   * Clears every bound field so the views are no longer referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mProtlcolLL = null;
    target.mPhone = null;
    target.mVerifyCode = null;
    target.mGetVerify = null;
    target.mPwd = null;
    target.mVoiceTv = null;
  }
}
