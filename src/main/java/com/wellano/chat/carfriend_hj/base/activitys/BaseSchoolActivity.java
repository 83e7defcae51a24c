/*
 * Abstract activity base that adds two dialog helpers and forces a default resource configuration.
 * showAuthoFailure shows a tip dialog with the given text, and showVerify builds a verification
 * dialog titled with a phone number, with confirm wired to code submission and cancel wired to
 * dismissal.
 */
package com.wellano.chat.carfriend_hj.base.activitys;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.chat.carfriend_hj.view.AppVertifyDialog;

// 验证

public abstract class BaseSchoolActivity extends BaseFragmentActivity{
	/**
	 * Kept as a field so the anonymous listeners in showVerify can reach the dialog; each
	 * showVerify call replaces it.
	 */
	AppVertifyDialog verifyDialog;
	public void showAuthoFailure(String text){
		AppTipDialog dialog=new AppTipDialog(this, text);
		dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
			public void onConfirm() {
			}
		});
		dialog.show();
	}
	

	protected void showVerify(String phoneNum) {
		verifyDialog = new AppVertifyDialog(this);
		verifyDialog.setTitle(phoneNum);
		verifyDialog.setDimiss(false);
		verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {
            public void onConfirm() {
				verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {
					public void verifySuccess() {}
					public void verifyFailed() {}
				});
            }
			public void onCancle() {
				verifyDialog.dismiss();
			}
		});
		verifyDialog.hideCancleBtn();
		verifyDialog.show();
	}

	@Override
	protected void onUserLeaveHint() {
			super.onUserLeaveHint();
	}

	@Override
	public Resources getResources(){
		Resources resources = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		// Runs on every call, so the resources are reset to setToDefaults values, such as a font
		// scale of 1, each time they are fetched.
		resources.updateConfiguration(config,resources.getDisplayMetrics() );
		return resources;

	}
}
