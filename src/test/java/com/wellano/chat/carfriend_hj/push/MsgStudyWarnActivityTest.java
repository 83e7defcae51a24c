/*
 * Tests the school-message list opened from the message centre's school classify. openFromCentre
 * logs in on the main screen, builds the centre, taps the school's row and builds
 * MsgStudyWarnActivity from the intent that tap started. The server is settled after each screen
 * so its list is loaded. tearDown sets message 1's STATE back to 0, because opening the list marks
 * the student's messages read on the test server.
 */
package com.wellano.chat.carfriend_hj.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MsgStudyWarnActivityTest {

    @After
    public void tearDown() {
        // Restores message 1 to unread after each test, so the read-marking done by opening the
        // list does not carry into the next test.
        TestServer.get().first("jxmsgs", "ID", "1").put("STATE", "0");
    }

    /** The school's messages as the message centre's first classify opens them. */
    private ActivityController<MsgStudyWarnActivity> openFromCentre() {
        Activity main = Screens.mainScreen();
        TestServer.login(main);
        Activity center = Robolectric.buildActivity(PushMsgCenterActivity.class).setup().get();
        TestServer.settle(2000);
        // Tapping the row whose text is the school name opens that classify.
        Screens.tap(center, "示例驾校");
        Intent next = shadowOf(center).getNextStartedActivity();
        ActivityController<MsgStudyWarnActivity> list = Robolectric.buildActivity(MsgStudyWarnActivity.class, next).setup();
        TestServer.settle(2000);
        return list;
    }

    @Test
    public void theSchoolsMessagesAreListedAndMarkedRead() {
        ActivityController<MsgStudyWarnActivity> list = openFromCentre();
        List<String> texts = Screens.texts(list.get());
        assertTrue(texts.toString(), texts.contains("示例驾校"));
        assertTrue(texts.contains("科目二训练提醒"));
        assertTrue(texts.contains("体检提醒"));
        assertTrue(texts.contains("2026-12-01 18:00:00"));
        // Every message for student number 5101074540 must have STATE 1 on the server once the
        // list has loaded.
        for (Map<String, Object> m : TestServer.get().where("jxmsgs", "XYBH", "5101074540")) {
            assertEquals("1", m.get("STATE"));
        }

        // A nonzero unread count is set by hand so that stopping the screen can be seen to reset
        // it.
        PreferenceUtils.setInt("PushMsg", 3);
        list.pause().stop();
        assertEquals("leaving clears the unread count", 0, PreferenceUtils.getInt("PushMsg"));
    }

    @Test
    public void aStudentWithoutMessagesSeesTheServerWord() {
        Activity main = Screens.mainScreen();
        TestServer.login(main);
        // A student number with no messages on the server, so the list shows the server's
        // empty-list text.
        PreferenceUtils.setXybh("0000000000");
        // Built directly with the extras the centre would pass: classify id 1 and the school name.
        Activity list = Robolectric.buildActivity(MsgStudyWarnActivity.class,
                new Intent().putExtra("MsgClassifyId", "1").putExtra("MsgClassifyName", "示例驾校")).setup().get();
        TestServer.settle(2000);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("暂无消息"));
    }
}
