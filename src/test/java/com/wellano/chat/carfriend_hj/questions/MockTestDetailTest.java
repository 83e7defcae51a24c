/*
 * Draws mock exam papers through the bank home and its exam intro, answers chosen pages right or
 * wrong, and follows each paper to the result screen and the local score table. Helpers read the
 * paper from the exam intent, derive a right or wrong option from a question's ANSWERTRUE, and
 * wait for the pager to turn. The tests cover the paper's size and mix, hand-in from either
 * button, scores kept locally until a login sends every unsent one, a failed send, practice
 * answers left out of the exam, and a timed-out motorcycle paper.
 */
package com.wellano.chat.carfriend_hj.questions;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.Screens.pause;
import static com.wellano.chat.carfriend_hj.questions.Bank.choose;
import static com.wellano.chat.carfriend_hj.questions.Bank.query;
import static com.wellano.chat.carfriend_hj.questions.Bank.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The mock exam: the paper drawn, answered against the clock, handed in, kept and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class MockTestDetailTest {

    /**
     * Kept from paper(), so that a later step can log in on the same home.
     */
    private JiaKaoActivity home;

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    /** The exam intro of the bank home, and the paper its start button draws. */
    private Intent paper() {
        // Each call opens a fresh home, so a call made after a login draws its paper from the
        // logged-in home.
        home = Bank.home();
        MockTestActivity intro = Bank.tapOpen(home, R.id.rl_monikaoshi_tiku);
        intro.findViewById(R.id.tv_button_mocktest).performClick();
        assertTrue(intro.isFinishing());
        Intent exam = next();
        Bank.assertScreen(MockTestDetail.class, exam);
        return exam;
    }

    @SuppressWarnings("unchecked")
    private static List<Questions> questions(Intent exam) {
        return (List<Questions>) exam.getSerializableExtra("dataMockTest");
    }

    private static String option(Questions q, boolean right) {
        int n = Integer.parseInt(q.getANSWERTRUE());
        if (!right) {
            // n % 2 + 1 maps 1 to 2, 2 to 1, 3 to 2 and 4 to 1, so the option it gives always
            // differs from the right one.
            n = n % 2 + 1;
        }
        // A judgement question (TYPE 1) shows 正确 for 1 and 错误 for anything else; other types label
        // their options 说法 followed by the number.
        return q.getTYPE() == 1 ? (n == 1 ? "正确" : "错误") : "说法" + n;
    }

    /** Answers page i of the exam, right or wrong, and waits for the page to turn. */
    private static void answer(MockTestDetail exam, int i, boolean right) {
        Questions q = questions(exam.getIntent()).get(i);
        choose(Bank.page(exam, R.id.score_viewPager, i), option(q, right));
        ViewPager pager = (ViewPager) exam.findViewById(R.id.score_viewPager);
        // In the exam, a wrong answer turns the page as a right one does; the wait allows up to 10
        // s for that.
        Screens.waitFor("page " + i + " to turn", 10000, () -> pager.getCurrentItem() > i);
    }

    private static int uploaded() {
        return TestServer.get().where("scores", "USER_ID", "501").size();
    }

    @Test
    public void introShowsTheExamAndDrawsAFullPaper() {
        home = Bank.home();
        MockTestActivity intro = Bank.tapOpen(home, R.id.rl_monikaoshi_tiku);
        assertTrue(Screens.texts(intro).containsAll(java.util.Arrays.asList("科目一", "小车(C1,C2,C3)", "100题,45分钟")));
        intro.findViewById(R.id.tv_button_mocktest).performClick();
        List<Questions> paper = questions(next());
        assertEquals(100, paper.size());
        Set<Integer> ids = new HashSet<>();
        int judgement = 0;
        int firstSingles = 0;
        // These are the first 40 single-choice (TYPE 2) C1 subject one questions in bank order;
        // finding any of them in the paper shows that single choices are drawn from across the
        // bank.
        List<String> firstForty = java.util.Arrays.asList(query("select group_concat(ID) from (select ID from user where KEMU=1"
                + " and LICENSETYPE like '%C1%' and TYPE=2 order by STRTPPE, ID limit 40)").split(","));
        for (Questions q : paper) {
            ids.add(q.getID());
            judgement += q.getTYPE() == 1 ? 1 : 0;
            firstSingles += firstForty.contains("" + q.getID()) ? 1 : 0;
        }
        assertEquals("no question twice", 100, ids.size());
        // A car paper holds 40 judgement questions among its 100.
        assertEquals(40, judgement);
        assertTrue("single choice drawn from the whole bank", firstSingles > 0);
    }

    @Test
    public void paperIsHandedInKeptAndSentOnceTheStudentIsLoggedIn() {
        MockTestDetail exam = Bank.open(paper());
        // The 45-minute clock has only just started, so the countdown title still begins with a 4.
        assertTrue(Bank.text(exam, R.id.title_content).startsWith("倒计时 4"));
        answer(exam, 0, true);
        answer(exam, 1, false);
        // One right and one wrong: the dialog below reports 2 answered and a score of 1, one point
        // per right answer on a car paper.
        assertEquals("1", text(exam, R.id.right_nums));
        assertEquals("1", text(exam, R.id.wrong_nums));

        // The back button asks the same hand-in question, and choosing to go on keeps the exam
        // open.
        exam.findViewById(R.id.title_back).performClick();
        assertTrue(Screens.dialog().containsAll(java.util.Arrays.asList("您已经回答了2题,考试得分1分，确认交卷吗？", "交卷", "继续答题")));
        Screens.tapDialog("继续答题");
        assertFalse(exam.isFinishing());

        int before = uploaded();
        exam.findViewById(R.id.ll_jiaojuan2).performClick();
        assertTrue(Screens.dialog().contains("您已经回答了2题,考试得分1分，确认交卷吗？"));
        Screens.tapDialog("确定");
        assertTrue(exam.isFinishing());
        Intent result = next();
        Bank.assertScreen(ExamResultActivity.class, result);
        assertEquals(1, result.getIntExtra("score", -1));
        TestServer.settle(1000);
        // Without a login the score stays only in the local score table, where UPLOAD 0 marks it
        // as unsent.
        assertEquals("not logged in: kept here only", before, uploaded());
        assertEquals("0", query("select UPLOAD from score"));
        assertEquals("1", query("select SCORE from score"));

        // After the login, a second paper with one right answer is handed in, and it sends both
        // itself and the earlier unsent paper.
        TestServer.login(home);
        exam = Bank.open(paper());
        answer(exam, 0, true);
        exam.findViewById(R.id.ll_jiaojuan2).performClick();
        Screens.tapDialog("确定");
        TestServer.settle(1500);
        assertEquals("the earlier paper is sent too", before + 2, uploaded());
        assertEquals("0", query("select count(*) from score where UPLOAD=0"));
        // For a sent row, UPLOAD holds the id the server gave it; the newest row with a score of 1
        // is found on the server by that id, and its counts and exam ID must match.
        String serverId = query("select UPLOAD from score where SCORE=1 order by _id desc limit 1");
        Map<String, Object> sent = TestServer.get().first("scores", "id", serverId);
        assertEquals("1", sent.get("RIGHT_COUNT"));
        assertEquals("100", sent.get("QUESTION_COUNT"));
        assertEquals(query("select ID from score where UPLOAD=?", serverId), sent.get("ID"));
    }

    @Test
    public void paperThatCannotBeSentSaysSoAndStaysToBeSent() {
        Intent drawn = paper();
        TestServer.login(home);
        String server = GlobalParameter.httpxcbUrl;
        // Nothing listens on port 1 of the local host, so the send fails; the finally block puts
        // the real address back because the field is static and shared with later tests.
        GlobalParameter.httpxcbUrl = "http://127.0.0.1:1/xcb";
        try {
            MockTestDetail exam = Bank.open(drawn);
            answer(exam, 0, true);
            exam.findViewById(R.id.ll_jiaojuan2).performClick();
            Screens.tapDialog("确定");
            TestServer.settle(2000);
        } finally {
            GlobalParameter.httpxcbUrl = server;
        }
        assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
        // The failed paper stays marked as unsent, and a toast reports the network failure.
        assertEquals("0", query("select UPLOAD from score"));
    }

    @Test
    public void practiceAnswersDoNotCountInTheExam() {
        home = Bank.home();
        PracticeAcitvity practice = Bank.tapOpen(home, R.id.ll_shunxu);
        // Practice answers 1001 right (错误) and 1005 wrong (正确).
        choose(Bank.page(practice, 0), "错误");
        pause(1000);
        choose(Bank.page(practice, 1), "正确");
        Bank.destroy(practice);

        MockTestActivity intro = Bank.tapOpen(home, R.id.rl_monikaoshi_tiku);
        intro.findViewById(R.id.tv_button_mocktest).performClick();
        MockTestDetail exam = Bank.open(next());
        int i = 0;
        // Skips pages that hold either practised question, so the exam answers a question
        // untouched by practice.
        while (questions(exam.getIntent()).get(i).getID() == 1001 || questions(exam.getIntent()).get(i).getID() == 1005) {
            i++;
        }
        ((android.support.v4.view.ViewPager) exam.findViewById(R.id.score_viewPager)).setCurrentItem(i);
        pause(100);
        answer(exam, i, false);
        // Only the exam's own wrong answer counts; practice's right answer on 1001 does not show
        // as 1 right.
        assertEquals("0", text(exam, R.id.right_nums));
        assertEquals("1", text(exam, R.id.wrong_nums));
    }

    @Test
    public void timeOutHandsInTheMotorcyclePaperWithItsFullPoints() {
        // Storing D/E/F before the home opens draws a motorcycle paper of 50 questions.
        RuntimeEnvironment.getApplication().getSharedPreferences("CarType", Context.MODE_PRIVATE).edit()
                .putString("chexing", "D/E/F").commit();
        Intent drawn = paper();
        assertEquals(50, questions(drawn).size());
        MockTestDetail exam = Bank.open(drawn);
        answer(exam, 0, true);
        // Moving the main looper 45 minutes ahead lets the exam clock run out without a hand-in
        // tap.
        ShadowLooper.idleMainLooper(45, TimeUnit.MINUTES);
        assertEquals("考试结束", text(exam, R.id.title_content));
        assertTrue(exam.isFinishing());
        Intent result = next();
        Bank.assertScreen(ExamResultActivity.class, result);
        // One right answer on a motorcycle paper scores 2 points, and the score row is stored with
        // PRACTICETYPE 4.
        assertEquals("2 points a question on a motorcycle paper", 2, result.getIntExtra("score", -1));
        assertEquals("2", query("select SCORE from score"));
        assertEquals("4", query("select PRACTICETYPE from score"));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_jiaojuan2).getVisibility());
    }
}
