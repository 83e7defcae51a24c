/*
 * Robolectric tests for the lesson evaluation screen, each starting from a logged-in main screen
 * backed by the shared stub server. lesson builds a SignInfo from an employee id, a date some days
 * back and a slot value, and passes it as the "xlstate" extra. The tests check four things: the
 * coach's comment and which item is drawn in white, the placeholder for an empty comment, items
 * from an earlier visit appearing while the server lock is held, and the screen closing when the
 * extra is missing.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import carfriend.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyEvaluateActivityTest {

    private StubServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = TestServer.get();
        main = Screens.mainScreen();
        TestServer.login(main);
    }

    /** The intent of the sign-in lists' "查看评价" for one lesson of the seed student. */
    private Intent lesson(String empid, int daysAgo, String xnsd) {
        SignInfo info = new SignInfo();
        info.EMPID = empid;
        // LocalDate.toString gives the ISO yyyy-MM-dd form, so daysAgo 2 on the 10th of a month
        // yields the 8th of that month.
        info.XLRQ = LocalDate.now().minusDays(daysAgo).toString();
        info.XNSD = xnsd;
        return new Intent(main, MyEvaluateActivity.class).putExtra("xlstate", info);
    }

    @Test
    public void coachsCommentIsShownAndTheCoachsPickHighlighted() {
        Activity evaluate = AppTour.start(lesson("941", 2, "15"));
        TestServer.settle(5000);
        assertTrue(Screens.texts(evaluate).contains("评价"));
        assertEquals("离合控制需加强", ((EditText) evaluate.findViewById(R.id.edit_jlpingjia)).getText().toString());
        // White text marks the item the coach picked. The next assert only needs an unpicked item
        // to differ from white, not to have any particular colour.
        assertEquals(Color.WHITE, Screens.withText(evaluate.getWindow().getDecorView(), "操作规范").getCurrentTextColor());
        assertTrue(Color.WHITE != Screens.withText(evaluate.getWindow().getDecorView(), "学习态度").getCurrentTextColor());
    }

    @Test
    public void lessonWithoutACommentSaysSo() {
        String xnsd = server.newId();
        // The slot value comes from newId, so this row gets its own key instead of sharing one
        // with the seeded lessons. CONTENT is empty, and the screen is expected to show its
        // placeholder sentence instead.
        server.table("coachevals").add(StubServer.row("EMPID", "940", "PJXMID", "2", "XYBH", "5101074540",
                "XLRQ", LocalDate.now().minusDays(5).toString(), "XNSD", xnsd, "CONTENT", ""));
        Activity evaluate = AppTour.start(lesson("940", 5, xnsd));
        TestServer.settle(5000);
        assertEquals("教练未对本次训练做出评语!", ((EditText) evaluate.findViewById(R.id.edit_jlpingjia)).getText().toString());
    }

    @Test
    public void itemsOfAnEarlierVisitShowBeforeTheServerAnswers() {
        // The first visit is settled so that the second visit, opened while the lock is held, can
        // be checked for an item without any new server answer.
        AppTour.start(lesson("941", 2, "15"));
        TestServer.settle(5000);
        synchronized (server) { // the server answers nothing while this is held
            Activity again = AppTour.start(lesson("941", 2, "15"));
            assertTrue(Screens.texts(again).toString(), Screens.texts(again).contains("操作规范"));
        }
        // Settling after the lock is released lets the held request finish inside this test.
        TestServer.settle(5000);
    }

    @Test
    public void withoutTheLessonTheScreenCloses() {
        // There is no "xlstate" extra at all. The toast and finishing are asserted without any
        // settle, so the screen must react while it is being started.
        Activity evaluate = AppTour.start(new Intent(main, MyEvaluateActivity.class));
        assertEquals("为获取到评价信息", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
    }
}
