/*
 * Opens practice screens from the bank home's tiles and answers their pages, checking a page's
 * marks and explanation, the session counters, and the SHUNXU, CUOTI, SHOUCANG and WEIZUO columns
 * of the bank. Answers also move the home's counters. Leaving with answers asks for confirmation,
 * and the position and counts are kept for the next visit. Other tests cover multiple choice taken
 * once two options or more are chosen, study mode recording nothing, random practice leaving the
 * sequential position alone, and a fetched picture being kept.
 */
package com.wellano.chat.carfriend_hj.questions;

import static com.wellano.chat.carfriend_hj.Screens.pause;
import static com.wellano.chat.carfriend_hj.questions.Bank.choose;
import static com.wellano.chat.carfriend_hj.questions.Bank.mark;
import static com.wellano.chat.carfriend_hj.questions.Bank.page;
import static com.wellano.chat.carfriend_hj.questions.Bank.query;
import static com.wellano.chat.carfriend_hj.questions.Bank.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/**
 * Practice, one question a page: answers marked, counted and kept in the bank, the exit
 * question, the kept position, favourites, multiple choice, study mode and pictures. The car bank's
 * subject one starts with judgement questions 1001, 1005, 1009 whose answer is "错误".
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeAcitvityTest {

    private JiaKaoActivity home;

    @Before
    public void setUp() {
        TestServer.get();
        // Each test works from this one home, so its counters can be read after practice.
        home = Bank.home();
    }

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    private PracticeAcitvity sequential() {
        // The ll_shunxu tile opens sequential practice, whose first page is 1001.
        return Bank.tapOpen(home, R.id.ll_shunxu);
    }

    private static int current(PracticeAcitvity practice) {
        // The tests read the page shown to see whether an answer turned the page.
        return ((ViewPager) practice.findViewById(R.id.dati_viewPager)).getCurrentItem();
    }

    @Test
    public void answersAreMarkedCountedAndKeptInTheBank() {
        PracticeAcitvity practice = sequential();
        View first = page(practice, 0);
        assertTrue(Screens.texts(first).contains("判断题"));
        assertEquals(View.GONE, first.findViewById(R.id.xiangjie_dati).getVisibility());

        choose(first, "正确");
        pause(1000);
        // After 正确 on 1001, whose answer is 错误, the chosen option carries the wrong mark and the
        // right option carries the right mark.
        assertEquals(R.drawable.icon_zuoti_wrong, mark(first, "正确"));
        assertEquals(R.drawable.icon_zuoti_right, mark(first, "错误"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.xiangjie_dati).getVisibility());
        assertTrue(Screens.texts(first).contains("正确答案：B。\n本题考查道路交通安全法律法规。"));
        assertEquals("1", text(practice, R.id.wrong_nums));
        assertEquals("a wrong answer stays on its page", 0, current(practice));
        // SHUNXU stores the chosen option's number (1 for 正确, while 1005 below gets 2 for 错误), and
        // a wrong answer sets CUOTI.
        assertEquals("1", query("select SHUNXU from xiaoche where ID=1001"));
        assertEquals("1", query("select CUOTI from xiaoche where ID=1001"));
        choose(first, "错误");
        // A second choice on an answered page changes nothing that is stored.
        assertEquals("answered once only", "1", query("select SHUNXU from xiaoche where ID=1001"));

        ((ViewPager) practice.findViewById(R.id.dati_viewPager)).setCurrentItem(1);
        pause(100);
        choose(page(practice, 1), "错误");
        pause(1000);
        assertEquals("1", text(practice, R.id.right_nums));
        assertEquals("a right answer moves on", 2, current(practice));
        assertEquals("2", query("select SHUNXU from xiaoche where ID=1005"));
        assertEquals("0", query("select CUOTI from xiaoche where ID=1005"));

        assertEquals("done in order", "2", text(home, R.id.tv_shunxu_nums));
        // 145 − 2 answered leaves 143 unanswered, and only 1001 went wrong, so the wrong-answer
        // count is 1.
        assertEquals("143", text(home, R.id.tv_weizuo_nums));
        assertEquals("1", text(home, R.id.tv_num_cuoti));
    }

    @Test
    public void leavingAsksWithTheSessionsCountsAndThePositionIsKept() {
        PracticeAcitvity practice = sequential();
        practice.findViewById(R.id.title_back).performClick();
        // With nothing answered, the back button finishes the screen without a dialog.
        assertTrue("nothing answered: leaves at once", practice.isFinishing());

        practice = sequential();
        choose(page(practice, 0), "错误");
        pause(1000);
        choose(page(practice, 1), "正确");
        practice.findViewById(R.id.title_back).performClick();
        // The dialog counts only this session: page 0 right, page 1 wrong.
        assertTrue(Screens.dialog().contains("您本次做了2道题,答对1题，答错1题，确认退出吗？"));
        Screens.tapDialog("继续答题");
        assertFalse(practice.isFinishing());
        practice.findViewById(R.id.title_back).performClick();
        Screens.tapDialog("确定");
        assertTrue(practice.isFinishing());
        Bank.destroy(practice);
        PracticeAcitvity again = sequential();
        // The screen reopens on page 1, where the wrong answer left it, shown as 2/145 with the
        // kept counts.
        assertEquals("reopens where it was left", 1, current(again));
        assertEquals("2/145", text(again, R.id.alltest_nums));
        assertEquals("1", text(again, R.id.right_nums));
        assertEquals("1", text(again, R.id.wrong_nums));
    }

    @Test
    public void favouriteIsToggledAndKept() {
        PracticeAcitvity practice = sequential();
        practice.findViewById(R.id.ll_jiaojuan).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The star turns yellow and SHOUCANG is set; the home's favourite counter follows after a
        // short pause.
        assertEquals(R.drawable.icon_shoucang_yellow, Bank.image(practice.findViewById(R.id.iv_jiaojuan)));
        assertEquals("1", query("select SHOUCANG from xiaoche where ID=1001"));
        pause(200);
        assertEquals("1", text(home, R.id.tv_num_collection));

        practice.findViewById(R.id.ll_jiaojuan).performClick();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_shoucang, Bank.image(practice.findViewById(R.id.iv_jiaojuan)));
        assertEquals("0", query("select SHOUCANG from xiaoche where ID=1001"));
    }

    @Test
    public void multipleChoiceIsHandedInWithTwoLettersOrMore() {
        // The subject-four tab switches the home's bank before practice opens, so the
        // multiple-choice question is looked for among subject four's questions.
        home.findViewById(R.id.title_bk_promised_tv).performClick();
        pause(300);
        String id = query("select ID from user where KEMU=4 and LICENSETYPE like '%C1%' and TYPE=3 order by STRTPPE, ID limit 1");
        // Counts the subject four C1 questions that sort before it by STRTPPE and then ID, which
        // gives its page index: with two ahead of it, at is 2.
        int at = Integer.parseInt(query("select count(*) from user u, user m where m.ID=? and u.KEMU=4 and u.LICENSETYPE like '%C1%'"
                + " and (u.STRTPPE<m.STRTPPE or u.STRTPPE=m.STRTPPE and u.ID<m.ID)", id));
        String answer = query("select ANSWERTRUE from user where ID=?", id);
        PracticeAcitvity practice = sequential();
        ((ViewPager) practice.findViewById(R.id.dati_viewPager)).setCurrentItem(at);
        pause(100);
        View multi = page(practice, at);
        assertTrue(Screens.texts(multi).contains("多选题"));
        ImageView submit = (ImageView) multi.findViewById(R.id.btn_commit_xuanxiang);

        choose(multi, "说法" + answer.charAt(0));
        // With one option chosen, the submit button keeps its unselected picture, and tapping it
        // records nothing.
        assertEquals(R.drawable.icon_chexing_weixuanze, Bank.image(submit));
        submit.performClick();
        assertNull("one letter is no answer", query("select SHUNXU from xiaoche where ID=?", id));

        for (int i = 1; i < answer.length(); i++) {
            choose(multi, "说法" + answer.charAt(i));
        }
        assertEquals(R.drawable.icon_chexing_xuanze, Bank.image(submit));
        submit.performClick();
        // Once every letter is chosen, the submission stores the same string as ANSWERTRUE, hides
        // the button and counts as a right answer.
        assertEquals(answer, query("select SHUNXU from xiaoche where ID=?", id));
        assertEquals(View.GONE, submit.getVisibility());
        assertEquals("1", text(practice, R.id.right_nums));
    }

    @Test
    public void studyModeShowsTheAnswerAndTakesNone() {
        PracticeAcitvity practice = sequential();
        // Study mode shows the explanation and the right mark before any choice, and a choice
        // stores nothing in SHUNXU.
        practice.findViewById(R.id.title_bk_promised_tv).performClick();
        pause(300);
        View first = page(practice, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.xiangjie_dati).getVisibility());
        assertEquals(R.drawable.icon_zuoti_right, mark(first, "错误"));
        choose(first, "正确");
        assertNull(query("select SHUNXU from xiaoche where ID=1001"));

        practice.findViewById(R.id.title_bk_promise_tv).performClick();
        pause(300);
        // Leaving study mode hides the explanation again, and choosing 错误 then stores 2.
        assertEquals(View.GONE, first.findViewById(R.id.xiangjie_dati).getVisibility());
        choose(first, "错误");
        assertEquals("2", query("select SHUNXU from xiaoche where ID=1001"));
    }

    @Test
    public void randomPracticeLeavesTheOrderOfSequentialPractice() {
        PracticeAcitvity random = Bank.tapOpen(home, R.id.ll_suiji);
        // Random practice is opened and closed without answers, and sequential practice still
        // starts at 1001.
        Bank.destroy(random);
        PracticeAcitvity practice = sequential();
        assertTrue(Screens.texts(page(practice, 0)).contains("              判断题1001：法律法规方面的这种做法是正确的。"));
    }

    @Test
    public void unansweredPracticeLowersTheUnansweredCount() {
        PracticeAcitvity practice = Bank.tapOpen(home, R.id.ll_weizuo);
        // Unanswered practice starts at the first of the 145; an answer sets WEIZUO, and the
        // home's count drops to 144.
        assertEquals("1/145", text(practice, R.id.alltest_nums));
        choose(page(practice, 0), "正确");
        pause(300);
        assertEquals("1", query("select WEIZUO from xiaoche where ID=1001"));
        assertEquals("144", text(home, R.id.tv_weizuo_nums));
    }

    @Test
    public void aPictureMissingFromTheAppIsFetchedFromItsAddress() {
        // With invalid data refused, a picture can only appear if real bytes were fetched.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // no picture from a file that is not there
        Bank.execute("update user set SINAIMG=? where ID=1001", TestServer.get().url() + "/html/img/tk/1001.png");
        home = Bank.home();
        PracticeAcitvity practice = sequential();
        pause(1000);
        ImageView picture = (ImageView) page(practice, 0).findViewById(R.id.iv_mocktest_detail);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The 64-pixel width marks the server's picture, and the reopened screen shows the same
        // width without a pause.
        assertEquals("the server's 64 px picture", 64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        Bank.destroy(practice);
        practice = sequential();
        picture = (ImageView) page(practice, 0).findViewById(R.id.iv_mocktest_detail);
        assertEquals("kept for the next visit", 64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}
