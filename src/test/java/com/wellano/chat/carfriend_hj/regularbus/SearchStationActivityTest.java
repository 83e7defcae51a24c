/*
 * Opens the station search map with the phone position fixed through two system properties. It
 * then checks the station markers within the search range and the dialog a marker tap shows. It
 * also checks binding a station, which needs a login and a bound school, and on success updates
 * the user's row on the server and the bus home. Tests change shared state, so tearDown clears the
 * position properties and puts user 501's BDZDID back to "2", the value the binding test changes
 * to "1".
 */
package com.wellano.chat.carfriend_hj.regularbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.login.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SearchStationActivityTest {

    /**
     * Kept in fields because tests read the bus home and the intents the search screen started
     * after openAt returns.
     */
    private Activity bus;
    private Activity screen;

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // Cleared so a later test, in any order, does not start at this test's position.
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
        // Undoes the bind to station "1" made in stationsNearTheFirstFixAreShownAndOneIsBound, so
        // the other tests see the fixture's bound station.
        TestServer.get().first("users", "ID", "501").put("BDZDID", "2");
    }

    /** Opens the screen with the phone at this position, as the bus home's "站点查询" row does. */
    private MapView openAt(String lat, String lng, boolean login) {
        // Set before the screens are built, so the position is in place when the search screen
        // opens and searches around it.
        System.setProperty("stub.location.lat", lat);
        System.setProperty("stub.location.lng", lng);
        bus = Robolectric.buildActivity(BusServiceActivity.class).setup().get();
        // When login is false the bus home stays logged out, which the binding-refusal tests rely
        // on.
        if (login) {
            TestServer.login(bus);
        }
        bus.findViewById(R.id.bus_service_search_rl).performClick();
        screen = Robolectric.buildActivity(SearchStationActivity.class, shadowOf(bus).getNextStartedActivity()).setup().get();
        TestServer.settle(2000);
        return (MapView) screen.findViewById(R.id.activity_search_station_mapview);
    }

    @Test
    public void stationsNearTheFirstFixAreShownAndOneIsBound() {
        MapView map = openAt("39.993", "116.338", true);
        assertEquals("五道口 and the school within 3 km", 2, MapTaps.markers(map).size());

        // Tapping the phone's own coordinates hits the 五道口 marker, the station user 501 has bound
        // already.
        MapTaps.tap(map, 39.993, 116.338);
        assertTrue(Screens.dialog().toString(), Screens.dialog().contains("五道口地铁站"));
        assertTrue("the station bound already", Screens.dialog().contains("已绑定"));

        MapTaps.tap(map, 39.990, 116.310);
        assertTrue(Screens.dialog().contains("驾校总部"));
        assertTrue("lines stopping there", Screens.dialog().contains("1  1号线 五道口-驾校    07:20"));
        // The dialog is kept before the tap because the bind result is later read from this same
        // dialog's views.
        Dialog station = ShadowDialog.getLatestDialog();
        Screens.tapDialog("绑定此站点");
        TestServer.settle(2000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(station.getWindow().getDecorView()).contains("已绑定"));
        assertEquals("1", TestServer.get().first("users", "ID", "501").get("BDZDID"));
        assertTrue("the bus home shows the new station", Screens.texts(bus).contains("驾校总部"));
    }

    @Test
    public void bindingNeedsALogin() {
        MapView map = openAt("39.993", "116.338", false);
        MapTaps.tap(map, 39.990, 116.310);
        Screens.tapDialog("绑定此站点");
        assertTrue(Screens.dialog().contains("请先登录账号,然后再操作此功能"));
        Screens.tapDialog("去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindingNeedsABoundSchool() {
        // Opened logged out, then logged in as a second student whose BDZDID is empty, so the bind
        // is refused for lack of a school and BDZDID stays "".
        MapView map = openAt("39.993", "116.338", false);
        LoginUtil.newLogin("13800000003", "654321", screen, null);
        TestServer.settle(1500);
        MapTaps.tap(map, 39.990, 116.310);
        Screens.tapDialog("绑定此站点");
        assertTrue(Screens.dialog().contains("请先绑定驾校,然后再操作此功能"));
        assertEquals("", TestServer.get().first("users", "ID", "502").get("BDZDID"));
    }

    @Test
    public void aWiderRangeFindsStationsFartherAway() {
        // At 39.950 the phone is about 4.8 km from 五道口, beyond the 3 km used at first, so the
        // first search finds no station and shows the toast.
        MapView map = openAt("39.950", "116.338", true);
        assertEquals("您所查找的地点附近没有找到班车站点，您可以扩大搜索范围再试试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MapTaps.markers(map).size());

        // The title's right icon opens the range popup; scale_5 picks a range wide enough to reach
        // 五道口, so one marker appears.
        screen.findViewById(R.id.titleview_right_icon).performClick();
        PopupWindow pop = shadowOf(screen.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.scale_5).performClick();
        TestServer.settle(2000);
        assertEquals("五道口 at 4.8 km", 1, MapTaps.markers(map).size());
    }

    @Test
    public void keywordSearchNeedsAWord() {
        // The search button is pressed with the keyword field left empty, which is refused by a
        // toast.
        openAt("39.993", "116.338", false);
        screen.findViewById(R.id.search_btn_goto).performClick();
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
