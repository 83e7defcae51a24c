/*
 * Drives the vehicle-type screen from its opening extra, through a tap on another type, to the
 * confirm button, and checks the per-subject question counts and selection marks at each step.
 * Confirming finishes the screen, writes the chosen type and a firstFlag of 1 into the CarType
 * preferences, and starts the bank home, which then titles itself with the new type and counts its
 * questions.
 */
package com.wellano.chat.carfriend_hj.questions;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.questions.Bank.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the vehicle type: the bank's counts per type, and the choice kept for the bank home. */
@RunWith(RobolectricTestRunner.class)
public class CarTypeActivityTest {

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    @Test
    public void chosenTypeIsCountedKeptAndOpensItsBank() {
        TestServer.get();
        // the home grid's first visit to the bank
        CarTypeActivity carType = Bank.open(new Intent(RuntimeEnvironment.getApplication(), CarTypeActivity.class)
                .putExtra("chexing", "C1/C2/C3"));
        // With the C1/C2/C3 type passed in, the bank holds 145 subject one and 120 subject four
        // questions, and the first selection mark is the visible one.
        assertEquals("145", text(carType, R.id.tv_kemu1));
        assertEquals("120", text(carType, R.id.tv_kemu4));
        assertEquals(View.VISIBLE, carType.findViewById(R.id.iv_xuanzhong1_chexing).getVisibility());

        // The motorcycle row switches both counts to its own 70 and 110 and moves the mark from
        // the first selector to the fourth, hiding the first.
        carType.findViewById(R.id.rl_motuoche_chexing).performClick();
        assertEquals("70", text(carType, R.id.tv_kemu1));
        assertEquals("110", text(carType, R.id.tv_kemu4));
        assertEquals(View.VISIBLE, carType.findViewById(R.id.iv_xuanzhong4_chexing).getVisibility());
        assertEquals(View.GONE, carType.findViewById(R.id.iv_xuanzhong1_chexing).getVisibility());

        carType.findViewById(R.id.bt_xuanze_chexing).performClick();
        assertTrue(carType.isFinishing());
        SharedPreferences prefs = carType.getSharedPreferences("CarType", Context.MODE_PRIVATE);
        assertEquals("D/E/F", prefs.getString("chexing", ""));
        assertEquals("the home grid now goes straight to the bank", 1, prefs.getInt("firstFlag", 0));

        // Opening the intent that the confirm button started makes the home read the D/E/F type
        // just stored; its unanswered count of 70 equals the motorcycle subject one count seen
        // above.
        JiaKaoActivity home = Bank.open(next());
        assertEquals("摩托车", text(home, R.id.title_other));
        assertEquals("motorcycle subject one questions, none done", "70", text(home, R.id.tv_weizuo_nums));
    }
}
