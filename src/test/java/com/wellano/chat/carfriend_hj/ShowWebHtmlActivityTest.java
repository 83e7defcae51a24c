/*
 * Tests the HTML page screen through the agreement row of settings, with a user logged in. setUp
 * follows the same path the app takes, from the main screen through settings to the started page,
 * and keeps the shadow of its WebView. One test reads the loaded URL, its login cookie and the
 * body the server returns; the other drives the page client's start and finish callbacks to check
 * the progress dialog.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Showing an HTML page: the agreement from the settings, with the login and a progress. */
@RunWith(RobolectricTestRunner.class)
public class ShowWebHtmlActivityTest {

    /**
     * The page screen, built from the intent the agreement row started.
     */
    private ShowWebHtmlActivity page;
    /**
     * The WebView's shadow, which records the last loaded URL and the client set on the view.
     */
    private ShadowWebView web;

    @Before
    public void setUp() {
        TestServer.get();
        MainActivity main = Screens.mainScreen();
        // The login comes before settings opens, so the page has a login cookie to pass.
        TestServer.login(main);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Screens.tapMineRow(main, R.id.mine_set_rl)).setup().get();
        settings.findViewById(R.id.set_reputation_rl).performClick();
        page = Robolectric.buildActivity(ShowWebHtmlActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        web = shadowOf((WebView) page.findViewById(R.id.web_view));
    }

    @Test
    public void agreementIsLoadedFromTheServerWithTheLogin() throws Exception {
        assertTrue(Screens.texts(page).contains("用户协议及免责声明"));
        String url = web.getLastLoadedUrl();
        // The page's cookie store must hold the login cookie for the loaded URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("Webapi_LoginOn_client="));
        // The URL is fetched directly, to check that the test server's body holds the agreement
        // text; "\\A" reads the whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("本应用仅用于学车服务"));
        }
    }

    @Test
    public void progressShowsWhileThePageLoads() {
        WebView view = (WebView) page.findViewById(R.id.web_view);
        // The page events are called by hand on the view's client, because the shadow WebView does
        // not fire them itself.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertFalse(progress.isShowing());
        // After the page finishes, the view is scrolled back to the top.
        assertEquals(0, view.getScrollY());
    }
}
