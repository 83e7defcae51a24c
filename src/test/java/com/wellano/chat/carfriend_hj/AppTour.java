package com.wellano.chat.carfriend_hj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The program's start, run by Launcher: the launcher activity from the manifest's launch intent,
 * then the screens a user reaches from it, each printed as the texts it shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTour {

    @Test
    public void tour() {
        TestServer.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        show(splash);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        TestServer.settle(1500);
        show(main);
        String[] tabs = {"apply_layout", "service_layout", "mine_layout", "home_layout"};
        for (String tab : tabs) {
            int id = main.getResources().getIdentifier(tab, "id", main.getPackageName());
            System.out.println("== tap " + tab);
            main.findViewById(id).performClick();
            TestServer.settle(1000);
            show(main);
        }
    }

    static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the title of the screen and every text that is shown on it. */
    static void show(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        for (String t : texts) {
            System.out.println("   " + t);
        }
    }

    static void texts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
