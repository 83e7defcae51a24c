/*
 * Drives the topic-practice and chapter-practice screens reached from the question-bank home.
 * Expected counts and first questions are read from the same bank tables with SQL through
 * Bank.query, so the asserts hold for whatever bank is loaded. Each test taps a row, checks the
 * intent that is started, opens that practice, and reads its counter and first page.
 */
package com.wellano.chat.carfriend_hj.questions;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.questions.Bank.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Topic practice and chapter practice: the lists with their counts, and the practice each opens. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanXiangActivityTest {

    private JiaKaoActivity home;

    @Before
    public void setUp() {
        TestServer.get();
        home = Bank.home();
    }

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    /**
     * Runs a count(*) query through Bank.query and parses the single text result; a non-numeric
     * result throws NumberFormatException.
     */
    private static int count(String sql) {
        return Integer.parseInt(query(sql));
    }

    @Test
    public void topicOpensPracticeOfItsQuestions() {
        ZhuanXiangActivity topics = Bank.tapOpen(home, R.id.ll_zhuangxiang);
        assertEquals("专项练习", Bank.text(topics, R.id.title_content));
        // On the default subject the new-rule row is hidden; the second test switches the subject
        // to reach it.
        assertEquals("only subject four has new-rule questions", View.GONE, topics.findViewById(R.id.rl_new_qustions).getVisibility());
        AbsListView grid = (AbsListView) topics.findViewById(R.id.gridview_zhuanxiang);
        // Counts subject-1 questions for licence C1 whose MORETYPES holds this topic, which is the
        // count the grid row should print.
        int signals = count("select count(*) from user where KEMU=1 and LICENSETYPE like '%C1%' and MORETYPES like '%交通信号%'");
        assertEquals(Arrays.asList("交通信号", signals + "题"), Bank.row(grid, "交通信号"));

        Screens.tapRow(grid, "交通信号");
        Intent practice = next();
        Bank.assertScreen(PracticeAcitvity.class, practice);
        assertEquals("交通信号", practice.getStringExtra("typeName"));
        // The practice is told its mode through the type extra, which is 3 for topic practice.
        assertEquals(3, practice.getIntExtra("type", 0));
        PracticeAcitvity open = Bank.open(practice);
        // The counter starts at question 1 of the counted total, for example 1/42 if the count is
        // 42.
        assertEquals("1/" + signals, Bank.text(open, R.id.alltest_nums));
        // The first page shows the question text after fourteen leading spaces. The question
        // expected there is the first one in STRTPPE, then ID order among the matching rows.
        assertTrue(Screens.texts(Bank.page(open, 0)).contains("              " + query("select QUESTION from user where KEMU=1"
                + " and LICENSETYPE like '%C1%' and MORETYPES like '%交通信号%' order by STRTPPE, ID limit 1")));
    }

    @Test
    public void subjectFourOffersTheNewRuleQuestions() {
        // Tapping the home title view switches the home to subject four before the topic screen
        // opens, which is why the new-rule row can then be tapped.
        home.findViewById(R.id.title_bk_promised_tv).performClick();
        Screens.pause(300);
        ZhuanXiangActivity topics = Bank.tapOpen(home, R.id.ll_zhuangxiang);
        PracticeAcitvity practice = Bank.tapOpen(topics, R.id.rl_new_qustions);
        assertEquals("新政新增题", practice.getIntent().getStringExtra("typeName"));
        // The new-rule practice holds ten questions, and its first page is the question with ID
        // 8406.
        assertEquals("1/10", Bank.text(practice, R.id.alltest_nums));
        assertTrue(Screens.texts(Bank.page(practice, 0)).contains("              " + query("select QUESTION from user where ID=8406")));
    }

    @Test
    public void chapterListCountsEachChapterAndOpensItsPractice() {
        ZhuanXiangActivity topics = Bank.tapOpen(home, R.id.ll_zhuangxiang);
        CollectionActivity chapters = Bank.tapOpen(topics, R.id.rl_zhuanxiang);
        assertEquals("章节练习", Bank.text(chapters, R.id.title_content));
        assertEquals(View.GONE, chapters.findViewById(R.id.rl_allcollection).getVisibility());
        ListView list = (ListView) chapters.findViewById(R.id.lv_collection);
        // The chapter list has exactly four rows for subject 1 and C1.
        assertEquals(4, list.getAdapter().getCount());
        int inChapter = count("select count(*) from user where KEMU=1 and LICENSETYPE like '%C1%' and STRTPPE=4");
        assertEquals(Arrays.asList("驾驶操作基础知识", inChapter + "题"), Bank.row(list, "驾驶操作基础知识"));

        Screens.tapRow(list, "驾驶操作基础知识");
        Intent practice = next();
        assertEquals("驾驶操作基础知识", practice.getStringExtra("typeName"));
        // The chapter row passes its question count as KeMuNums, the same count as STRTPPE 4 in
        // the bank.
        assertEquals(inChapter, practice.getIntExtra("KeMuNums", 0));
        PracticeAcitvity open = Bank.open(practice);
        // Answering the first question is what writes progress, so the xiaoche row can be checked
        // right after.
        Bank.choose(Bank.page(open, 0), "正确");
        String first = query("select ID from user where KEMU=1 and LICENSETYPE like '%C1%' and STRTPPE=4 order by ID limit 1");
        // The answer is recorded in the ZHUANXIANG column of xiaoche for the first question by ID,
        // so chapter practice shares the topic-practice mark.
        assertEquals("kept as topic practice", "1", query("select ZHUANXIANG from xiaoche where ID=?", first));
    }
}
