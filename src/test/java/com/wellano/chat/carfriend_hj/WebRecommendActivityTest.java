/*
 * Tests the recommendation web screen, reached from the main screen through settings and its
 * recommend row. It checks the page and its share icon. It then calls the page's "phoneJs" bridge
 * by reflection, after telling the WebViewClient which address has started, and compares the
 * bridge's answers for an app page under htmlUrl with those for an outside page. The location test
 * first runs the splash screen with a stub position given in system properties, and expects the
 * bridge to report that position later.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** Recommending the app: the recommendation page, its share button and its phone bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebRecommendActivityTest {

    private WebRecommendActivity page;
    private WebView view;
    private ShadowWebView web;

    @Before
    public void setUp() {
        TestServer.get();
        MainActivity main = Screens.mainScreen();
        // Settings opens from the intent that the mine settings row starts. Its recommend row then
        // records the next started activity, and setUp launches that activity for real.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Screens.tapMineRow(main, R.id.mine_set_rl)).setup().get();
        settings.findViewById(R.id.set_recommend_rl).performClick();
        page = Robolectric.buildActivity(WebRecommendActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        view = (WebView) page.findViewById(R.id.schoolreg_webview);
        web = shadowOf(view);
    }

    @Test
    public void recommendationPageIsShown() {
        assertEquals(GlobalParameter.htmlUrl + "/haijia/apptuijian.html", web.getLastLoadedUrl());
        assertTrue(Screens.texts(page).contains("活动页"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_icon).getVisibility());
    }

    /** What the page's script gets through "phoneJs" while this address is shown. */
    private Object callFrom(String address, String method, Object... args) throws Exception {
        // The bridge answers differently depending on the address that started, so onPageStarted
        // is called before every bridge call.
        web.getWebViewClient().onPageStarted(view, address, null);
        Object phoneJs = web.getJavascriptInterface("phoneJs");
        // Bridge methods here take either no argument or one String, so the parameter types are
        // chosen from the argument count: getLocation gets none, call gets the number.
        Method call = phoneJs.getClass().getMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[]{String.class});
        call.setAccessible(true);
        Object result = call.invoke(phoneJs, args);
        // Lets any activity start or main-thread post caused by the call land before the caller
        // checks it.
        TestServer.settle(100);
        return result;
    }

    @Test
    public void onlyTheAppsOwnPagesMayDial() throws Exception {
        callFrom("http://elsewhere.example/page.html", "call", "01080000001");
        // A dial request from an outside page must start no activity at all.
        assertNull(shadowOf(page).getNextStartedActivity());
        callFrom(GlobalParameter.htmlUrl + "/haijia/apptuijian.html", "call", "01080000001");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://01080000001", dial.getDataString());
    }

    @Test
    public void appPagesGetThePositionFoundAtStart() throws Exception {
        // The properties are cleared in finally as soon as the splash screen has settled. The
        // later bridge answer must therefore come from the position found at start, not from the
        // properties.
        System.setProperty("stub.location.lat", "40.0123");
        System.setProperty("stub.location.lng", "116.0456");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            TestServer.settle(100);
        } finally {
            System.clearProperty("stub.location.lat");
            System.clearProperty("stub.location.lng");
        }
        assertNull(callFrom("http://elsewhere.example/page.html", "getLocation"));
        // The answer puts longitude first: 116.0456, then 40.0123.
        assertEquals("116.0456,40.0123", callFrom(GlobalParameter.htmlUrl + "/haijia/apptuijian.html", "getLocation"));
    }
}
