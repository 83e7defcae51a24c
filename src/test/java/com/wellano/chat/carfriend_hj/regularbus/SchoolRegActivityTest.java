/*
 * Tests the sign-up site map screen, SchoolRegActivity, against the test server. The first test
 * reaches it from the main screen's 报名中心 tile, checks the one site marker, then taps its position
 * and reads the info window and the details dialog. The second adds an orientation sensor to
 * Robolectric's SensorManager and checks that the screen holds exactly one listener while open and
 * none once destroyed.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SchoolRegActivityTest {

    @Test
    public void homeGridShowsTheSitesAndATapShowsTheSite() {
        TestServer.get();
        Activity main = Screens.mainScreen();
        Screens.tap(main, "报名中心");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SchoolRegActivity.class.getName(), next.getComponent().getClassName());
        Activity reg = Robolectric.buildActivity(SchoolRegActivity.class, next).setup().get();
        TestServer.settle(2000);

        MapView map = (MapView) reg.findViewById(R.id.activity_register_mapview);
        assertEquals(1, MapTaps.markers(map).size());
        // The tap is made at the coordinate 39.99, 116.31 rather than on a marker object, and it
        // must reach the site's marker.
        MapTaps.tap(map, 39.99, 116.31);
        assertTrue("info window", Screens.texts(map).contains("海淀报名点"));
        assertTrue(Screens.dialog().toString(), Screens.dialog().contains("地址：北京市海淀区示例路1号"));
        assertTrue(Screens.dialog().contains("电话：01080000001"));
        assertTrue(Screens.dialog().contains("赵老师  E001"));
    }

    @Test
    public void theCompassIsFollowedOnceAndLetGoWhenTheScreenCloses() {
        TestServer.get();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without a TYPE_ORIENTATION sensor in the shadow manager the screen would have nothing to
        // listen to, so the listener count would prove nothing.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<SchoolRegActivity> reg = Robolectric.buildActivity(SchoolRegActivity.class).setup();
        TestServer.settle(1000);
        // Exactly one listener after setup, which runs create, start and resume, shows the screen
        // registers once and not again at a later stage.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        reg.pause().stop().destroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }
}
