/*
 * Butter Knife view binder for NewPasswordActivity. bind looks up the new-password and confirm
 * EditTexts by id in source and assigns them to the target's fields. findRequiredView fails when
 * either id is absent from the layout.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class NewPasswordActivity$$ViewBinder<T extends com.wellano.chat.carfriend_hj.login.NewPasswordActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.newpwd_pwd_et, "field 'mPwd'");
		target.mPwd = finder.castView(view, R.id.newpwd_pwd_et, "field 'mPwd'");
		view = finder.findRequiredView(source, R.id.newpwd_confirm_et, "field 'mConfirm'");
		target.mConfirm = finder.castView(view, R.id.newpwd_confirm_et, "field 'mConfirm'");
	}

	@Override
	public void unbind(T target) {
		// Clearing both fields in unbind stops the activity from holding views after teardown.
		target.mPwd = null;
		target.mConfirm = null;
	}
}
