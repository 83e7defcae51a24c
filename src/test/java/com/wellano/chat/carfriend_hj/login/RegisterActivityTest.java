/*
 * Drives the register screen under Robolectric against the test server, reached the way a user
 * reaches it. setUp starts the login screen, clicks its register link and builds RegisterActivity
 * from the intent that click started. Each test types into the form through type, presses the send
 * button through submit, and then checks toasts, the server's users and smscodes tables, and which
 * activities were started or finished. The SMS code typed in is read back from the server with
 * Accounts.smsCode, so a code must be requested before it can be typed.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** L3 register, from the login screen's "快速注册". */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private LoginActivity login;
    private RegisterActivity register;

    @Before
    public void setUp() {
        TestServer.get();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_reg_tv).performClick();
        // RegisterActivity is built from the intent the login screen's click started, so it gets
        // the same extras it would get in the app.
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    /**
     * This screen's send button is the title bar's R.id.title_other; 3000 ms of TestServer.settle
     * follow so the request can answer before a test reads the result.
     */
    private void submit() {
        register.findViewById(R.id.title_other).performClick();
        TestServer.settle(3000);
    }

    @Test
    public void registerCreatesTheAccountAndGoesOnToBindWeChat() {
        String phone = "13900000201";
        type(R.id.reg_phone_et, phone);
        TextView codeButton = (TextView) register.findViewById(R.id.reg_verifyCode_btn);
        codeButton.performClick();
        TestServer.settle(3000);
        // A text such as 60s shows the code request was accepted and the countdown has started.
        assertTrue("the countdown runs: " + codeButton.getText(), codeButton.getText().toString().matches("\\d+s"));
        type(R.id.reg_verifyCode_et, Accounts.smsCode(phone));
        type(R.id.reg_pwd_et, "abc123");
        submit();

        // The password is kept on the server as typed, so the account's PASSWORD must equal the
        // field's text.
        assertEquals("abc123", TestServer.get().first("users", "USERNAME", phone).get("PASSWORD"));
        assertTrue("registerFinish closes the login screen", login.isFinishing());
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(BindWXActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals("abc123", next.getStringExtra("password"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void codeButtonCountsDownThenOffersAgain() {
        type(R.id.reg_phone_et, "13900000211");
        TextView codeButton = (TextView) register.findViewById(R.id.reg_verifyCode_btn);
        codeButton.performClick();
        TestServer.settle(3000);
        // 60s, or 59s when a frame drawn since the start has moved Robolectric's clock on a little
        int first = Integer.parseInt(codeButton.getText().toString().replace("s", ""));
        assertTrue(first == 60 || first == 59);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // After 10 s of the main looper the count has dropped by exactly 10: 60s becomes 50s, or
        // 59s becomes 49s.
        assertEquals((first - 10) + "s", codeButton.getText().toString());
        // 51 more seconds take the count past zero from either start (60-10-51 = -1, 59-10-51 =
        // -2), so the button must offer a new code and be clickable again.
        ShadowLooper.idleMainLooper(51, TimeUnit.SECONDS);
        assertEquals("重新获取", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
    }

    @Test
    public void registeredPhoneGetsNoCode() {
        // TestServer.USER is a phone the server already knows, so the request is refused with this
        // toast and no countdown starts, leaving the button clickable.
        type(R.id.reg_phone_et, TestServer.USER);
        register.findViewById(R.id.reg_verifyCode_btn).performClick();
        TestServer.settle(3000);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.reg_verifyCode_btn).isClickable());
    }

    @Test
    public void wrongCodeRegistersNobody() {
        String phone = "13900000212";
        type(R.id.reg_phone_et, phone);
        register.findViewById(R.id.reg_verifyCode_btn).performClick();
        TestServer.settle(3000);
        // Picks a code sure to differ from the stored one: 000000, unless that is the real code,
        // then 111111.
        type(R.id.reg_verifyCode_et, "000000".equals(Accounts.smsCode(phone)) ? "111111" : "000000");
        type(R.id.reg_pwd_et, "abc123");
        submit();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.get().first("users", "USERNAME", phone));
    }

    @Test
    public void formIsCheckedBeforeSending() {
        submit();
        assertEquals("请输入有效11位手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.reg_phone_et, "13900000213");
        submit();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(R.id.reg_verifyCode_et, "123456");
        type(R.id.reg_pwd_et, "abc");
        submit();
        assertEquals("请输入6-16位登录密码", ShadowToast.getTextOfLatestToast());
        // abc 1234 has a valid length of 8 but holds a space, so it fails the character check.
        type(R.id.reg_pwd_et, "abc 1234");
        submit();
        assertEquals("密码中含有非法字符", ShadowToast.getTextOfLatestToast());
        type(R.id.reg_pwd_et, "abc1234");
        // One click on the agreement row is followed by a toast asking to agree, so that click
        // leaves the agreement unaccepted.
        register.findViewById(R.id.reg_protocol_rl).performClick();
        submit();
        assertEquals("请同意海淀驾校平台服务协议！", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.get().first("users", "USERNAME", "13900000213"));
    }
}
