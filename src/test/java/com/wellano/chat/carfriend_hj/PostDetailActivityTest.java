/*
 * Robolectric tests for the post detail screen, opened with a "post_id_intent" extra against the
 * stub server. post adds a picture-less post for a chosen author, open starts the screen and
 * settles, and send types text, taps send and settles. Each test logs in itself, so the logged-out
 * test meets the login prompts. Coverage includes the view reached from the author's page,
 * praising and unpraising, a comment then a reply, blank input, deletion by the author and the
 * page update afterwards, a missing post and a missing id. Two tests hold the server lock to see
 * the screen before the post arrives.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import carfriend.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    private StubServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = TestServer.get();
        main = Screens.mainScreen();
    }

    /** A new post of the user, so that each test starts from no replies and no praises. */
    private String post(String userId, String content) {
        String id = server.newId();
        // IMGARRAY is an empty list, so the post has no pictures and no image views to account
        // for.
        server.table("posts").add(StubServer.row("ID", id, "USERID", userId, "CLASSIFYID", "1", "CONTENT", content,
                "IMGARRAY", new ArrayList<String>(), "CREATEDATE", StubServer.now()));
        return id;
    }

    private Activity open(String postId) {
        Activity detail = AppTour.start(new Intent(main, PostDetailActivity.class).putExtra("post_id_intent", postId));
        TestServer.settle(5000);
        return detail;
    }

    private static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.et_publish_content)).setText(text);
        detail.findViewById(R.id.iv_publish).performClick();
        TestServer.settle(5000);
    }

    @Test
    public void postOpenedFromItsAuthorsPageShowsContentPraisesAndReplies() {
        // The logged-in user is 501 while the post's author is 502, which is why the delete icon
        // must stay hidden here.
        TestServer.login(main);
        Activity home = AppTour.start(new Intent(main, PersonalHomeActivity.class).putExtra("personid", "502").putExtra("nickname", "小王"));
        TestServer.settle(5000);
        Screens.tap(home, "今天第一次上车练习倒车入库，好紧张！");
        Activity detail = AppTour.start(shadowOf(home).getNextStartedActivity());
        TestServer.settle(5000);

        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(java.util.Arrays.asList(
                "详情", "小王", "今天第一次上车练习倒车入库，好紧张！", "加油，多练几次就好了")));
        // The praiser avatar strip is shown, so the seeded post has at least one praise.
        assertTrue(detail.findViewById(R.id.recycler_zan_head).isShown());
        assertFalse("only the author may delete", detail.findViewById(R.id.right_icon).isShown());
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheServer() {
        TestServer.login(main);
        String id = post("502", "点赞测试");
        Activity detail = open(id);
        TextView zan = (TextView) detail.findViewById(R.id.tv_post_zan);
        assertEquals("0", zan.getText().toString());

        zan.performClick();
        TestServer.settle(5000);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", zan.getText().toString());
        // Both column/value pairs must match, so this finds the praise of user 501 on exactly this
        // post.
        assertNotNull(server.first("praises", "POSTSID", id, "USERID", "501"));

        // A second click on the same view takes the praise back. The row is removed and the count
        // returns to "0".
        zan.performClick();
        TestServer.settle(5000);
        assertEquals("已取消赞", ShadowToast.getTextOfLatestToast());
        assertEquals("0", zan.getText().toString());
        assertNull(server.first("praises", "POSTSID", id, "USERID", "501"));
    }

    @Test
    public void commentOnThePostThenReplyToTheComment() {
        TestServer.login(main);
        String id = post("502", "评论测试");
        Activity detail = open(id);

        send(detail, "第一条评论");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> first = server.first("replies", "POSTSID", id);
        assertEquals("第一条评论", first.get("CONTENT"));
        // TYPE "0" marks a comment on the post itself. The reply below gets TYPE "1" and points at
        // this comment through COMMENTID.
        assertEquals("0", first.get("TYPE"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_post_replay)).getText().toString());
        // The input must be emptied after a successful send.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_publish_content)).getText().toString());

        // Tapping the comment turns the input into a reply to that comment's author, which shows
        // in the hint, so the next send is stored as a reply.
        Screens.tap(detail, "第一条评论");
        assertEquals("回复小张", ((EditText) detail.findViewById(R.id.et_publish_content)).getHint().toString());
        send(detail, "回复内容");
        Map<String, Object> second = server.first("replies", "POSTSID", id, "TYPE", "1");
        assertEquals(first.get("ID"), second.get("COMMENTID"));
        // REVIEWEDUSERID is the commented user: 501, the logged-in user who wrote the first
        // comment.
        assertEquals("501", second.get("REVIEWEDUSERID"));
        assertTrue(Screens.texts(detail).contains("回复 小张：回复内容"));
    }

    @Test
    public void blankCommentIsRefused() {
        TestServer.login(main);
        String id = post("502", "空评论测试");
        Activity detail = open(id);
        // Text of spaces only must be refused before any request: the toast shows and no reply row
        // exists for the post.
        send(detail, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.where("replies", "POSTSID", id).isEmpty());
    }

    @Test
    public void loggedOutUserIsAskedToLogInToLikeOrComment() {
        // No login in this test, so praising and commenting each open a login prompt, and the
        // praise prompt's confirm button leads to the login screen.
        String id = post("502", "未登录测试");
        Activity detail = open(id);
        detail.findViewById(R.id.tv_post_zan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.withText(dialog.getWindow().getDecorView(), "小不也觉得特别赞，可惜点赞需要先登录录录..."));
        Screens.tap(dialog, "去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.tv_post_replay).performClick();
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "评论时需要登录才能留下您的印记......"));
        // Refusing the logged-out praise left no praise row on the server.
        assertTrue(server.where("praises", "POSTSID", id).isEmpty());
    }

    @Test
    public void authorDeletesThePostAndItLeavesTheirPage() {
        TestServer.login(main);
        post("501", "要删除的帖子");
        Activity home = AppTour.start(new Intent(main, PersonalHomeActivity.class).putExtra("personid", "501").putExtra("nickname", "小张"));
        TestServer.settle(5000);
        Screens.tap(home, "要删除的帖子");
        // The controller is kept so the detail screen can later be paused, stopped and destroyed
        // like a real back navigation.
        ActivityController<PostDetailActivity> controller = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Activity detail = controller.get();
        TestServer.settle(5000);

        assertTrue(detail.findViewById(R.id.right_icon).isShown());
        detail.findViewById(R.id.right_icon).performClick();
        // The right icon opens a menu. Choosing delete opens a second, confirming dialog, and only
        // its confirm sends the deletion.
        Screens.tap(ShadowDialog.getLatestDialog(), "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.withText(confirm.getWindow().getDecorView(), "确定删除这条帖子吗？"));
        Screens.tap(confirm, "确定");
        TestServer.settle(5000);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // The post is looked up by its content because the test did not keep the id post returned.
        assertNull(server.first("posts", "CONTENT", "要删除的帖子"));
        // The author's page is checked only after the detail screen is destroyed and a short
        // settle, so the removal must have reached it by then.
        controller.pause().stop().destroy();
        TestServer.settle(200);
        assertFalse(Screens.texts(home).contains("要删除的帖子"));
    }

    @Test
    public void removedPostShowsTheNoticeAndClosesTheScreen() {
        // No post row has this id, so the screen shows a removed-post notice and finishes once it
        // is confirmed.
        Activity detail = open("999999");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.withText(dialog.getWindow().getDecorView(), "该帖子已被删除"));
        Screens.tap(dialog, "确定");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deleteMenuIsHiddenUntilThePostHasLoaded() {
        TestServer.login(main);
        Intent intent = new Intent(main, PostDetailActivity.class).putExtra("post_id_intent", post("501", "菜单测试"));
        Activity detail;
        synchronized (server) { // the server answers nothing while this is held
            detail = AppTour.start(intent);
            // The post's author is user 501, the logged-in user, yet the icon must stay hidden
            // until the post has loaded and the screen knows who wrote it.
            assertFalse(detail.findViewById(R.id.right_icon).isShown());
        }
        TestServer.settle(5000);
        assertTrue(detail.findViewById(R.id.right_icon).isShown());
    }

    @Test
    public void authorTappedBeforeThePostHasLoadedOpensNothing() {
        // Not logged in here; opening a post needs no login.
        Intent intent = new Intent(main, PostDetailActivity.class).putExtra("post_id_intent", post("502", "加载前"));
        synchronized (server) {
            Activity detail = AppTour.start(intent);
            // The author's nickname is tapped before the post has loaded, and the click must start
            // no activity.
            detail.findViewById(R.id.tv_post_coment_nickname).performClick();
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        // Settling after the lock is released lets the held load complete inside this test.
        TestServer.settle(5000);
    }

    @Test
    public void missingPostIdClosesTheScreen() {
        // There is no "post_id_intent" extra. The toast and finishing are asserted without a
        // settle, so the screen must react while it is being started.
        Activity detail = AppTour.start(new Intent(main, PostDetailActivity.class));
        assertEquals("没有获取到数据", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
