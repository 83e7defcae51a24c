/*
 * Drives the orders web screen, reached from the mine row of the main screen after the seed
 * student logs in. It checks the page and its login cookie, then how the screen ends an Alipay or
 * a WeChat payment. Payment outcomes are fed in by hand, through PayTask's test result and through
 * a PayResp with an error code. The screen's reactions are read from the shadow WebView, the
 * latest dialog and the latest toast. tearDown sets the Alipay result back to "6001" with no
 * return address, so a paid result set by one test does not carry into the next.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.js.WebViewInterface;
import com.wellano.chat.carfriend_hj.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** My orders: the orders page with the login, and how payments in it end. */
@RunWith(RobolectricTestRunner.class)
public class WebMyOrderActivityTest {

    /**
     * Handing this cashier address to shouldOverrideUrlLoading is what these tests expect to start
     * an Alipay payment.
     */
    private static final String PAY = "https://mclient.alipay.com/cashier/mobilepay.htm?order=20261201001";

    private WebMyOrderActivity orders;
    private WebView webView;
    private ShadowWebView web;

    @Before
    public void setUp() {
        TestServer.get();
        MainActivity main = Screens.mainScreen();
        TestServer.login(main);
        // The intent is the one the main screen starts when its orders row is tapped, so the
        // screen gets the same extras as in the app.
        orders = Robolectric.buildActivity(WebMyOrderActivity.class, Screens.tapMineRow(main, R.id.mine_order_rl)).setup().get();
        webView = (WebView) orders.findViewById(R.id.schoolreg_webview);
        web = shadowOf(webView);
    }

    @After
    public void tearDown() {
        PayTask.setResultForTest("6001", "");
    }

    @Test
    public void ordersPageOpensWithTheLogin() {
        String page = GlobalParameter.htmlUrl + "/haijia/myorder.html";
        assertEquals(page, web.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(page).contains("Webapi_LoginOn_client="));
    }

    @Test
    public void unpaidAlipayShowsTheFailureAndGoesBack() {
        // History is made available first because the OK button of the failure dialog is expected
        // to step the page back.
        web.setCanGoBack(true);
        web.getWebViewClient().shouldOverrideUrlLoading(webView, PAY);
        // A short settle lets the payment result, posted to the main thread, be handled before the
        // dialog is read.
        TestServer.settle(300);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("支付失败！", ((TextView) failed.findViewById(R.id.tip_content)).getText().toString());
        failed.findViewById(R.id.bt_ok).performClick();
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void paidAlipayLoadsTheReturnPage() {
        // Result "9000" comes with a return address, and the screen is expected to load that
        // address into its WebView.
        PayTask.setResultForTest("9000", GlobalParameter.htmlUrl + "/haijia/myorder.html?paid=1");
        web.getWebViewClient().shouldOverrideUrlLoading(webView, PAY);
        TestServer.settle(300);
        assertEquals(GlobalParameter.htmlUrl + "/haijia/myorder.html?paid=1", web.getLastLoadedUrl());
    }

    @Test
    public void failedWeChatPaymentIsToldAndReturns() {
        // The static return address is set by hand because no page script ran to set it. The
        // assertion below expects the orders WebView to load it after the failure toast.
        WebViewInterface.WX_PAY_RETRUEN_URL = GlobalParameter.htmlUrl + "/haijia/payresult.html";
        PayResp resp = new PayResp();
        resp.errCode = -1;
        // The WeChat result activity is only created, not resumed, and onResp is called on it
        // directly with errCode -1.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(GlobalParameter.htmlUrl + "/haijia/payresult.html", web.getLastLoadedUrl());
    }
}
