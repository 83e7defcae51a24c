/*
 * Seeds the question table with CUOTI or SHOUCANG flags, opens the list screen from the matching
 * tile of the bank home, and checks its title, header count and per-chapter rows. Each test then
 * practises the listed questions and changes a flag from the practice screen. On return, the list,
 * its chapter row and the home's counter each drop by one, and an empty list or chapter answers a
 * tap with a toast.
 */
package com.wellano.chat.carfriend_hj.questions;

import static com.wellano.chat.carfriend_hj.questions.Bank.query;
import static com.wellano.chat.carfriend_hj.questions.Bank.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Wrong answers and favourites: listed by chapter, practised again, and gone once put right. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    @Test
    public void wrongAnswerPutRightLeavesTheList() {
        // answered wrong in earlier sessions: 1001 and 1005, both of the first chapter
        Bank.execute("update xiaoche set CUOTI=1 where ID in (1001, 1005)");
        // The flags are set before the home opens, so its counter starts at 2.
        JiaKaoActivity home = Bank.home();
        assertEquals("2", text(home, R.id.tv_num_cuoti));

        CollectionActivity wrong = Bank.tapOpen(home, R.id.rl_error_jiakao);
        assertEquals("我的错题", text(wrong, R.id.title_content));
        assertEquals("查看所有错题", text(wrong, R.id.tv_allcollection));
        assertEquals("2题", text(wrong, R.id.tv_num_allcollection));
        // A chapter with no flagged question still has a row, shown with 0题.
        ListView chapters = (ListView) wrong.findViewById(R.id.lv_collection);
        assertEquals(Arrays.asList("道路交通安全法律法规", "2题"), Bank.row(chapters, "道路交通安全法律法规"));
        assertEquals(Arrays.asList("交通信号", "0题"), Bank.row(chapters, "交通信号"));

        // Practice over the whole list holds only the two flagged questions, hence 1/2.
        PracticeAcitvity practice = Bank.tapOpen(wrong, R.id.rl_allcollection);
        assertEquals("1/2", text(practice, R.id.alltest_nums));
        // Choosing 错误 on 1001, whose answer is 错误, puts it right and clears its CUOTI at once.
        Bank.choose(Bank.page(practice, 0), "错误");
        assertEquals("0", query("select CUOTI from xiaoche where ID=1001"));

        // The list, its chapter row and the home's counter all reflect the cleared flag once
        // practice is left.
        Bank.back(practice, wrong);
        assertEquals("1题", text(wrong, R.id.tv_num_allcollection));
        assertEquals(Arrays.asList("道路交通安全法律法规", "1题"), Bank.row(chapters, "道路交通安全法律法规"));
        assertEquals("the bank home counts it too", "1", text(home, R.id.tv_num_cuoti));

        // A chapter that holds no wrong answers only answers with a toast.
        Screens.tapRow(chapters, "交通信号");
        assertEquals("暂无错题！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unmarkedFavouriteLeavesTheListAndAnEmptyListSaysSo() {
        Bank.execute("update xiaoche set SHOUCANG=1 where ID=1009");
        JiaKaoActivity home = Bank.home();
        CollectionActivity favourites = Bank.tapOpen(home, R.id.rl_collection_jiakao);
        assertEquals("我的收藏", text(favourites, R.id.title_content));
        assertEquals("1题", text(favourites, R.id.tv_num_allcollection));

        PracticeAcitvity practice = Bank.tapOpen(favourites, R.id.rl_allcollection);
        // On the practice screen this control toggles the favourite, so tapping it on the flagged
        // 1009 unmarks it.
        practice.findViewById(R.id.ll_jiaojuan).performClick();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        Bank.back(practice, favourites);
        assertEquals("0题", text(favourites, R.id.tv_num_allcollection));
        assertEquals("0", text(home, R.id.tv_num_collection));

        // With nothing left, the whole-list row answers with a toast.
        favourites.findViewById(R.id.rl_allcollection).performClick();
        assertEquals("暂无收藏！", ShadowToast.getTextOfLatestToast());
    }
}
