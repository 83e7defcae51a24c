/*
 * Drives the regular-bus screen opened from the home grid. Logged in, the screen shows the bound
 * station, the lines through other stations, and a notice dialog that appears only on the first
 * open of the day. Without login no station is bound, and binding asks for location permission
 * before it opens the station search. Each line row opens a detail screen with its line id and
 * live flag.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusServiceActivityTest {

    private Activity main;

    @Before
    public void setUp() {
        TestServer.get();
        main = Screens.mainScreen();
    }

    /**
     * Taps the home grid item, checks the intent is for the bus screen, and builds it from that
     * intent, waiting for the server reply.
     */
    private Activity openFromHome() {
        Screens.tap(main, "班车服务");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BusServiceActivity.class.getName(), next.getComponent().getClassName());
        Activity bus = Robolectric.buildActivity(BusServiceActivity.class, next).setup().get();
        TestServer.settle(2000);
        return bus;
    }

    @Test
    public void homeGridOpensBoundStationLinesAndTodaysNoticeOnce() {
        TestServer.login(main);
        Activity bus = openFromHome();
        List<String> texts = Screens.texts(bus);
        assertTrue(texts.toString(), texts.contains("五道口地铁站"));
        assertTrue(texts.contains("重新绑定"));
        // Lines through the bound station are left out of this list.
        assertFalse("lines through it are under 实时班车", texts.contains("1号线 五道口-驾校"));
        assertTrue(texts.contains("2号线 西二旗-驾校"));
        assertTrue(texts.contains("发车时间：07:30"));
        // The notice dialog comes up on the first open after login.
        assertTrue(Screens.dialog().contains("请提前5分钟到站候车，上车请出示学员证，车内禁止吸烟。"));
        Screens.tapDialog("确定");
        Screens.tap(bus, "乘车须知");
        Intent notes = shadowOf(bus).getNextStartedActivity();
        assertEquals(HtlmActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(TestServer.get().url() + "/html/xuechebu/chengchexuzhi.html?jgid=115001", notes.getStringExtra("url"));

        openFromHome();
        // Opening the screen again shows no notice, because it appears only once a day.
        assertFalse("shown once a day", Screens.dialog().contains("乘车须知"));
    }

    @Test
    public void withoutLoginNoStationIsBoundAndBindingNeedsLocation() {
        // Without login the screen reports that no station is bound.
        Activity bus = openFromHome();
        assertTrue(Screens.texts(bus).contains("还未绑定"));
        Screens.tap(bus, "前往绑定");
        // Without location permission, tapping bind shows this dialog, and its 确定 opens the app's
        // system settings page.
        assertTrue(Screens.dialog().contains("当前应用缺少定位的必要权限。请点击\"设置\"-\"权限\"-打开所需权限。"));
        Screens.tapDialog("确定");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(bus).getNextStartedActivity().getAction());

        // After the coarse location grant, the same tap opens the station search.
        shadowOf(bus.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Screens.tap(bus, "前往绑定");
        assertEquals(SearchStationActivity.class.getName(), shadowOf(bus).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLineOpensItsLiveMap() {
        Activity bus = openFromHome();
        Screens.tap(bus, "2号线 西二旗-驾校");
        Intent detail = shadowOf(bus).getNextStartedActivity();
        assertEquals(BusDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the line id as a string and IsRealBus true.
        assertEquals("2", detail.getStringExtra("XLID"));
        assertTrue(detail.getBooleanExtra("IsRealBus", false));
    }
}
