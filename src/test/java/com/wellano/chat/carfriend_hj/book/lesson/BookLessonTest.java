/*
 * Tests the lesson-booking screen for the seed students. Student 1150010001 studies 科目四 and books
 * a whole period, one lessonbookings row per day. Student 1150010002 studies 科目一 at a school that
 * books by day, so days can be unchecked in the dialog. Rows are written to the stub server
 * directly to stand for earlier or concurrent bookings. tearDown removes both students' rows.
 */
package com.wellano.chat.carfriend_hj.book.lesson;

import static com.wellano.chat.carfriend_hj.Screens.dialog;
import static com.wellano.chat.carfriend_hj.Screens.first;
import static com.wellano.chat.carfriend_hj.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.book.Days;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import carfriend.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** 约课: the periods of the student's subject (科目四, booked whole), and the booked periods with their cancelling. */
@RunWith(RobolectricTestRunner.class)
public class BookLessonTest {

    static final String XXZH = "1150010001";

    @Before
    public void setUp() {
        TestServer.login();
        BCGlobalParams.yykm = ""; // as at the app's start: the subject comes from the server
    }

    @After
    public void tearDown() {
        TestServer.get().table("lessonbookings").removeAll(TestServer.get().where("lessonbookings", "XXZH", XXZH));
        TestServer.get().table("lessonbookings").removeAll(TestServer.get().where("lessonbookings", "XXZH", "1150010002"));
    }

    static BLHomeActivity open() {
        BLHomeActivity home = Robolectric.buildActivity(BLHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BLHomeActivity.class)).setup().get();
        // Settles up to 3000 ms so the subject and its periods have arrived from the server.
        TestServer.settle(3000);
        return home;
    }

    static String day(int ahead) {
        LocalDate d = LocalDate.now().plusDays(ahead);
        // Period days are shown zero-padded as month and day with no year, so they are built the
        // same way here.
        return String.format("%02d月%02d日", d.getMonthValue(), d.getDayOfMonth());
    }

    static List<Map<String, Object>> mine() {
        // The student's rows for period Q1, the 科目四 period these tests book.
        return TestServer.get().where("lessonbookings", "XXZH", XXZH, "QSID", "Q1");
    }

    static void book(String day) {
        // Adds one row per booked day. YYRQXH is the day's place in the period, where "1" is the
        // first day, as the by-day test confirms.
        TestServer.get().table("lessonbookings").add(StubServer.row("XXZH", XXZH, "QSID", "Q1", "YYRQXH", day, "ZWH", "1"));
    }

    @Test
    public void bookingAPeriodOfTheStudentsSubjectBooksEachOfItsDays() {
        BLHomeActivity home = open();
        // The period runs on the days 3 and 4 ahead. The count "30" shown before booking must read
        // "29" afterwards.
        assertTrue(texts(home).toString(), texts(home).containsAll(Arrays.asList("科目四第1期13:00-17:00", day(3), day(4), "30", "预约")));

        home.findViewById(R.id.booklesson_bt_yuyue).performClick();
        assertTrue(dialog().toString(), dialog().containsAll(Arrays.asList("提示！", "第1天：", "第2天：", day(3), day(4))));
        Screens.tapDialog("确定");
        TestServer.settle(2000);

        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // Two rows, one per day of the period, even though the count on screen dropped by one.
        assertEquals(2, mine().size());
        assertTrue(texts(home).toString(), texts(home).containsAll(Arrays.asList("已约", "29")));
    }

    @Test
    public void whereTheSchoolBooksByDayTheStudentBooksOnlyTheDaysLeftChecked() {
        PreferenceUtils.setXxzh("1150010002"); // 科目一, isbk "true"
        BLHomeActivity home = open();
        assertTrue(texts(home).toString(), texts(home).contains("科目一第3期08:00-12:00"));
        home.findViewById(R.id.booklesson_bt_yuyue).performClick();
        // Each day in the dialog is a ToggleButton that starts checked. Tapping the one for day 6
        // unchecks it, leaving only the first day to book.
        ToggleButton second = (ToggleButton) Screens.withText(Screens.openDialog().getWindow().getDecorView(), day(6));
        assertTrue(second.isChecked());
        second.performClick();
        Screens.tapDialog("确定");
        TestServer.settle(2000);

        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> booked = TestServer.get().where("lessonbookings", "XXZH", "1150010002", "QSID", "Q2");
        assertEquals(1, booked.size());
        // YYRQXH "1" shows that the day kept was the first of the period.
        assertEquals("1", booked.get(0).get("YYRQXH"));
    }

    @Test
    public void aPeriodBookedMeanwhileIsRefusedAndNotBookedTwice() {
        BLHomeActivity home = open();
        // The row is added after the list has loaded, so the screen still offers the period and
        // only the server refuses it. The table must still hold just that one row.
        book("1");
        home.findViewById(R.id.booklesson_bt_yuyue).performClick();
        Screens.tapDialog("确定");
        TestServer.settle(2000);
        assertEquals("您已预约该期课程", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine().size());
    }

    @Test
    public void cancellingABookedPeriodFreesItsDays() {
        // With both days of Q1 booked before opening, the booked tab lists the period with its
        // first day.
        book("1");
        book("2");
        BLHomeActivity home = open();
        first(home, "已约").performClick();
        TestServer.settle(2000);
        assertTrue(texts(home).toString(), texts(home).containsAll(Arrays.asList("科目四第1期13:00-17:00",
                Days.shown(LocalDate.now().plusDays(3)), "取消预约")));

        first(home, "取消预约").performClick();
        assertTrue(dialog().contains("你确定要取消上课吗?"));
        Screens.tapDialog("确定");
        TestServer.settle(2000);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mine().isEmpty());
        // With nothing left booked, the empty view lv_no_promise must be visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lv_no_promise).getVisibility());
    }
}
