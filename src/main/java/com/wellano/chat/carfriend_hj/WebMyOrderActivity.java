/*
 * Hosts an order page in a WebView and feeds payment outcomes back into it. Page script reaches
 * native code through a WebViewInterface registered as MobileJs, which is handed mHandler. The
 * handler's cases load a URL, show or hide a progress dialog, turn a PayResult into a toast plus a
 * load of its return URL, or show a failure dialog. Payment links caught in
 * shouldOverrideUrlLoading are paid through PayTask.h5Pay on a worker thread, and the result comes
 * back through mHandler. Results posted on the default EventBus arrive in onEventMainThread while
 * the activity is registered, from init until onDestroy.
 */
package com.wellano.chat.carfriend_hj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.wellano.chat.carfriend_hj.base.activitys.BaseActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.js.WebViewInterface;
import com.wellano.chat.carfriend_hj.pay.PayResult;
import com.wellano.chat.carfriend_hj.util.BingUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebMyOrderActivity extends BaseActivity {
    private WebView schoolreg_webview;
    private View title_back, title_back_tv;
    private TextView title_content, schoolreg_refresh;
    private LinearLayout schoolreg_error_ll;
    private BaseCarAppliction app;
    String resultUrl;
    /**
     * Built while the activity is constructed on the main thread, so messages from the pay thread
     * are handled on the UI thread, where WebView and dialog calls have to run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // Case 10 carries a return URL in msg.obj; the pay thread below sends it when
                    // h5Pay hands one back.
                    schoolreg_webview.loadUrl((String) msg.obj);
                    BingUtils.getAuthority();
                    break;
                case 111:
                    showPross();
                    break;
                case 112:
                    hidePross();
                    break;

                case 1: {
                    // Case 1 needs msg.obj to be the raw result String that PayResult is built
                    // from; any other type fails the cast.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(WebMyOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Clearing is put off by a second so it runs after loadUrl below has
                        // started the return page; clearHistory keeps only the current entry, so
                        // the payment pages behind it drop out of Back.
                        schoolreg_webview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                schoolreg_webview.clearHistory();
                            }
                        }, 1000);
                        schoolreg_webview.loadUrl(payResult.getReturnUrl());
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WebMyOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(WebMyOrderActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(WebMyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        // Every status other than 9000 also loads the same return URL, so the page
                        // changes whatever the outcome.
                        schoolreg_webview.loadUrl(payResult.getReturnUrl());
                    }
                    break;
                }
                // Case 4000 is sent by the pay thread when h5Pay gives no return URL and its code
                // is 4000 or 6001. Confirming the dialog steps the WebView back one page.
                case 4000: {
                    // 失败弹框提示

                    AppTipDialog dialog = new AppTipDialog(WebMyOrderActivity.this);
                    dialog.setTitleVisibility(View.GONE);
                    dialog.setContent("支付失败！");
                    dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            schoolreg_webview.goBack();
                        }
                    });
                    dialog.show();
                }
                default:
                    break;
            }
        }
    };
    private boolean isFirst = true;
    private boolean isLogin = false;
    /**
     * Replaced on each showPross call; dismissed by hidePross and by onDestroy, and touched only
     * on the UI thread through mHandler posts.
     */
    private ProgressDialog mProgressDialog = null;
    private String TAG = "WebMyOrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolregist_layout);
        title_back = findViewById(R.id.title_back);
        title_content = (TextView) findViewById(R.id.title_content);
        // findViews has to run before init, which configures the schoolreg_webview it looks up.
        findViews();
        init();
    }

    protected void findViews() {
        schoolreg_webview = (WebView) findViewById(R.id.schoolreg_webview);
        schoolreg_error_ll = (LinearLayout) findViewById(R.id.schoolreg_error_ll);
        schoolreg_refresh = (TextView) findViewById(R.id.schoolreg_refresh);
        // Hidden at start; onReceivedError shows it, and the refresh button or the next
        // onPageStarted hides it again.
        schoolreg_error_ll.setVisibility(View.GONE);
        schoolreg_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                schoolreg_webview.reload();
                schoolreg_error_ll.setVisibility(View.GONE);
            }
        });
    }

    protected void init() {
        EventBus.getDefault().register(this);

        setTitleBackBtn(title_back);
        // title_back_tv is never looked up in this class, so this call gets null and
        // setTitleBackBtn's null check skips it.
        setTitleBackBtn(title_back_tv);

        WebSettings webSettings = schoolreg_webview.getSettings();
        // website cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every "Android" in the stock user agent is replaced, so "Linux; Android 10" is sent as
        // "Linux; android_HaiJia 10".
        webSettings
                .setUserAgentString(webSettings.getUserAgentString()
                        .replace("Android", "android_HaiJia"));
        webSettings.setJavaScriptEnabled(true);
        // The MobileJs bridge only works with JavaScript on. It is handed mHandler, the channel by
        // which it can send the messages handled above.
        schoolreg_webview.addJavascriptInterface(new WebViewInterface(
                        getApplicationContext(), mHandler, WebMyOrderActivity.this,
                        title_content, "0"),
                "MobileJs");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Runs before the loadUrl at the end of init, so the first page request already has the
        // login cookie.
        setCookie();
        schoolreg_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Page alert() calls become a native dialog. result.confirm() is called at once,
                // so the script goes on without waiting for the user, and returning true stops the
                // WebView's own alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("示例驾校").setMessage(message).setPositiveButton("确定", null);
                // 屏蔽keycode等于84之类的按键
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming every key leaves the OK button as the only way to close the
                        // dialog.
                        return true;
                    }
                });
                // 禁止响应按back键的事件
                builder.setCancelable(false);
                builder.create().show();
                result.confirm();
                return true;
            }
        });
        schoolreg_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String resultUrl) {
                // Each navigation is first offered to PayTask; a non-empty orderInfo marks a
                // payment URL that is paid natively and never loaded in the WebView.
                final PayTask task = new PayTask(WebMyOrderActivity.this);
                final String orderInfo = task.fetchOrderInfoFromH5PayUrl(resultUrl);
                if (!TextUtils.isEmpty(orderInfo)) {
                    // h5Pay blocks until the payment ends, so it runs on its own thread and
                    // reaches the UI only through mHandler.
                    Thread payThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            H5PayResultModel result = task.h5Pay(orderInfo, true);
                            Logger.d(TAG, result.getResultCode());
                            // A return URL goes back as message 10. With none, codes 4000 and 6001
                            // raise the failure dialog, and any other code is only logged.
                            if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                Message msg = Message.obtain();
                                msg.what = 10;
                                msg.obj = new String(result.getReturnUrl());
                                Logger.d(TAG, result.getReturnUrl());
                                mHandler.sendMessageDelayed(msg, 0);
                            } else {
                                if(result.getResultCode().equals("4000") || result.getResultCode().equals("6001")){//取消 失败
                                    mHandler.sendEmptyMessage(4000);
                                }
                            }
                        }
                    });
                    payThread.start();
                } else {
                    // 如果url是电话号码，则唤起拨号界面
                    if (resultUrl.startsWith("tel:")) {
                        // tel: links open through ACTION_VIEW and are not loaded in the page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultUrl));
                        startActivity(intent);
                    } else if (TextUtils.equals(Uri.parse(resultUrl).getHost(), Uri.parse(GlobalParameter.htmlUrl).getHost())) {
                        view.loadUrl(resultUrl);
                    } else {
                        // Links on any other host go to an outside app only when resolveActivity
                        // finds one, since startActivity throws when nothing can handle the
                        // intent.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultUrl));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }
                if (resultUrl.contains("bs_rollback=0")) {
                    // The parameter shadows the field of the same name, hence the qualified
                    // assignment; any URL holding bs_rollback=0 is kept, payment URL or not.
                    WebMyOrderActivity.this.resultUrl = resultUrl;
                }
                // Returning true for every URL means the WebView never follows a link by itself;
                // each load above is explicit.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The visibility checks make repeated errors a no-op until onPageStarted or the
                // refresh button brings the WebView back.
                if (view.getVisibility() == View.VISIBLE && schoolreg_error_ll.getVisibility() == View.GONE) {
                    view.setVisibility(View.GONE);
                    schoolreg_error_ll.setVisibility(View.VISIBLE);
                    title_content.setText("出错啦");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);

                }
                if (schoolreg_error_ll.getVisibility() == View.VISIBLE) {
                    schoolreg_error_ll.setVisibility(View.GONE);
                }
            }

            public void onPageFinished(WebView view, String url) {
                // Titles over 12 characters are skipped and the header keeps its previous text,
                // for example "出错啦" after an error.
                if (view.getTitle().length() <= 12) {
                    title_content.setText(view.getTitle());
                }
            }
        });

        schoolreg_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back inside the WebView pops web history; returning false otherwise hands Back
                // to onKeyDown, which closes the activity when no history is left.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && schoolreg_webview.canGoBack()) {
                        schoolreg_webview.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        if (GlobalParameter.isDebug) {
            schoolreg_webview.loadUrl(GlobalParameter.htmlUrl + "/haijia/myorder.html");
        } else {
            schoolreg_webview.loadUrl(GlobalParameter.htmlUrl + "/haijia/myorder.html");
        }
    }

    /**
     * Back buttons in the title bar act like the Back key: pop web history, or close the activity
     * when none is left. A null view is ignored.
     */
    protected void setTitleBackBtn(View v) {
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (schoolreg_webview.canGoBack()) {
                        schoolreg_webview.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (schoolreg_webview.canGoBack()) {
                schoolreg_webview.goBack();
            } else {
                finish();
            }
            // Back is fully handled here; only other keys reach the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init. EventBus keeps registered subscribers until they
        // are unregistered.
        EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Copies the stored OkHttp cookie named Webapi_LoginOn_client into the WebView cookie store,
     * so web pages share the native login. When several share that name, the last in loadAll order
     * wins; with none, nothing is set.
     */
    private void setCookie() {
        SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        List<Cookie> cookies = cookiePersistor.loadAll();
        Cookie ApiCookie = null;
        for (int i = 0; i < cookies.size(); i++) {
            if ("Webapi_LoginOn_client".equals(cookies.get(i).name())) {
                Logger.d(TAG, "得到ApiCookie了");
                ApiCookie = cookies.get(i);
            }
        }
        if (ApiCookie != null) {
             // Builds "name=value; domain=d" and sets it for htmlUrl plus "/"; the stored path,
             // expiry and secure flag are not carried over.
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

    @Subscribe
    public void onEventMainThread(Object obj) {
        // The Object parameter makes this method receive every event on the default bus. The
        // switch is on toString: "0" success, "-1" failure, "-2" cancel, and any other string is
        // ignored.
        switch (obj.toString()) {
            case "0": {
                Toast.makeText(WebMyOrderActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                schoolreg_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        schoolreg_webview.clearHistory();
                    }
                }, 1000);// 延迟一秒清除
                // Success and failure both load WX_PAY_RETRUEN_URL, while cancel leaves the
                // current page in place.
                schoolreg_webview.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);// 返回页面
                break;
            }
            case "-1":
                Toast.makeText(WebMyOrderActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                schoolreg_webview.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);// 返回页面
                break;
            case "-2":
                Toast.makeText(WebMyOrderActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void hidePross() {
        // Posting through mHandler runs the dismiss on the UI thread, after any showPross post
        // already queued.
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
        // Each call builds a fresh spinner that can't be cancelled and keeps it in mProgressDialog
        // for hidePross and onDestroy.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(WebMyOrderActivity.this);
                } else {
                    mProgressDialog = null;
                    mProgressDialog = new ProgressDialog(WebMyOrderActivity.this);
                }
                mProgressDialog.setMessage("支付安全环境扫描");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();
            }
        });
    }

}
