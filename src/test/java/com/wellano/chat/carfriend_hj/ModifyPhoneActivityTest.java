/*
 * Opens ModifyPhoneActivity from a new user's personal info screen to change the phone number. The
 * code-request button and the voice link lock during the countdown and unlock afterwards. The code
 * sent for the new number is read back from the server, and the change logs the user out and opens
 * the login screen. Invalid, registered, code-less and wrong-code attempts each leave the user row
 * as it was.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import carfriend.server.StubServer;

/** Changing the phone number: the SMS code, its countdown, the change and the checks. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    private ModifyPhoneActivity phone;

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** The screen, reached from the personal info of a new user with this phone. */
    private void open(String number) {
        MainActivity main = Screens.mainScreen();
        PersonalInfoActivity info = PersonalInfoActivityTest.open(main, number, true).get();
        info.findViewById(R.id.pinfo_phone_rl).performClick();
        phone = Robolectric.buildActivity(ModifyPhoneActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets the text directly; nothing is submitted.
     */
    private void type(int field, String text) {
        ((EditText) phone.findViewById(field)).setText(text);
    }

    /**
     * Every tap in these tests is followed by the same settle, so each check sees the outcome of
     * that tap.
     */
    private void tap(String text) {
        Screens.tap(phone, text);
        TestServer.settle(1500);
    }

    @Test
    public void newPhoneIsConfirmedByItsCodeAndLogsOut() {
        open("13911000040");
        assertTrue(Screens.texts(phone).contains("13911000040"));
        type(R.id.newphone_phone_et, "13911000041");
        tap("获取验证");
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        TextView button = (TextView) phone.findViewById(R.id.newphone_verifyCode_btn);
        // While the countdown runs, neither the text button nor the voice link can request another
        // code.
        assertFalse("locked while counting down", button.isClickable() || phone.findViewById(R.id.newphone_voice_tv).isClickable());
        // After 10 seconds the button shows a count such as "42s". A further 60 seconds brings
        // back "重新获取".
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(button.getText().toString().matches("\\d+s"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", button.getText().toString());

        // The code is read from the server's smscodes row for the new number, so the test types
        // the code that was really issued.
        type(R.id.newphone_code_et, StubServer.s(TestServer.get().first("smscodes", "phone", "13911000041"), "code"));
        // Read before the change, since the logout that follows clears the stored id to "".
        String id = PreferenceUtils.getUserId();
        tap("修改");
        assertEquals("13911000041", TestServer.get().first("users", "ID", id).get("USERNAME"));
        Intent login = shadowOf(phone).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", PreferenceUtils.getUserId());
        assertTrue(phone.isFinishing());
    }

    @Test
    public void badNumberMissingCodeOrWrongCodeChangeNothing() {
        open("13911000042");
        type(R.id.newphone_phone_et, "1391100");
        tap("获取验证");
        // A 7-digit number is refused before any request is sent.
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.newphone_phone_et, TestServer.USER);
        // The voice link for an already registered number is refused. The code button stays
        // clickable, so no countdown started.
        tap("语音验证");
        assertEquals("a registered number", "该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.findViewById(R.id.newphone_verifyCode_btn).isClickable());

        type(R.id.newphone_phone_et, "13911000043");
        tap("修改");
        // A valid new number with an empty code field is refused locally.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.newphone_code_et, "000000");
        tap("修改");
        // "000000" is not the issued code. The screen stays open and the old number's row is still
        // there.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
        assertTrue(TestServer.get().first("users", "USERNAME", "13911000042") != null);
    }
}
