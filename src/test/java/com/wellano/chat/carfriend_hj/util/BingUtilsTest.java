package com.wellano.chat.carfriend_hj.util;

import static org.junit.Assert.assertEquals;

import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.login.Accounts;
import com.wellano.chat.carfriend_hj.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** After a login, BingUtils.SetUserbinding takes the school's record of the student over. */
@RunWith(RobolectricTestRunner.class)
public class BingUtilsTest {

    @Test
    public void schoolRecordOverridesTheAccountsStaleFields() {
        String phone = "13900000209";
        Map<String, Object> user = Accounts.boundStudent(phone, "bu1234");
        // The account row starts with a stale name and an empty student number, so both must be
        // replaced by the login.
        user.put("XM", "旧名字");
        user.put("STUNUM", "");
        TestServer.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "bu1234");

        // The school's values must reach both the preferences and the account row.
        assertEquals("赵学员", PreferenceUtils.getXm());
        assertEquals("赵学员", user.get("XM"));
        assertEquals("0009", user.get("STUNUM"));
        assertEquals("0009", PreferenceUtils.getStuNum());
    }
}
