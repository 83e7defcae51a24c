package com.wellano.chat.carfriend_hj.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADFilterToolTest {

    @Test
    public void blocksOnlyUrlsOfTheAdList() {
        Context context = RuntimeEnvironment.getApplication();
        // A host on the ad list is blocked whatever its path.
        assertTrue(ADFilterTool.hasAd(context, "http://pos.baidu.com/s?id=1"));
        // The app's own local page must pass, so no loopback URL may match the list.
        assertFalse(ADFilterTool.hasAd(context, "http://127.0.0.1/html/haijia/baoming.html"));
    }
}
