/*
 * Sets trainings XL9000 and XL9003 to state "2" and opens the history tab for each school's
 * student. It checks which form a tap on the row starts. The regular school's student gets the
 * star form and the bus school's student the coach form, and both intents carry the training as a
 * SignInfo under "xlstate".
 */
package com.wellano.chat.carfriend_hj.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second tab (签到记录): the earlier trainings, and the evaluation form each school uses. */
@RunWith(RobolectricTestRunner.class)
public class SignHistoryFragmentTest {

    @Before
    public void setUp() {
        TestServer.get();
        // State "2" makes the row offer 去评价 in both schools' history lists.
        Sign.training("XL9000").put("XLSTATE", "2");
        Sign.training("XL9003").put("XLSTATE", "2");
    }

    @Test
    public void listsEarlierTrainingsAndOpensTheirEvaluation() {
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        Sign.history(home);
        View row = Sign.row(home, "科目二训练");
        assertEquals("去评价", Sign.text(row, R.id.tv_sign_fankui));
        assertTrue(Sign.text(row, R.id.tv_sign_xunlian_content).contains("倒车入库"));
        row.findViewById(R.id.rel_item_sign).performClick();
        Intent evaluate = shadowOf(home).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        // The extra is a serialized SignInfo; its XLCODE tells which training the started form
        // evaluates.
        assertEquals("XL9000", ((SignInfo) evaluate.getSerializableExtra("xlstate")).XLCODE);
    }

    @Test
    public void busSchoolOpensTheCoachEvaluation() {
        SigninHomeActivity home = Sign.open(Sign.BUS_USER, Sign.BUS_PASSWORD);
        Sign.history(home);
        Sign.row(home, "科目二训练").findViewById(R.id.rel_item_sign).performClick();
        Intent evaluate = shadowOf(home).getNextStartedActivity();
        assertEquals(EvaluateActivityBus.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("XL9003", ((SignInfo) evaluate.getSerializableExtra("xlstate")).XLCODE);
    }
}
