/*
 * Exercises the body-condition form screen that is opened from the enrolment materials list. The
 * form's archive entry is a live map held by the test server, so the screen's uploads change it
 * and tearDown puts back dazt 3 and no url1. With a cropped photo, commit uploads it first and
 * then opens the web form; without one, it opens the web form at once. An enrollfresh event on the
 * EventBus then closes the screen.
 */
package com.wellano.chat.carfriend_hj.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChecklistActivityTest {

    private Map<String, Object> form;
    private ChecklistActivity screen;

    @Before
    public void setUp() {
        // Takes the seed student's archive map for this form; the server reads and writes this
        // same map, so the test can assert on it.
        form = TestServer.get().first("archives", "xybh", "5101074540", "daname", "填写身体条件信息");
        Activity list = Crops.enrolmentList();
        screen = Crops.open(list, "填写身体条件信息", ChecklistActivity.class);
    }

    @After
    public void tearDown() {
        // Resets the shared map, because other tests and later runs expect the form as not
        // uploaded.
        form.put("dazt", "3");
        form.put("url1", null);
    }

    private void assertFormOpened() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HtlmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("填写身体条件信息", next.getStringExtra("title"));
        // The web form's URL carries the student's xybh as a query parameter on the server's base
        // URL.
        assertEquals(TestServer.get().url() + "/html/haijia/dangan?xybh=5101074540", next.getStringExtra("url"));
    }

    @Test
    public void theFormUploadsThePhotoThenOpensTheWebForm() {
        Crops.grantCamera(screen);
        screen.findViewById(R.id.iv_zjz).performClick();
        // Answers the crop screen with a 210 by 297 picture, which becomes the photo to upload.
        Crops.crop(screen, 210, 297);
        screen.findViewById(R.id.tv_commit).performClick();
        TestServer.settle(2000);
        // After the upload the server marks the entry dazt 0 and stores url1.
        assertEquals("0", form.get("dazt"));
        assertNotNull(form.get("url1"));
        assertFormOpened();

        // The string enrollfresh posted on the default EventBus makes the screen finish.
        EventBus.getDefault().post("enrollfresh");
        assertTrue("the web form's refresh closes the page", screen.isFinishing());
    }

    @Test
    public void withoutAPhotoTheButtonOpensTheWebForm() {
        screen.findViewById(R.id.tv_commit).performClick();
        assertFormOpened();
        // With no photo nothing is uploaded, so dazt keeps its seeded 3.
        assertEquals("3", form.get("dazt"));
    }
}
