/*
 * Robolectric tests of car booking through BKHomeActivity and SelectedCarActivity, run against the
 * stub server's carbookings table. A test opens the booking home and finds a slot row under a
 * day's shown label, then taps that row's book button. It builds the car chooser from the intent
 * started for a result and confirms the dialogs. It then checks both the screens and the server
 * rows. Every row with SFXL "0" is removed after each test, so bookings made by one test never
 * reach the next.
 */
package com.wellano.chat.carfriend_hj.book.car;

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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import carfriend.server.StubServer;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** 约车: the slots of the coming days, choosing a car, and the booked cars with their cancelling. */
@RunWith(RobolectricTestRunner.class)
public class BookCarTest {

    /**
     * The XXZH value that the logged-in student's bookings are matched on. Rows added with other
     * XXZH values belong to other students, as in the taken-car test.
     */
    static final String XXZH = "1150010001";

    @Before
    public void setUp() {
        TestServer.login();
    }

    /**
     * Rows added with booking() carry SFXL "0", so they are removed here as well, whichever test
     * added them.
     */
    @After
    public void tearDown() {
        // the seed's one trained slot stays; what the tests booked goes
        TestServer.get().table("carbookings").removeAll(TestServer.get().where("carbookings", "SFXL", "0"));
    }

    /**
     * Every open settles for three seconds after setup. Callers can then read the slot and booked
     * lists that the server calls fill.
     */
    static BKHomeActivity open(Intent intent) {
        BKHomeActivity home = Robolectric.buildActivity(BKHomeActivity.class, intent).setup().get();
        TestServer.settle(3000);
        return home;
    }

