/*
 * Shows the registration page (/haijia/baoming.html) in a WebView inside MainActivity, with its
 * own title text, back arrow and error panel. onCreateView wires the views, configures the
 * WebView, copies the stored login cookie in, and loads the page; onResume copies the cookie again
 * and reloads. MyWebViewClient routes navigation: a login=1 URL opens the login screen, tel: opens
 * the dialer, and an Alipay H5 pay URL is paid natively on a worker thread, with its return URL
 * coming back as mHandler message 10. Any other URL loads in place. After each page, the title,
 * back arrow and MainActivity tabs follow the history state.
 */
package com.wellano.chat.carfriend_hj.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.js.WebViewInterface;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;

public class WebSchoolRegistFragment extends Fragment {

    private static final String TAG = "WebSchoolRegistFragment";
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private static final String SCRIPT_HEAD = "javascript:";
    private WebView schoolRegWebView;
    private ImageView title_back;
    private TextView title_content;
    private TextView title_other;
    private LinearLayout schoolreg_error_ll;
    private TextView schoolreg_refresh;
    private boolean isFirstIn = true;

    private AppTipDialog dialog;
    private boolean isLogin = false;
    private BaseCarAppliction app;


    /**
     * Message 10 loads msg.obj as a URL on this handler's thread; the payment thread uses it to
     * reach the WebView. Message 10000 sets isOnFresh, and message 1 does nothing. The same
     * handler is also given to WebViewInterface.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 10:
                    schoolRegWebView.loadUrl((String) msg.obj);
                    break;
                case 10000:
                    isOnFresh = true;
                    break;
            }
        }
    };
    private boolean isOnFresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Because the view is inflated with a null parent, the root's XML layout params are not
        // resolved against container.
        View view = inflater.inflate(R.layout.schoolregist_layout, null);
        title_back = (ImageView) view.findViewById(R.id.title_back);
        title_content = (TextView) view.findViewById(R.id.title_content);
        title_other = (TextView) view.findViewById(R.id.title_other);
        title_other.setText("");
        schoolRegWebView = (WebView) view.findViewById(R.id.schoolreg_webview);


        // The arrow starts hidden. onPageFinished shows it once there is history to go back to.
        title_back.setVisibility(View.GONE);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schoolRegWebView.canGoBack()) {
                    schoolRegWebView.goBack();
                }
            }
        });
        title_content.setText("学车全知道");
        schoolreg_error_ll = (LinearLayout) view.findViewById(R.id.schoolreg_error_ll);
        schoolreg_refresh = (TextView) view.findViewById(R.id.schoolreg_refresh);

        initWebView();
        initErrorView();
        initDialog();
        // The page loads after initWebView, so the cookie, user agent and bridge are all in place
        // for the first request.
        schoolRegWebView.loadUrl(GlobalParameter.htmlUrl+"/haijia/baoming.html?jgid=115001");
        return view;
    }

    private void initErrorView() {
        //初始化错误页面刷新
        schoolreg_error_ll.setVisibility(View.GONE);
        // Retry reloads the page and swaps the error panel back for the WebView. If the reload
        // fails again, onReceivedError brings the panel back.
        schoolreg_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolRegWebView.reload();
                try {
                    schoolreg_error_ll.setVisibility(View.GONE);
                    schoolRegWebView.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = schoolRegWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存
        webSettings.setJavaScriptEnabled(true);
        String orignalAgent = webSettings.getUserAgentString();
        // This is the same user-agent rewrite as the pay screen: "Android" becomes
        // "android_HaiJia".
        webSettings.setUserAgentString(orignalAgent.replace("Android", "android_HaiJia"));
        // Cookie acceptance is switched on before setCookie writes the login cookie.
        CookieManager.getInstance().setAcceptCookie(true);
        setCookie();
        schoolRegWebView.addJavascriptInterface(new WebViewInterface(getActivity(), mHandler, getActivity(), title_content,"0"), "MobileJs");
        schoolRegWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                //定义消息框标题
                builder.setTitle("示例学堂")
                        //定义消息框内容
                        .setMessage(message)
                                //定义“确定”选项及处理
                        .setPositiveButton("确定", null);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                builder.setCancelable(false);
                //创建并显示
                builder.create().show();
                //让js继续执行
                result.confirm();
                return true;
            }
        });
        schoolRegWebView.setWebViewClient(new MyWebViewClient());
        schoolRegWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through WebView history while possible. Returning false at the root
                // page lets the activity handle Back.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (schoolRegWebView.canGoBack()) {
                        schoolRegWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        // Each resume refreshes the cookie and reloads the page, so a login finished in
        // LoginActivity takes effect on return.
        super.onResume();
        Log.e("打印", "方法执行");
        if (schoolRegWebView != null) {
            setCookie();
            schoolRegWebView.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private class MyWebViewClient extends WebViewClient {
        MainActivity mainActivity;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The checks run in order. login=1 anywhere in the URL wins over tel:, and tel: wins
            // over payment detection.
            if (url.contains("login=1")) {
                LoginActivity.lanuch(getActivity(), LoginActivity.class);
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
                return true;
            }
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // 从H5支付地址中取出订单信息
            final PayTask task = new PayTask(getActivity());
            // The SDK returns order info only for an H5 payment URL. An empty result means an
            // ordinary link, which is loaded in place below.
            final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);  //url为H5支付请求地址
            if (!TextUtils.isEmpty(orderInfo)) {
                // h5Pay blocks, so it runs on a new thread. The return URL goes to mHandler as
                // message 10, because the WebView may only be used on its own thread. An empty
                // return URL leaves the page unchanged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        H5PayResultModel result = task.h5Pay(orderInfo, true);
                        //支付结束后加载返回地址
                        if (!TextUtils.isEmpty(result.getReturnUrl())) {
                            Message msg = Message.obtain();
                            msg.what = 10;
                            msg.obj = new String(result.getReturnUrl());
                            Logger.d(TAG, result.getReturnUrl());
                            mHandler.sendMessageDelayed(msg, 0);
                        }
                    }
                }).start();
            } else {
                view.loadUrl(url);
            }
            // The method returns true in every branch because it has already loaded or redirected
            // the URL itself.
            return true;

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            try {
                // Only the first error while the page is showing swaps in the error panel and sets
                // the title. Later errors find the panel already visible and change nothing.
                if (view.getVisibility() == View.VISIBLE && schoolreg_error_ll.getVisibility() == View.GONE) {
                    view.setVisibility(View.GONE);
                    schoolreg_error_ll.setVisibility(View.VISIBLE);
                    title_content.setText("出错啦");
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (view.getTitle().length() <= 12) {
                    title_content.setText(view.getTitle());
                }
            } catch (Exception e) {

            }
            // This requires the host activity to be a MainActivity. The cast sits outside the try,
            // so a different host throws here.
            mainActivity = (MainActivity) getActivity();
            try {
                // When there is history, the bottom tabs hide and the back arrow shows. At the
                // first page the tabs return and the arrow hides.
                if (view.canGoBack()) {
                    mainActivity.hideTab();
                    title_back.setVisibility(View.VISIBLE);
                } else {
                    mainActivity.showTab();
                    title_back.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

            super.onPageFinished(view, url);
        }
    }

    /**
     * This matches the pay screen's cookie copy, but runs only when at least one cookie is stored
     * and PreferenceUtils has a non-empty user name. Without a user name, nothing is written, and
     * cookies already in the WebView store are left as they are. Every exception is swallowed.
     */
    private void setCookie() {
        try {


            SharedPrefsCookiePersistor sharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(getActivity().getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            List<Cookie> result = sharedPrefsCookiePersistor.loadAll();
            Logger.d(TAG + "----", "得到ApiCookie了" + result.size());

            Cookie apicookie = null;
            if (result.size() >= 1) {
                if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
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
            }
        } catch (Exception e) {

        }
    }

    protected void initDialog() {
        // This prepares a tip dialog whose confirm button only dismisses it.
        dialog = new AppTipDialog(getActivity(), "示例学堂");
        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
    }
}
