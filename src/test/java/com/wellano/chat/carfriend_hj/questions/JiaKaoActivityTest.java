/*
 * Opens the bank home with the default car type, gives the server's ranking time to arrive, and
 * checks the practice counters, the ranking rows and where a row leads. The subject-four tab
 * reloads the counts and the ranking. A second tap during loading only shows a toast, and an empty
 * ranking shows the no-ranking picture. Tapping the vehicle title finishes the home and opens the
 * type choice with the current type.
 */
package com.wellano.chat.carfriend_hj.questions;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.questions.Bank.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bank home: the counts of each practice, the subject tabs, today's ranking. */
@RunWith(RobolectricTestRunner.class)
public class JiaKaoActivityTest {

    private JiaKaoActivity home;

    @Before
    public void setUp() {
        TestServer.get();
        home = Bank.home();
        // Gives the ranking up to 1.5 s to arrive before any test reads the list.
        TestServer.settle(1500);
    }

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    @Test
    public void homeCountsTheBankAndListsTodaysBestFromTheServer() {
        assertEquals("小车", text(home, R.id.title_other));
        // In a fresh bank all 145 subject one questions are unanswered, none has been done in
        // order, and none is wrong.
        assertEquals("145", text(home, R.id.tv_weizuo_nums));
        assertEquals("0", text(home, R.id.tv_shunxu_nums));
        assertEquals("0", text(home, R.id.tv_num_cuoti));
        ListView top = (ListView) home.findViewById(R.id.lv_tiku);
        assertTrue(Screens.texts(top).containsAll(java.util.Arrays.asList("小王", "96分", "25分20秒")));
        assertEquals(View.GONE, home.findViewById(R.id.iv_no_topmessage).getVisibility());

        // The first row is 小王's, so the person screen receives that student's id, 502, and
        // nickname.
        top.performItemClick(top.getChildAt(0), 0, 0);
        Intent person = next();
        Bank.assertScreen(PersonalHomeActivity.class, person);
        assertEquals("502", person.getStringExtra("personid"));
        assertEquals("小王", person.getStringExtra("nickname"));
    }

    @Test
    public void subjectFourTabReloadsTheBankAndItsRanking() {
        home.findViewById(R.id.title_bk_promised_tv).performClick();
        // The second tap comes before the first load has finished, so it is refused with a toast.
        home.findViewById(R.id.title_bk_promised_tv).performClick();
        assertEquals("a second tap while loading", "正在加载数据，请稍后...", ShadowToast.getTextOfLatestToast());
        Screens.pause(300);
        TestServer.settle(1500);
        assertEquals("120", text(home, R.id.tv_weizuo_nums));
        // The server holds no subject four scores, so the list is empty and the placeholder
        // picture shows.
        assertTrue("nobody took a subject four exam", Screens.texts(home.findViewById(R.id.lv_tiku)).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_no_topmessage).getVisibility());
    }

    @Test
    public void vehicleTitleOpensTheTypeChoiceWithTheCurrentType() {
        home.findViewById(R.id.title_other).performClick();
        Intent carType = next();
        Bank.assertScreen(CarTypeActivity.class, carType);
        // The type choice is handed the current type, the default C1/C2/C3.
        assertEquals("C1/C2/C3", carType.getStringExtra("chexing"));
        assertTrue(home.isFinishing());
    }
}
