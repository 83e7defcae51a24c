/*
 * Robolectric tests of how the app starts. The launcher intent opens SplashActivity, which later
 * starts MainActivity, and MainActivity's tabs show data from the test server. Pressing back
 * during the splash starts nothing, and the guide's last page enters MainActivity. Each test calls
 * TestServer.get() before building any activity, then reads what was started from the activity's
 * shadow.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToMainTabsFilledFromTheServer() {
        TestServer.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = AppTour.start(launch);
        assertEquals(SplashActivity.class, splash.getClass());

        // Idling the main looper for three seconds runs the splash's delayed work. The started
        // intent is then read from the splash's shadow, and MainActivity is built by hand from it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppTour.start(next);
        // The home tab's class types and news come from server calls, so the texts are read only
        // after settle.
        TestServer.settle(3000);
        List<String> home = Screens.texts(main);
        assertTrue(home.toString(), home.containsAll(java.util.Arrays.asList("首页", "学车全知道", "驾考圈", "我的")));
        assertTrue("class types from the server", home.contains("C1普通班"));
        assertTrue("news from the server", home.contains("驾校冬季训练安排"));

        // Each tab click loads that tab's own content, so the forum tab needs its own settle
        // before its classify text appears.
        main.findViewById(R.id.service_layout).performClick();
        TestServer.settle(3000);
        assertTrue("forum classifies from the server", Screens.texts(main).contains("考试经验"));

        // No test logs in here, so the mine tab shows its "登录/注册" entry.
        main.findViewById(R.id.mine_layout).performClick();
        TestServer.settle(1000);
        assertTrue(Screens.texts(main).contains("登录/注册"));
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        TestServer.get();
        Activity splash = AppTour.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Back is pressed before the looper is idled, so the splash's delayed work must not start
        // MainActivity afterwards.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theGuidesLastPageEntersTheApp() {
        TestServer.get();
        GuideActivtiy guide = Robolectric.buildActivity(GuideActivtiy.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
        PagerAdapter pages = pager.getAdapter();
        assertEquals(3, pages.getCount());
        // instantiateItem builds the page view at index 2, the last of the three pages. Its
        // go_rightnow button must be visible, and clicking it must start MainActivity and finish
        // the guide.
        View last = (View) pages.instantiateItem(pager, 2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.go_rightnow).getVisibility());
        last.findViewById(R.id.go_rightnow).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
