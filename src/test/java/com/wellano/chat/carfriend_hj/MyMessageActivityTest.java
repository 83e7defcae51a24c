/*
 * Robolectric tests for the message list screen, logged in as the seed student (user 501) against
 * the stub server. Each test adds or removes rows in the server's "usermessages" table before the
 * screen opens, so it controls what the list shows. open starts the screen and settles before
 * anything is read. The tests cover four paths: reaching the list from the mine tab and following
 * a message to its post, clearing through a confirmation dialog, which empties both the server
 * table and the list, loading after the session has ended, and an empty list.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import carfriend.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    private StubServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = TestServer.get();
        main = Screens.mainScreen();
        TestServer.login(main);
    }

    /** 小王 replied to the student's post 102. */
    private void replyFromXiaoWang(String text) {
        // Each call adds a row with a fresh id, so repeated calls add up. TYPE and ISREAD are "0",
        // and POSTSID ties the reply to post 102, which the tap test expects as the detail
        // screen's extra.
        server.table("usermessages").add(StubServer.row("ID", server.newId(), "USERID", "501", "COMMENTUSERID", "502",
                "COMMENTUSERNICK", "小王", "TYPE", "0", "ISREAD", "0", "POSTSID", "102",
                "CONTENT", "约车小技巧：提前一天晚上八点放号。", "REPLYCONTENT", text, "IMAGE", "", "CREATEDATE", StubServer.now()));
    }

    private Activity open() {
        Activity messages = AppTour.start(new Intent(main, MyMessageActivity.class));
        TestServer.settle(5000);
        return messages;
    }

    @Test
    public void newMessagesOpenFromTheMineTabAndLeadToThePost() {
        replyFromXiaoWang("说得对");
        // The "PushMsg" preference starts at 1, so the final assert can only pass if the screen
        // itself resets it to 0.
        PreferenceUtils.setInt("PushMsg", 1);
        // buildActivity with setup is used instead of AppTour so the controller can drive pause
        // and stop later. The intent is the one the mine tab row mine_home_rl would start.
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class,
                Screens.tapMineRow(main, R.id.mine_home_rl)).setup();
        Activity messages = controller.get();
        TestServer.settle(5000);

        List<String> texts = Screens.texts(messages);
        assertTrue(texts.toString(), texts.contains("驾考圈消息"));
        assertTrue(texts.contains("小王"));
        Screens.tap(messages, "说得对");
        Intent post = shadowOf(messages).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("102", post.getStringExtra("post_id_intent"));

        // The badge count is checked only after pause and stop, so the test expects the reset when
        // the user leaves the screen.
        controller.pause().stop();
        assertEquals("seen: the badge count is cleared", 0, PreferenceUtils.getInt("PushMsg"));
    }

    @Test
    public void clearingAfterConfirmationEmptiesTheServerAndTheList() {
        replyFromXiaoWang("清空前的消息");
        Activity messages = open();
        assertTrue(Screens.texts(messages).contains("清空前的消息"));

        // title_other is the title bar action for clearing. While messages exist it opens a
        // confirmation dialog instead of clearing at once.
        messages.findViewById(R.id.title_other).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.withText(dialog.getWindow().getDecorView(), "确定清空所有消息吗？"));
        Screens.tap(dialog, "确定");
        TestServer.settle(5000);

        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        // where returns the matching rows. The list is empty only once the screen's request has
        // deleted every message of user 501.
        assertTrue(server.where("usermessages", "USERID", "501").isEmpty());
        List<String> texts = Screens.texts(messages);
        assertTrue(texts.toString(), !texts.contains("清空前的消息") && texts.contains("您还未有消息哦"));
    }

    @Test
    public void expiredSessionLogsInAgainAndTheMessagesStillLoad() {
        replyFromXiaoWang("会话过期后的消息");
        // The session ends before the screen opens, so the first load meets an expired session.
        // The list only fills if the screen logs in again and retries.
        Screens.endSession();
        Activity messages = open();
        assertTrue(Screens.texts(messages).toString(), Screens.texts(messages).contains("会话过期后的消息"));
    }

    @Test
    public void withoutMessagesTheListSaysSoAndThereIsNothingToClear() {
        // Removing the where result deletes every message of user 501, seeded ones included. With
        // nothing to clear, the title action only shows a toast.
        server.table("usermessages").removeAll(server.where("usermessages", "USERID", "501"));
        Activity messages = open();
        assertTrue(Screens.texts(messages).toString(), Screens.texts(messages).contains("您还未有消息哦"));
        messages.findViewById(R.id.title_other).performClick();
        assertEquals("您暂无消息哦！", ShadowToast.getTextOfLatestToast());
    }
}
