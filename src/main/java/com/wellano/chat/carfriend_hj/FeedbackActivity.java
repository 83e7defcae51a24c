/*
 * Collects free-text feedback and a phone number and posts them to the server's suggestion
 * endpoint. The base activity's hooks supply the layout, look up the two input fields and the
 * scroll view, and set the title, the "提交" right-hand title text and the listeners. Tapping that
 * text runs submitEstimate, which checks the network, the content and the phone number in turn,
 * then posts both fields. On a reply whose code is "0" it toasts and finishes; any other code, or
 * a request failure, shows an alert with the server's message.
 */
package com.wellano.chat.carfriend_hj;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.utils.Verify;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.AsyRequestData.RequestCallback;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseFragmentActivity {
	private View mRootView;
	private TextView sendFeedback;
	private EditText feedback_conment , feedback_phone ;
	private String tag = "FeedbackActivity";

	private ScrollView scroll_evaluate;

	@Override
	protected int getLayoutId() {
		return R.layout.feedback_activity;
	}

	@Override
	protected void findViews() {
		mRootView = findViewById(R.id.scroll_evaluate);
		feedback_conment = (EditText) findViewById(R.id.edit_feekback_content);
		feedback_phone   = (EditText) findViewById(R.id.edit_feedback_iphone);
		
		scroll_evaluate = (ScrollView) findViewById(R.id.scroll_evaluate);

	}

	@Override
	protected void init() {
		setTitle("意见反馈");
		setRightText("提交");
		feedback_conment.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search IME action is consumed: the keyboard is hidden and true is
				// returned. Any other action returns false and is left to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) feedback_conment.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});
		
		feedback_conment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The toast fires only when the untrimmed length is exactly 150 after a change.
				// Typing the 150th character shows it, a change that lands on 151 does not, and
				// text made only of spaces never does, because of the trimmed emptiness check.
				if(!TextUtils.isEmpty(feedback_conment.getText().toString().trim())){
					if(feedback_conment.getText().toString().length() == 150){
						PromtTools.showToast(FeedbackActivity.this,"字数已达上限~");
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});

		scroll_evaluate.setVerticalScrollBarEnabled(false);
		// Starts the form scrolled to the top.
		scroll_evaluate.smoothScrollTo(0, 0);

		// The title bar's right-hand text is the submit button.
		setRightTextListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitEstimate();
			}
		});

	}

	/**
	 * Each check shows a toast and returns before any request is built, so nothing is sent unless
	 * the network is up, the content is non-empty and the phone number matches.
	 */
	private void submitEstimate() {

		// 判断网络是否连接
		if (!DeviceUtils.isNetWorkAvailable(BaseCarAppliction.context)) {
			PromtTools.showToast(BaseCarAppliction.context, "网络没有链接");
			return;
		}

		//判断时候输入了评论
		if(TextUtils.isEmpty(feedback_conment.getText().toString())){
			PromtTools.showToast(mContext,"请输入您的宝贵建议！");
			return;
		}
		
		//检测手机格式是否正确
		if(!isMobileNumber(feedback_phone.getText().toString().trim())){
			PromtTools.showToast(mContext, "请输入有效11位手机号");
			return;
		}
		
		
		// The query parameters come from the map below; how AsyRequestData encodes them is up to
		// that class.
		final String url = GlobalParameter.httpxcbUrl+"/api/Suggestions/SubmitSuggestion?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", feedback_conment.getText().toString());
		map.put("phonenum",feedback_phone.getText().toString().trim());
	
		// The dialog is closed in both callbacks, so it is dismissed whether the reply arrives or
		// the request fails.
		PromtTools.showProgressDialog(this, "建议提交中...");
		AsyRequestData.post(url, map, new RequestCallback() {
			@Override
			public void processData(String content) {
				PromtTools.closeProgressDialog();
				JSONObject json;
				try {
					json = new JSONObject(content);
					// If "code" or "message" is missing, getString throws, the catch only prints
					// the trace, the user sees no message, and finally still closes the dialog.
					String code = json.getString("code");
					String message = json.getString("message");
					// The code is compared as a string, so only a value that reads exactly "0"
					// counts as success.
					if(code.equals("0")){//提交成功
						PromtTools.showToast(getApplicationContext(), "提交成功");
						FeedbackActivity.this.finish();
					}else{//提交失败
						new AlertDialog(FeedbackActivity.this).builder()
								.setCancelable(false).setTitle("提示")
								.setMsg(message)
								.setNegativeButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					PromtTools.closeProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				PromtTools.closeProgressDialog();
				new AlertDialog(FeedbackActivity.this).builder()
						.setCancelable(false).setTitle("提示")
						.setMsg(message)
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
	}
	
	/**
	 * 匹配手机字符串
	 * @param paramString:手机字符串
	 * @return true:是符合规则的手机号 false:手机字符串有误
	 */
	public boolean isMobileNumber(String paramString) {
		// The pattern is compiled on every call from Verify's rule, and matches() requires the
		// whole string to fit, not just a part of it.
		Pattern p = Pattern.compile(Verify.getRegular(this));
		Matcher m = p.matcher(paramString);
		return m.matches();
	}
}
