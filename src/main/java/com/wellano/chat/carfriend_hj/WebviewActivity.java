/*
 * Shows one web page, taken from the launching intent's "url", "title" and "isshareshow" extras,
 * in a WebView with a title bar, an optional share button and an error panel with a refresh
 * action. onCreate binds the views, then init configures the WebView, copies the stored login
 * cookie into it and installs the navigation client. Only after that is the first URL loaded, so
 * the cookie is present for the first request. Payment pages are caught in
 * shouldOverrideUrlLoading and paid through the Alipay SDK on a worker thread. Results come back
 * through mHandler, which is also handed to the "MobileJs" JavaScript bridge, while other payment
 * outcomes arrive as EventBus events in onEventMainThread.
 */
package com.wellano.chat.carfriend_hj;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.wellano.chat.carfriend_hj.base.activitys.BaseActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.interfaces.IShareInfo;
import com.wellano.chat.carfriend_hj.js.WebViewInterface;
import com.wellano.chat.carfriend_hj.pay.PayResult;
import com.wellano.chat.carfriend_hj.util.BingUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebviewActivity extends BaseActivity {
    private ImageView right_icon;
    private View title_back;
    private View title_back_tv;
    private WebView schoolreg_webview;
    private LinearLayout schoolreg_error_ll;
    private TextView schoolreg_refresh;
    /**
     * Set by handler message 10000 and read in onResume, which then re-copies the cookie and
     * reloads the page once before clearing the flag.
     */
    private boolean isOnFresh = false;
    private boolean isShareShow = false;

    private TextView title_content;
    private String title;
    private String url;
    private TextView title_close;
    private ProgressDialog mProgressDialog = null;
    /**
     * Created without a Looper argument while the activity is being built, so every message is
     * handled on the main thread. The payment worker thread below sends codes 10 and 4000 here;
     * the other codes can only come from the bridge object that receives this handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 支付宝支付结果
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // Only "9000" takes the success path; any other status gets a toast and then
                    // loads the same return URL.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WebviewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The clear is delayed past loadUrl so that the return page becomes the
                        // current entry first; back then cannot step into the payment pages.
                        schoolreg_webview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                schoolreg_webview.clearHistory();
                            }
                        }, 1000);
                        schoolreg_webview.loadUrl(payResult.getReturnUrl());

                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WebviewActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(WebviewActivity.this, "支付取消", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(WebviewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }

                        schoolreg_webview.loadUrl(payResult.getReturnUrl());
                    }

                    break;
                case 10000:
                    isOnFresh = true;
                    break;
                // Sent from the h5Pay worker thread when the SDK supplied a return URL; that URL
                // is loaded here, on the main thread.
                case 10:
                    schoolreg_webview.loadUrl((String) msg.obj);
                    BingUtils.getAuthority();
                    break;
                case 111:
                    showPross();
                    break;
                case 112:
                    hidePross();
                    break;
                case 4000:
                    // Sent when h5Pay gave no return URL and reported "4000" or "6001". Confirming
                    // the dialog steps the WebView back one page instead of closing the activity.
                    AppTipDialog dialog = new AppTipDialog(WebviewActivity.this);
                    dialog.setTitleVisibility(View.GONE);
                    dialog.setContent("支付失败！");
                    dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            schoolreg_webview.goBack();
                        }
                    });
                    dialog.show();
                    break;

            }
        }
    };
    private String TAG = "WebMyOrderActivity";
    private BaseCarAppliction app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolregist_layout);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        isShareShow = intent.getBooleanExtra("isshareshow", false);
        title_back = findViewById(R.id.title_back);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        // The share icon is always set, but it is shown only when the "isshareshow" extra is true;
        // the extra defaults to false.
        right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));
        if (isShareShow) {
            right_icon.setVisibility(View.VISIBLE);
        } else {
            right_icon.setVisibility(View.GONE);
        }
        title_content = (TextView) findViewById(R.id.title_content);
        title_close = (TextView) findViewById(R.id.title_close);
        // With no title extra, the layout's own text stays until onPageFinished or the error
        // handler replaces it.
        if (!TextUtils.isEmpty(title)) {
            title_content.setText(title);
        }
        // findViews must come before init, because init configures schoolreg_webview and its error
        // panel and would fail on null views.
        findViews();
        init();
        schoolreg_webview.loadUrl(url);
    }

    protected void findViews() {
        schoolreg_webview = (WebView) findViewById(R.id.schoolreg_webview);
        schoolreg_error_ll = (LinearLayout) findViewById(R.id.schoolreg_error_ll);
        schoolreg_refresh = (TextView) findViewById(R.id.schoolreg_refresh);
        schoolreg_error_ll.setVisibility(View.GONE);
        schoolreg_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the panel is hidden here; the WebView itself becomes visible again in
                // onPageStarted once the reload begins.
                schoolreg_webview.reload();
                schoolreg_error_ll.setVisibility(View.GONE);
            }
        });
    }

    protected void init() {
        // title_back_tv may be null; setTitleBackBtn and setTitleClose skip null views.
        setTitleBackBtn(title_back);
        setTitleBackBtn(title_back_tv);
        setTitleClose(title_close);
        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.this.setShareInfo(new IShareInfo() {
                    @Override
                    public String getShareUrl() {
                        // Adds the share marker with the right separator: "page" becomes
                        // "page?fenxiang=1", and "page?id=3" becomes "page?id=3&fenxiang=1".
                        return url.contains("?") ? url + "&fenxiang=1" : url + "?fenxiang=1";
                    }

                    @Override
                    public String getShareTitle() {
                        // Reads the header at click time, so the title used is whatever
                        // onPageFinished or the error handler last put there.
                        return "海淀驾校-" + title_content.getText().toString().trim();
                    }

                    @Override
                    public String getShareContent() {
                        return "来自海淀驾校";
                    }
                });
                WebviewActivity.this.showShareDialog();
            }
        });
        WebSettings settings = schoolreg_webview.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String ua = settings.getUserAgentString();
        // Rewrites every "Android" in the default agent, so "; Android " becomes "; android_HaiJia
        // ", letting pages tell they run inside this app.
        settings.setUserAgentString(ua.replace("Android", "android_HaiJia"));
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // The bridge receives the shared handler, this activity and the title view, so page
        // scripts can drive the dialog, refresh and title codes handled above.
        schoolreg_webview.addJavascriptInterface(new WebViewInterface(getApplicationContext(), mHandler, this, title_content, ""+0), "MobileJs");

        schoolreg_webview.setDownloadListener(new MyWebViewDownLoadListener());
        // Runs before the initial loadUrl in onCreate so the login cookie goes with the first
        // request.
        setCookie();
        schoolreg_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String urlNewString) {

                // A non-empty order string means the SDK recognised urlNewString as a payment
                // page, so it is paid natively rather than loaded.
                final PayTask task = new PayTask(WebviewActivity.this);
                final String orderInfo = task.fetchOrderInfoFromH5PayUrl(urlNewString);
                if (!TextUtils.isEmpty(orderInfo)) {
                    new Thread(new Runnable() {
                        public void run() {
                            // h5Pay blocks until the payment flow ends, so it runs on its own
                            // thread and reports back only through mHandler messages.
                            H5PayResultModel result = task.h5Pay(orderInfo, true);

                            Logger.d(TAG, result.getResultCode());

                            // A non-empty return URL becomes message 10. Without one, only result
                            // codes "4000" and "6001" raise the failure dialog, and any other code
                            // leaves the page as it is.
                            if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                Message msg = Message.obtain();
                                msg.what = 10;
                                msg.obj = new String(result.getReturnUrl());
                                Logger.d(TAG, result.getReturnUrl());
                                mHandler.sendMessageDelayed(msg, 0);
                            } else {
                                if (result.getResultCode().equals("4000") || result.getResultCode().equals("6001"))
                                    mHandler.sendEmptyMessage(4000);
                            }


                        }
                    }).start();
                    return true;
                } else if (urlNewString.startsWith("tel:")) {
                    // Dial links go to the system handler, since the WebView cannot load the
                    // "tel:" scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    startActivity(intent);
                    return true;
                } else if (!TextUtils.equals(Uri.parse(urlNewString).getHost(), Uri.parse(GlobalParameter.htmlUrl).getHost())) {
                    // the page's JavaScript bridge stays with the app's own pages; other sites open outside the app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    // Without a matching app the link is dropped, yet true is still returned, so
                    // the WebView never loads it.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                }
                // Same-host pages are loaded explicitly and true is returned, so every in-app
                // navigation goes through this method.
                view.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Swaps to the error panel only when the page is still showing and the panel is
                // hidden, so repeated errors on one load do not reset the header again.
                if (view.getVisibility() == View.VISIBLE && schoolreg_error_ll.getVisibility() == View.GONE) {
                    view.setVisibility(View.GONE);
                    schoolreg_error_ll.setVisibility(View.VISIBLE);
                    title_content.setText("出错啦");
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Undoes the error swap whenever any new load starts, including the refresh
                // button's reload.
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
                if (schoolreg_error_ll.getVisibility() == View.VISIBLE) {
                    schoolreg_error_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (view != null) {
                    // Only titles of 12 characters or fewer replace the header; a 13-character
                    // page title leaves the previous header text in place.
                    if (view.getTitle() != null && view.getTitle().length() <= 12) {
                        if (title_content != null)
                            title_content.setText(view.getTitle());
                    }
                }
                super.onPageFinished(view, url);
            }
        });
        schoolreg_webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK){//监听返回键
                        // When there is no WebView history, false lets the activity's normal back
                        // handling close the screen.
                        if (schoolreg_webview.canGoBack()) {
                            schoolreg_webview.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Files the WebView offers for download are passed as ACTION_VIEW intents to whatever app
     * handles that URL.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    protected void setTitleBackBtn(View backbtn) {
        if (backbtn != null) {
            backbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (schoolreg_webview.canGoBack()) {
                        schoolreg_webview.goBack();
                        // After the first step back the close button appears, giving a way to
                        // leave without walking back through the whole history.
                        title_close.setVisibility(View.VISIBLE);
                    } else {
                        // With no page history left, the back button closes the activity.
                        finish();
                    }
                }
            });
        }
    }

    protected void setTitleClose(View backbtn) {
        if (backbtn != null) {
            backbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();

                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (isOnFresh) {
            setCookie();
            schoolreg_webview.reload();
            isOnFresh = false;
        }

    }

    /**
     * Copies the persisted OkHttp login cookie into the WebView's CookieManager, and only when
     * stored cookies exist and a user name is saved.
     */
    private void setCookie() {
        try {
            SharedPrefsCookiePersistor apiCookiePersistor =
                    new SharedPrefsCookiePersistor(getApplicationContext());

            CookieManager cookieManager = CookieManager.getInstance();
            List<Cookie> list = apiCookiePersistor.loadAll();

            Logger.d(TAG + "----", "得到ApiCookie了" + list.size());
            if (list.size() >= 1) {
                //在请求前设置cooie
                if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    Cookie webviewCookie = null;
                    // The loop does not stop at a match, so if several cookies share the name, the
                    // last one in the list wins.
                    for (int m = 0; m < list.size(); m++) {
                        if ("Webapi_LoginOn_client".equals(list.get(m).name())) {
                            Logger.d(TAG, "得到ApiCookie了");
                            webviewCookie = list.get(m);
                        }

                    }
                    if (webviewCookie != null) {
                        // Rebuilds a cookie header such as "Webapi_LoginOn_client=v; domain=d"
                        // from the stored cookie; its path and expiry are not carried over.
                        String cookieStr = webviewCookie.name() + "=" + webviewCookie.value() + "; domain=" + webviewCookie.domain();
                        // The cookie is tied to the launch URL, so pages served under that URL's
                        // domain receive it.
                        cookieManager.setCookie(url, cookieStr);
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        // A null token removes every pending message and posted Runnable, so a late payment result
        // cannot touch the destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        // A dialog still showing when the activity dies would leak its window, so it is closed
        // here.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * Because the parameter type is Object, this receives events of any type. Only those whose
     * toString() is "0", "-1" or "-2" do anything.
     */
    @Subscribe
    public void onEventMainThread(Object object) {

        switch (object.toString()) {

            case "0":
                Toast.makeText(WebviewActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                schoolreg_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        schoolreg_webview.clearHistory();
                    }
                }, 1000);
                // Success shows a toast, loads the fixed return page from WebViewInterface and
                // clears history after a delay, as in the Alipay success path.
                schoolreg_webview.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);
                break;
            case "-1":
                Toast.makeText(WebviewActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                schoolreg_webview.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);
                break;
            case "-2":
                // A cancellation only shows a toast; unlike success and failure, the current page
                // stays loaded.
                Toast.makeText(WebviewActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                break;
            default:
                break;


        }

    }

    private void hidePross() {
        // Posted through mHandler so the dialog is touched only on the main thread; it does
        // nothing if no dialog was ever created.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mProgressDialog != null) {

                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void showPross() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Every call builds a fresh dialog and keeps a reference to it, so hidePross
                // closes the most recently shown one.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(WebviewActivity.this);

                } else {
                    mProgressDialog = null;
                    mProgressDialog = new ProgressDialog(WebviewActivity.this);
                }

                mProgressDialog.setMessage("支付安全环境扫描");
                // The dialog cannot be dismissed with back; only hidePross or onDestroy closes it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();
            }
        });
    }

}
