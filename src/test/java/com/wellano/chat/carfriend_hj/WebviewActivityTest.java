/*
 * Robolectric tests of the web page screen as reached from the home screen. Tapping a class row or
 * a news row gives an intent, and open() builds HtlmActivity or WebviewActivity from it. The tests
 * check the loaded URL, the title and share button, and the login cookie set for the page. They
 * also check that links to other sites open outside the app, and that a login started through the
 * page's JavaScript bridge reloads the page. Each test starts from a fresh MainActivity made in
 * setUp.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.js.WebViewInterface;
import com.wellano.chat.carfriend_hj.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The generic web page, as the home page's class rows and news rows open it. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.get();
        main = Screens.mainScreen();
    }

    /** The page that tapping this text on the home page opens. */
    private ActivityController<? extends WebviewActivity> open(String text) {
        Screens.tap(main, text);
        Intent intent = Screens.next();
        // The component name decides the class: HtlmActivity is built as itself, and any other
        // target is built as WebviewActivity. Both are fully set up, so the page's first load is
        // already recorded when open returns.
        return intent.getComponent().getClassName().equals(HtlmActivity.class.getName())
                ? Robolectric.buildActivity(HtlmActivity.class, intent).setup()
                : Robolectric.buildActivity(WebviewActivity.class, intent).setup();
    }

    private static ShadowWebView web(WebviewActivity page) {
        // Every page in these tests holds its WebView as R.id.schoolreg_webview. Its shadow
        // records the last loaded URL, the WebViewClient, the JavaScript interfaces and the reload
        // count.
        return shadowOf((WebView) page.findViewById(R.id.schoolreg_webview));
    }

    @Test
    public void classPageLoadsWithItsTitleAndTheLogin() {
        // Logging in before the page opens is what makes the cookie checked below carry
        // Webapi_LoginOn_client.
        TestServer.login(main);
        WebviewActivity page = open("C1普通班").get();
        // A class row loads banxinginfo.html with that row's id under GlobalParameter.htmlUrl.
        String url = GlobalParameter.htmlUrl + "/haijia/banxinginfo.html?id=1";
        assertEquals(url, web(page).getLastLoadedUrl());
        assertTrue(Screens.texts(page).contains("班型介绍"));
        // right_icon is the share button: a class page hides it, while the news page in the next
        // test shows it and opens the share sheet from it.
        assertEquals("not shared", View.GONE, page.findViewById(R.id.right_icon).getVisibility());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("Webapi_LoginOn_client="));
        page.findViewById(R.id.title_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void newsPageIsSharedToWeChat() {
        WebviewActivity page = open("驾校冬季训练安排").get();
        // The news page loads without a login. Its share sheet offers both WeChat targets, and
        // tapping one gives only the toast asking to install WeChat.
        assertEquals(GlobalParameter.server + "/html/haijia/article.html?id=11", web(page).getLastLoadedUrl());
        page.findViewById(R.id.right_icon).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.withText(sheet, "分享到微信朋友圈"));
        Screens.tap(sheet, "分享给微信好友");
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheAppAndItsBridge() {
        WebviewActivity page = open("驾校冬季训练安排").get();
        String shown = web(page).getLastLoadedUrl();
        String outside = "http://example.com/page.html";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Registering a browser for the outside URL lets the VIEW intent resolve, so the page is
        // able to start it.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(outside)), browser);
        WebView view = (WebView) page.findViewById(R.id.schoolreg_webview);

        // shouldOverrideUrlLoading is called directly, as the WebView would call it. An outside
        // URL leaves the loaded URL unchanged and starts a VIEW intent for it. A URL under htmlUrl
        // is loaded in the same WebView.
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, outside);
        assertEquals(shown, web(page).getLastLoadedUrl());
        assertEquals(outside, shadowOf(page).getNextStartedActivity().getDataString());

        web(page).getWebViewClient().shouldOverrideUrlLoading(view, GlobalParameter.htmlUrl + "/haijia/article.html?id=12");
        assertEquals(GlobalParameter.htmlUrl + "/haijia/article.html?id=12", web(page).getLastLoadedUrl());
    }

    @Test
    public void loginFromThePageReloadsItWithTheNewLogin() {
        ActivityController<? extends WebviewActivity> controller = open("C2自动挡班");
        WebviewActivity page = controller.get();
        String url = web(page).getLastLoadedUrl();
        // The C2 page is opened without a login, so it starts with no cookie for its URL; the
        // reload below is what must add one.
        assertNull(CookieManager.getInstance().getCookie(url));
        ((WebViewInterface) web(page).getJavascriptInterface("MobileJs")).login();
        TestServer.settle(200);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Pausing and stopping the page, logging in from main, then restarting and resuming models
        // the return from LoginActivity. The page must reload exactly once and by then carry the
        // login cookie.
        controller.pause().stop();
        TestServer.login(main);
        controller.restart().resume();
        assertEquals(1, web(page).getReloadInvocations());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("Webapi_LoginOn_client="));
    }

}
