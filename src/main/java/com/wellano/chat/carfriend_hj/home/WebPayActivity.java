/*
 * Hosts the online payment page in a WebView and reacts to payment outcomes. init configures the
 * WebView, copies the stored login cookie into the WebView cookie store, attaches a JavaScript
 * bridge named MobileJs that is handed mHandler, and loads the page. A payment result arrives in
 * one of two ways: as handler message 1 carrying a raw result string, or as an EventBus event
 * whose toString is a status code. Each result shows a toast and then loads a return URL. Messages
 * 111 and 112 show and hide a spinner, and 113 tears down the WebView. Back walks the WebView
 * history before closing the screen.
 */
package com.wellano.chat.carfriend_hj.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.js.WebViewInterface;
import com.wellano.chat.carfriend_hj.pay.PayResult;
import com.wellano.chat.carfriend_hj.util.BingUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebPayActivity extends BaseFragmentActivity {

    private String TAG = "WebPayActivity";

    private WebView mWebView;
    private BaseCarAppliction app;

    protected ProgressDialog progressDialog;
    private ProgressDialog mProgressDialog = null;
    /**
     * init passes this handler to WebViewInterface. Its cases run on the looper of the thread that
     * built the activity, so the WebView and dialogs are only touched there.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast requires msg.obj to be a String. getResult is called before the
                    // status and return URL are read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WebPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // clearHistory keeps only the current entry. Running it 1s later lets it
                        // come after the loadUrl below, so Back after a success cannot step back
                        // into the payment pages.
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.clearHistory();
                            }
                        }, 1000);//延时1s执行
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WebPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(WebPayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(WebPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    BingUtils.getAuthority();
                    // Every status, including failure and cancel, ends by loading the return URL
                    // carried in the result.
                    mWebView.loadUrl(payResult.getReturnUrl());
                    break;
                case 111:
                    showPross();
                    break;
                case 112:
                    hidePross();
                    break;
                // The field is nulled after destroy, so the null check in onDestroy skips a second
                // destroy.
                case 113:
                    //释放webview
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    mWebView.destroy();
                    mWebView = null;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void findViews() {
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void setTitleBackBtn(View title_back) {
        if (title_back != null) {
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void init() {
        setTitle("在线缴费");
        WebSettings webSettings = mWebView.getSettings();
        String orignalAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(orignalAgent.replace("Android", "android_HaiJia"));
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false); // 不保存密码
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        int textSize = webSettings.getMinimumFontSize();
        // The floor is raised 8 above whatever minimum the settings report. For example, a
        // reported 8 becomes 16.
        webSettings.setMinimumFontSize(textSize + 8);// 设置字体显示的最小尺寸
        webSettings.setAllowFileAccess(false); // no file access
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // The cookie is written before loadUrl so that the first page request already carries the
        // login cookie.
        setCookie();
        initProgressBar();
        mWebView.setVerticalScrollbarOverlay(true);
        // Page script reaches this object as window.MobileJs. The object receives this activity's
        // handler and title view.
        mWebView.addJavascriptInterface(new WebViewInterface(mContext, mHandler, this, title_content,"0"), "MobileJs");
        mWebView.setWebViewClient(new MyWebViewClient());
        if (GlobalParameter.isDebug) {
            mWebView.loadUrl(GlobalParameter.htmlUrl + "/haijia/jiaofei.html");
        } else {
            mWebView.loadUrl(GlobalParameter.htmlUrl + "/haijia/jiaofei.html");
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object event) {
        switch (event.toString()) {
            case "0":
                Toast.makeText(WebPayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.clearHistory();
                    }
                }, 1000);//延时1s执行
                BingUtils.getAuthority();
                mWebView.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);
                break;
            case "-1":
                Toast.makeText(WebPayActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                mWebView.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);
                break;
            case "-2":
                Toast.makeText(WebPayActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                mWebView.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);
                break;
            case "clearInfo":
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for Back, so the activity's default back handling never starts. The
        // key only steps back through history or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    protected void onDestroy() {
        // EventBus is unregistered first. The WebView is then stripped of child views and
        // destroyed, and any error from destroy is swallowed so teardown continues.
        super.onDestroy();
        //停止注册
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                // ignore
            }
            mWebView = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The method scans the cookies persisted by the HTTP client for Webapi_LoginOn_client; if
     * several share that name, the last one in the list wins. It writes "name=value; domain=d" for
     * htmlUrl into the WebView store. If no cookie has that name, nothing is written.
     */
    private void setCookie() {
        SharedPrefsCookiePersistor sharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        List<Cookie> result = sharedPrefsCookiePersistor.loadAll();
        Cookie apicookie = null;
        for (int i = 0; i < result.size(); i++) {
            if ("Webapi_LoginOn_client".equals(result.get(i).name())) {
                Logger.d(TAG, "得到ApiCookie了");

                apicookie = result.get(i);
            }
        }

        if (apicookie != null) {
            String api_keys = apicookie.name() + "=" + apicookie.value() + "; domain=" + apicookie.domain();
            if (GlobalParameter.isDebug) {
                cookieManager.setCookie(GlobalParameter.htmlUrl + "/", api_keys);
            } else {
                cookieManager.setCookie(GlobalParameter.htmlUrl + "/", api_keys);
            }
        }
    }

    /**
     * This builds progressDialog but does not show it. The spinner that messages 111 and 112 drive
     * is the separate mProgressDialog field.
     */
    protected void initProgressBar() {
        String mLoadingMsg = getString(R.string.msg_loading);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(mLoadingMsg);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (view.getTitle().length() <= 12) {
                    setTitle(view.getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hidePross() {
        // Posting to mHandler runs the dismiss on the handler's thread, whichever thread calls
        // this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        });


    }

    private void showPross() {
        // An existing spinner is dismissed and replaced, so repeated 111 messages leave one dialog
        // on screen. It cannot be cancelled by the user; only message 112 dismisses it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(WebPayActivity.this);
                } else {
                    mProgressDialog.dismiss();
                    mProgressDialog = new ProgressDialog(WebPayActivity.this);
                }
                mProgressDialog.setMessage("支付安全环境扫描");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jiakao_layout;
    }

}