    static BKHomeActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), BKHomeActivity.class));
    }

    /** the slot row (name, seats left, button) under the given day */
    static View slotRow(BKHomeActivity home, LocalDate day, String slot) {
        // This relies on the layout nesting. The day label's grandparent is the day's row, which
        // contains every slot of that day. The slot name's parent is the row that holds that
        // slot's seats and book button.
        ViewGroup dayRow = (ViewGroup) first(home, shown(day)).getParent().getParent();
        return (View) withText(dayRow, slot).getParent();
    }

    /** a booking as the server keeps it, not trained yet */
    static Map<String, Object> booking(String xxzh, String yyrq, String xnsd, String car) {
        // Slot code "812" is named 08:00-12:00, and any other code is named 13:00-17:00, as with
        // the "15" used below. A car starting with 京A1234 gets JLCBH "J01", and any other car gets
        // "J02".
        String name = "812".equals(xnsd) ? "08:00-12:00" : "13:00-17:00";
        return StubServer.row("XXZH", xxzh, "YYRQ", yyrq, "XNSD", xnsd, "XNSDNAME", name, "DTNAME", name,
                "CNBH", car, "JLCBH", car.startsWith("京A1234") ? "J01" : "J02", "SFXL", "0", "KMNAME", "科目二", "KM", "2", "TRAINTYPE", "");
    }

    @Test
    public void homeGridOpensTheSchoolsSlotsWithTheSchoolClock() {
        // The home grid's 约车 item must lead to BKHomeActivity.
        Intent next = Screens.tapHomeGrid("约车");
        assertEquals(BKHomeActivity.class.getName(), next.getComponent().getClassName());

        BKHomeActivity home = open(next);
        List<String> shown = texts(home);
        // The home must show both tab buttons, the labels of the next two days and both slot
        // names.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("预约", "取消",
                shown(LocalDate.now().plusDays(1)), shown(LocalDate.now().plusDays(2)), "08:00-12:00", "13:00-17:00")));
        // the school clock, ticking each second from the server's time
        Screens.pause(1100);
        // Pausing 1.1 s gives the clock at least one tick before its "驾校时间:" label is looked for.
        assertTrue(texts(home).toString(), texts(home).stream().anyMatch(t -> t.startsWith("驾校时间:")));
    }

    @Test
    public void choosingACarBooksItOnTheServerAndMarksTheSlotBooked() {
        LocalDate day = LocalDate.now().plusDays(2);
        BKHomeActivity home = open();
        withText(slotRow(home, day, "08:00-12:00"), "预约").performClick();
        // The book button starts the car chooser for a result. The intent carries the day as shown
        // and the slot code "812" in time1.
        Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(shown(day), choose.getStringExtra("date"));
        assertEquals("812", choose.getStringExtra("time1"));

        SelectedCarActivity cars = Robolectric.buildActivity(SelectedCarActivity.class, choose).setup().get();
        TestServer.settle(2000);
        assertTrue(texts(cars).toString(), texts(cars).contains("选择车号"));
        GridView grid = (GridView) cars.findViewById(R.id.gv_selected_car);
        // The first cell's text starts with the car's plate, split from the rest at the first
        // space. The server row is later matched on that plate.
        String car = ((TextView) grid.getChildAt(0).findViewById(R.id.bt_selected)).getText().toString().split(" ")[0];
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(dialog().toString(), dialog().contains("你确定要预约该辆车？"));
        Screens.tapDialog("确定");
        TestServer.settle(2000);

        assertTrue(dialog().toString(), dialog().contains("恭喜，预约成功!"));
        // Success is checked on the server. There must be a row for this student with the day in
        // slash form, the slot and the plate, and a tucao post that names the plate.
        assertNotNull(TestServer.get().first("carbookings", "XXZH", XXZH, "YYRQ", slash(day), "XNSD", "812", "CNBH", car));
        assertTrue("the booking is posted to the community",
                TestServer.get().table("tucao").stream().anyMatch(t -> String.valueOf(t.get("content")).contains("编号为" + car + "的车辆")));
        // the open booking list reloads (EventBus) and shows the slot as booked
        TestServer.settle(2000);
        // The booking home, still open behind the chooser, must now show "已约" in that slot row.
        assertTrue(texts(slotRow(home, day, "08:00-12:00")).contains("已约"));

        // Acknowledging the success dialog starts BKHomeActivity and finishes the chooser.
        Screens.tapDialog("确定");
        assertEquals(BKHomeActivity.class.getName(), shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cars.isFinishing());
    }

    @Test
    public void aStageChosenInTheTitleListIsTheStageOfTheBooking() {
        BKHomeActivity home = open();
        home.findViewById(R.id.title_other).performClick();
        // The stage list is read from the latest popup window. Item 1 is "科目二考场训练", and choosing
        // it must put type "2" on the next booking's intent.
        PopupWindow stages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) stages.getContentView().findViewById(R.id.bookcar_popupwindow);
        TextView exam = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("科目二考场训练", exam.getText().toString());
        exam.performClick();
        TestServer.settle(2000);
        withText(slotRow(home, LocalDate.now().plusDays(2), "08:00-12:00"), "预约").performClick();
        assertEquals("2", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("type"));
    }

    @Test
    public void aCarTakenMeanwhileIsRefusedWithTheServersMessage() {
        LocalDate day = LocalDate.now().plusDays(3);
        BKHomeActivity home = open();
        withText(slotRow(home, day, "13:00-17:00"), "预约").performClick();
        SelectedCarActivity cars = Robolectric.buildActivity(SelectedCarActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        TestServer.settle(2000);
        GridView grid = (GridView) cars.findViewById(R.id.gv_selected_car);
        String car = ((TextView) grid.getChildAt(0).findViewById(R.id.bt_selected)).getText().toString().split(" ")[0];
        // Another student takes the car after the chooser has shown it. The server then refuses
        // the booking with its own message, no row for this student is left, and the chooser stays
        // open.
        TestServer.get().table("carbookings").add(booking("1150010002", slash(day), "15", car));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Screens.tapDialog("确定");
        TestServer.settle(2000);
        assertEquals("该车已被预约，请选择其他车辆", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.get().where("carbookings", "XXZH", XXZH, "YYRQ", slash(day), "XNSD", "15").isEmpty());
        assertTrue(!cars.isFinishing());
    }

    @Test
    public void anUnknownStudentSeesTheServersRefusal() {
        // For an XXZH the server has no student for, the home must show the server's refusal in a
        // dialog.
        PreferenceUtils.setXxzh("1150019999");
        open();
        assertTrue(dialog().toString(), dialog().contains("未查询到您的学员信息，请先绑定驾校"));
    }

    @Test
    public void anUnreachableSchoolServerLeavesTheBookedTabUsable() {
        // Nothing listens on port 1 of the local host. Switching to the booked tab must give the
        // network-error toast and leave no progress dialog open.
        PreferenceUtils.setBookUrl("http://127.0.0.1:1/book");
        BKHomeActivity home = open();
        first(home, "取消").performClick();
        TestServer.settle(3000);
        assertEquals("网络错误！", ShadowToast.getTextOfLatestToast());
        assertTrue("no progress dialog is left open", dialog().isEmpty());
    }

    @Test
    public void cancellingABookedCarFreesItOnTheServer() {
        LocalDate day = LocalDate.now().plusDays(4);
        // A booking four days ahead is put straight into the server table, then found on the
        // booked tab under its day label together with its slot and plate.
        Map<String, Object> booking = booking(XXZH, slash(day), "15", "京A5678学");
        TestServer.get().table("carbookings").add(booking);
        BKHomeActivity home = open();
        first(home, "取消").performClick();
        TestServer.settle(2000);
        View row = (View) first(home, shown(day)).getParent().getParent();
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList("13:00-17:00", "京A5678学")));

        withText(row, "取消").performClick();
        // The confirm text joins the shown day and the slot name. After confirming, the server row
        // must be gone and the day's label no longer shown.
        assertTrue(dialog().toString(), dialog().contains("你确定要取消" + shown(day) + " 13:00-17:00的车吗?"));
        Screens.tapDialog("确定");
        TestServer.settle(2000);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!TestServer.get().table("carbookings").contains(booking));
        assertNull(withText(home.getWindow().getDecorView(), shown(day)));
    }

    @Test
    public void aBookingForTodayCannotBeCancelled() {
        // A booking for today must be refused by the 24-hour rule when cancelled, and its row must
        // stay on the server.
        LocalDate day = LocalDate.now();
        Map<String, Object> booking = booking(XXZH, slash(day), "812", "京A1234学");
        TestServer.get().table("carbookings").add(booking);
        BKHomeActivity home = open();
        first(home, "取消").performClick();
        TestServer.settle(2000);
        View row = (View) first(home, shown(day)).getParent().getParent();
        withText(row, "取消").performClick();
        Screens.tapDialog("确定");
        TestServer.settle(2000);
        assertEquals("训练前24小时内不能取消预约", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.get().table("carbookings").contains(booking));
    }
}
