package com.wellano.chat.carfriend_hj.regularbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        // The seed has a single registration site.
        assertEquals(1, MapTaps.markers(map).size());
        // A tap at the site's position opens both its info window on the map and its detail
        // dialog.
        MapTaps.tap(map, 39.99, 116.31);
        assertTrue("info window", Screens.texts(map).contains("海淀报名点"));
        assertTrue(Screens.dialog().toString(), Screens.dialog().contains("地址：北京市海淀区示例路1号"));
        assertTrue(Screens.dialog().contains("电话：01080000001"));
        assertTrue(Screens.dialog().contains("赵老师  E001"));
    }
}
