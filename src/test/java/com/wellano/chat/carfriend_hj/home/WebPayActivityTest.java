/*
 * Drives the online payment screen under Robolectric against the shared TestServer. setUp logs in
 * on the main screen, taps the pay entry and builds WebPayActivity from the intent that tap
 * started, keeping the shadow of its web view. The tests then check the loaded URL and the login
 * cookie, call the page's MobileJs bridge for Alipay, and feed WeChat PayResp codes through
 * WXPayEntryActivity. Each outcome is read from the latest toast or from the web view's last
 * loaded URL.
 */
package com.wellano.chat.carfriend_hj.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.js.WebViewInterface;
import com.wellano.chat.carfriend_hj.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Online payment: the pay page with the login, and the results of a WeChat payment. */
@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {

    /**
     * Appended to GlobalParameter.htmlUrl. The first test expects exactly that concatenation both
     * as the loaded URL and as the URL the cookie is read for.
     */
    private static final String PAGE = "/haijia/jiaofei.html";

    private WebPayActivity pay;
    private ShadowWebView web;

    @Before
    public void setUp() {
        TestServer.get();
        MainActivity main = Screens.mainScreen();
        // The login has to come before the tap so that the pay page is opened with the login
        // cookie that payPageOpensWithTheLogin checks.
        TestServer.login(main);
        Screens.tap(main, "在线缴费");
        // Screens.next() supplies the intent the tap started. setup() takes the activity through
        // create, start and resume, so the web view has already been given its URL.
        pay = Robolectric.buildActivity(WebPayActivity.class, Screens.next()).setup().get();
        web = shadowOf((WebView) pay.findViewById(R.id.webview));
    }

    @Test
    public void payPageOpensWithTheLogin() {
        assertTrue(Screens.texts(pay).contains("在线缴费"));
        assertEquals(GlobalParameter.htmlUrl + PAGE, web.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(GlobalParameter.htmlUrl + PAGE).contains("Webapi_LoginOn_client="));
    }

    @Test
    public void alipayOfAnOrderEndsWithTheNotPaidMessage() {
        // The bridge object is fetched under the name the page uses, MobileJs, and cast so that
        // its Java method can be called directly.
        WebViewInterface js = (WebViewInterface) web.getJavascriptInterface("MobileJs");
        js.aliPay("20261201001");
        // The Alipay answer arrives asynchronously, so the toast is polled for up to 10000 ms
        // instead of being read at once.
        Screens.waitFor("the payment's answer", 10000, () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fresh WXPayEntryActivity on every call and hands it a PayResp whose only field set
     * is errCode, standing in for WeChat's reply.
     */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
    }

    @Test
    public void weChatResultsAreShownAndLeadToTheReturnPage() {
        // The static return URL is set before the answers because the success path loads it into
        // the pay page's web view, and the last assertion depends on it.
        WebViewInterface.WX_PAY_RETRUEN_URL = GlobalParameter.htmlUrl + "/haijia/payresult.html";
        weChatAnswers(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // After the -2 answer, errCode 0 gives a different toast and also makes the pay screen's
        // web view load the return URL set above.
        weChatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(GlobalParameter.htmlUrl + "/haijia/payresult.html", web.getLastLoadedUrl());
    }
}
