/*
 * Tests the school picker opened from the bind-school screen. setUp builds the bind screen, taps
 * its school row, and keeps the intent that tap starts. Each test then opens the picker from that
 * intent, waits for the server's list, and taps a row or filters the list. The picked school goes
 * back to the bind screen through returnTo, using the same request intent. A last test checks that
 * a second visit shows the list while the server is held.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.login.BindSchoolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectSchoolActivityTest {

    /**
     * The bind-school screen that asks for a school and shows the one picked.
     */
    private Activity bind;
    /**
     * The intent the bind screen started; it both opens the picker and pairs the result back to
     * that request.
     */
    private Intent select;

    @Before
    public void setUp() {
        TestServer.get();
        bind = AppTour.start(new Intent(RuntimeEnvironment.getApplication(), BindSchoolActivity.class));
        bind.findViewById(R.id.bdschool_selectschool_rl).performClick();
        select = shadowOf(bind).getNextStartedActivity();
    }

    private Activity open() {
        Activity schools = AppTour.start(select);
        // The settle lets the list reply arrive before a test reads the rows.
        TestServer.settle(5000);
        return schools;
    }

    /** Hands the picked school back to the bind screen, as the result of its request. */
    private void returnTo(Activity schools) {
        ShadowActivity shadow = shadowOf(schools);
        // The picker must already be finishing, or no result was set for the bind screen.
        assertTrue(schools.isFinishing());
        shadowOf(bind).receiveResult(select, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void schoolPickedFromTheListGoesBackToTheBindScreen() {
        assertEquals(SelectSchoolActivity.class.getName(), select.getComponent().getClassName());
        Activity schools = open();
        List<String> texts = Screens.texts(schools);
        assertTrue(texts.toString(), texts.contains("选择驾校") && texts.contains("示例驾校") && texts.contains("阳光驾校"));

        Screens.tapRow((ListView) schools.findViewById(R.id.country_lvcountry), "阳光驾校");
        // The picker answers with result code 1, and passes the school's code under the
        // "schoolCode" extra.
        assertEquals(1, shadowOf(schools).getResultCode());
        assertEquals("115002", shadowOf(schools).getResultIntent().getStringExtra("schoolCode"));
        returnTo(schools);
        assertEquals("阳光驾校", ((TextView) bind.findViewById(R.id.bdschool_selschool_tv)).getText().toString());
    }

    @Test
    public void searchByPinyinNarrowsTheListAndPicksFromIt() {
        Activity schools = open();
        ((EditText) schools.findViewById(R.id.filter_edit)).setText("yang");
        // The short settle lets the filter run on the typed text before the rows are read.
        TestServer.settle(200);
        List<String> texts = Screens.texts(schools);
        assertTrue(texts.toString(), texts.contains("阳光驾校"));
        // "yang" keeps the school whose name reads that way in pinyin and drops the other one.
        assertFalse(texts.contains("示例驾校"));

        Screens.tapRow((ListView) schools.findViewById(R.id.country_lvcountry), "阳光驾校");
        assertEquals("115002", shadowOf(schools).getResultIntent().getStringExtra("schoolCode"));
    }

    @Test
    public void listOfAnEarlierVisitShowsWithoutTheServer() {
        open();
        // While the lock is held, the list can only come from what the earlier open kept.
        synchronized (TestServer.get()) { // the server answers nothing while this is held
            Activity again = AppTour.start(select);
            assertTrue(Screens.texts(again).contains("阳光驾校"));
        }
    }
}
