/*
 * Exercises the one-inch photo screen for an entry the server seeds as rejected. It checks that
 * the reject reason is shown, that commit needs a new photo, and that the upload marks the entry
 * waiting with an empty reason and a new url1. The map is shared with the server, so tearDown
 * writes back the rejected seed, reason and original URL.
 */
package com.wellano.chat.carfriend_hj.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PassPortActivityTest {

    /**
     * The field initialiser runs for each test instance, so this map and the saved URL are read
     * before each test changes them.
     */
    private final Map<String, Object> photo = TestServer.get().first("archives", "xybh", "5101074540", "daname", "上传一寸证件照");
    /**
     * Keeps the seeded URL so tearDown can restore it and the test can tell the new upload from
     * it.
     */
    private final Object seeded = photo.get("url1");

    @After
    public void tearDown() {
        photo.put("dazt", "2");
        photo.put("dabhgyy", "照片背景须为白色");
        photo.put("url1", seeded);
    }

    @Test
    public void aRejectedPhotoShowsWhyAndANewOneIsUploaded() {
        Activity list = Crops.enrolmentList();
        PassPortActivity screen = Crops.open(list, "上传一寸证件照", PassPortActivity.class);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("不合格原因: 照片背景须为白色"));

        screen.findViewById(R.id.tv_commit).performClick();
        // Because the entry was rejected, the server photo does not count, and commit asks for a
        // new one.
        assertEquals("a new photo is needed", "请上传一寸证件照", ShadowToast.getTextOfLatestToast());

        Crops.grantCamera(screen);
        screen.findViewById(R.id.iv_zjz).performClick();
        Crops.crop(screen, 250, 350);
        screen.findViewById(R.id.tv_commit).performClick();
        TestServer.settle(2000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", photo.get("dazt"));
        assertEquals("", photo.get("dabhgyy"));
        // A fresh upload replaces url1, so it differs from the seeded value.
        assertNotEquals(seeded, photo.get("url1"));
        assertTrue(Screens.texts(list).contains("待审核"));
    }
}
