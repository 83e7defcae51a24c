/*
 * Shows the exam question page at GlobalParameter.schoolExamUrl in a WebView. onCreate looks up
 * the view itself and calls initWebView, which sets up JavaScript, a cache mode chosen by
 * connectivity, DOM, database and app cache under the files directory, a changed user agent, a
 * JavaScript bridge named "android", the stored login cookie, the title and a NoAdWebViewClient.
 * Only after that does the URL load. Both the hardware back key on the WebView and the title back
 * button step back through WebView history before leaving.
 */
package com.wellano.chat.carfriend_hj;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.js.NoAdWebViewClient;
import com.wellano.chat.carfriend_hj.js.WebViewInterface;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;

/**
 * 模拟考试WebActivity
 */
public class WebJiaKaoActivity extends BaseFragmentActivity {

    private boolean isFirst = true;

    private boolean isLogin = false;

    private WebView mWebView;

    private Button button;

    private BaseCarAppliction app;

    private String url;

    private Handler mHandler = new Handler();

    private String TAG = WebJiaKaoActivity.class.getSimpleName();

    private static final String APP_CACHE_DIRNAME = "/webcache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is looked up here rather than in findViews. initWebView has to run before
        // loadUrl so that the settings, bridge and cookie apply to the first load.
        mWebView = (WebView) findViewById(R.id.webview);
        initWebView();
        mWebView.loadUrl(GlobalParameter.schoolExamUrl);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.jiakao_layout;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {

    }

    public void initWebView() {
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Online, normal HTTP caching is used; offline, LOAD_CACHE_ONLY serves only pages already
        // cached. The mode is chosen once here, so a later change in connectivity does not switch
        // it.
        if (isNetworkConnected()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Resolves to <filesDir>/webcache, and the database and the app cache both use this
        // directory.
        final String cachePath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        mWebView.getSettings().setDatabasePath(cachePath);
        String oldUserAgent = mWebView.getSettings().getUserAgentString();
        // String.replace swaps every "Android" in the default user agent for "android_xuechebu",
        // so requests from this WebView carry that token instead.
        mWebView.getSettings().setUserAgentString(oldUserAgent.replace("Android", "android_xuechebu"));
        mWebView.getSettings().setAppCachePath(cachePath);
        mWebView.getSettings().setAppCacheEnabled(true);
        // 设置允许WebView使用File协议
        mWebView.getSettings().setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // 把native接口添加进js里面
        mWebView.addJavascriptInterface(new WebViewInterface(mContext, mHandler, this,
                title_content, "1"), "android");

        // Runs before onCreate calls loadUrl, so the first exam page request can include the
        // copied login cookie.
        setCookie();
        setTitle("驾考题库");

        // The client is given the start URL that onCreate loads.
        NoAdWebViewClient mWebViewClient = new NoAdWebViewClient(this, GlobalParameter.schoolExamUrl);
        mWebView.setWebViewClient(mWebViewClient);

        // 按返回键时先让WebView回退
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of back is consumed while history exists; the matching
                // ACTION_UP and all other keys return false and reach normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Copies the last persisted "Webapi_LoginOn_client" cookie into the WebView store as
     * "name=value; domain=d" for GlobalParameter.htmlUrl + "/". If no cookie matches, nothing is
     * written.
     */
    private void setCookie() {
        SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        Cookie apiCookie = null;
        List<Cookie> cookies = persistor.loadAll();
        for (int i = 0; i < cookies.size(); i++) {
            if ("Webapi_LoginOn_client".equals(cookies.get(i).name())) {
                Logger.d(TAG, "得到ApiCookie了");
                apiCookie = cookies.get(i);
            }
        }
        if (apiCookie != null) {
            StringBuilder cookieSB = new StringBuilder();
            cookieSB.append(apiCookie.name()).append("=").append(apiCookie.value()).append("; ")
                    .append("domain=").append(apiCookie.domain());
            if (GlobalParameter.isDebug) {
                cookieManager.setCookie(GlobalParameter.htmlUrl + "/", cookieSB.toString());
            } else {
                cookieManager.setCookie(GlobalParameter.htmlUrl + "/", cookieSB.toString());
            }

        }
    }

    @Override
    protected void setTitleBackBtn(View titleBackBtnVfs) {
        // The title back button mirrors the key listener: it steps back in the WebView while
        // history exists and finishes the activity otherwise.
        if (titleBackBtnVfs != null) {
            titleBackBtnVfs.setOnClickListener(new View.OnClickListener() {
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
    protected void onResume() {
        super.onResume();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A missing active network gives null and therefore false; a network still connecting
        // counts as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
