package com.wellano.chat.carfriend_hj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import carfriend.server.StubServer;
import com.wellano.http.okhttp.OkHttpUtils;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Small helpers shared by the screen tests: what a screen or dialog shows, taps on what the user
 * sees, the main screen, real time passing, the end of the session, a picked photo.
 */
public class Screens {

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown views under the root, in layout order. */
    public static List<String> texts(View root) {
        // A hidden view is skipped together with everything under it; empty texts are left out.
        List<String> out = new ArrayList<>();
        if (root.isShown()) {
            if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
                out.add(((TextView) root).getText().toString());
            }
            // The instanceof test in the condition also guards the cast: for a plain view the loop
            // ends at once.
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view whose text is exactly this one; null when there is none. */
    public static TextView withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // Whole-text match, depth first, so the first match in layout order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of the screen whose text is this one. */
    public static TextView first(Activity activity, String text) {
        TextView v = withText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(activity));
        }
        return v;
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(Dialog dialog, String text) {
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the view with the text, or the nearest parent of it that takes taps, or the list row it is in. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the nearest view that has a click listener. A list row is answered by an item
        // click instead, since lists handle row taps without click listeners. At the root, the
        // view reached is clicked anyway.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The shown row of a list or grid that shows the text. */
    public static View row(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Taps the row of a list or grid that shows the text, as a tap on a list item does. */
    public static void tapRow(AbsListView list, String text) {
        View row = row(list, text);
        // Children are only the shown rows, so the adapter position adds the first visible
        // position; the third shown row with 10 rows scrolled away is position 12.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The dialog opened last of those still open, or null. */
    public static Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first. Dismissed dialogs stay in the shown list, hence the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts of the dialog opened last of those still open; none when no dialog is open. */
    public static List<String> dialog() {
        Dialog d = openDialog();
        // A new list on every call, so callers may change it.
        return d == null ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
    }

    /** Taps a button of the open dialog by its text (a platform dialog answers through the main looper). */
    public static void tapDialog(String text) {
        tap(openDialog(), text);
        ShadowLooper.idleMainLooper();
    }

    /** The screen started last and not yet taken. */
    public static Intent next() {
        // Each call takes the intent it returns, so a second call gives the next start or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The main screen, once the replies to the requests it starts have arrived. */
    public static MainActivity mainScreen() {
        // setup() runs the lifecycle through resume before waiting for the replies.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(5000);
        return main;
    }

    /** Taps the item of the main screen's home grid that shows the given name; answers the intent it starts. */
    public static Intent tapHomeGrid(String name) {
        // Builds a new main screen on every call.
        tap(mainScreen(), name);
        return next();
    }

    /** Opens the main screen's profile tab and taps its row; answers the intent the row starts. */
    public static Intent tapMineRow(Activity main, int row) {
        main.findViewById(R.id.mine_layout).performClick();
        TestServer.settle(1000);
        main.findViewById(row).performClick();
        return next();
    }

    /** Lets real time pass (timers and threads of the app) while the main looper runs what they post. */
    public static void pause(long millis) {
        // Wall-clock time, because the app's threads and timers run in real time while the main
        // looper stays paused. The last idle runs what was posted during the final sleep.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt becomes an unchecked failure, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, real time passing, until the screen shows all the texts; fails after 10 s with what it shows. */
    public static void shows(Activity activity, String... wanted) {
        shows(activity.getWindow().getDecorView(), wanted);
    }

    public static void shows(View root, String... wanted) {
        List<String> want = Arrays.asList(wanted);
        if (!within(10000, () -> texts(root).containsAll(want))) {
            throw new AssertionError(want + " not in " + texts(root));
        }
    }

    /** Lets real time pass, the main looper running what threads post, until the condition holds; fails after the limit. */
    public static void waitFor(String what, long millis, BooleanSupplier condition) {
        if (!within(millis, condition)) {
            throw new AssertionError("waited " + millis + " ms for " + what);
        }
    }

    /** Whether the condition came to hold within the time, real time passing as in pause. */
    private static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        // A condition that already holds returns at once. Otherwise it is checked again after each
        // 20 ms pause, so the wait can overrun the limit by about one pause.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pause(20);
        }
        return true;
    }

    /** A finger's tap at a point of the view, as its touch handling takes it. */
    public static void tapAt(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share one down time and the up follows 50 ms later, well under the
        // long-press timeout, so the view takes them as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The server ends the session: it sends the login cookie back already expired. */
    public static void endSession() {
        // The app's shared OkHttp client, so the requests the app sends next carry the expired
        // cookie.
        CookieJar jar = OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
        HttpUrl url = HttpUrl.get(TestServer.get().url());
        for (Cookie c : jar.loadForRequest(url)) {
            // Same name, domain and path as the stored cookie, empty value, and an expiry 1 ms
            // after the epoch, long past.
            jar.saveFromResponse(url, Collections.singletonList(new Cookie.Builder().name(c.name()).value("")
                    .domain(c.domain()).path(c.path()).expiresAt(1).build()));
        }
    }

    /** A picked photo: a small PNG file, as the picker hands back its path. */
    public static Intent pickedPhoto(Activity activity) {
        // nanoTime in the name keeps files apart, so two calls give two photos.
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(StubServer.png(file.getName()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // putStringArrayListExtra takes an ArrayList, hence the copy of the singleton list.
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(file.getPath())));
    }
}
