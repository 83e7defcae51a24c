/*
 * Tests the regular-bus detail screen against the test server. The screen draws a line's stations,
 * route and bus on a map view as markers and a polyline. open builds BusDetailActivity from an
 * intent and gives the server 2000 ms before the map is read; the map's contents are read and
 * tapped through MapTaps. Station markers are told from the bus marker by an "index" extra of 0 or
 * more, which stations picks out. tearDown destroys the controller after each test; a test that
 * destroys it itself sets the field to null first, so it is not destroyed twice.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.wellano.chat.carfriend_hj.PostImagsShowActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusDetailActivityTest {

    /**
     * Kept in a field so tearDown can run the screen through pause, stop and destroy after any
     * test that opened it.
     */
    private ActivityController<BusDetailActivity> detail;

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // stops the polling timer
        if (detail != null) {
            detail.pause().stop().destroy();
        }
    }

    private MapView open(Intent intent) {
        detail = Robolectric.buildActivity(BusDetailActivity.class, intent).setup();
        TestServer.settle(2000);
        return (MapView) detail.get().findViewById(R.id.activity_bus_detail_map);
    }

    private static List<Marker> stations(MapView map) {
        List<Marker> out = new ArrayList<>();
        for (Marker m : MapTaps.markers(map)) {
            // A marker without an index extra reads -1 and is left out; the bus marker is found
            // the same way in another test.
            if (m.getExtraInfo().getInt("index", -1) >= 0) {
                out.add(m);
            }
        }
        return out;
    }

    @Test
    public void aLineOfTheBusHomeShowsItsStationsRouteAndBus() {
        Activity bus = Robolectric.buildActivity(BusServiceActivity.class).setup().get();
        TestServer.settle(1500);
        RecyclerView lines = (RecyclerView) bus.findViewById(R.id.bus_service_line_rv);
        // The list is measured and laid out by hand at 1000 by 2000 so that it has child rows;
        // getChildAt(0) needs a row to click.
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        lines.getChildAt(0).performClick();
        MapView map = open(shadowOf(bus).getNextStartedActivity());

        assertEquals("start and end of line 1", 2, stations(map).size());
        assertEquals("one bus on the line", 3, MapTaps.markers(map).size());
        assertEquals(1, MapTaps.lines(map).size());
        assertEquals(Color.parseColor("#3b7dd8"), MapTaps.color(MapTaps.lines(map).get(0)));

        MapTaps.tap(map, stations(map).get(0));
        assertTrue(Screens.dialog().toString(), Screens.dialog().contains("五道口地铁站"));
        assertTrue(Screens.dialog().contains("A口北侧"));
        ShadowDialog.getLatestDialog().findViewById(R.id.detail_info_head).performClick();
        Intent photo = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(PostImagsShowActivity.class.getName(), photo.getComponent().getClassName());
        // The station's photo path reaches the photo viewer as an absolute URL on the test server.
        assertEquals(TestServer.get().url() + "/html/img/station2.png", photo.getStringArrayListExtra("imagesinfolist").get(0));

        Screens.tap(detail.get(), "站点明细");
        Intent page = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/xuechebu/banche.html?jgid=115001&xlid=1"));
    }

    @Test
    public void aTapOnTheStationUnderTheBusGoesToTheMarkerOnTop() {
        MapView map = open(new Intent().putExtra("XLID", "1").putExtra("IsRealBus", true));
        List<Marker> markers = MapTaps.markers(map);
        // Starts from the last marker and replaces it with each marker that has no index. bus ends
        // as the last non-station marker, or as the last marker when every marker is a station.
        Marker bus = markers.get(markers.size() - 1);
        for (Marker m : markers) {
            bus = m.getExtraInfo().getInt("index", -1) < 0 ? m : bus;
        }
        Marker station = null;
        // The station within 1e-4 degrees of the bus in both coordinates counts as the one under
        // it; if several match, the last one wins.
        for (Marker m : stations(map)) {
            if (Math.abs(m.getPosition().latitude - bus.getPosition().latitude) < 1e-4
                    && Math.abs(m.getPosition().longitude - bus.getPosition().longitude) < 1e-4) {
                station = m;
            }
        }
        MapTaps.touch(map, station);
        // the marker added last lies on top: the station's details open only when it is above the bus
        boolean stationOnTop = markers.indexOf(station) > markers.indexOf(bus);
        assertEquals(Screens.dialog().toString(), stationOnTop, Screens.openDialog() != null);
    }

    @Test
    public void closingTheScreenReleasesItsMap() {
        MapView map = open(new Intent().putExtra("XLID", "1").putExtra("IsRealBus", true));
        assertTrue(MapTaps.markers(map).size() > 0);
        // The screen is destroyed here and the field cleared so tearDown skips it; every marker
        // must be gone from the map after destroy.
        detail.pause().stop().destroy();
        detail = null;
        assertEquals(0, MapTaps.markers(map).size());
    }

    @Test
    public void anUnknownLineIsReportedByToastAndDialog() {
        Intent intent = new Intent().putExtra("XLID", "99").putExtra("IsRealBus", true);
        MapView map = open(intent);
        assertEquals("该线路不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.dialog().contains("该线路不存在"));
        assertEquals(0, MapTaps.markers(map).size());
    }
}
