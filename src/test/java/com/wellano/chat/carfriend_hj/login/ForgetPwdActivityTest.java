/*
 * Drives the forgot-password screen under Robolectric and reaches it the way a user does. A
 * registered account is seeded, the login screen's forgot-password link is clicked, and the intent
 * that click starts is used to build ForgetPwdActivity. Tests fill the form through type and press
 * the title bar's action through submit. TestServer then settles, so the server's answer reaches
 * the screen before the assertions read the seeded user map, the latest toast and whether the
 * activity is finishing.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** L8 forgot password, from the login screen's "忘记密码？". */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /**
     * Registered in setUp so the reset has an account to change; the voice-code test uses a
     * different number that is not registered.
     */
    private static final String PHONE = "13900000205";
    /**
     * Holds the seeded account's server record; assertions read PASSWORD from it, so a successful
     * reset shows up as a change in this map.
     */
    private Map<String, Object> user;
    private ForgetPwdActivity forget;

    @Before
    public void setUp() {
        user = Accounts.registered(PHONE, "fg1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpwd_tv).performClick();
        // Built from the intent the login screen started, so the screen receives whatever extras
        // the forget link passes.
        forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) forget.findViewById(id)).setText(text);
    }

    private void submit() {
        forget.findViewById(R.id.title_other).performClick();
        // Waits up to 3000 for the server round trip; without it the toast and the user map would
        // still show the state before the request.
        TestServer.settle(3000);
    }

    @Test
    public void smsCodeSetsTheNewPassword() {
        // The protocol row is hidden, so the shared form is in its password-reset mode rather than
        // its registration mode.
        assertEquals(View.GONE, forget.findViewById(R.id.reg_protocol_ll).getVisibility());
        type(R.id.reg_phone_et, PHONE);
        forget.findViewById(R.id.reg_verifyCode_btn).performClick();
        TestServer.settle(3000);
        // The code is read from the server's SMS record only after the request settled, so it
        // matches what was sent.
        type(R.id.reg_verifyCode_et, Accounts.smsCode(PHONE));
        type(R.id.reg_pwd_et, "new4321");
        submit();

        assertEquals("new4321", user.get("PASSWORD"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void voiceCodeIsOfferedToo() {
        // A number not registered in setUp, so asking for the voice code yields the unregistered
        // message.
        type(R.id.reg_phone_et, "13900000215");
        forget.findViewById(R.id.reg_voice_tv).performClick();
        TestServer.settle(3000);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeKeepsThePassword() {
        // Kept to prove that none of the refused submits below changed the stored password.
        Object before = user.get("PASSWORD");
        type(R.id.reg_phone_et, PHONE);
        // Each submit fixes one more field, which shows the order of the checks: missing code,
        // then empty password, then length ("abc" has 3 characters, under 6), then a space as an
        // illegal character, and only then the server's verdict on the code "1".
        submit();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(R.id.reg_verifyCode_et, "1");
        submit();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.reg_pwd_et, "abc");
        submit();
        assertEquals("请输入6-16位新密码！", ShadowToast.getTextOfLatestToast());
        type(R.id.reg_pwd_et, "abc 123");
        submit();
        assertEquals("密码中含有非法字符", ShadowToast.getTextOfLatestToast());
        type(R.id.reg_pwd_et, "abc123");
        submit();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, user.get("PASSWORD"));
        assertFalse(forget.isFinishing());
    }
}
