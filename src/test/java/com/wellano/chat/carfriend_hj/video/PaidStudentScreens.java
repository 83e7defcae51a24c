package com.wellano.chat.carfriend_hj.video;

import android.app.Activity;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.TestServer;

import carfriend.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the video tests share: the seed student, logged in and given the video right by the test's
 * own call; the screens a test opens, closed after it, and what the student left on the server.
 */
abstract class PaidStudentScreens {

    static final String USER_ID = "501";
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logInAPaidStudent() {
        TestServer.login();
        // The video right is granted here and reset to "0" after each test, so the next test
        // starts without it.
        TestServer.get().first("users", "ID", USER_ID).put("SPQX", "1");
    }

    @After
    public void closeAndCleanUp() {
        for (ActivityController<?> c : opened) {
            // Skips controllers that a test already destroyed itself.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // the progress that a player reports as it pauses reaches the server before the clean-up
        TestServer.settle(2000);
        StubServer s = TestServer.get();
        // Only this student's rows go; seed rows of other users, such as the listed comments,
        // stay.
        for (String table : new String[]{"vcomments", "vpraises", "videoprogress", "knowcollects"}) {
            s.table(table).removeAll(s.where(table, "USERID", USER_ID));
        }
        s.first("users", "ID", USER_ID).put("SPQX", "0");
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        // Gives the screen's server calls time to answer before the test reads the screen.
        TestServer.settle(3000);
        return c.get();
    }
}
