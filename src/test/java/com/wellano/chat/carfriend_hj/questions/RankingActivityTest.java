/*
 * Exercises the ranking screen against the test server. Setup seeds two local score rows, opens
 * the screen from the question-bank home, and waits for the server's answer. One test reads the
 * period tabs, which are filled from the server, and checks that tapping the first place opens
 * that user's personal home. The other test opens the device's own list. It checks that the row
 * with the later DoTopicDate comes first and that USE_TIME is shown as minutes and seconds.
 */
package com.wellano.chat.carfriend_hj.questions;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.Screens.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Rankings: each user's best from the server by period, and this device's own papers. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    private RankingActivity ranking;

    @Before
    public void setUp() {
        // Starts the shared test server before any screen is opened, so the ranking requests made
        // in onCreate have something to answer them.
        TestServer.get();
        // two papers taken on this device
        Bank.execute("insert into score(ID,CHOOSE,UPLOAD,QUESTION_COUNT,SCORE,USE_TIME,KEMU_TYPE,PRACTICETYPE,RIGHT_COUNT,DoTopicDate)"
                + " values('1001','2',7,100,92,1500,1,1,92,'2026/12/01 10:00:00'), ('1001','1',8,100,60,125,1,1,60,'2026/12/02 10:00:00')");
        // The two rows sit in the score table before the screen is built, so its own list reads
        // them when it loads.
        ranking = Bank.tapOpen(Bank.home(), R.id.rl_ranking_tiku);
        pause(1000);
        // The pause lets the screen start its request, and settle waits for the server's reply to
        // reach the list.
        TestServer.settle(1500);
    }

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    @Test
    public void periodsListEachUsersBestFromTheServer() {
        List<String> today = Screens.texts(ranking);
        // Server rows show seconds as minutes and seconds; 25分20秒 is 1520 seconds.
        assertTrue(today.toString(), today.containsAll(Arrays.asList("第一名", "小王", "96分", "25分20秒")));

        ((TabLayout) ranking.findViewById(R.id.score_tabLayout)).getTabAt(3).select();
        pause(800);
        TestServer.settle(1500);
        List<String> all = Screens.texts(ranking);
        assertTrue(all.toString(), all.containsAll(Arrays.asList("小王", "96分", "小张", "90分", "30分00秒")));

        // Tapping the first-place block starts the personal home with that user's id in the
        // personid extra.
        ranking.findViewById(R.id.ll_paihang_one).performClick();
        Intent person = next();
        Bank.assertScreen(PersonalHomeActivity.class, person);
        assertEquals("502", person.getStringExtra("personid"));
    }

    @Test
    public void myScoresListThisDevicesPapersNewestFirst() {
        ranking.findViewById(R.id.title_bk_promised_tv).performClick();
        pause(300);
        ListView mine = (ListView) ranking.findViewById(R.id.lv_myGride_ranking);
        assertEquals(View.VISIBLE, mine.getVisibility());
        // The row with the later DoTopicDate is child 0, so the list runs newest first. USE_TIME
        // 125 becomes 02分05秒 and 1500 becomes 25分00秒, and the label differs with the score.
        assertEquals(Arrays.asList("60分", "马路杀手", "02分05秒", "2026/12/02 10:00:00"), Screens.texts(mine.getChildAt(0)));
        assertEquals(Arrays.asList("92分", "考神驾到", "25分00秒", "2026/12/01 10:00:00"), Screens.texts(mine.getChildAt(1)));
    }
}
