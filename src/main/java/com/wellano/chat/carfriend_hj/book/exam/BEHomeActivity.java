/*
 * Shows two tabs of exam booking in one container. The left title half shows
 * StudentBookExamFragment, which lists open exam slots, and the right half shows
 * StudentPromiseExamFragment. init stores the fragment manager before it selects tab 0, and
 * setListener wires the two title halves to setTabSelection. Each fragment is created on its first
 * selection and afterwards only hidden or shown, so it keeps its state between switches. As
 * DataChanged, the activity lets a fragment ask for another fragment to reload.
 */
package com.wellano.chat.carfriend_hj.book.exam;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_hj.book.lesson.DataChanged;
import com.umeng.analytics.MobclickAgent;

public class BEHomeActivity extends BaseBookFragmentActivity implements
		DataChanged {

	private FragmentManager fragmentManager;

	private StudentBookExamFragment studentBookExamFragment;
	private StudentPromiseExamFragment studentPromiseExamFragment;


	@Override
	protected int getLayoutId() {
		return R.layout.bookcar_home_layout;
	}

	@Override
	protected void init() {

		fragmentManager = getSupportFragmentManager();
		setTitle("预约", "已约");
		setTabSelection(0);

	}
	
	/**
	 * Every fragment that exists is hidden in the same transaction before the chosen one is added
	 * or shown, so only one is visible in bk_content. The pressed drawable and base colour go to
	 * the selected title half. An index other than 0 or 1 commits a transaction that only hides.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			setBothTitleBackground(R.drawable.book_title_left_shape_press,
					R.drawable.book_title_right_shape_nor);
			setBothTitleTextColor(
					getResources().getColor(R.color.base_color),
					getResources().getColor(R.color.white));
			if (studentBookExamFragment == null) {
				// 如果studentBookExamFragment为空，则创建一个并添加到界面上
				studentBookExamFragment = new StudentBookExamFragment();

				transaction.add(R.id.bk_content, studentBookExamFragment);
			} else {
				// 如果studentBookExamFragment不为空，则直接将它显示出来
				transaction.show(studentBookExamFragment);
			}
			break;
		case 1:

			setBothTitleBackground(R.drawable.book_title_left_shape_nor,
					R.drawable.book_title_right_shape_press);
			setBothTitleTextColor(getResources().getColor(R.color.white),
					getResources().getColor(R.color.base_color));
			if (studentPromiseExamFragment == null) {
				// 如果studentPromiseExamFragment为空，则创建一个并添加到界面上
				studentPromiseExamFragment = new StudentPromiseExamFragment();
				transaction.add(R.id.bk_content, studentPromiseExamFragment);
			} else {
				// 如果studentPromiseExamFragment不为空，则直接将它显示出来
				transaction.show(studentPromiseExamFragment);
			}
			break;
	
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (studentBookExamFragment != null) {
			transaction.hide(studentBookExamFragment);
		}
		if (studentPromiseExamFragment != null) {
			transaction.hide(studentPromiseExamFragment);
		}
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListener() {

		setBothTitleOnClickLister(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(0);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(1);
			}
		});

	}

	/**
	 * Only a fragment that has already been created is reloaded. Flag 0 reloads the slot list and
	 * flag 1 calls requestPromiseCars; StudentBookExamFragment sends 1 after a successful booking.
	 * Any other flag does nothing.
	 */
	@Override
	public void refreshData(int flag) {


		if (studentBookExamFragment != null && flag == 0) {
			studentBookExamFragment.getDataList(null);
		}
		if (studentPromiseExamFragment != null && flag == 1) {
			studentPromiseExamFragment.requestPromiseCars();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}


	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

	}

}
