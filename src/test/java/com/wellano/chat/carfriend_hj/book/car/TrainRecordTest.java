/*
 * Checks the training-record screen for the logged-in seed student. A car booking five days ahead
 * is added to the stub server, and the list must show it before an older seeded day, each with its
 * plate, its time and whether it was trained. A second test switches the stored student number to
 * one with no car bookings and expects the empty toast.
 */
package com.wellano.chat.carfriend_hj.book.car;

import static com.wellano.chat.carfriend_hj.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.book.Days;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** 训练详情: every booked car slot of the student, newest day first, with whether it was trained. */
@RunWith(RobolectricTestRunner.class)
public class TrainRecordTest {

    @Before
    public void setUp() {
        TestServer.login();
    }

    static PersonTrainInfoActivity open() {
        PersonTrainInfoActivity a = Robolectric.buildActivity(PersonTrainInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonTrainInfoActivity.class)).setup().get();
        // Settles up to 2000 ms so the record request has been answered before the texts are read.
        TestServer.settle(2000);
        return a;
    }

    @Test
    public void listsTrainedAndComingSlotsNewestFirst() {
        LocalDate day = LocalDate.now().plusDays(5);
        // The added booking is removed in finally, so other tests that read carbookings see only
        // the seed rows.
        Map<String, Object> coming = BookCarTest.booking(BookCarTest.XXZH, Days.slash(day), "15", "京A5678学");
        TestServer.get().table("carbookings").add(coming);
        try {
            List<String> shown = texts(open());
            assertTrue(shown.toString(), shown.contains("训练详情"));
            // In the text list each day's fields follow its date: the text right after the date is
            // skipped, then come plate, time and state. For a date at index 4, subList(6, 9) holds
            // those three.
            int next = shown.indexOf(Days.shown(day));
            // The date of the seeded past booking; newest first means it must come after the
            // coming one.
            int past = shown.indexOf("2026年11月20日");
            assertTrue(shown.toString(), next >= 0 && past > next);
            assertEquals(java.util.Arrays.asList("京A5678学", "13:00-17:00", "未训"), shown.subList(next + 2, next + 5));
            assertEquals(java.util.Arrays.asList("京A1234学", "08:00-12:00", "已训"), shown.subList(past + 2, past + 5));
        } finally {
            TestServer.get().table("carbookings").remove(coming);
        }
    }

    @Test
    public void aStudentWithoutTrainingIsToldSo() {
        // Changing the stored student number after the login points the record request at a
        // student with no car bookings.
        PreferenceUtils.setXxzh("1150010002");
        open();
        assertEquals("您没有训练信息", ShadowToast.getTextOfLatestToast());
    }
}
