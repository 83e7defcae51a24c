/*
 * Opens HelpActivity on its own and checks its WebView. It starts on the help index page, keeps a
 * followed link inside the same view, and lets the back key step back through pages instead of
 * closing the screen.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpPageOpensLinksInPlaceAndBackGoesBackThroughThem() {
        Activity help = AppTour.start(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        assertTrue(Screens.texts(help).contains("帮助说明"));
        WebView web = (WebView) help.findViewById(R.id.help_webview);
        assertEquals(GlobalParameter.htmlUrl + "/zhidao/index.html", shadowOf(web).getLastLoadedUrl());

        String link = GlobalParameter.htmlUrl + "/zhidao/yueche.html";
        // Returning true means the WebView client handles the link itself. The last loaded url
        // then becomes that link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // canGoBack is forced true so that back has a page to return to. One goBack call with the
        // activity still open shows the key went to the WebView.
        shadowOf(web).setCanGoBack(true);
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(help.isFinishing());
    }
}
