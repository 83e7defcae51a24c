/*
 * Exercises the enrolment tab of MainActivity. setUp logs in, clicks the apply tab, settles, and
 * keeps the tab's WebView and its shadow. The tests call the fragment's WebViewClient directly
 * through shouldOverrideUrlLoading, onPageFinished and onReceivedError. They check the tab's own
 * views, found through the fragment tag, along with the intents started and the last loaded URL.
 * After each test, PayTask's test answer is reset so a paid result cannot carry into the next
 * test.
 */
package com.wellano.chat.carfriend_hj.home;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The enrolment web tab: its page, login cookie, links that leave it, Alipay H5 and errors. */
@RunWith(RobolectricTestRunner.class)
public class WebSchoolRegistFragmentTest {

    /**
     * The school code query is part of the expected URL, so the assertions compare the whole
     * string including jgid.
     */
    private static final String PAGE = "/haijia/baoming.html?jgid=115001";

    private MainActivity main;
    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        TestServer.get();
        main = Screens.mainScreen();
        TestServer.login(main);
        main.findViewById(R.id.apply_layout).performClick();
        // Gives the work started by the click time to finish, so the web view's load is already
        // recorded before it is read.
        TestServer.settle(500);
        web = (WebView) view(R.id.schoolreg_webview);
        shadow = shadowOf(web);
    }

    @After
    public void tearDown() {
        // Puts PayTask's test answer back to code 6001 with an empty URL. That is the answer the
        // first half of the Alipay test treats as unpaid, so the 9000 set there does not leak into
        // later tests.
        PayTask.setResultForTest("6001", "");
    }

    /** A view of the tab's own page (the home tab has views with the same ids). */
    private View view(int id) {
        return main.getSupportFragmentManager().findFragmentByTag("apply").getView().findViewById(id);
    }

    /**
     * Returns the client's answer for url. As with any WebViewClient, true means the app handled
     * the link itself instead of letting the web view load it.
     */
    private boolean follow(String url) {
        return shadow.getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void tabLoadsTheEnrolmentPageWithTheLoginCookie() {
        assertEquals(GlobalParameter.htmlUrl + PAGE, shadow.getLastLoadedUrl());
        // A reload count above zero shows the fragment reloaded the page after setting it, rather
        // than only loading it once.
        assertTrue(shadow.getReloadInvocations() > 0);
        assertEquals("学车全知道", ((TextView) view(R.id.title_content)).getText().toString());
        assertTrue(CookieManager.getInstance().getCookie(GlobalParameter.htmlUrl + PAGE).contains("Webapi_LoginOn_client="));
    }

    @Test
    public void linksLeaveThePageForLoginAndTheDialler() {
        // Consumes the intent already started during setUp, so the next call to next() returns the
        // one started by this link.
        next();
        assertTrue(follow(GlobalParameter.htmlUrl + "/haijia/pay.html?login=1"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A tel: link is not loaded. It is handed out as an ACTION_VIEW intent carrying the same
        // URI.
        follow("tel:01080000001");
        Intent dial = next();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:01080000001", dial.getDataString());
        // A link to another page of the same site stays inside the tab and becomes the web view's
        // last loaded URL.
        follow(GlobalParameter.htmlUrl + "/haijia/banxinginfo.html?id=1");
        assertEquals(GlobalParameter.htmlUrl + "/haijia/banxinginfo.html?id=1", shadow.getLastLoadedUrl());
    }

    @Test
    public void deeperPageHidesTheTabBar() {
        // canGoBack must be true before onPageFinished runs. That is what marks the page as a
        // deeper one, hiding the main tab bar and showing the back button.
        shadow.setCanGoBack(true);
        shadow.getWebViewClient().onPageFinished(web, GlobalParameter.htmlUrl + "/haijia/banxinginfo.html?id=1");
        assertEquals(View.GONE, main.findViewById(R.id.activity_mainactivity_ll).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.title_back).getVisibility());
    }

    @Test
    public void alipayH5ReturnsToTheShopOnlyWhenPaid() {
        String pay = "https://mclient.alipay.com/cashier/mobilepay.htm?order=20261201001";
        // The same Alipay H5 URL is followed twice. With the default 6001 answer the web view
        // keeps PAGE; with 9000 it loads the URL passed to setResultForTest.
        follow(pay);
        TestServer.settle(300);
        assertEquals("unpaid: the page stays", GlobalParameter.htmlUrl + PAGE, shadow.getLastLoadedUrl());

        PayTask.setResultForTest("9000", GlobalParameter.htmlUrl + "/haijia/paid.html");
        follow(pay);
        TestServer.settle(300);
        assertEquals(GlobalParameter.htmlUrl + "/haijia/paid.html", shadow.getLastLoadedUrl());
    }

    @Test
    public void loadErrorShowsTheRefreshView() {
        // Reports error code -2 for the page's own URL. The fragment swaps the web view for the
        // error layout and changes the title.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR", GlobalParameter.htmlUrl + PAGE);
        View error = view(R.id.schoolreg_error_ll);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("出错啦", ((TextView) view(R.id.title_content)).getText().toString());
        // Refresh hides the error layout and makes the web view visible again, as the next two
        // assertions check.
        view(R.id.schoolreg_refresh).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("the page shows again", View.VISIBLE, web.getVisibility());
    }
}
