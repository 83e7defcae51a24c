/*
 * Registers one account, forces its stored password to a known value, logs in and opens
 * VerifyPwdActivity from the personal info screen's password row. checkOld types a password and
 * polls until the screen starts the next activity, shows a toast or runs out of time. change fills
 * both fields of a NewPasswordActivity and submits. The tests cover a full change through both
 * screens, a wrong old password, and the new-password checks. Each of those checks ends in a toast
 * and leaves the server's password as it was.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.wellano.chat.carfriend_hj.PersonalInfoActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** L9 change password: VerifyPwdActivity, then NewPasswordActivity, from the personal info screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static final String PHONE = "13900000206";
    private Map<String, Object> user;
    private VerifyPwdActivity verify;

    @Before
    public void setUp() {
        user = Accounts.registered(PHONE, "old1234");
        // registered leaves an existing row as it is, so the password is reset here. The first
        // test changes it to new1234, which would otherwise break the login of a later test.
        user.put("PASSWORD", "old1234");
        TestServer.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, "old1234");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.pinfo_pwd_rl).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        verify = Robolectric.buildActivity(VerifyPwdActivity.class, next).setup().get();
    }

    /** Types the old password and waits out the screen's one-second check. */
    private Intent checkOld(String password) {
        ((EditText) verify.findViewById(R.id.verify_et)).setText(password);
        verify.findViewById(R.id.title_other).performClick();
        // The loop stops at the first started intent, at the first toast, or after 3000 ms of wall
        // time, settling 100 at a time. A null result therefore means a toast or a timeout.
        long end = System.currentTimeMillis() + 3000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end && ShadowToast.shownToastCount() == 0) {
            TestServer.settle(100);
            next = shadowOf(verify).getNextStartedActivity();
        }
        return next;
    }

    private static void change(NewPasswordActivity change, String password, String confirm) {
        ((EditText) change.findViewById(R.id.newpwd_pwd_et)).setText(password);
        ((EditText) change.findViewById(R.id.newpwd_confirm_et)).setText(confirm);
        change.findViewById(R.id.title_other).performClick();
        // Settles after each submit, so the toast checked next belongs to this attempt.
        TestServer.settle(3000);
    }

    @Test
    public void newPasswordIsSavedAndLoginAskedAgain() {
        Intent next = checkOld("old1234");
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());
        NewPasswordActivity change = Robolectric.buildActivity(NewPasswordActivity.class, next).setup().get();
        change(change, "new1234", "new1234");

        assertEquals("new1234", user.get("PASSWORD"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // The saved password is cleared after the change, so the next login has to be typed.
        assertEquals("", PreferenceUtils.getUserPassWord());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(change.isFinishing());
        assertTrue("close.verify.activity closes the first step", verify.isFinishing());
    }

    @Test
    public void wrongOldPasswordStops() {
        assertNull(checkOld("bad1234"));
        assertEquals(verify.getString(R.string.verifypwd_fail), ShadowToast.getTextOfLatestToast());
        // A failed check empties the field as well as showing the failure toast.
        assertEquals("", ((EditText) verify.findViewById(R.id.verify_et)).getText().toString());
    }

    @Test
    public void newPasswordRules() {
        // Built with no intent, because every case below is refused by the screen's own checks.
        NewPasswordActivity change = Robolectric.buildActivity(NewPasswordActivity.class).setup().get();
        change(change, "", "");
        assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
        // Five characters are below the six-character minimum, which triggers the length message.
        change(change, "new12", "new12");
        assertEquals("请输入6至16位新密码！", ShadowToast.getTextOfLatestToast());
        // Seven characters pass the length rule, but the space is refused as an illegal character.
        change(change, "new 123", "new 123");
        assertEquals("密码中含有非法字符", ShadowToast.getTextOfLatestToast());
        change(change, "new1234", "new4321");
        assertEquals("确认密码和新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // The new password may not equal the old one, so the server keeps old1234 and the screen
        // stays open.
        change(change, "old1234", "old1234");
        assertEquals("新密码不能和旧密码相同", ShadowToast.getTextOfLatestToast());
        assertEquals("old1234", user.get("PASSWORD"));
        assertFalse(change.isFinishing());
    }
}
