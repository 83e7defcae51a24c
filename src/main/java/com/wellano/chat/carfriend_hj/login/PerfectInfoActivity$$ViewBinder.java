/*
 * Butter Knife view binder for PerfectInfoActivity. bind fills the head ImageView and the nickname
 * ContainsEmojiEditText from source by id, and findRequiredView fails on a missing id. unbind
 * nulls both fields so the activity keeps no views after teardown.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class PerfectInfoActivity$$ViewBinder<T extends com.wellano.chat.carfriend_hj.login.PerfectInfoActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.img_user_head, "field 'imgUserHead'");
		target.imgUserHead = finder.castView(view, R.id.img_user_head, "field 'imgUserHead'");
		view = finder.findRequiredView(source, R.id.nickname_text_et, "field 'nicknameTextEt'");
		target.nicknameTextEt = finder.castView(view, R.id.nickname_text_et, "field 'nicknameTextEt'");
	}

	@Override
	public void unbind(T target) {
		target.imgUserHead = null;
		target.nicknameTextEt = null;
	}
}
