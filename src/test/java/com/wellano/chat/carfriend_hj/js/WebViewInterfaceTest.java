/*
 * Calls WebViewInterface methods directly on the bridge that WebJiaKaoActivity registers under the
 * name android. It then checks their effect on the title, the toasts, the intents started from the
 * page and the network answer. Bridge calls that post their work need the main looper idled before
 * the effect is visible, so most checks follow an idle(). The payment test logs in first and
 * compares the order's clicks counter in the server data before and after the call.
 */
package com.wellano.chat.carfriend_hj.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.wellano.chat.carfriend_hj.AppTour;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.WebJiaKaoActivity;
import com.wellano.chat.carfriend_hj.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import java.util.Map;

/** What the pages call on the app through the bridge, here the "android" bridge of the mock-exam page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewInterfaceTest {

    private Activity main;
    private Activity page;
    private WebViewInterface js;

    @Before
    public void setUp() {
        TestServer.get();
        main = Screens.mainScreen();
        page = AppTour.start(new Intent(main, WebJiaKaoActivity.class));
        js = (WebViewInterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.next();
    }

    @Test
    public void pageSetsTheTitleShowsToastsAndDials() {
        js.setTitle("科目一模拟考试");
        js.toast("交卷成功");
        js.call("01080000001");
        // One idle after all three calls lets the posted title change, toast and dial run before
        // any of them is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("科目一模拟考试", ((TextView) page.findViewById(R.id.title_content)).getText().toString());
        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        Intent dial = Screens.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://01080000001", dial.getDataString());
    }

    @Test
    public void pageOpensPagesTheLoginAndTheContractAndCloses() {
        js.pushControllerView(TestServer.get().url() + "/html/haijia/article.html?id=11");
        // The intent may be started at once or only after the looper idles. It is therefore read
        // before idling and, if still null, read again afterwards.
        Intent web = shadowOf(page).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        web = web != null ? web : shadowOf(page).getNextStartedActivity();
        assertEquals(HtlmActivity.class.getName(), web.getComponent().getClassName());
        // A page pushed from the bridge is opened with the isshareshow extra set to true.
        assertTrue(web.getBooleanExtra("isshareshow", false));

        js.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        js.startToHetongView();
        shadowOf(Looper.getMainLooper()).idle();
        Intent contract = shadowOf(page).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(2, contract.getIntExtra("type", 0));

        js.goBack();
        // goBack finishes the activity itself instead of moving back in the web view's history.
        assertTrue(page.isFinishing());
    }

    @Test
    public void networkTypeFollowsTheConnection() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With a connected TYPE_WIFI network the bridge answers wifi. When the active network info
        // is null it answers offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", js.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("offline", js.getNetworkType());
    }

    @Test
    public void payingAnOrderAsksThePaymentServer() {
        TestServer.login(main);
        // The map is the server's live row, which is why clicks can be read again after the call
        // to see it rise by exactly one.
        Map<String, Object> order = TestServer.get().first("orders", "orderid", "20261201001");
        long clicks = ((Number) order.get("clicks")).longValue();
        js.aliPay("20261201001");
        // Allows up to 5000 for the Alipay request to reach the server before the counter is
        // compared.
        TestServer.settle(5000);
        assertEquals(clicks + 1, ((Number) order.get("clicks")).longValue());

        // wxPay is checked only by its toast, the same text BindWXActivityTest expects after
        // tapping its WeChat button.
        js.wxPay("20261201001");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
