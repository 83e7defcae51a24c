/*
 * ButterKnife binder for ModifyNickNameActivity. bind finds the required nickname_text_et view in
 * source and casts it into the target's mNickName, and unbind sets that field back to null.
 */
package com.wellano.chat.carfriend_hj;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class ModifyNickNameActivity$$ViewBinder<T extends ModifyNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickname_text_et, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nickname_text_et, "field 'mNickName'");
  }

  @Override
  public void unbind(T target) {
    target.mNickName = null;
  }
}
