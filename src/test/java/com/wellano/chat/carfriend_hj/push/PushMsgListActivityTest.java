/*
 * Tests the system-notice inbox fed by JPush broadcasts. push sends the app a JPush broadcast
 * carrying a title, an alert and extras naming message m1, and the app keeps that notice locally.
 * openInbox goes through the message centre's system classify to build PushMsgListActivity. The
 * tests check the listed notice, its marking as read on the server and in PushDao, the notice
 * screen, long-press deletion, the list surviving a pull to refresh without login, and opening the
 * notice straight from the notification. tearDown sets m1's ZT back to 0 on the server.
 */
package com.wellano.chat.carfriend_hj.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.db.dao.PushDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushMsgListActivityTest {

    /**
     * Title and content the broadcast carries; the tests look for them as texts in the inbox rows
     * and on the notice screen.
     */
    private static final String TITLE = "约车成功提醒";
    private static final String CONTENT = "您已成功预约训练，请按时到场。";
    private Activity main;

    @Before
    public void setUp() {
        main = Screens.mainScreen();
    }

    @After
    public void tearDown() {
        // Reading m1 sets ZT to 1 on the server, so it is put back to unread for the next test.
        TestServer.get().first("pushmsgs", "MSGID", "m1").put("ZT", "0");
    }

    /** The push service delivers the notice of m1 to the phone, as JPush's broadcast. */
    private static void push(String action) {
        // Limiting the broadcast to the app's package means only the app's own receivers get it.
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, TITLE);
        intent.putExtra(JPushInterface.EXTRA_ALERT, CONTENT);
        // The extras JSON carries msgId m1, the id shared by the local store and the server
        // record.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgId\":\"m1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Gives the receiver's work time to finish before a screen reads the stored notice.
        TestServer.settle(500);
    }

    private Activity openInbox() {
        Activity center = Robolectric.buildActivity(PushMsgCenterActivity.class).setup().get();
        TestServer.settle(2000);
        Screens.tap(center, "系统通知");
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(PushMsgListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PushMsgListActivity.class, next).setup().get();
    }

    @Test
    public void aPushedNoticeIsKeptListedAndReadOnTheServer() {
        TestServer.login(main);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        Activity inbox = openInbox();
        assertTrue(Screens.texts(inbox).toString(), Screens.texts(inbox).contains(TITLE));
        assertTrue(Screens.texts(inbox).contains(CONTENT));

        // Tapping the row updates the read state on the server (toast and ZT 1), marks the local
        // copy read, and opens the notice screen with id m1.
        Screens.tap(inbox, TITLE);
        TestServer.settle(1500);
        assertEquals("更新状态成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", TestServer.get().first("pushmsgs", "MSGID", "m1").get("ZT"));
        assertTrue(new PushDao(inbox).getNoticeById("m1").isReaded());
        Intent show = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ShowPushMessgeActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("m1", show.getStringExtra("id"));

        Activity notice = Robolectric.buildActivity(ShowPushMessgeActivity.class, show).setup().get();
        // Lets 300 ms pass before settling, so time-delayed work on the notice screen has run
        // before its texts are read.
        SystemClock.sleep(300);
        TestServer.settle(500);
        assertTrue(Screens.texts(notice).toString(), Screens.texts(notice).contains(CONTENT));
    }

    @Test
    public void aLongPressDeletesTheNotice() {
        TestServer.login(main);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        Activity inbox = openInbox();
        ListView list = ((com.wellano.chat.carfriend_hj.pulldown.PullDownView) inbox.findViewById(R.id.pullDownView)).getListView();
        // The notice's row is taken as child 1 of the list view, and the press lands on its
        // centre.
        View row = list.getChildAt(1);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the main looper for one second between down and up makes the touch a long press
        // rather than a tap, and the check below that nothing was opened confirms that no click
        // fired.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestServer.settle(300);
        assertTrue(Screens.dialog().contains("你确定要删该信息？"));
        assertEquals("the notice is not opened", null, shadowOf(inbox).getNextStartedActivity());
        // Confirming the dialog removes the notice both from the list and from the local store.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        TestServer.settle(300);
        assertFalse(Screens.texts(inbox).contains(TITLE));
        assertEquals(null, new PushDao(inbox).getNoticeById("m1"));
    }

    @Test
    public void withoutLoginNoticesStayListedAfterAPullToRefresh() {
        // Without login the refresh cannot fetch from the server, so the notice received before
        // the screen opened must still be listed afterwards.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        Activity inbox = Robolectric.buildActivity(PushMsgListActivity.class).setup().get();
        assertTrue(Screens.texts(inbox).contains(TITLE));
        View pull = inbox.findViewById(R.id.pullDownView);
        long t = SystemClock.uptimeMillis();
        // A down, a 500-pixel drag downward and an up on the pull view make up the pull-to-refresh
        // gesture.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        TestServer.settle(300);
        assertTrue(Screens.texts(inbox).toString(), Screens.texts(inbox).contains(TITLE));
    }

    @Test
    public void anOpenedNotificationShowsTheNoticeAndMarksItRead() {
        // The opened action makes the app start the notice screen itself, and Screens.next picks
        // up the intent it started.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        Intent show = Screens.next();
        assertEquals(ShowPushMessgeActivity.class.getName(), show.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(ShowPushMessgeActivity.class, show).setup().get();
        TestServer.settle(1500);
        assertTrue(Screens.texts(notice).contains(TITLE));
        assertTrue(Screens.texts(notice).contains(CONTENT));
        // Showing the notice from the notification also marks m1 read on the server.
        assertEquals("1", TestServer.get().first("pushmsgs", "MSGID", "m1").get("ZT"));
    }
}
