package com.wellano.chat.carfriend_hj.video;

import static com.wellano.chat.carfriend_hj.Screens.first;
import static com.wellano.chat.carfriend_hj.Screens.shows;
import static com.wellano.chat.carfriend_hj.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import carfriend.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/**
 * What students say and keep: the comments under a lesson video, the overall rating list and
 * posting to it, the collected study points, and the syllabus and guide of a subject.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class VideoCommentsTest extends PaidStudentScreens {

    /**
     * The player of subject 1, chosen by the km extra.
     */
    VideoActivity player() {
        return open(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("km", "1"));
    }

    /** the home page of subject 1, where a tap on one of its entries starts the next screen */
    Intent fromCourseHome(int entry) {
        VideoHomeActivityNew home = open(VideoHomeActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), VideoHomeActivityNew.class));
        ((android.view.ViewGroup) home.findViewById(R.id.video_home_pager)).getChildAt(0).findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** writes in the star dialog of the comments tab and publishes */
    static void comment(VideoActivity player, int stars, String text) {
        player.findViewById(R.id.tv_vidio_post).performClick();
        View dialog = Screens.openDialog().getWindow().getDecorView();
        ((RatingBar) dialog.findViewById(R.id.v_dialog_ratingBar)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.et_publish_content)).setText(text);
        // Publishing goes to the server, so the settle lets the reply, its toast and the reloaded
        // list arrive before the caller asserts.
        dialog.findViewById(R.id.iv_publish).performClick();
        TestServer.settle(2000);
    }

    @Test
    public void aCommentPostedUnderTheVideoIsKeptAndListed() {
        VideoActivity player = player();
        // The seed comment by 小王 is listed next to the hint of the input box.
        shows(player, "小王", "讲得很清楚", "写评论...");

        comment(player, 4, "法规讲得很细");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = TestServer.get().first("vcomments", "USERID", USER_ID);
        // "11" is the video of the first lesson, which plays when the student has no progress;
        // stars are stored as a number, hence 4L.
        assertEquals(Arrays.asList("11", "法规讲得很细", 4L), Arrays.asList(row.get("SPID"), row.get("CONTENT"), row.get("STARNUM")));
        shows(player, "法规讲得很细");
    }

    @Test
    public void aCommentNeedsStarsAndText() {
        VideoActivity player = player();
        comment(player, 0, "没有星");
        assertEquals("请选择星级！", ShadowToast.getTextOfLatestToast());
        // A refused comment leaves the dialog open, so it is dismissed before the next try.
        Screens.openDialog().dismiss();
        // Text of spaces only counts as no text.
        comment(player, 3, "   ");
        assertEquals("请输入评价信息！", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may reach the server.
        assertTrue(TestServer.get().where("vcomments", "USERID", USER_ID).isEmpty());
    }

    @Test
    public void likingACommentCountsOnTheServerAndTheAuthorOpensTheirPage() {
        VideoActivity player = player();
        // The first "0" on screen is the like count of the seed comment.
        first(player, "0").performClick();
        TestServer.settle(1000);
        assertEquals("1", ((android.widget.TextView) player.findViewById(R.id.tv_pingfen_zan)).getText().toString());
        // 601 is the seed comment, whose author is user 502.
        assertNotNull(TestServer.get().first("vpraises", "Replyid", "601", "USERID", USER_ID));

        first(player, "小王").performClick();
        Intent author = shadowOf(player).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), author.getComponent().getClassName());
        // The author's id is passed as an int, so a missing or String extra would read as the
        // default 0 and fail here.
        assertEquals(502, author.getIntExtra("personid", 0));
    }

    @Test
    public void aVideoWithoutCommentsAsksForTheFirstAndAfterAChapterChangeCommentsGoToTheNewVideo() {
        // With lesson 1001 finished, the player opens at 第2节.
        TestServer.get().table("videoprogress").add(StubServer.row("USERID", USER_ID, "ID", "1001", "XBSJ", "0", "SFJS", "1", "LOCATION", "0"));
        VideoActivity player = player(); // plays 第2节, which has no comments yet
        shows(player, "赶紧抢个沙发吧");

        ((View) first(player, "简介").getParent()).performClick();
        TestServer.settle(1000);
        ((View) first(player, "第一章-第1节:机动车驾驶证申领").getParent()).performClick();
        TestServer.settle(2000);
        shows(player, "初次申领驾驶证的实习期为12个月。");
        ((View) first(player, "评论").getParent()).performClick();
        comment(player, 5, "第一节复习");
        // SPID follows the video playing now, not the one the player opened with.
        assertEquals("11", TestServer.get().first("vcomments", "USERID", USER_ID).get("SPID"));
    }

    @Test
    public void theOverallRatingListsAllCommentsAndAPostedRatingAppearsInIt() {
        Intent intent = fromCourseHome(R.id.fragment_video_synthesis);
        assertEquals(CompositeScoreActivity.class.getName(), intent.getComponent().getClassName());
        CompositeScoreActivity scores = open(CompositeScoreActivity.class, intent);
        shows(scores, "综合评分", "发表", "小王", "讲得很清楚");

        first(scores, "发表").performClick();
        Intent write = shadowOf(scores).getNextStartedActivity();
        assertEquals(EvaluateVideoActivity.class.getName(), write.getComponent().getClassName());
        EvaluateVideoActivity evaluate = open(EvaluateVideoActivity.class, write);
        ((RatingBar) evaluate.findViewById(R.id.star_evaluate_video)).setRating(5);
        ((EditText) evaluate.findViewById(R.id.evaluat_comment_video)).setText("整体很好");
        first(evaluate, "提交").performClick();
        TestServer.settle(2000);

        // This toast ends in a full-width ！, unlike the 评价成功 of the comments tab.
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
        assertEquals("整体很好", TestServer.get().first("vcomments", "USERID", USER_ID).get("CONTENT"));
        // A second settle lets the rating list reload after the evaluate screen finishes.
        TestServer.settle(2000);
        shows(scores, "整体很好");
    }

    @Test
    public void aNetworkChangeReloadsTheRatingListFromItsFirstPage() {
        CompositeScoreActivity scores = open(CompositeScoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), CompositeScoreActivity.class));
        ConnectivityManager connectivity = (ConnectivityManager) scores.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network, so the broadcast reads as a reconnect.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.settle(2000);
        // After the reload the first page's seed comment must still be listed.
        shows(scores, "讲得很清楚");
    }

    @Test
    public void anOverallRatingNeedsStarsAndText() {
        EvaluateVideoActivity evaluate = open(EvaluateVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvaluateVideoActivity.class));
        ((EditText) evaluate.findViewById(R.id.evaluat_comment_video)).setText("没有星");
        first(evaluate, "提交").performClick();
        // With text but no stars, the star message shows.
        assertEquals("您还未进行评分哦 ！", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.star_evaluate_video)).setRating(3);
        ((EditText) evaluate.findViewById(R.id.evaluat_comment_video)).setText("");
        first(evaluate, "提交").performClick();
        assertEquals("请输入评价信息！", ShadowToast.getTextOfLatestToast());
        // Gives a refused rating time to reach the server, if it were sent at all.
        TestServer.settle(500);
        assertTrue(TestServer.get().where("vcomments", "USERID", USER_ID).isEmpty());
    }

    @Test
    public void collectedStudyPointsAreListedAndNoneGivesTheServersMessage() {
        Intent intent = fromCourseHome(R.id.fragment_video_store);
        // The store entry passes the subject on as km.
        assertEquals("1", intent.getStringExtra("km"));
        CollectionVideoActivity none = open(CollectionVideoActivity.class, intent);
        shows(none, "我的收藏", "您还没有收藏知识点");

        // KnowledgeId 2 is the study point of 第一章-第2节.
        TestServer.get().table("knowcollects").add(StubServer.row("USERID", USER_ID, "KnowledgeId", 2L));
        CollectionVideoActivity mine = open(CollectionVideoActivity.class, intent);
        shows(mine, "第一章-第2节", "同方向有两条以上车道的，左侧为快速车道。");
    }

    @Test
    public void theSyllabusShowsEachChaptersContentWhenOpened() {
        Intent intent = fromCourseHome(R.id.fragment_video_outline);
        // The syllabus and the guide both open DaGangActivity; the type extra tells them apart.
        assertEquals("dagang", intent.getStringExtra("type"));
        DaGangActivity outline = open(DaGangActivity.class, intent);
        shows(outline, "科目一大纲", "第一章-第1节:", "驾驶证申领");
        ((View) first(outline, "第一章-第1节:").getParent().getParent()).performClick();
        TestServer.settle(2000);
        shows(outline, "驾驶证的申领条件、考试科目与实习期规定。");
    }

    @Test
    public void theGuideOfSubjectOneOpensFromTheTitleBar() {
        VideoHomeActivityNew home = open(VideoHomeActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), VideoHomeActivityNew.class));
        first(home, "攻略").performClick();
        // The 攻略 entry of the title bar starts DaGangActivity, opened here as the guide.
        DaGangActivity guide = open(DaGangActivity.class, shadowOf(home).getNextStartedActivity());
        shows(guide, "科目一攻略", "科目一学习攻略");
    }
}
