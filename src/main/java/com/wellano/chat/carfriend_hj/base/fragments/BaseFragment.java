/*
 * Abstract fragment base that inflates the layout a subclass names in getLayoutId, then runs setup
 * hooks in a fixed order: findViews, init, initView, setListener. onAttach caches the host
 * activity and its application context beforehand, so the hooks can use them.
 */
package com.wellano.chat.carfriend_hj.base.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {

	protected Activity mAct;
	protected Context mContext;
	protected View mFragmentLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = getActivity();
		mContext = getActivity().getApplicationContext();
	}
	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mFragmentLayout = inflater.inflate(getLayoutId(), container, false);
		findViews();
		init();
		initView();
		setListener();
		return mFragmentLayout;
	}
	
	protected abstract void findViews();

	protected abstract void init();

	protected void initView() {
	}

	protected void setListener() {
	}

	/**
	 * 此方法自动映射了父布局的findViewById的方法.方便布局中view的获取
	 * @param id the id
	 * @return the view
	 */
	protected View findViewById(int id) {
		// Returns null until onCreateView has stored the inflated layout, for example when called
		// from onAttach.
		if (mFragmentLayout != null)
			return mFragmentLayout.findViewById(id);
		return null;
	}
}
