/*
 * Shows a dialog that asks for an image verification code and checks it with a server. The image
 * address comes from the book URL and user id in PreferenceUtils, and Glide loads it with a
 * timestamp query and no caching, so each load fetches a fresh picture. Tapping the image or the
 * refresh view asks the server to regenerate the code, then reloads the image. submitVerifyCode
 * sends the typed code, and on a "true" reply calls the listener and dismisses. The OK and cancel
 * buttons only respond once a listener setter has wired them.
 */
package com.wellano.chat.carfriend_hj.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.JsonHelper;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.Map;

// 自定义弹出框
public class AppVertifyDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "AppVertifyDialog";
	protected TextView title;

	private String mTitle;

	private String mContent;
	protected TextView tip_content;
	protected EditText input_edit;
	protected TextView bt_ok;
	protected TextView bt_no;
	private View bt_no_rl;

	private View layout;

	/**
	 * When true, findViews hides the content text. The first three constructors set it from their
	 * own calls; the title-and-content constructor leaves it false.
	 */
	private boolean isHideContent = false;

	/**
	 * Decides whether the OK button dismisses the dialog before the listeners are notified.
	 */
	private boolean dimiss = true;

	private OnConfirmListener confirmListener;
	private DoubleBtnListener doubleBtnListener;

	/**
	 * 验证码图片View
	 */
	private ImageView verify_image;
	/**
	 * 刷新验证码的按钮
	 */
	private View reget_verifycode;

	private String verifyImageUrl;
	private Context mContext;

	/**
	 * Millisecond timestamps shared by both refresh click handlers to throttle taps to one per 800
	 * ms.
	 */
	long start = 0;
	long end = 0;
	SubmitListerner submitListerner;

	public AppVertifyDialog(Activity context) {
		super(context, R.style.dialog);
		isHideContent = true;
		ini(context);
	}

	public AppVertifyDialog(Activity context, String title) {
		super(context, R.style.dialog);
		this.mTitle = title;
		isHideContent = true;
		ini(context);
	}

	public AppVertifyDialog(Activity context, int theme, String title) {
		super(context, theme);
		this.mTitle = title;
		mContext = context;
		isHideContent = false;
		ini(context);
	}

	public AppVertifyDialog(Activity context, String title, String content) {
		super(context, R.style.dialog);
		this.mTitle = title;
		this.mContent = content;
		ini(context);

	}

	public void setDimiss(boolean dismiss) {
		dimiss = dismiss;
	}

	public void setEditTextVisible() {
		if (input_edit != null) {
			input_edit.setVisibility(View.VISIBLE);
		}
	}

	public String getEditString() {
		if (input_edit != null) {
			// Trimmed, so input of only spaces returns an empty string.
			return input_edit.getText().toString().trim();

		}
		return "";
	}

	public void setConfirmText(String txt) {
		bt_ok.setText(txt);
	}

	public void setCancleText(String txt) {
		bt_no.setText(txt);
	}

	public void setTitileColor(int color) {
		if (title != null) {
			title.setTextColor(color);
		}
	}

	public void setContentColor(int color) {
		if (tip_content != null) {
			tip_content.setTextColor(color);
		}
	}

	/**
	 * Overloads Dialog's CharSequence version for String arguments, and ignores null so the
	 * current title stays.
	 */
	public void setTitle(String title) {
		if (title != null) {
			this.title.setText(title);
		}
	}

	public void hideContent() {
		if (tip_content != null) {
			tip_content.setVisibility(View.GONE);
		}
	}

	public void hideCancleBtn() {
		if (bt_no_rl != null) {
			bt_no_rl.setVisibility(View.GONE);
		}
	}

	public void setContent(String content) {
		if (tip_content != null) {
			tip_content.setVisibility(View.VISIBLE);
			tip_content.setText(content);
		}

	}

	/**
	 * Runs once from every constructor, so the views exist before any public setter touches them.
	 * The image URL is fixed here, and the first image is requested right away.
	 */
	private void ini(Context context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = View.inflate(context, R.layout.app_dialog_verify, null);
		setCanceledOnTouchOutside(false);
		setContentView(layout);
		verifyImageUrl = PreferenceUtils.getBookUrl() + "/temp/valicode"
				+ PreferenceUtils.getXxzh() + ".jpg";
		findViews();
		// 设置监听事件
		setListener();
		long a = System.currentTimeMillis() / 1000;

		getVerifyImage();

	}

	private void setListener() {

		setSwitchCodeImageListener();
	}

	private void findViews() {
		title = (TextView) layout.findViewById(R.id.title);
		tip_content = (TextView) layout.findViewById(R.id.tip_content);

		input_edit = (EditText) layout.findViewById(R.id.input_edit);
		verify_image = (ImageView) layout.findViewById(R.id.verify_image);
		reget_verifycode = layout.findViewById(R.id.reget_verifycode);
		if (!TextUtils.isEmpty(mTitle)) {
			title.setText(mTitle);
		}
		if (!TextUtils.isEmpty(mContent)) {
			tip_content.setText(mContent);
		}
		if (isHideContent) {
			// Any text set from mContent stays hidden in this case until setContent makes the view
			// visible again.
			tip_content.setVisibility(View.GONE);
		} else {
			tip_content.setVisibility(View.VISIBLE);
		}

		bt_ok = (TextView) layout.findViewById(R.id.bt_ok);
		bt_no = (TextView) layout.findViewById(R.id.bt_no);
		bt_no_rl = layout.findViewById(R.id.bt_no_rl);

		SpannableString ss = new SpannableString("请输入图片验证码!"); // 定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true); // 设置字体大小
		// 单位dp
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		input_edit.setHint(new SpannedString(ss));

	}

	public void setDoubleBtnListener(DoubleBtnListener listener) {
		doubleBtnListener = listener;
		bt_ok.setOnClickListener(this);
		bt_no.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true marks every key as handled, so only Back does anything, and it dismisses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return true;
	}


	public interface OnConfirmListener {
		void onConfirm();
	}

	public interface DoubleBtnListener {
		void onCancle();

		void onConfirm();
	}

	
	/**
	 * The query holds seconds since the epoch, e.g. ?timestamp=1700000000. With both disk and
	 * memory caching off, Glide fetches the image again even when two loads fall in the same
	 * second.
	 */
	public void getVerifyImage() {
		long temp = System.currentTimeMillis() / 1000;

		String url = verifyImageUrl + "?timestamp=" + temp;
		Glide.with(getContext())
		.load(url)
		.diskCacheStrategy(DiskCacheStrategy.NONE)
		.skipMemoryCache(true)
		.into(verify_image);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.bt_no) {
			// Dismisses before calling onCancle, so the listener sees a closed dialog.
			dismiss();
			if (doubleBtnListener != null)
				doubleBtnListener.onCancle();
		} else if (i == R.id.bt_ok) {
			if (dimiss) {
				dismiss();
			}
			// Both listeners can be set at once, and each is notified in this order.
			if (confirmListener != null)
				confirmListener.onConfirm();
			if (doubleBtnListener != null)
				doubleBtnListener.onConfirm();
		}

	}

	public void setConfirmBtnListener(OnConfirmListener onConfirmListener) {
		confirmListener = onConfirmListener;
		// The single-button mode hides the cancel row and leaves bt_no unwired.
		bt_no_rl.setVisibility(View.GONE);
		bt_ok.setOnClickListener(this);
	}

	private void setSwitchCodeImageListener() {
		reget_verifycode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				end = System.currentTimeMillis();
				// Example: a tap 500 ms after the last accepted one gives 500, which is not above
				// 800, so it is ignored. Both views share start, so tapping the image right after
				// the refresh view is throttled too.
				if (end - start > 800) {
					start = System.currentTimeMillis();
					reGetVerifyImage();
				}

			}
		});
		verify_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				end = System.currentTimeMillis();
				if (end - start > 800) {
					start = System.currentTimeMillis();
					reGetVerifyImage();
				}
			}
		});
	}

	/**
	 * 重新获取验证码图片
	 */
	private void reGetVerifyImage() {
		String xxzh = PreferenceUtils.getXxzh();
		long temp = System.currentTimeMillis() / 1000;
		String url = PreferenceUtils.getBookUrl() + "/api/reverifyCode?time="
				+ temp;
		Logger.i(TAG, "setSwitchCodeImageListener:" + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("xxzh", xxzh);
		// The server regenerates the code for this user id. The image is reloaded only when the
		// JSON "data" field reads "true", because the picture must match the new code.
		AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
			@Override
			public void onFailure(String error) {
				Log.e(TAG, "onFailure:" + error);
			}

			@Override
			public void processData(String data) {
				Logger.i(TAG, "processData:" + data);
				String flag = JsonHelper.getString(JsonHelper.loadJSON(data), "data");

				if ("true".equals(flag)) {
					getVerifyImage();
				} else {
					Log.e(TAG, "reGetVerifyImage error");
				}
			}
		});
	}

	/**
	 * The listener is kept in a field so the async callback can reach it. The trimmed input goes
	 * straight into the query string.
	 */
	public void submitVerifyCode(SubmitListerner submitListerner) {
		this.submitListerner = submitListerner;
		String code = input_edit.getText().toString().trim();
		String xxzh = PreferenceUtils.getXxzh();
		String url = PreferenceUtils.getBookUrl() + "/api/verifyCode?xxzh="
				+ xxzh + "&code=" + code;

		AsyRequestData.get(url, null, new AsyRequestData.RequestCallback() {

			@Override
			public void processData(String data) {
				Logger.i(TAG, "processData:" + data);
				String flag = JsonHelper.getString(JsonHelper.loadJSON(data), "data");

				if ("true".equals(flag)) {
					AppVertifyDialog.this.submitListerner.verifySuccess();
					AppVertifyDialog.this.dismiss();
				} else {
					// A wrong code gets a fresh image, so the user retries against a new
					// challenge.
					reGetVerifyImage();
				}
			}

			@Override
			public void onFailure(String error) {

			}
		});
	}

	public interface SubmitListerner {
		void verifySuccess();

		void verifyFailed();
	}

}
