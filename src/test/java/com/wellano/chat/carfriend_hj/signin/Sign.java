package com.wellano.chat.carfriend_hj.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.facesign.activity.QRScannerActivity;
import com.wellano.chat.carfriend_hj.facesign.activity.Scan;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The steps the sign-in tests share: their students, the screens reached as the app reaches them. */
public class Sign {

    /** A student of the school 115001 with today's trainings XL9001 (coach's code) and XL9002 (car terminal). */
    public static final String USER = "13900090001";
    public static final String PASSWORD = "900901";
    /** A student of the bus school 124001, whose history opens the coach evaluation form. */
    public static final String BUS_USER = "13900090002";
    public static final String BUS_PASSWORD = "900902";

    /** A training on the server, by its code. */
    public static Map<String, Object> training(String code) {
        // The first server row with this XLCODE; tests put into it to set a state up and read it
        // back to see what the server stored.
        return TestServer.get().first("signs", "XLCODE", code);
    }

    /** The permissions the sign-in asks for: camera, location, storage and phone. */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** The sign-in screen as the home grid's item 签到 opens it, once the student is logged in. */
    public static SigninHomeActivity open(String user, String password) {
        // The login comes first, since the grid item only opens the sign-in screen for a logged-in
        // student.
        TestServer.login(user, password);
        Intent next = Screens.tapHomeGrid("签到");
        assertEquals(SigninHomeActivity.class.getName(), next.getComponent().getClassName());
        SigninHomeActivity home = Robolectric.buildActivity(SigninHomeActivity.class, next).setup().get();
        // Gives the first tab's list time to load before rows are looked for.
        TestServer.settle(3000);
        return home;
    }

    /** The second tab, 签到记录. */
    public static void history(SigninHomeActivity home) {
        home.findViewById(R.id.title_bk_promised_tv).performClick();
        TestServer.settle(2000);
    }

    /** The screen that a tap on a row started, built from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        TestServer.settle(2000);
        return next;
    }

    /** The shown list row whose class name (XLLXNAME) is this. */
    public static View row(Activity activity, String className) {
        for (View v : all(activity.getWindow().getDecorView())) {
            // isShown skips rows of the hidden tab, since both tabs can hold a row with the same
            // class name; contentEquals because getText returns a CharSequence.
            if (v.getId() == R.id.tv_sign_class && v.isShown() && className.contentEquals(((TextView) v).getText())) {
                View row = v;
                // Climbs from the label to rel_item_sign; a label outside one would end in a
                // ClassCastException or NullPointerException at the top.
                while (row.getId() != R.id.rel_item_sign) {
                    row = (View) row.getParent();
                }
                // The parent of rel_item_sign also holds the row's other links and buttons, such
                // as tv_sign_fankui and comment_button.
                return (View) row.getParent();
            }
        }
        throw new AssertionError("no row " + className + " in " + Screens.texts(activity));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Opens the scanner that the screen started for a result, lets it read the code and hands its
     * answer back to the screen; returns the scanner.
     */
    public static QRScannerActivity scan(Activity screen, String code) {
        // The screen starts the scanner for a result, so the plain started-activity queue would
        // not have it.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), asked.intent.getComponent().getClassName());
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, asked.intent).setup().get();
        TestServer.settle(500);
        Scan.code(scanner, code);
        // Only a finishing scanner has a result; one still open hands nothing back.
        if (scanner.isFinishing()) {
            shadowOf(screen).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        }
        TestServer.settle(3000);
        return scanner;
    }

    /**
     * Depth first, each parent before its children, hidden views included.
     */
    static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
