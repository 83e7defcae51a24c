package com.wellano.chat.carfriend_hj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The program's start, run by Launcher: the launcher activity from the manifest's launch intent,
 * then the screens a user reaches from it, each printed as the texts it shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTour {

    @Test
    public void tour() {
        // Called before any activity is built, as in the test classes.
        TestServer.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        show(splash);
        // Lets 3 seconds pass so the splash starts the next screen. Without it
        // getNextStartedActivity is null and start() fails.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        TestServer.settle(1500);
        show(main);
        // home_layout comes last, so the tour ends back on the first tab.
        String[] tabs = {"apply_layout", "service_layout", "mine_layout", "home_layout"};
        for (String tab : tabs) {
            // Ids are looked up by name. A name missing from the layout fails the tour at the
            // click.
            int id = main.getResources().getIdentifier(tab, "id", main.getPackageName());
            System.out.println("== tap " + tab);
            main.findViewById(id).performClick();
            TestServer.settle(1000);
            show(main);
        }
    }

    /**
     * The intent must name its activity class explicitly; one without a component fails here.
     */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the activity through create, start and resume before it is returned.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Prints the title of the screen and every text that is shown on it. */
    public static void show(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        for (String t : Screens.texts(activity)) {
            // Newlines are flattened so each text prints on one line.
            System.out.println("   " + t.replace('\n', ' '));
        }
    }
}
