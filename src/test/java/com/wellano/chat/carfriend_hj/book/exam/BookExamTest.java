/*
 * Tests the exam-booking screens against the stub server for seed student 1150010001, whose
 * subject is 科目二. Before each test a passed check code for the student is put in verifycodes, so
 * the list opens without asking for one; the first test removes it to reach the code dialog. The
 * other tests book a place seven or eight days ahead through its 预约 button and the confirm dialog,
 * then read the server's exambookings table and the toast. tearDown removes the student's bookings
 * and check codes, so each test starts from the seed data.
 */
package com.wellano.chat.carfriend_hj.book.exam;

import static com.wellano.chat.carfriend_hj.Screens.dialog;
import static com.wellano.chat.carfriend_hj.Screens.first;
import static com.wellano.chat.carfriend_hj.Screens.texts;
import static com.wellano.chat.carfriend_hj.Screens.withText;
import static com.wellano.chat.carfriend_hj.book.Days.shown;
import static com.wellano.chat.carfriend_hj.book.Days.slash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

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

/** 约考: the exam places of the student's subject (科目二), booking one, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class BookExamTest {

    static final String XXZH = "1150010001";

    @Before
    public void setUp() {
        TestServer.login();
        // Without this row, with passed "1", the list asks for a code first, as the first test
        // shows.
        TestServer.get().table("verifycodes").add(StubServer.row("xxzh", XXZH, "code", "1234", "passed", "1"));
    }

    @After
    public void tearDown() {
        TestServer.get().table("exambookings").removeAll(TestServer.get().where("exambookings", "XXZH", XXZH));
        TestServer.get().table("verifycodes").removeAll(TestServer.get().where("verifycodes", "xxzh", XXZH));
    }

    static BEHomeActivity open() {
        BEHomeActivity home = Robolectric.buildActivity(BEHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BEHomeActivity.class)).setup().get();
        // Settles up to 3000 ms so the list of places has loaded before the test looks at it.
        TestServer.settle(3000);
        return home;
    }

    /** the 预约 button of the first exam place of the day */
    static View bookButton(BEHomeActivity home, LocalDate day) {
        // The loop keeps the last text that starts with the day's shown date, and that text view
        // is the one the button is searched from.
        View header = home.getWindow().getDecorView();
        for (String t : texts(home)) {
            if (t.startsWith(shown(day))) {
                header = first(home, t);
            }
        }
        // Two parents up from the date text is taken as the item that also holds the 预约 button.
        // Searching only inside that item keeps another day's button from being picked.
        return withText((ViewGroup) header.getParent().getParent(), "预约");
    }

    /** types a check code into the open check-code dialog and confirms it */
    static void enterCode(String code) {
        ((EditText) Screens.openDialog().findViewById(R.id.input_edit)).setText(code);
        Screens.tapDialog("确定");
        // Confirming sends the code to the server, so the test settles before checking the dialog.
        TestServer.settle(2000);
    }

    @Test
    public void theExamListAsksForTheCheckCodeUntilOneIsPassed() {
        TestServer.get().table("verifycodes").removeAll(TestServer.get().where("verifycodes", "xxzh", XXZH));
        BEHomeActivity home = open();
        assertTrue(dialog().toString(), dialog().contains("请输入验证码"));
        // A wrong code must keep the dialog open. The code stored on the server then closes it,
        // and the list shows a bookable place.
        enterCode("0000");
        assertTrue("a wrong code keeps the dialog", Screens.openDialog() != null);
        enterCode((String) TestServer.get().first("verifycodes", "xxzh", XXZH).get("code"));
        assertNull(Screens.openDialog());
        assertNotNull(bookButton(home, LocalDate.now().plusDays(7)));
        // Opening the screen a second time must not ask again, because the passed code stays on
        // the server.
        assertNotNull(bookButton(open(), LocalDate.now().plusDays(7)));
    }

    @Test
    public void bookingAnExamPlaceKeepsItOnTheServerAndListsIt() {
        LocalDate day = LocalDate.now().plusDays(7);
        BEHomeActivity home = open();
        bookButton(home, day).performClick();
        // The confirm dialog names the shown date and the 08:00-12:00 slot of the first place.
        assertTrue(dialog().toString(), dialog().containsAll(Arrays.asList("您确定要预约该考试？", "日期:" + shown(day) + "时段:08:00-12:00")));
        Screens.tapDialog("确定");
        TestServer.settle(2000);

        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The saved row must carry subject "2", the date in slash form and XNSD "812", the slot
        // that the cancel test's row pairs with 08:00-12:00.
        assertNotNull(TestServer.get().first("exambookings", "XXZH", XXZH, "KMID", "2", "YYRQ", slash(day), "XNSD", "812"));
        first(home, "已约").performClick();
        TestServer.settle(2000);
        assertTrue(texts(home).toString(), texts(home).contains("科目二"));
        assertTrue(texts(home).toString(), texts(home).stream().anyMatch(t -> t.startsWith(shown(day)) && t.endsWith("08:00-12:00")));
    }

    @Test
    public void aFullExamPlaceIsRefusedWithTheServersMessage() {
        LocalDate day = LocalDate.now().plusDays(8);
        BEHomeActivity home = open();
        // A booking by another student, added after the list has loaded, is expected to fill the
        // place. The screen therefore still offers it, and only the server refuses.
        TestServer.get().table("exambookings").add(StubServer.row("XXZH", "1150010002", "KMID", "2", "YYRQ", slash(day), "XNSD", "15"));
        try {
            bookButton(home, day).performClick();
            Screens.tapDialog("确定");
            TestServer.settle(2000);
            assertEquals("预约失败:该场次已约满", ShadowToast.getTextOfLatestToast());
            // The refusal must leave no booking for this student.
            assertTrue(TestServer.get().where("exambookings", "XXZH", XXZH).isEmpty());
        } finally {
            // Only the other student's row is removed here, because tearDown handles this
            // student's rows.
            TestServer.get().table("exambookings").removeAll(TestServer.get().where("exambookings", "XXZH", "1150010002"));
        }
    }

    @Test
    public void cancellingABookedExamFreesThePlace() {
        LocalDate day = LocalDate.now().plusDays(7);
        // The row also carries the names KMNAME and XNSDNAME, so the booked list and the cancel
        // prompt have text to show.
        TestServer.get().table("exambookings").add(StubServer.row("XXZH", XXZH, "XM", "张学员", "KMID", "2", "KMNAME", "科目二",
                "YYRQ", slash(day), "XNSD", "812", "XNSDNAME", "08:00-12:00"));
        BEHomeActivity home = open();
        first(home, "已约").performClick();
        TestServer.settle(2000);
        first(home, "取消").performClick();
        // The cancel prompt joins the shown date and the slot with a single space.
        assertTrue(dialog().toString(), dialog().contains("你确定要取消" + shown(day) + " 08:00-12:00的考试吗?"));
        Screens.tapDialog("确定");
        TestServer.settle(2000);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.get().where("exambookings", "XXZH", XXZH).isEmpty());
    }
}
