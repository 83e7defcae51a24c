/*
 * Tests the message centre reached from the main screen's right title icon. openFromHome clicks
 * the icon, checks that the started intent names PushMsgCenterActivity, builds it and waits for
 * the server's classify list. The logged-in test reads the shown classifies, their latest titles
 * and unread badges, then taps rows to check which screen each opens. The other test stays logged
 * out to see the refusal.
 */
package com.wellano.chat.carfriend_hj.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMsgCenterActivityTest {

    private Activity main;

    @Before
    public void setUp() {
        // A fresh main screen for each test; login is done inside each test, so the logged-out
        // case simply skips it.
        main = Screens.mainScreen();
    }

    private Activity openFromHome() {
        main.findViewById(R.id.right_icon).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PushMsgCenterActivity.class.getName(), next.getComponent().getClassName());
        Activity center = Robolectric.buildActivity(PushMsgCenterActivity.class, next).setup().get();
        TestServer.settle(2000);
        return center;
    }

    @Test
    public void homeIconShowsTheClassifiesWithUnreadCountsAndOpensThem() {
        TestServer.login(main);
        Activity center = openFromHome();
        List<String> texts = Screens.texts(center);
        assertTrue(texts.toString(), texts.contains("示例驾校"));
        assertTrue("latest reminder", texts.contains("科目二训练提醒"));
        assertTrue(texts.contains("系统通知"));
        // Counts text views showing exactly "1": the school and system classifies each have one
        // unread, giving 2.
        assertEquals("one unread in each", 2, java.util.Collections.frequency(texts, "1"));

        Screens.tap(center, "示例驾校");
        Intent reminders = shadowOf(center).getNextStartedActivity();
        assertEquals(MsgStudyWarnActivity.class.getName(), reminders.getComponent().getClassName());
        assertEquals("1", reminders.getStringExtra("MsgClassifyId"));
        assertEquals("示例驾校", reminders.getStringExtra("MsgClassifyName"));
        // A short settle lets the cleared badge redraw, so the count of "1" texts drops from 2 to
        // 1.
        TestServer.settle(200);
        assertEquals("badge cleared", 1, java.util.Collections.frequency(Screens.texts(center), "1"));

        Screens.tap(center, "系统通知");
        // The system classify opens the push list screen, not the school message list.
        assertEquals(PushMsgListActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLoginTheServerRefusesAndNothingIsListed() {
        Activity center = openFromHome();
        // The server's not-logged-in text appears in place of the classifies.
        assertTrue(Screens.texts(center).toString(), Screens.texts(center).contains("您未登录"));
        assertFalse(Screens.texts(center).contains("系统通知"));
    }
}
