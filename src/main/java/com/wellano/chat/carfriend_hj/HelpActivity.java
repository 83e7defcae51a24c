/*
 * Shows the help pages in a JavaScript-enabled WebView loaded from the configured HTML base URL.
 * Links open inside the same WebView, and the back key steps back through its history before it
 * closes the activity. onResume and onPause report the start and end of the page to Umeng
 * analytics under pageName.
 */
package com.wellano.chat.carfriend_hj;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends BaseFragmentActivity {
	private static final String TAG = "AHelpActivity";
	private WebView myWebView = null;
	
	private String pageName = "HelpActivity";//友盟帮助说明统计

	@Override
	protected int getLayoutId() {
		return R.layout.help_layout;
	}

	@Override
	protected void findViews() {
		myWebView = (WebView) findViewById(R.id.help_webview);
	}

	@Override
	protected void init() {

		setTitle("帮助说明");
		// 设置WebView属性，能够执行Javascript脚本
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.loadUrl(GlobalParameter.htmlUrl + "/zhidao/index.html"); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 若是返回键并且WebView中有上一次浏览页面，则返回上一次浏览页面
		if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Loading the URL in the same view and returning true keeps link navigation inside this
		 * WebView instead of handing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url); // 使用当前WebView处理跳转
			return true; // true表示处理跳转事件
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟页面统计
		MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟页面统计
		MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
	}

}
