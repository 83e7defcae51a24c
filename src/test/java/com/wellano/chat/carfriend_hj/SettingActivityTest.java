/*
 * Tests the settings screen reached from the main screen's profile tab. These cover logout, the
 * version check in both its cases, clearing the cache, and the rows that open other screens. Each
 * test builds the main screen, then opens settings from the intent the settings row starts. State
 * is arranged before open() runs, because the screen reads login, preferences and the stored
 * update config when it starts: a login, preference values, the tab dot, or storage permission.
 * The checks read toasts, dialogs, started intents and stored preferences.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: logout, the update check, cache clearing and the rows that open other screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The main screen that starts settings and whose tab dot logout must clear.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.get();
        main = Screens.mainScreen();
    }

    private SettingActivity open() {
        // Settings is built from the intent the profile row really starts, so the extras it gets
        // are the app's own.
        return Robolectric.buildActivity(SettingActivity.class, Screens.tapMineRow(main, R.id.mine_set_rl)).setup().get();
    }

    private static Intent tapRow(SettingActivity settings, int row) {
        // Each row tap starts at most one screen; this returns that intent, or null.
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void logoutClearsTheAccountAndOpensLogin() {
        TestServer.login(main);
        PreferenceUtils.setInt("PushMsg", 1);
        // The push flag and the visible dot are set first, so clearing them on logout can be seen.
        main.findViewById(R.id.tv_main_tab_msg).setVisibility(View.VISIBLE);
        SettingActivity settings = open();
        settings.findViewById(R.id.set_logout_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出/换切帐户", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.bt_ok).performClick();
        // After confirming, the user id and the user name both read as empty strings.
        assertEquals("", PreferenceUtils.getUserId());
        assertEquals("", PreferenceUtils.getUserName());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("the tab dot is cleared", View.GONE, main.findViewById(R.id.tv_main_tab_msg).getVisibility());
    }

    @Test
    public void visitorRowsOpenTheirScreens() {
        SettingActivity settings = open();
        // Without a login the logout row is hidden; this is the visitor case.
        assertEquals(View.GONE, settings.findViewById(R.id.set_logout_tv).getVisibility());
        Intent about = tapRow(settings, R.id.set_about_rl);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于海淀驾校", about.getStringExtra("title"));
        Intent agreement = tapRow(settings, R.id.set_reputation_rl);
        assertEquals(ShowWebHtmlActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议及免责声明", agreement.getStringExtra("title"));
        // The agreement URL is built from the html base with fixed query values.
        assertEquals(GlobalParameter.htmlUrl + "/xuechebu/protocol.html?jgid=115001&code=hdjx_ysxy", agreement.getStringExtra("html"));
        assertEquals(WebRecommendActivity.class.getName(), tapRow(settings, R.id.set_recommend_rl).getComponent().getClassName());
    }

    @Test
    public void currentVersionNeedsNoUpdate() {
        SettingActivity settings = open();
        // With no stored update config the screen shows version 1.0, and the check reports it is
        // current.
        assertTrue(Screens.texts(settings).contains("版本:1.0"));
        settings.findViewById(R.id.set_update_rl).performClick();
        assertEquals("您已经是最新版了!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsOfferedOnceStorageIsAllowed() {
        // The stored config offers version 3.0, so the screen reports a newer version on open.
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
                .putString("updateconfig", "{\"name\":\"示例驾校\",\"version\":\"3.0\",\"description\":\"新功能\","
                        + "\"path\":\"" + GlobalParameter.htmlUrl + "/download/app.apk\",\"forcedupdating\":\"0\"}").commit();
        SettingActivity settings = open();
        assertTrue(Screens.texts(settings).contains("有新版本"));
        settings.findViewById(R.id.set_update_rl).performClick();
        // Without storage permission the tap shows no dialog at all.
        assertNull("no storage permission: no offer", ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.set_update_rl).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The title is built from the config's name and version fields.
        assertEquals("升级提醒:您好,示例驾校可以升级到3.0版本", ((TextView) offer.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void cacheIsCleared() {
        // A saved school entry and a phone pattern are put in place to be wiped by the clear.
        RuntimeEnvironment.getApplication().getSharedPreferences("schoolInfo", Context.MODE_PRIVATE).edit()
                .putString("schoolInfo", "{\"code\":\"0\"}").commit();
        PreferenceUtils.setString("phoneRegular", "^1[0-9]{10}$");
        SettingActivity settings = open();
        settings.findViewById(R.id.set_clear_rl).performClick();
        // No toast comes right away: the clear reports only after a delay.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The 2.3 s of real time lets the delayed report run; the settle then lets the main looper
        // show it.
        Screens.pause(2300);
        TestServer.settle(200);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // Once cleared, the size reads "0.0MB".
        assertEquals("0.0MB", ((TextView) settings.findViewById(R.id.set_clear_tv)).getText().toString());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("schoolInfo", Context.MODE_PRIVATE)
                .getString("schoolInfo", null));
        assertEquals("the phone pattern is read again", "", PreferenceUtils.getString("phoneRegular"));
    }
}
