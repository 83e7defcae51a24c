/*
 * Checks that opening the question bank for the first time carries a student's progress from the
 * older questions_table6.db into the new bank. The test builds that old file through PersonDAO,
 * writes one answered, wrong and favourite question, a saved order-practice position and an unsent
 * paper, and then taps 题库 from the main screen. It polls for the car-type screen because the
 * update runs off the main thread. It then reads the counts and position on the home screen and
 * the paper through PersonDAO3.
 */
package com.wellano.chat.carfriend_hj.questions.dbUtils;

import static com.wellano.chat.carfriend_hj.questions.Bank.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.questions.Bank;
import com.wellano.chat.carfriend_hj.questions.CarTypeActivity;
import com.wellano.chat.carfriend_hj.questions.JiaKaoActivity;
import com.wellano.chat.carfriend_hj.questions.PracticeAcitvity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

/** The one-time update of the question bank: what the student did with the old bank is kept in the new one. */
@RunWith(RobolectricTestRunner.class)
public class QuestionUpDateUtilsTest {

    @After
    public void tearDown() {
        Bank.closeAll();
    }

    @Test
    public void firstVisitCarriesTheOldBanksProgressIntoTheNewOne() {
        TestServer.get();
        // Registers free space for the data directory, 1 << 19 blocks, so the update has room to
        // copy into the new bank.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // the old bank of an earlier version, with its student's progress
        new PersonDAO(RuntimeEnvironment.getApplication()).close();
        // Flags 0 opens the file read-write, so the inserts can be made directly.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("questions_table6.db").getPath(), null, 0);
        old.execSQL("insert into xiaoche(ID,SHUNXU,CUOTI,SHOUCANG) values(1001,'1',1,1)");
        old.execSQL("insert into record(chexing,kemu,typeName,jilu) values('xiaoche',1,'顺序',7)");
        // UPLOAD 0 marks a paper not yet sent, and the last assertion checks that this value
        // survives the move.
        old.execSQL("insert into score(ID,CHOOSE,UPLOAD,QUESTION_COUNT,SCORE,USE_TIME,KEMU_TYPE,PRACTICETYPE,RIGHT_COUNT,DoTopicDate)"
                + " values('1001,1002,1003','1,0,2',0,100,1,60,1,1,1,'2026/12/01 10:00:00')");
        old.close();

        MainActivity main = Bank.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestServer.settle(2000);
        // The update reads storage, so the permission is granted before the tap that starts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.tap(main.getWindow().getDecorView(), "题库");
        Intent carType = null;
        // Polls up to 100 times at 100 ms, about ten seconds, until the update thread has started
        // the car-type screen; if it never does, carType stays null and the assertion fails.
        for (int i = 0; i < 100 && carType == null; i++) { // the update runs on a thread of its own
            Screens.pause(100);
            carType = Screens.next();
        }
        // Runs the main-looper tasks that the update thread queued, so they finish before the new
        // bank is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(CarTypeActivity.class.getName(), carType.getComponent().getClassName());

        JiaKaoActivity home = Bank.open(new Intent(RuntimeEnvironment.getApplication(), JiaKaoActivity.class));
        // One row each was marked answered, wrong and favourite in the old bank, so each home
        // counter shows 1.
        assertEquals("1", text(home, R.id.tv_shunxu_nums));
        assertEquals("1", text(home, R.id.tv_num_cuoti));
        assertEquals("1", text(home, R.id.tv_num_collection));
        home.findViewById(R.id.ll_shunxu).performClick();
        PracticeAcitvity practice = Bank.open(Screens.next());
        // The saved record value 7 reopens order practice at question 8 of the bank's 145.
        assertEquals("the kept position", "8/145", text(practice, R.id.alltest_nums));

        // The paper row is read back from the new bank directly, so the test sees its stored
        // columns rather than what a screen renders.
        PersonDAO3 bank = new PersonDAO3(RuntimeEnvironment.getApplication());
        Cursor paper = bank.select("select ID, CHOOSE, UPLOAD from score", null);
        paper.moveToFirst();
        assertEquals("1001,1002,1003", paper.getString(0));
        assertEquals("1,0,2", paper.getString(1));
        // UPLOAD still 0 means the moved paper keeps its unsent state.
        assertEquals("still to be sent", 0, paper.getInt(2));
        paper.close();
        bank.close();
    }
}
