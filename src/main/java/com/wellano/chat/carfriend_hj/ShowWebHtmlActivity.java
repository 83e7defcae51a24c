/*
 * Shows a web page in a WebView under a title bar. Callers start it through lanuch with a title
 * and URL as Intent extras, and init reads them back, copies a stored login cookie into the
 * WebView's CookieManager, then loads the URL. MyWebViewClient keeps navigated links inside the
 * same WebView and shows a progress dialog from page start to page finish. The back key walks the
 * WebView history before normal activity handling, and resume and pause are reported to
 * MobclickAgent.
 */
package com.wellano.chat.carfriend_hj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Cookie;

/**
 * 显示html页面
 */
public class ShowWebHtmlActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "ShowHtmlActivity";

    /**
     * Extra key shared by both lanuch overloads and init; if it changed in only one place, init
     * would read a null URL.
     */
    private static String urlKey = "html";

    private BaseCarAppliction app;

    private WebView web_view;

    private TextView tvTitle;

    /**
     * Builds the Intent from the application context and starts it from the given activity; cls
     * lets a caller open this class or any other that reads the same "title" and urlKey extras.
     */
    public static void lanuch(Activity activity, Class<?> cls, String title, String url) {
        Intent intent = new Intent(activity.getApplicationContext(), cls);
        intent.putExtra("title", title);
        intent.putExtra(urlKey, url);
        activity.startActivity(intent);
    }

    /**
     * Variant for callers that hold only a Context; it puts the same two extras as the Activity
     * overload.
     */
    public static void lanuch(Context context, Class<?> cls, String title, String url) {
        Intent intent = new Intent(context.getApplicationContext(), cls);
        intent.putExtra("title", title);
        intent.putExtra(urlKey, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.show_html_layout;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void findViews() {
        web_view = (WebView) findViewById(R.id.web_view);
        tvTitle = (TextView) findViewById(R.id.title_content);
    }

    @Override
    protected void setListener() {
    }

    /**
     * JavaScript and the client are set before loadUrl so the first page load already goes through
     * MyWebViewClient, and setCookie runs first so the first request can carry the login cookie.
     */
    @Override
    protected void init() {
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new MyWebViewClient());
        String url = getIntent().getStringExtra(urlKey);
        String title = getIntent().getStringExtra("title");
        Logger.i(TAG, "url" + url);
        setCookie();

        tvTitle.setText(title);
        web_view.loadUrl(url);

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same view and returning true keeps every followed link
            // inside this WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog opened here is closed in onPageFinished, so each page start is paired
            // with a finish.
            PromtTools.showProgressDialog(ShowWebHtmlActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished load resets the view to the top of the page.
            web_view.scrollTo(0, 0);
            PromtTools.closeProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            Logger.i(TAG, "onReceivedError" + description);
            Logger.i(TAG, "failingUrl" + failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; after following two links, two
        // presses step back through pages and a third falls through to super and leaves the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Scans every cookie saved by the OkHttp persistor and keeps the last one named
     * "Webapi_LoginOn_client", because later matches overwrite earlier ones. It then writes it
     * into the WebView cookie store for GlobalParameter.htmlUrl + "/". If no cookie matches,
     * nothing is written and the page loads with whatever cookies the WebView already holds.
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
            // Produces a single Set-Cookie style string; for name N, value v and domain d this
            // gives "N=v; domain=d".
            cookieSB.append(apiCookie.name()).append("=").append(apiCookie.value()).append("; ")
                    .append("domain=").append(apiCookie.domain());
            if (GlobalParameter.isDebug) {
                cookieManager.setCookie(GlobalParameter.htmlUrl + "/", cookieSB.toString());
            } else {
                cookieManager.setCookie(GlobalParameter.htmlUrl + "/", cookieSB.toString());
            }
        }
    }
}
