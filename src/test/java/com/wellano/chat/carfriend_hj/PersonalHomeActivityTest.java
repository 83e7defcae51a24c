/*
 * Robolectric tests for a user's personal home page, opened with "personid" and "nickname" extras
 * against the stub server after login. Camera and storage permissions are granted in setUp. The
 * own page, reached from the mine tab, is checked for the profile, the owner's posts only, a
 * camera row and a message icon; another user's page is checked for the avatar URL, no camera row,
 * no icon, and opening a post. Further tests cover the picture viewer, changing the cover through
 * the picker and crop screens, starting a new post from picked photos, and paging by pulling up.
 * One test pauses the shared ImageLoader, so tearDown resumes it for the tests that follow.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;

import com.wellano.chat.carfriend_hj.photopicker.PhotoPickerActivity;
import com.wellano.chat.carfriend_hj.photopicker.clipimage.ClipImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import carfriend.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalHomeActivityTest {

    private Activity main;

    @Before
    public void setUp() {
        TestServer.get();
        // Both permissions are granted before any screen opens, so the tests that pick photos do
        // not depend on granting a permission midway.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Screens.mainScreen();
        TestServer.login(main);
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton. Without this resume, a test that paused it
        // would leave image loading paused for every later test.
        ImageLoader.getInstance().resume();
    }

    /**
     * Starts the home page for one user and settles, so the profile and the first page of posts
     * are in place before the caller reads the screen.
     */
    private Activity open(String personid, String nickname) {
        Activity home = AppTour.start(new Intent(main, PersonalHomeActivity.class)
                .putExtra("personid", personid).putExtra("nickname", nickname));
        TestServer.settle(5000);
        return home;
    }

    @Test
    public void ownPageFromTheMineTabShowsProfilePostsAndCameraRow() {
        Intent next = Screens.tapMineRow(main, R.id.mine_home_rl);
        assertEquals(PersonalHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = AppTour.start(next);
        TestServer.settle(5000);

        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("小张"));
        assertTrue(texts.contains("示例驾校"));
        // The camera row is recognised by its date label. The other-user test asserts this same
        // label is absent.
        assertTrue("camera row", texts.contains("今天"));
        assertTrue(texts.contains("约车小技巧：提前一天晚上八点放号。"));
        // This text belongs to a post of user 502, so its absence shows the own page lists only
        // the owner's posts.
        assertFalse("someone else's post", texts.contains("科目一一次过，分享一下刷题经验。"));

        // On the own page the right icon leads to the message list.
        home.findViewById(R.id.right_icon).performClick();
        assertEquals(MyMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersPageHasTheirAvatarNoCameraRowAndOpensThePost() {
        // Clearing the memory cache and pausing the loader keep the avatar request pending, so
        // getLoadingUriForView still returns the URI the view was given.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause();
        Activity home = open("502", "小王");
        String avatar = ImageLoader.getInstance().getLoadingUriForView((ImageView) home.findViewById(R.id.img_person_center_head));
        // Only the prefix is checked: the user head base URL, then the user id and an underscore.
        // For id 502 that is the base followed by "502_", and whatever comes after is not
        // constrained.
        assertTrue(avatar, avatar.startsWith(GlobalParameter.userHeadUrl + "502_"));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("小王"));
        assertTrue(texts.contains("未绑定驾校"));
        assertFalse(texts.contains("今天"));
        assertFalse(home.findViewById(R.id.right_icon).isShown());

        Screens.tap(home, "科目一一次过，分享一下刷题经验。");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("post_id_intent"));
    }

    @Test
    public void postPictureOpensTheFullScreenViewer() {
        Activity home = open("502", "小王");
        // The text view's parent is taken as the post's row, and the picture is looked up inside
        // it, so the click hits this post's first image and not a view with the same id in another
        // row.
        View row = (View) Screens.withText(home.getWindow().getDecorView(), "今天第一次上车练习倒车入库，好紧张！").getParent();
        row.findViewById(R.id.img_person_item_one).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PostImagsShowActivity.class.getName(), intent.getComponent().getClassName());
        // The post has one picture, so the list extra has a single entry and the viewer's counter
        // must read 1/1.
        assertEquals(1, intent.getStringArrayListExtra("imagesinfolist").size());

        Activity viewer = AppTour.start(intent);
        assertTrue(Screens.texts(viewer).contains("1/1"));
        ((android.view.ViewGroup) viewer.findViewById(R.id.post_imags_pager)).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void coverIsChangedThroughThePickerAndTheCropScreen() {
        Activity home = open("501", "小张");
        // The cover image opens a choice dialog, and the picker starts only after the cover option
        // is chosen. It allows one photo, since a cover is a single image.
        home.findViewById(R.id.img_person_center_bg).performClick();
        Screens.tap(ShadowDialog.getLatestDialog(), "更换个人封面");
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("MAX_COUNT", 0));

        // pickedPhoto builds the picker's result intent. Returning it with RESULT_OK makes the
        // page start the crop screen next.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Screens.pickedPhoto(home));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        // Finishing the crop uploads the image. After the settle, the crop screen has finished and
        // user 501's BACKGROUNDIMAGE holds an uploaded image path.
        clip.findViewById(R.id.clip_done).performClick();
        TestServer.settle(5000);
        assertTrue(clip.isFinishing());
        assertTrue(StubServer.s(TestServer.get().first("users", "ID", "501"), "BACKGROUNDIMAGE").contains("/img/up/"));
    }

    @Test
    public void cameraRowStartsANewPostWithThePickedPhotos() {
        Activity home = open("501", "小张");
        // The camera row is the list's first child, and its first image slot starts the picker
        // with room for up to 9 photos.
        View cameraRow = ((android.widget.ListView) home.findViewById(R.id.list_person_center)).getChildAt(0);
        cameraRow.findViewById(R.id.img_person_item_one).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(9, picker.getIntExtra("MAX_COUNT", 0));

        Intent picked = Screens.pickedPhoto(home);
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, picked);
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishPostActivity.class.getName(), publish.getComponent().getClassName());
        // The picked paths come back under "SELECTED_PHOTOS" and must reach the publish screen
        // unchanged as "photo_select_list".
        assertEquals(picked.getStringArrayListExtra("SELECTED_PHOTOS"), publish.getStringArrayListExtra("photo_select_list"));
    }

    @Test
    public void pullingUpAtTheBottomLoadsTheNextPageUntilTheLast() {
        StubServer s = TestServer.get();
        // The user and its posts are added only if absent, so running this test again against a
        // server that already holds them does not add duplicates.
        if (s.first("users", "ID", "5901") == null) {
            s.table("users").add(StubServer.row("ID", "5901", "NICKNAME", "多帖用户", "JXMC", "示例驾校"));
            for (int i = 1; i <= 11; i++) {
                List<String> none = new ArrayList<>();
                // Post i gets id 5901xx, content numbered i, no pictures, and a CREATEDATE on day
                // 10+i. So post 11 is dated the 21st and is the newest, and post 1, dated the
                // 11th, is the oldest. The first page shows post 11 but not post 1, and one pull
                // up brings in post 1.
                s.table("posts").add(StubServer.row("ID", String.valueOf(590100 + i), "USERID", "5901", "CLASSIFYID", "1",
                        "CONTENT", "第" + i + "帖", "IMGARRAY", none, "CREATEDATE", "2026-11-" + (10 + i) + " 08:00:00"));
            }
        }
        Activity home = open("5901", "多帖用户");
        assertTrue(Screens.texts(home).contains("第11帖"));
        assertFalse(Screens.texts(home).contains("第1帖"));

        // After the first pull the last page is loaded. The second pull must not show the loading
        // footer, because no further page exists.
        pullUp(home);
        TestServer.settle(5000);
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).contains("第1帖"));
        assertFalse(Screens.texts(home).contains("正在加载"));
        pullUp(home);
        assertFalse("no page after the last", Screens.texts(home).contains("正在加载"));
    }

    /**
     * Scrolls the refresh layout's inner ScrollView to the bottom; 100000 is simply larger than
     * the content, and scrollTo clamps it. It then sends a touch down at y=400 and an up at y=100
     * 50 ms later, an upward drag of 300 pixels at the bottom, which the tests use as the pull-up
     * gesture.
     */
    private static void pullUp(Activity home) {
        View refresh = home.findViewById(R.id.refresh_layout);
        ScrollView scroll = (ScrollView) ((android.view.ViewGroup) refresh).getChildAt(0);
        scroll.scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
