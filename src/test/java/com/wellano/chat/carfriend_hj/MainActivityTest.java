/*
 * Covers MainActivity from several entry states. These are credentials stored before it starts, an
 * update config in the online-config preferences, connectivity broadcasts, back presses, a stored
 * push count with an EventBus message, and a recreate after switching tabs. Each test sets its
 * state before building the screen where that state must be present at start. It then checks
 * preferences, toasts, dialogs, view visibility or fragment state.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: silent login, the update prompt, the net-loss toast, the tab dot and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void storedAccountLogsInSilently() {
        // Stored before the screen is built, because the silent login happens as the main screen
        // starts.
        PreferenceUtils.setUserName(TestServer.USER);
        PreferenceUtils.setUserPassWord(TestServer.PASSWORD);
        MainActivity main = Screens.mainScreen();
        // Both values come from the server's answer for this account, so they show the login went
        // through.
        assertEquals("501", PreferenceUtils.getUserId());
        assertEquals("示例驾校", PreferenceUtils.getJxmc());
        main.findViewById(R.id.mine_layout).performClick();
        TestServer.settle(1000);
        assertTrue(Screens.texts(main).contains("查看或编辑个人信息"));
    }

    @Test
    public void storedWrongPasswordLeavesTheUserLoggedOut() {
        // With the wrong stored password, the user id stays the empty string.
        PreferenceUtils.setUserName(TestServer.USER);
        PreferenceUtils.setUserPassWord("wrong-password");
        Screens.mainScreen();
        assertEquals("", PreferenceUtils.getUserId());
    }

    /**
     * Writes the "updateconfig" JSON that the update check reads. The version and forced flag
     * vary; the name, description and apk path are fixed.
     */
    private static void onlineConfig(String version, String forced) {
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
                .putString("updateconfig", "{\"name\":\"示例驾校\",\"version\":\"" + version + "\",\"description\":\"修复已知问题\","
                        + "\"path\":\"" + GlobalParameter.htmlUrl + "/download/app.apk\",\"forcedupdating\":\"" + forced + "\"}")
                .commit();
    }

    @Test
    public void sameVersionDoesNotPrompt() {
        // Forced update is on, but the version "1.0" matches the app's own version. No dialog of
        // any kind may appear.
        onlineConfig("1.0", "1");
        Screens.mainScreen();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lostNetworkIsToasted() {
        MainActivity main = Screens.mainScreen();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A broadcast while still connected must not toast, which guards against a toast on every
        // connectivity change.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.settle(100);
        assertNull("connected: no toast", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.settle(100);
        assertEquals("网络已断开！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Screens.mainScreen();
        // The first back only toasts and keeps the screen. The second comes right after, well
        // inside the two-second window, and finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabDotFollowsPushMessages() {
        // A stored push count above zero shows the dot from the start. The "msgHide" message hides
        // it, and it is checked straight after the post.
        PreferenceUtils.setInt("PushMsg", 2);
        MainActivity main = Screens.mainScreen();
        View dot = main.findViewById(R.id.tv_main_tab_msg);
        assertEquals(View.VISIBLE, dot.getVisibility());
        EventBusMsg hide = new EventBusMsg();
        hide.setMsg("msgHide");
        EventBus.getDefault().post(hide);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void recreatedScreenShowsOnlyTheFirstTab() {
        // Built without an intent. After recreate, the restored fragments must show "home" again
        // and keep "club" hidden, even though the service tab was open before.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.settle(3000);
        controller.get().findViewById(R.id.service_layout).performClick();
        TestServer.settle(1000);
        controller.recreate();
        TestServer.settle(3000);
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertFalse(fragments.findFragmentByTag("home").isHidden());
        assertTrue(fragments.findFragmentByTag("club").isHidden());
    }
}
