/*
 * Exercises the login screen as reached from the mine tab. setUp starts the server, builds
 * MainActivity, taps the login row and builds LoginActivity from the intent that tap started.
 * Password tests type a phone and password, click the login button and settle the server. They
 * then check what PreferenceUtils stored, the toast or dialog shown, and whether the screen
 * finishes. WeChat tests inject an authorization response through WeChatReply, which builds the
 * SDK entry activity, and check the same stored profile and dialog.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** L1 password login and L2 WeChat login, from the mine tab's "登录/注册". */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Built fresh in setUp for each test.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // Starts or fetches the test server before any screen is built, so requests made during
        // setup get an answer.
        TestServer.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Screens.tapMineRow(main, R.id.mine_login_rl);
        // Checks that the mine row really leads to the login screen before the test relies on that
        // intent.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private void type(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
    }

    /**
     * Reads a text view in the most recent dialog, since success and WeChat-account messages
     * appear in a dialog rather than a toast; it has package access, so other tests in this
     * package can call it.
     */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordLoginStoresTheAccountAndClosesOnTheServersWord() {
        type(TestServer.USER, TestServer.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        TestServer.settle(3000);

        // 501 is the user id the server returns for the seeded account, and the school name is
        // stored alongside it.
        assertEquals("501", PreferenceUtils.getUserId());
        assertEquals("示例驾校", PreferenceUtils.getJxmc());
        assertEquals(TestServer.PASSWORD, PreferenceUtils.getUserPassWord());
        assertEquals("成功", dialogText(R.id.txt_msg));
        // The dialog's negative button closes the screen; until it is pressed the activity stays
        // open showing the server's message.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        type(TestServer.USER, "000000");
        login.findViewById(R.id.login_btn).performClick();
        TestServer.settle(3000);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // An empty user id means the refused login stored no profile.
        assertEquals("", PreferenceUtils.getUserId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginButtonWaitsForBothFields() {
        TextView button = (TextView) login.findViewById(R.id.login_btn);
        // The button stays unclickable until both fields have text, and an empty password keeps it
        // so.
        assertFalse(button.isClickable());
        type(TestServer.USER, "");
        assertFalse(button.isClickable());
        type(TestServer.USER, TestServer.PASSWORD);
        assertTrue(button.isClickable());
    }

    @Test
    public void backAfterLoginClearsIt() {
        type(TestServer.USER, TestServer.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        TestServer.settle(3000);
        assertEquals("501", PreferenceUtils.getUserId());

        // Back is sent straight to onKeyDown after a successful login, and the screen drops the
        // stored id and password as it leaves.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", PreferenceUtils.getUserId());
        assertEquals("", PreferenceUtils.getUserPassWord());
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginLogsTheBoundAccountIn() {
        login.findViewById(R.id.wechat_login).performClick();
        // Robolectric has no WeChat client installed, so the click only shows the install prompt;
        // the authorization reply is therefore delivered by hand next.
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());

        // The server resolves the code wxcode-wang to the bound account 502.
        WeChatReply.deliver("wxlogin", "wxcode-wang");
        TestServer.settle(3000);
        assertEquals("502", PreferenceUtils.getUserId());
        assertEquals("成功", dialogText(R.id.txt_msg));
    }

    @Test
    public void weChatWithoutAccountShowsTheServersMessage() {
        // A code for which the server finds no bound account, so the profile stays empty and the
        // dialog shows the server's text with a dismiss button.
        WeChatReply.deliver("wxlogin", "wxcode-nobody");
        TestServer.settle(3000);
        assertEquals("该微信还未绑定账号，请先用手机号登录后绑定", dialogText(R.id.txt_msg));
        assertEquals("我知道了", dialogText(R.id.btn_neg));
        assertEquals("", PreferenceUtils.getUserId());
    }
}
