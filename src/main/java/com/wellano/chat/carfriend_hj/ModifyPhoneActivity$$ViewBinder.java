/*
 * Binds the five view fields of ModifyPhoneActivity to their layout views and clears them again;
 * bind must run before the activity touches any of those fields, and unbind drops the references
 * to them.
 */
package com.wellano.chat.carfriend_hj;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ModifyPhoneActivity$$ViewBinder<T extends ModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws an exception naming the field if the view is absent, and castView does
    // the same if the view is not of the field's type, so a layout change shows up when bind runs.
    view = finder.findRequiredView(source, R.id.newphone_curphone_tv, "field 'mCurPhone'");
    target.mCurPhone = (TextView) finder.castView(view, R.id.newphone_curphone_tv, "field 'mCurPhone'");
    view = finder.findRequiredView(source, R.id.newphone_phone_et, "field 'mPhone'");
    target.mPhone = (EditText) finder.castView(view, R.id.newphone_phone_et, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.newphone_code_et, "field 'mCode'");
    target.mCode = (EditText) finder.castView(view, R.id.newphone_code_et, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.newphone_voice_tv, "field 'mVoice'");
    target.mVoice = (TextView) finder.castView(view, R.id.newphone_voice_tv, "field 'mVoice'");
    view = finder.findRequiredView(source, R.id.newphone_verifyCode_btn, "field 'mGetVerify'");
    target.mGetVerify = (TextView) finder.castView(view, R.id.newphone_verifyCode_btn, "field 'mGetVerify'");
  }

  @Override public void unbind(T target) {
    target.mCurPhone = null;
    target.mPhone = null;
    target.mCode = null;
    target.mVoice = null;
    target.mGetVerify = null;
  }
}
