/*
 * Drives the bus home's real-time row into the line screen and checks how it splits the server's
 * lines into two lists. The bound list holds only lines through the student's bound station, and
 * the other list holds the rest, including a line's return time. A tap on a row of the other list
 * starts the line detail in real-time mode.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealTimeActivityTest {

    @Test
    public void boundAndOtherLinesFromTheBusHomeLeadToTheLineMap() {
        // TestServer.get() comes first, before any screen is built, as in the other tests here.
        TestServer.get();
        Activity bus = Robolectric.buildActivity(BusServiceActivity.class).setup().get();
        TestServer.login(bus);
        bus.findViewById(R.id.bus_service_real_time_rl).performClick();
        // The real-time screen is built from the intent the click started, so it receives the same
        // extras the app passes.
        Activity realTime = Robolectric.buildActivity(RealTimeActivity.class, shadowOf(bus).getNextStartedActivity()).setup().get();
        // settle(2000) lets the list requests answer before any row is read.
        TestServer.settle(2000);

        ListView bound = (ListView) realTime.findViewById(R.id.lv_realtime_recommend);
        ListView all = (ListView) realTime.findViewById(R.id.lv_realtime_all);
        List<String> boundRows = Screens.texts(bound);
        assertTrue(boundRows.toString(), boundRows.contains("1号线 五道口-驾校"));
        assertTrue("only lines through 五道口", !boundRows.contains("2号线 西二旗-驾校"));
        assertTrue(Screens.texts(all).contains("2号线 西二旗-驾校"));
        assertTrue(Screens.texts(all).contains("回程时间：18:30"));
        assertTrue(!Screens.texts(all).contains("1号线 五道口-驾校"));

        all.performItemClick(all.getChildAt(0), 0, 0);
        Intent detail = shadowOf(realTime).getNextStartedActivity();
        assertEquals(BusDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("XLID"));
        assertTrue(detail.getBooleanExtra("IsRealBus", false));
    }
}
