/*
 * Shows a promotion page in a WebView, with a share button in the title bar. Page script gets a
 * SchoolRegInterface named phoneJs, whose getLocation and call act only while currentPageUrl,
 * recorded in onPageStarted, has the same scheme and host as GlobalParameter.htmlUrl. The bridge's
 * UI work is posted through mHandler to the main thread. Links stay in the WebView except tel:
 * links, and the stored login cookie is copied in before the first load.
 */
package com.wellano.chat.carfriend_hj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.wellano.chat.carfriend_hj.base.activitys.BaseActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.interfaces.IShareInfo;
import com.wellano.chat.carfriend_hj.util.LocationListener;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;

public class WebRecommendActivity extends BaseActivity {
	private WebView schoolreg_webview;
	private View title_back, title_back_tv;
	private TextView title_content, schoolreg_refresh;
	private ImageView right_icon;
	private LinearLayout schoolreg_error_ll;
	private BaseCarAppliction app;
	/**
	 * Bridge methods run on a WebView background thread and post UI work through this main-thread
	 * handler.
	 */
	private Handler mHandler = new Handler();
	private boolean isFirst = true;
	/**
	 * Written on the UI thread in onPageStarted and read by bridge methods on another thread,
	 * hence volatile; it stays null until the first page starts.
	 */
	private volatile String currentPageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolregist_layout);
		title_back = findViewById(R.id.title_back);
		right_icon = (ImageView) findViewById(R.id.right_icon);
		right_icon.setImageResource(R.drawable.share_btn);
		right_icon.setVisibility(View.VISIBLE);
		title_content = (TextView) findViewById(R.id.title_content);
		// The share target is always the fixed promotion page, not whatever the WebView is
		// showing.
		right_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShareInfo(new IShareInfo() {
					@Override
					public String getShareUrl() {
						return GlobalParameter.htmlUrl
								+ "/haijia/apptuijian.html";
					}

					@Override
					public String getShareContent() {
						return "快来邀请好友一起使用示例驾校吧!";
					}

					@Override
					public String getShareTitle() {
						return "示例驾校—二维码";
					}
				});
				showShareDialog();
			}
		});
		findViews();
		init();

	}

	protected void findViews() {
		schoolreg_webview = (WebView) findViewById(R.id.schoolreg_webview);
		schoolreg_error_ll = (LinearLayout) findViewById(R.id.schoolreg_error_ll);
		schoolreg_refresh = (TextView) findViewById(R.id.schoolreg_refresh);
		schoolreg_error_ll.setVisibility(View.GONE);
		schoolreg_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				schoolreg_webview.reload();
				schoolreg_error_ll.setVisibility(View.GONE);
			}
		});

	}

	protected void init() {
		title_content.setText("活动页");
		setTitleBackBtn(title_back);
		setTitleBackBtn(title_back_tv);

		WebSettings webSettings = schoolreg_webview.getSettings();
		// website cache
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Every "Android" in the stock user agent becomes "android_HaiJia", so "Linux; Android 10"
		// is sent as "Linux; android_HaiJia 10".
		webSettings
				.setUserAgentString(webSettings.getUserAgentString()
						.replace("Android", "android_HaiJia"));
		webSettings.setJavaScriptEnabled(true);

		// The bridge is registered before the first loadUrl; an interface added later only shows
		// up after the next page load.
		schoolreg_webview.addJavascriptInterface(new SchoolRegInterface(this),
				"phoneJs");

		// Runs before the first load at the end of init, so that request already carries the login
		// cookie.
		setCookie();
		schoolreg_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle("示例驾校").setMessage(message)
						.setPositiveButton("确定", null);
				// 屏蔽keycode等于84之类的按键
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return true;
					}
				});
				// 禁止响应按back键的事件
				builder.setCancelable(false);
				builder.create().show();
				// The script is released at once, and returning true stops the WebView's own
				// alert; the OK button is the only way to close the dialog.
				result.confirm();
				return true;
			}
		});
		schoolreg_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果url是电话号码，则唤起拨号界面
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else {
					// Every link that isn't tel:, on any host, loads in this WebView; returning
					// true means the WebView never follows a link by itself.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (view.getVisibility() == View.VISIBLE
						&& schoolreg_error_ll.getVisibility() == View.GONE) {
					view.setVisibility(View.GONE);
					schoolreg_error_ll.setVisibility(View.VISIBLE);
					title_content.setText("出错啦");
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each navigation updates the URL that isAppPage checks before the bridge acts.
				currentPageUrl = url;
				if (view.getVisibility() == View.GONE) {
					view.setVisibility(View.VISIBLE);

				}
				if (schoolreg_error_ll.getVisibility() == View.VISIBLE) {
					schoolreg_error_ll.setVisibility(View.GONE);
				}
			}

			public void onPageFinished(WebView view, String url) {
				// Titles over 12 characters are skipped and the header keeps its previous text.
				if (view.getTitle().length() <= 12) {
					title_content.setText(view.getTitle());
				}
				super.onPageFinished(view, url);
			}
		});

		schoolreg_webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& schoolreg_webview.canGoBack()) {
						schoolreg_webview.goBack();
						return true;
					}
				}
				return false;
			}
		});
		if (GlobalParameter.isDebug) {
			schoolreg_webview.loadUrl(GlobalParameter.htmlUrl
					+ "/haijia/apptuijian.html ");
		} else {
			schoolreg_webview.loadUrl(GlobalParameter.htmlUrl
					+ "/haijia/apptuijian.html");
		}
	}

	protected void setTitleBackBtn(View v) {
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (schoolreg_webview.canGoBack()) {
						schoolreg_webview.goBack();
					} else {
						finish();
					}
				}
			});
		}
	}

	class SchoolRegInterface {
		Context context;

		/** Instantiate the interface and set the context */
		public SchoolRegInterface(Context c) {
			context = c;
		}

		/**
		 * 获取当前经纬度，返回“经度,纬度”格式的字符串
		 */

		@JavascriptInterface
		public String getLocation() {
			// Off the app's own host the page gets null. Otherwise longitude comes first, so
			// latitude 31.2 and longitude 121.5 give "121.5,31.2".
			if (!isAppPage()) {
				return null;
			}
			LocationListener mLocationListener = new LocationListener();
			AMapLocation mapLocation = mLocationListener
					.getLocation();
			String Latitude = String.valueOf(mapLocation.getLatitude());
			String Longitude = String.valueOf(mapLocation.getLongitude());
			return Longitude + "," + Latitude;
		}

		@JavascriptInterface
		public void call(final String number) {
			if (!isAppPage()) {
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel://" + number));
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public boolean setTitle(final String title) {
			// It has no isAppPage check, so any page can call it, and a null title is skipped. It
			// returns true at once, before the posted change has run.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (title != null) {
						WebRecommendActivity.this.setTitle(title);
					}
				}
			});
			return true;
		}

		@JavascriptInterface
		public void startLoading() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void endLoading() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		/** * Show a toast from the web page */
		@JavascriptInterface
		public void toast(final String msg) {
			// context is the activity passed in at construction, and the toast shows on the UI
			// thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
			});
		}

		@JavascriptInterface
		public void alert(String message) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}


	private boolean isAppPage() {
		String url = currentPageUrl;
		if (url == null || GlobalParameter.htmlUrl == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		// trim drops padding around htmlUrl, so its host and scheme still parse.
		Uri base = Uri.parse(GlobalParameter.htmlUrl.trim());
		return page.getHost() != null
				&& page.getHost().equalsIgnoreCase(base.getHost())
				&& page.getScheme() != null
				&& page.getScheme().equalsIgnoreCase(base.getScheme());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Copies the stored OkHttp cookie named Webapi_LoginOn_client into the WebView cookie store
	 * for htmlUrl plus "/". The last match in loadAll order wins, and with no match nothing is
	 * set.
	 */
	private void setCookie() {
		SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(
				getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		List<Cookie> cookies = cookiePersistor.loadAll();
		Cookie ApiCookie = null;
		for (int i = 0; i < cookies.size(); i++) {
			if ("Webapi_LoginOn_client".equals(cookies.get(i).name())) {

				ApiCookie = cookies.get(i);

			}
		}
		if (ApiCookie != null) {
			// Only name, value and domain are carried over, as in "name=value; domain=d"; the
			// stored path and expiry are dropped.
			String sntpWebsetCookie = ApiCookie.name() + "="
					+ ApiCookie.value() + "; domain=" + ApiCookie.domain();
			if (GlobalParameter.isDebug) {
				cookieManager.setCookie(GlobalParameter.htmlUrl + "/",
						sntpWebsetCookie);
			} else {
				cookieManager.setCookie(GlobalParameter.htmlUrl + "/",
						sntpWebsetCookie);

			}
		}

	}
}
