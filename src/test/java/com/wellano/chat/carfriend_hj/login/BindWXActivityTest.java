/*
 * Builds BindWXActivity with the phone and password of a freshly registered account, as the
 * register screen opens it, and waits for the screen's own login to finish. WeChat's answer is
 * injected through WeChatReply with a bind tag and a code. The result is read from the server's
 * user row, the latest toast and the activity started next. The back key is consumed, so only the
 * title's skip button moves on to PerfectInfoActivity.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** L4 bind WeChat after registering: the screen that the register screen opens. */
@RunWith(RobolectricTestRunner.class)
public class BindWXActivityTest {

    private static final String PHONE = "13900000202";
    private Map<String, Object> user;
    private BindWXActivity bind;

    @Before
    public void setUp() {
        // The account must exist on the server before the screen starts, because the screen logs
        // in with the phone and password from its extras.
        user = Accounts.registered(PHONE, "wx1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindWXActivity.class)
                .putExtra("phone", PHONE).putExtra("password", "wx1234");
        bind = Robolectric.buildActivity(BindWXActivity.class, intent).setup().get();
        // Lets the screen's login on start finish, so each test begins logged in as the new
        // account.
        TestServer.settle(3000);
    }

    @Test
    public void bindingOpensTheProfileWithTheWeChatName() {
        assertEquals("the screen logs the new account in", user.get("ID"), PreferenceUtils.getUserId());
        bind.findViewById(R.id.bindWX).performClick();
        // Tapping the button only reaches this toast. WeChat's reply is then delivered directly
        // below.
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());

        // The reply carries the wxbindregister tag and a code. The server turns that code into the
        // WXOPENID and ISBINDWX values checked next, and the screen passes the WeChat name and
        // icon on to PerfectInfoActivity.
        WeChatReply.deliver("wxbindregister", "wxcode-zhao");
        TestServer.settle(3000);
        assertEquals("wx-openid-zhao", user.get("WXOPENID"));
        assertEquals("1", user.get("ISBINDWX"));
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("赵六微信", next.getStringExtra("name"));
        assertTrue(next.getStringExtra("urlicon").endsWith("/html/img/wx509.png"));
    }

    @Test
    public void weChatOfAnotherAccountIsRefused() {
        // A code whose WeChat is already bound to another account ends in a toast, and the screen
        // stays open.
        WeChatReply.deliver("wxbindregister", "wxcode-wang");
        TestServer.settle(3000);
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void onlySkipLeaves() {
        // onKeyDown returns true for back, consuming the key, and the activity is not finished.
        assertTrue(bind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(bind.isFinishing());
        bind.findViewById(R.id.title_other).performClick();
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(bind.isFinishing());
    }
}
