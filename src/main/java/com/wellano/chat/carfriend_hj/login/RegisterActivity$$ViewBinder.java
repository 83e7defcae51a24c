/*
 * Binds eight views of the register screen into fields of a RegisterActivity subclass and clears
 * them again. bind finds each id in source through the Finder and casts the view to the field's
 * type. unbind nulls the same eight fields, so both methods must name the same fields or a stale
 * view reference stays on the target.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view by id, then casts it. The quoted field name goes into the
    // error that ButterKnife raises if the id is missing from source or the view has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.reg_phone_et, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.reg_phone_et, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.reg_verifyCode_et, "field 'mVerifyCode'");
    target.mVerifyCode = finder.castView(view, R.id.reg_verifyCode_et, "field 'mVerifyCode'");
    view = finder.findRequiredView(source, R.id.reg_verifyCode_btn, "field 'mGetVerify'");
    target.mGetVerify = finder.castView(view, R.id.reg_verifyCode_btn, "field 'mGetVerify'");
    view = finder.findRequiredView(source, R.id.reg_pwd_et, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.reg_pwd_et, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.reg_protocol_cb, "field 'mProtocolCb'");
    target.mProtocolCb = finder.castView(view, R.id.reg_protocol_cb, "field 'mProtocolCb'");
    view = finder.findRequiredView(source, R.id.reg_protocol_tv, "field 'mProtocolTv'");
    target.mProtocolTv = finder.castView(view, R.id.reg_protocol_tv, "field 'mProtocolTv'");
    view = finder.findRequiredView(source, R.id.reg_voice_tv, "field 'mVoiceTv'");
    target.mVoiceTv = finder.castView(view, R.id.reg_voice_tv, "field 'mVoiceTv'");
    view = finder.findRequiredView(source, R.id.reg_protocol_rl, "field 'mProtocolRl'");
    target.mProtocolRl = finder.castView(view, R.id.reg_protocol_rl, "field 'mProtocolRl'");
  }

  /**
   * Nulling every field lets the views be released even while the activity object itself is still
   * alive.
   */
  @Override public void unbind(T target) {
    target.mPhone = null;
    target.mVerifyCode = null;
    target.mGetVerify = null;
    target.mPwd = null;
    target.mProtocolCb = null;
    target.mProtocolTv = null;
    target.mVoiceTv = null;
    target.mProtocolRl = null;
  }
}
