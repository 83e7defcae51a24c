/*
 * Tests the post-publishing screen under Robolectric against the test server, with camera and
 * storage permissions granted and a logged-in main screen from setUp. Each test reaches the screen
 * directly or through the own page's photo picker, drives it with views, keys or touch events, and
 * then checks three things: the stored post found with server.first, the latest toast, and whether
 * the screen is finishing. The publish helper is the common path: it fills the text, picks the
 * tag, taps the title button, then polls the server until the post lands or a toast appears.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import carfriend.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishPostActivityTest {

    /**
     * The shared test server, queried by table, column and value to find the posts the screen
     * stored.
     */
    private StubServer server;
    /**
     * The logged-in main screen, used as the context of the intents that start the screens under
     * test.
     */
    private Activity main;

    @Before
    public void setUp() {
        server = TestServer.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Screens.mainScreen();
        // Login needs the built main screen, so it comes after mainScreen.
        TestServer.login(main);
    }

    private Activity publishScreen() {
        return AppTour.start(new Intent(main, PublishPostActivity.class));
    }

    /** Types the text, picks the tag if one is given, and taps "发布"; waits for the answer. */
    private Map<String, Object> publish(Activity publish, String text, String tag) {
        ((EditText) publish.findViewById(R.id.edit_publish_conment)).setText(text);
        if (tag != null) {
            Screens.tap(publish, tag);
        }
        publish.findViewById(R.id.title_other).performClick();
        Map<String, Object> post = null;
        // At most 100 rounds of 100 ms settling; the loop stops early once the post is stored or
        // any toast shows, since a toast means a refusal. If a toast is already showing from an
        // earlier call, as in the second call of postWithoutTextOrTagIsRefused, no round runs at
        // all.
        for (int i = 0; i < 100 && post == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            TestServer.settle(100);
            post = server.first("posts", "CONTENT", text);
        }
        // The extra settle lets the screen react after the answer (toast, finish, reload) and
        // catches a post stored in that time, which the re-read then returns.
        TestServer.settle(500);
        return server.first("posts", "CONTENT", text);
    }

    @Test
    public void photoPostFromTheOwnPageIsSentAndListedThere() {
        // The id "501" given here is the USERID the stored post must carry.
        Activity home = AppTour.start(new Intent(main, PersonalHomeActivity.class).putExtra("personid", "501").putExtra("nickname", "小张"));
        TestServer.settle(5000);
        ((android.widget.ListView) home.findViewById(R.id.list_person_center)).getChildAt(0)
                .findViewById(R.id.img_person_item_one).performClick();
        // The image tap starts the picker; feeding it a picked photo makes the page start the
        // publish screen, which the next line takes.
        Intent picker = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Screens.pickedPhoto(home));
        Activity publish = AppTour.start(shadowOf(home).getNextStartedActivity());

        // nanoTime makes the text unique, so server.first finds only this run's post.
        String text = "带图的帖子" + System.nanoTime();
        Map<String, Object> post = publish(publish, text, "学车交流");
        assertNotNull(post);
        assertEquals("501", post.get("USERID"));
        // The tag picked above is stored as CLASSIFYID "1"; the tag used in the expired-session
        // test is stored as "2".
        assertEquals("1", post.get("CLASSIFYID"));
        // One picked photo gives exactly one IMGARRAY entry.
        assertEquals(1, ((List<?>) post.get("IMGARRAY")).size());
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        assertTrue("the own page reloads", Screens.texts(home).contains(text));
    }

    @Test
    public void postWithoutTextOrTagIsRefused() {
        Activity publish = publishScreen();
        // Empty text is refused before any request, so the loop ends on the first toast and no
        // post exists.
        assertNull(publish(publish, "", null));
        assertEquals("请填写帖子内容", ShadowToast.getTextOfLatestToast());

        assertNull(publish(publish, "没有标签的帖子", null));
        assertEquals("请选择帖子标签", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void expiredSessionLogsInAgainSoThatTheNextTryIsPosted() {
        // The cookies are expired before the screen opens, so its first attempt meets a lost
        // session.
        Screens.endSession();
        Activity publish = publishScreen();
        String text = "会话过期后的帖子" + System.nanoTime();
        assertNull(publish(publish, text, "考试经验"));
        assertEquals("您未登录", ShadowToast.getTextOfLatestToast());
        // The 5 s settle gives the screen time to recover the session before the second tap.
        TestServer.settle(5000);

        // The text and tag from the refused attempt are still set, so a bare tap resends the same
        // post.
        publish.findViewById(R.id.title_other).performClick();
        TestServer.settle(5000);
        assertNotNull(server.first("posts", "CONTENT", text, "CLASSIFYID", "2"));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void previewRemovesAPickedPhotoFromThePost() {
        // Two separate picks give two different photo paths.
        ArrayList<String> photos = new ArrayList<>(Screens.pickedPhoto(main).getStringArrayListExtra("SELECTED_PHOTOS"));
        photos.addAll(Screens.pickedPhoto(main).getStringArrayListExtra("SELECTED_PHOTOS"));
        Activity publish = AppTour.start(new Intent(main, PublishPostActivity.class).putExtra("photo_select_list", photos));
        RecyclerView grid = (RecyclerView) publish.findViewById(R.id.recycler_publish_view);
        // Two photos give 3 items: the adapter shows one item more than there are photos, as the
        // count of 2 after one removal also shows.
        assertEquals(3, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        // The tap goes through touch dispatch at the first cell's centre, so the grid's own touch
        // handling sees it.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent preview = shadowOf(publish).getNextStartedActivity();
        assertEquals(PostImagsShowActivity.class.getName(), preview.getComponent().getClassName());

        Activity viewer = AppTour.start(preview);
        // "1/2" means the first of the two photos is shown.
        assertTrue(Screens.texts(viewer).contains("1/2"));
        viewer.findViewById(R.id.post_imags_delete).performClick();
        assertTrue(Screens.texts(viewer).contains("1/1"));
        // Idling lets the pager redo its pages after the delete, so the child read next is the
        // remaining photo.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) viewer.findViewById(R.id.post_imags_pager)).getChildAt(0).performClick();
        // Only the second photo is left, because the first one was deleted.
        assertEquals(Collections.singletonList(photos.get(1)), shadowOf(viewer).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
        // Handing the viewer's result back under the preview intent makes the publish screen
        // update its grid, from 3 items to 2.
        shadowOf(publish).receiveResult(preview, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void backWithAnEditAsksBeforeLeaving() {
        Activity publish = publishScreen();
        ((EditText) publish.findViewById(R.id.edit_publish_conment)).setText("写了一半");
        // Back is sent as a full press, down then up, as a real key arrives.
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.withText(dialog.getWindow().getDecorView(), "是否退出此次编辑 ？"));
        // Leaving waits for the answer to the dialog.
        assertFalse(publish.isFinishing());

        Screens.tap(dialog, "确定");
        assertTrue(publish.isFinishing());
    }
}
