/*
 * Checks the exam-question web screen. After a login it must load the school exam page with the
 * login cookie set. Its WebViewClient must answer requests to outside hosts itself while letting
 * the page's own files load. The title back button must walk the web history before it closes the
 * screen. Each test opens the screen from the main screen built in setUp, against the shared stub
 * server.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebJiaKaoActivityTest {

    private Activity main;

    @Before
    public void setUp() {
        // The stub server starts before the main screen is built, so the server address property
        // already points at it when the app reads it.
        TestServer.get();
        main = Screens.mainScreen();
    }

    private Activity open() {
        return AppTour.start(new Intent(main, WebJiaKaoActivity.class));
    }

    @Test
    public void examPageLoadsWithTheLoginCookie() {
        // The login has to finish before the screen opens, because the cookie is read afterwards
        // for htmlUrl; the login waits up to 3000 ms for replies.
        TestServer.login(main);
        Activity exam = open();
        assertTrue(Screens.texts(exam).contains("驾考题库"));
        WebView web = (WebView) exam.findViewById(R.id.webview);
        assertEquals(GlobalParameter.schoolExamUrl, shadowOf(web).getLastLoadedUrl());
        // String.valueOf turns a missing cookie into the text "null", so the check fails as an
        // assertion instead of throwing.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(GlobalParameter.htmlUrl + "/")).contains("Webapi_LoginOn_client="));
    }

    @Test
    public void adsOfOtherSitesAreFilteredOutButThePagesOwnFilesAreNot() {
        WebView web = (WebView) open().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A non-null response means the client answered the outside request itself. Null for a
        // file next to the exam page means the WebView fetches it as usual.
        assertNotNull(client.shouldInterceptRequest(web, "http://pos.baidu.com/s?id=1"));
        assertNull(client.shouldInterceptRequest(web, GlobalParameter.schoolExamUrl.replace("index.html", "app.js")));
    }

    @Test
    public void titleBackStepsBackInThePageThenCloses() {
        Activity exam = open();
        WebView web = (WebView) exam.findViewById(R.id.webview);
        // With history available, a back tap must call goBack exactly once and keep the activity
        // open; without history, the same tap finishes it.
        shadowOf(web).setCanGoBack(true);
        exam.findViewById(R.id.title_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        exam.findViewById(R.id.title_back).performClick();
        assertTrue(exam.isFinishing());
    }
}
