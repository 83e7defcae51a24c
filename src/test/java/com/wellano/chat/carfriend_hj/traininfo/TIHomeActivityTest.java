/*
 * Builds the training record screen directly after logging in from the main screen. It then reads
 * the base, training and exam tabs by their shown texts. It also checks that an unknown student
 * number ends in a dialog that closes the screen. open() builds the screen and settles, so every
 * check runs after the loads have answered.
 */
package com.wellano.chat.carfriend_hj.traininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The training record: nothing in the app starts it, so it is opened as its manifest entry allows. */
@RunWith(RobolectricTestRunner.class)
public class TIHomeActivityTest {

    @Before
    public void setUp() {
        // Each test starts logged in; the second test then overrides the stored student number
        // before opening.
        TestServer.login(Screens.mainScreen());
    }

    private Activity open() {
        Activity record = Robolectric.buildActivity(TIHomeActivity.class).setup().get();
        TestServer.settle(2000);
        return record;
    }

    @Test
    public void baseTrainingAndExamTabsShowTheStudentsFile() {
        Activity record = open();
        List<String> base = Screens.texts(record);
        assertTrue(base.toString(), base.contains("张学员"));
        assertTrue(base.contains("C1普通班"));
        // The date text ends with a space, and the match must keep it.
        assertTrue(base.contains("2026-09-01 "));
        assertTrue(base.contains("您目前处于科目二，学车有效期还剩1095天。"));
        assertTrue(base.contains("请于本月内完成科目二训练"));
        // Tapping the status line starts the train status screen.
        Screens.tap(record, "您目前处于科目二，学车有效期还剩1095天。");
        assertEquals(TrainStatusActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());

        // Each tab is chosen by its label and gets its own settle before its list is read.
        Screens.tap(record, "培训");
        TestServer.settle(2000);
        List<String> train = Screens.texts(record.findViewById(R.id.train_info_2));
        assertTrue(train.toString(), train.contains("2026/11/20"));
        assertTrue(train.contains("已训练"));
        assertTrue(train.contains("约车"));

        Screens.tap(record, "考试");
        TestServer.settle(2000);
        List<String> exam = Screens.texts(record.findViewById(R.id.record_exam1_lv));
        assertTrue(exam.toString(), exam.contains("2026/10/15"));
        assertTrue(exam.contains("95分 合格"));
    }

    @Test
    public void aStudentTheSchoolDoesNotKnowIsToldAndTheScreenCloses() {
        // Set before open(), so the record is requested for a number the school does not know.
        PreferenceUtils.setXxzh("9999999999");
        Activity record = open();
        assertTrue(Screens.dialog().toString(), Screens.dialog().contains("未查询到您的学员信息，请先绑定驾校"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(record.isFinishing());
    }
}
