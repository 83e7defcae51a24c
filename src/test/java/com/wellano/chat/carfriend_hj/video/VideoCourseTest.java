package com.wellano.chat.carfriend_hj.video;

import static com.wellano.chat.carfriend_hj.Screens.dialog;
import static com.wellano.chat.carfriend_hj.Screens.first;
import static com.wellano.chat.carfriend_hj.Screens.shows;
import static com.wellano.chat.carfriend_hj.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.home.WebPayActivity;

import carfriend.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** 视频课程: the course home of subject 1 and 4, watching a lesson, and the chapter strip with its study points. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class VideoCourseTest extends PaidStudentScreens {

    @Before
    public void setUp() {
        // The stub player's video length in ms; 3 s lets a lesson end within the 4 s that
        // watchToTheEnd idles.
        System.setProperty("stub.polyv.duration", "3000");
    }

    VideoHomeActivityNew home() {
        return open(VideoHomeActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), VideoHomeActivityNew.class));
    }

    VideoActivity player(String km) {
        return open(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("km", km));
    }

    static View page(VideoHomeActivityNew home, int index) {
        return ((ViewGroup) home.findViewById(R.id.video_home_pager)).getChildAt(index);
    }

    static void finished(String chapter) {
        // Adds a progress row for the chapter as a finished lesson leaves it (SFJS "1").
        TestServer.get().table("videoprogress").add(StubServer.row("USERID", USER_ID, "ID", chapter, "XBSJ", "0", "SFJS", "1", "LOCATION", "0"));
    }

    /** taps the video (the controller shows), then the controller's play button */
    static void play(VideoActivity player) {
        Screens.tapAt(player.findViewById(R.id.videoview), 100, 100);
        // The first tap only shows the controller; idling 400 ms lets it appear before its play
        // button is looked up.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        View button = player.findViewById(R.id.media_controller_play);
        assertTrue("one tap shows the controls", button.isShown());
        button.performClick();
        TestServer.settle(2000);
    }

    static void watchToTheEnd() {
        // 4 s of main-looper time is past the 3000 ms length set in setUp.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestServer.settle(2000);
    }

    @Test
    public void homeGridOpensTheCourseHomeWithTheStudentsProgress() {
        Intent next = Screens.tapHomeGrid("视频课程");
        assertEquals(VideoHomeActivityNew.class.getName(), next.getComponent().getClassName());

        VideoHomeActivityNew home = open(VideoHomeActivityNew.class, next);
        // Seed progress: none of subject 1's 2 periods is done.
        shows(page(home, 0), "网络课程", "攻略", "共2学时，已完成0学时", "开始学习",
                "第一章 第1节 机动车驾驶证申领", "学习大纲", "综合评分", "我的收藏");
        View guide = home.findViewById(R.id.video_home_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        // A tap on the guide overlay hides it.
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void continueOpensThePlayerOfTheSubject() {
        VideoHomeActivityNew home = home();
        page(home, 0).findViewById(R.id.fragment_video_goon).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("km"));
    }

    @Test
    public void theArrowsSwitchBetweenSubjectOneAndFour() {
        VideoHomeActivityNew home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.video_home_pager);
        page(home, 0).findViewById(R.id.fragment_video_nex).performClick();
        // The next page loads subject 4 from the server.
        TestServer.settle(3000);
        assertEquals(1, pager.getCurrentItem());
        shows(page(home, 1), "共1学时，已完成0学时",
                "第一章 第1节 安全行车常识");
        page(home, 1).findViewById(R.id.fragment_video_pre).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void withoutTheVideoRightContinueLeadsToPayment() {
        // Takes back the right that the @Before gave.
        TestServer.get().first("users", "ID", USER_ID).put("SPQX", "0");
        VideoHomeActivityNew home = home();
        page(home, 0).findViewById(R.id.fragment_video_goon).performClick();
        assertTrue(dialog().toString(), dialog().contains("您还未开通视频课程，请先缴费开通"));
        Screens.tapDialog("确定");
        assertEquals(WebPayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchingALessonToTheEndRecordsItAndPlaysTheNext() {
        VideoActivity player = player("1");
        shows(player, "正在播放", "简介", "评论", "练习");
        play(player);
        // The row is written as playback starts, before any of the lesson is watched.
        assertNotNull("the start is reported", TestServer.get().first("videoprogress", "USERID", USER_ID, "ID", "1001"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = player.findViewById(R.id.media_controller_play);
        // A pause and a resume within the lesson; the 3 s must still be counted once.
        button.performClick();
        TestServer.settle(1000);
        button.performClick();
        TestServer.settle(1000);

        watchToTheEnd();
        Map<String, Object> progress = TestServer.get().first("videoprogress", "USERID", USER_ID, "ID", "1001");
        assertEquals("1", progress.get("SFJS"));
        assertEquals("the three seconds watched, once", "3", progress.get("XBSJ"));
        ((View) first(player, "简介").getParent()).performClick();
        TestServer.settle(1000);
        // After the end, the brief tab shows the study point of the next lesson.
        shows(player, "同方向有两条以上车道的，左侧为快速车道。");
    }

    @Test
    public void finishingTheLastLessonOffersSharing() {
        // With 1001 finished the player opens the last lesson of subject 1, so its end brings the
        // completion dialog.
        finished("1001");
        VideoActivity player = player("1");
        play(player);
        watchToTheEnd();
        assertTrue(dialog().toString(), dialog().contains(player.getString(R.string.alert_complete_one)));
        Screens.openDialog().findViewById(R.id.video_dialog_exc).performClick();
        Screens.tapDialog("分享给微信好友");
        // The test device has no WeChat client, so sharing ends in this toast.
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayerWhoseChapterTheServerRefusesCanBeLeft() {
        TestServer.get().first("users", "ID", USER_ID).put("SPQX", "0");
        player("1");
        // The only screen opened is the player; without the right its content stays hidden.
        assertEquals(View.GONE, opened.get(0).get().findViewById(R.id.av_all).getVisibility());
        // Destroyed here, so the @After skips it.
        opened.get(0).pause().stop().destroy();
    }

    @Test
    public void anEmptyVideoIdIsReportedAndClosesThePlayer() {
        // Empties the VID of subject 4's chapter 4001; the finally restores it, so later tests see
        // the seed value.
        StubServerChapter chapter = new StubServerChapter("4001");
        try {
            VideoActivity player = player("4");
            assertTrue(dialog().toString(), dialog().containsAll(Arrays.asList("提示", "设置的vid错误")));
            Screens.tapDialog("确定");
            assertTrue(player.isFinishing());
        } finally {
            chapter.restore();
        }
    }

    @Test
    public void theBriefTabListsStudyPointsThatCanBeCollectedAndKeepsTheOrder() {
        VideoActivity player = player("1");
        ((View) first(player, "简介").getParent()).performClick();
        TestServer.settle(2000);
        shows(player, "注:1课时=1学时", "初次申领驾驶证的实习期为12个月。",
                "第一章-第1节:机动车驾驶证申领", "正在播放", "第一章-第2节:道路通行条件", "未学");

        player.findViewById(R.id.fb_collec_ll).performClick();
        TestServer.settle(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The collect stores KnowledgeId as the String "1".
        assertNotNull(TestServer.get().first("knowcollects", "USERID", USER_ID, "KnowledgeId", "1"));

        ((View) first(player, "第一章-第2节:道路通行条件").getParent()).performClick();
        TestServer.settle(1000);
        // 第2节 stays closed while 第1节 is unfinished.
        assertEquals("请按顺序学习，先学完上一节", ShadowToast.getTextOfLatestToast());
    }

    /** empties the video id of a chapter on the server, for as long as a test needs */
    static class StubServerChapter {
        final java.util.Map<String, Object> row;
        final Object vid;

        StubServerChapter(String id) {
            row = TestServer.get().first("videochapters", "ID", id);
            // put returns the old value, which restore writes back.
            vid = row.put("VID", "");
        }

        void restore() {
            row.put("VID", vid);
        }
    }
}
