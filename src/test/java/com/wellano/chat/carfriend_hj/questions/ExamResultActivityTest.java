/*
 * Reaches the result screen by sitting a real mock exam, answering only the first question wrong
 * and handing in. It then checks the score, counts and pass picture, and follows each button: the
 * paper's wrong questions open as a list whose practice clears them, the retake button leads to a
 * new exam and finishes the result, and posting needs a login. A last test opens the result
 * straight from a hand-in bundle and checks the pass picture for 90 points.
 */
package com.wellano.chat.carfriend_hj.questions;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.questions.Bank.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.wellano.chat.carfriend_hj.PublishPostActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The exam result: score and counts, the paper's wrong questions, a new exam, ranking and posting. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultActivityTest {

    private JiaKaoActivity home;
    private MockTestDetail exam;

    @Before
    public void setUp() {
        TestServer.get();
        // Every test starts from a freshly drawn exam, reached through the home and the exam
        // intro.
        home = Bank.home();
        MockTestActivity intro = Bank.tapOpen(home, R.id.rl_monikaoshi_tiku);
        exam = Bank.tapOpen(intro, R.id.tv_button_mocktest);
    }

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    /** Answers the first question wrong and hands the paper in. */
    private ExamResultActivity oneWrong() {
        @SuppressWarnings("unchecked")
        Questions first = ((List<Questions>) exam.getIntent().getSerializableExtra("dataMockTest")).get(0);
        // Picks the judgement option that is not right: an ANSWERTRUE of 1 makes 错误 the wrong
        // choice, and any other value makes 正确 the wrong one.
        String wrong = first.getANSWERTRUE().equals("1") ? "错误" : "正确";
        Bank.choose(Bank.page(exam, R.id.score_viewPager, 0), wrong);
        Screens.pause(1000);
        exam.findViewById(R.id.ll_jiaojuan2).performClick();
        // Handing in asks for confirmation, and only the confirm tap starts the result screen that
        // next() returns.
        Screens.tapDialog("确定");
        return Bank.open(next());
    }

    @Test
    public void resultListsThisPapersWrongQuestionsForPractice() {
        ExamResultActivity result = oneWrong();
        assertEquals("考试成绩", text(result, R.id.title_content));
        // One wrong answer on a 100-question paper: with no right answers the score is 0分, and 100
        // − 1 answered leaves 99 not done.
        assertEquals("0分", text(result, R.id.tv_exam_fenshu));
        assertEquals("1", text(result, R.id.tv_exam_wrong));
        assertEquals("99", text(result, R.id.tv_exam_donot));
        // The exam took only seconds, so the elapsed time reads 00:0 followed by one digit.
        assertTrue(text(result, R.id.tv_exam_time).matches("00:0\\d"));
        assertEquals(R.drawable.icon_exam_no_pass, Bank.image(result.findViewById(R.id.img_exam_result_show)));

        CollectionActivity wrong = Bank.tapOpen(result, R.id.rel_exam_seerong);
        assertEquals("本次错题", text(wrong, R.id.title_content));
        assertEquals("1题", text(wrong, R.id.tv_num_allcollection));
        PracticeAcitvity practice = Bank.tapOpen(wrong, R.id.rl_allcollection);
        assertEquals("1/1", text(practice, R.id.alltest_nums));
        // The same first question is looked up again so that this time it is answered right: an
        // ANSWERTRUE of 1 means 正确.
        Questions q = (Questions) ((List<?>) exam.getIntent().getSerializableExtra("dataMockTest")).get(0);
        Bank.choose(Bank.page(practice, 0), q.getANSWERTRUE().equals("1") ? "正确" : "错误");
        Bank.back(practice, wrong);
        assertEquals("put right: gone", "0题", text(wrong, R.id.tv_num_allcollection));
    }

    @Test
    public void retakeStartsANewExamAndClosesTheResult() {
        ExamResultActivity result = oneWrong();
        result.findViewById(R.id.rel_exam_agan).performClick();
        MockTestActivity intro = Bank.open(next());
        assertEquals("科目一", text(intro, R.id.tv_kemu_mocktest));
        intro.findViewById(R.id.tv_button_mocktest).performClick();
        assertTrue(result.isFinishing());
        Bank.assertScreen(MockTestDetail.class, next());
    }

    @Test
    public void rankingAndPostingFollowTheLogin() {
        ExamResultActivity result = oneWrong();
        result.findViewById(R.id.rel_exam_paihang).performClick();
        Intent ranking = next();
        Bank.assertScreen(RankingActivity.class, ranking);
        // For this subject one exam, the ranking screen is asked for practicetype 1 and kemu 1.
        assertEquals(1, ranking.getIntExtra("practicetype", 0));
        assertEquals(1, ranking.getIntExtra("kemu", 0));

        result.findViewById(R.id.rel_exam_push).performClick();
        // Without a login, posting leads to the login screen with a toast; after TestServer.login
        // the same tap reaches the post screen.
        Bank.assertScreen(LoginActivity.class, next());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        TestServer.login(result);
        result.findViewById(R.id.rel_exam_push).performClick();
        Bank.assertScreen(PublishPostActivity.class, next());
    }

    @Test
    public void ninetyPointsPass() {
        // A bundle of the kind the exam hands over, built without sitting an exam: 90 right, 10
        // wrong, a score of 90.
        Bundle handedIn = new Bundle();
        handedIn.putInt("rightNums", 90);
        handedIn.putInt("wrongNums", 10);
        handedIn.putInt("score", 90);
        handedIn.putString("time", "30:00");
        handedIn.putInt("KeMu", 1);
        handedIn.putString("table", "xiaoche");
        ExamResultActivity result = Bank.open(new Intent(RuntimeEnvironment.getApplication(), ExamResultActivity.class).putExtras(handedIn));
        assertEquals(R.drawable.icon_exam_pass, Bank.image(result.findViewById(R.id.img_exam_result_show)));
        // Right and wrong answers add up to 100 here, which leaves 0 not done, as one answer left
        // 99 above.
        assertEquals("0", text(result, R.id.tv_exam_donot));
    }
}
