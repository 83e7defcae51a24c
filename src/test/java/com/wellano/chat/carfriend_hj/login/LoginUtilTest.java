/*
 * Checks the silent re-login that runs when the main screen starts with a stored phone and
 * password. setUp stores the seed user's name and a push registration id and clears the video
 * permission. Each test stores a password and builds the main screen through Screens.mainScreen.
 * It then reads back what the re-login saved in preferences, in global parameters and on the test
 * server.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L11 the silent re-login that the main screen runs on start with the stored account. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    @Before
    public void setUp() {
        TestServer.get();
        PreferenceUtils.setUserName(TestServer.USER);
        PreferenceUtils.setString("Registration", "reg-login-11");
        // Cleared so that a value of 1 afterwards was set by this re-login.
        BCGlobalParams.VIDEO_PERMISSION = "";
    }

    @Test
    public void storedAccountIsLoggedInWithItsSchoolFunctionsForumAndPush() {
        PreferenceUtils.setUserPassWord(TestServer.PASSWORD);
        Screens.mainScreen();

        assertEquals("501", PreferenceUtils.getUserId());
        assertEquals("115001", PreferenceUtils.getSchoolCode());
        // The number of function rows the server holds for school 115001 must equal the size of
        // GlobalParameter.functions.
        assertEquals(TestServer.get().where("functions", "schoolcode", "115001").size(), GlobalParameter.functions.size());
        assertFalse(PreferenceUtils.getString("functions").isEmpty());
        assertFalse(PreferenceUtils.getString("CLASSIFY_JSON").isEmpty());
        assertEquals("the seed student has no video right", "1", BCGlobalParams.VIDEO_PERMISSION);
        // The push binding is checked on the server side: the registration id stored in setUp must
        // now point at user 501.
        assertEquals("501", TestServer.get().first("pushbindings", "registrationid", "reg-login-11").get("userid"));
        assertEquals("0", PreferenceUtils.getString("jpush_bang_ding"));
    }

    @Test
    public void stalePasswordLeavesTheProfileEmpty() {
        // A password the server rejects, so the re-login stores no id, no school and no push flag.
        PreferenceUtils.setUserPassWord("stale00");
        Screens.mainScreen();

        assertEquals("", PreferenceUtils.getUserId());
        assertEquals("", PreferenceUtils.getSchoolCode());
        assertEquals("no push binding without a login", "", PreferenceUtils.getString("jpush_bang_ding"));
    }
}
