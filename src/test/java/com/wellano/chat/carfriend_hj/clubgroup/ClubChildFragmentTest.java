/*
 * Tests the forum tab of the main screen against the stub server's posts table. setUp sets aside
 * every post other than the seeded 101, 102 and 103, and tearDown puts them back, so the first
 * page holds the seed posts whatever earlier tests posted. The tests open a post and its author,
 * like and unlike it with and without a login, drop a post through an EventBus message, and load a
 * second page by scrolling. Rows are found by their text and then climbed to
 * rel_coment_item_parent.
 */
package com.wellano.chat.carfriend_hj.clubgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.PostDetailActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.bean.PostConmentInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A tall screen, so that the seeded posts are laid out whatever other tests posted before. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClubChildFragmentTest {

    /**
     * The text of seed post 102, by user 501 in classify 1. Most of the tests act on its row.
     */
    private static final String TIP = "约车小技巧：提前一天晚上八点放号。";
    private Activity main;
    /** The posts that other tests of the run left in the forum, set aside while these tests read its pages. */
    private final List<Map<String, Object>> others = new ArrayList<>();

    @Before
    public void setUp() {
        List<Map<String, Object>> posts = TestServer.get().table("posts");
        for (Map<String, Object> p : posts) {
            if (!Arrays.asList("101", "102", "103").contains(p.get("ID"))) {
                // The posts are collected first and removed after the loop, so the table is never
                // changed while it is being iterated.
                others.add(p);
            }
        }
        posts.removeAll(others);
        main = Screens.mainScreen();
    }

    @After
    public void tearDown() {
        TestServer.get().table("posts").addAll(others);
    }

    /** The forum tab, with the first page of its shown classify loaded (it starts 500 ms after showing). */
    private void openForum() {
        main.findViewById(R.id.service_layout).performClick();
        // The page is only read after the timed start has run and its request has been answered.
        settleAfterTimer();
    }

    private static void settleAfterTimer() {
        // The first settle handles the tab switch. The 700 ms pause outlasts the 500 ms start
        // delay, and the last settle waits up to 2000 ms for the page.
        TestServer.settle(300);
        Screens.pause(700);
        TestServer.settle(2000);
    }

    /** The row of a post, found by its text. */
    private View row(String content) {
        View v = Screens.withText(main.getWindow().getDecorView(), content);
        assertNotNull(content + " in " + Screens.texts(main), v);
        // Climbs from the text view to the row container, so clicks go to the row and to its child
        // views.
        while (v.getId() != R.id.rel_coment_item_parent) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void forumTabListsTheClassifysPostsAndOpensThem() {
        openForum();
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains(TIP));
        assertTrue(texts.contains("今天第一次上车练习倒车入库，好紧张！"));
        assertFalse("another classify", texts.contains("科目一一次过，分享一下刷题经验。"));

        row(TIP).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the post id and its classify id as strings.
        assertEquals("102", detail.getStringExtra("post_id_intent"));
        assertEquals("1", detail.getStringExtra("post_classfyid"));

        // The header inside the row opens the author's personal home, passing the author's user
        // id.
        row(TIP).findViewById(R.id.rel_post_coment_header).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("501", home.getStringExtra("personid"));
    }

    @Test
    public void likingNeedsALoginThenCountsOnTheServer() {
        openForum();
        row(TIP).findViewById(R.id.tv_post_zan).performClick();
        // Without a login, a like tap only shows this prompt dialog.
        assertTrue(Screens.dialog().toString(), Screens.dialog().contains("小不也觉得特别赞，可惜点赞需要先登录录录..."));

        TestServer.login(main);
        TextView like = (TextView) row(TIP).findViewById(R.id.tv_post_zan);
        // The count is read fresh after the login, because the row may have been bound again.
        String before = like.getText().toString();
        like.performClick();
        TestServer.settle(1500);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The count rises by one, so 3 would become 4, and a praises row for post 102 and user 501
        // appears. The second tap undoes both.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), like.getText().toString());
        assertNotNull(TestServer.get().first("praises", "POSTSID", "102", "USERID", "501"));

        like.performClick();
        TestServer.settle(1500);
        assertEquals("已取消赞", ShadowToast.getTextOfLatestToast());
        assertEquals(before, like.getText().toString());
        assertNull(TestServer.get().first("praises", "POSTSID", "102", "USERID", "501"));
    }

    @Test
    public void aPostRemovedInItsDetailLeavesTheList() {
        openForum();
        row(TIP).performClick();
        PostConmentInfo gone = new PostConmentInfo();
        gone.ID = "0";
        EventBusMsg msg = new EventBusMsg();
        // The message carries msg "1" and a comment info with ID "0". The post opened last, 102,
        // is expected to leave the list while the other seed post stays.
        msg.setMsg("1");
        msg.setConmentInfo(gone);
        EventBus.getDefault().post(msg);
        TestServer.settle(500);
        assertFalse(Screens.texts(main).contains(TIP));
        assertTrue(Screens.texts(main).contains("今天第一次上车练习倒车入库，好紧张！"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        List<Map<String, Object>> posts = TestServer.get().table("posts");
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // Ten copies of post 102, with IDs 9001 to 9010, make the classify larger than one
            // page.
            Map<String, Object> p = new LinkedHashMap<>(TestServer.get().first("posts", "ID", "102"));
            p.put("ID", String.valueOf(9000 + i));
            added.add(p);
        }
        posts.addAll(added);
        try {
            openForum();
            RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
            // The first page holds 10 posts plus a footer, 11 items. After scrolling to the end
            // the asserts expect all 12 posts of the classify plus the footer, 13 items.
            assertEquals("a page and the footer", 11, list.getAdapter().getItemCount());
            list.scrollBy(0, 100000);
            TestServer.settle(2000);
            assertEquals("12 posts and the footer", 13, list.getAdapter().getItemCount());
        } finally {
            // The copies are removed in finally so they never reach other tests; tearDown then
            // restores the posts set aside.
            posts.removeAll(added);
        }
    }
}
