package com.wellano.chat.carfriend_hj.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The question bank as its user meets it: screens, question pages, dialogs, and the bank's own database. */
public class Bank {

    /**
     * Keeps opening order, so closeAll can close the newest screens first.
     */
    private static final Map<Activity, ActivityController<?>> OPEN = new LinkedHashMap<>();

    /** Builds the activity that the intent names, as the system does with a started intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        assertNotNull("a screen was started", intent);
        try {
            // Unchecked: the caller's T must be the class the intent names.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            OPEN.put(controller.get(), controller);
            // Lets the screen's start-up work end before the test reads it.
            Screens.pause(400);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the screen for good, as the system does once it is left. */
    public static void destroy(Activity activity) {
        // Only for screens opened through open; for any other, remove gives null and this throws.
        OPEN.remove(activity).pause().stop().destroy();
    }

    /** Leaves the top screen and comes back to the one under it. */
    static void back(Activity top, Activity under) {
        destroy(top);
        // Returning runs onRestart and onResume, which is where screens refresh their counts;
        // under must also have been opened through open.
        OPEN.get(under).pause().stop().restart().resume();
        Screens.pause(300);
    }

    /** Lets the work under way end, and closes every screen a test opened (they stop listening to the app's events). */
    public static void closeAll() {
        // Pending work ends first, so no callback reaches a destroyed screen.
        Screens.pause(600);
        List<Activity> open = new ArrayList<>(OPEN.keySet());
        // Newest first, so each screen is closed before the one under it.
        Collections.reverse(open);
        for (Activity activity : open) {
            destroy(activity);
        }
    }

    /** The bank home, opened the way the home grid opens it once a vehicle type is chosen. */
    static JiaKaoActivity home() {
        return open(new Intent(RuntimeEnvironment.getApplication(), JiaKaoActivity.class));
    }

    /** Taps the view with the id and opens the screen this starts. */
    static <T extends Activity> T tapOpen(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return open(Screens.next());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of question page i (a DetailFragment) of a practice or exam screen. */
    static View page(Activity activity, int pager, int i) {
        ViewPager viewPager = (ViewPager) activity.findViewById(pager);
        // getView is null unless the fragment returned is one the pager has already laid out.
        return ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(i).getView();
    }

    static View page(PracticeAcitvity practice, int i) {
        return page(practice, R.id.dati_viewPager, i);
    }

    /** Taps an option of the question page, as the user answers or picks a letter. */
    static void choose(View page, String text) {
        Screens.tapRow((ListView) page.findViewById(R.id.lv_xuanxiang), text);
    }

    /** The mark (letter, right or wrong) shown beside an option of the question page. */
    static int mark(View page, String text) {
        return image(Screens.row((ListView) page.findViewById(R.id.lv_xuanxiang), text).findViewById(R.id.iv_xuanxiang_item));
    }

    /** The texts of the row of a list or grid that shows the text. */
    static List<String> row(AbsListView list, String text) {
        return Screens.texts(Screens.row(list, text));
    }

    /** The drawable resource an image view shows. */
    static int image(View image) {
        // The resource id the drawable was loaded from, as Robolectric records it.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The first column of the first row that the query gives on the app's question bank, or null. */
    static String query(String sql, String... args) {
        PersonDAO3 dao = new PersonDAO3(RuntimeEnvironment.getApplication());
        try {
            Cursor c = dao.select(sql, args);
            // null when the query gives no row.
            String value = c.moveToFirst() ? c.getString(0) : null;
            c.close();
            return value;
        } finally {
            // The DAO is closed even if the query throws.
            dao.close();
        }
    }

    /** Changes the app's question bank, as an earlier session of the app would have. */
    static void execute(String sql, Object... args) {
        // Opening and closing the DAO makes sure the database file exists; flags 0 opens
        // read-write and does not create a missing file.
        new PersonDAO3(RuntimeEnvironment.getApplication()).close();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(PersonDAO3.DB_NAME).getPath(), null, 0);
        db.execSQL(sql, args);
        // Closed at once, so the app's next open sees the change.
        db.close();
    }

    static void assertScreen(Class<?> expected, Intent intent) {
        assertNotNull("a screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
