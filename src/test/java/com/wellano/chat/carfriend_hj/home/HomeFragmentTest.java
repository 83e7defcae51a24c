/*
 * Checks the home page against the test server's seeded content: the two-ad banner and its click
 * and view counters, class-type rows, the news list, the must-read marquee and the question-bank
 * tip. setUp marks the tip as already acknowledged so it stays off the page. Only the last test
 * clears that flag and rebuilds the main screen to see the tip. Ad counters are read back from the
 * server's ads rows, with a missing count taken as zero, after settle has let the app's reports
 * arrive.
 */
package com.wellano.chat.carfriend_hj.home;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.Screens.tap;
import static com.wellano.chat.carfriend_hj.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wellano.chat.carfriend_hj.ClassDescribeActivity;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The home page: banner ads and their counts, class types, news, must-reads and the tip. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.get();
        // Setting this flag before the main screen is built keeps the tip popup away from the
        // other tests.
        PreferenceUtils.setBoolean("HaijiaTiKuPopShow", true);
        main = Screens.mainScreen();
    }

    private long clicks(String ad) {
        // The count is cast through Number so it reads either an Integer or a Long; an ad with no
        // clicks field counts as 0.
        return ((Number) TestServer.get().first("ads", "id", ad).getOrDefault("clicks", 0L)).longValue();
    }

    @Test
    public void bannerTapIsCountedAndOpensTheAdPage() {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.cbLoopViewPager);
        // The seed has two ads, so the pager's adapter holds exactly two pages.
        assertEquals(2, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());
        long before = clicks("1");
        // Child 0 is taken to be ad "1", the ad with a page.
        pager.getChildAt(0).performClick();
        TestServer.settle(1000);
        assertEquals(before + 1, clicks("1"));
        Intent page = next();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GlobalParameter.server + "/html/haijia/apptuijian.html", page.getStringExtra("url"));

        // Ad "2" has no page, so its tap can only show up in the counter.
        long noPage = clicks("2");
        pager.getChildAt(1).performClick();
        TestServer.settle(1000);
        assertEquals("an ad without a page is counted", noPage + 1, clicks("2"));
        assertNull("and opens nothing", next());
    }

    @Test
    public void bannerViewTimeIsReportedWhenTheTabIsLeft() {
        // The live row map is kept, so the second getOrDefault reads the updated value.
        Map<String, Object> ad = TestServer.get().first("ads", "id", "1");
        long before = ((Number) ad.getOrDefault("shows", 0L)).longValue();
        // The banner stays in view for 2.2 s before the tab is left.
        Screens.pause(2200);
        // Leaving the home tab sends the view report. The check uses at least one more, since more
        // than one report may be counted.
        main.findViewById(R.id.apply_layout).performClick();
        TestServer.settle(1500);
        assertTrue(((Number) ad.getOrDefault("shows", 0L)).longValue() >= before + 1);
    }

    @Test
    public void classRowOpensItsPageAndMoreOpensTheList() {
        tap(main, "C2自动挡班");
        Intent page = next();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("班型介绍", page.getStringExtra("title"));
        // The class row's page is banxinginfo with the class id; for C2自动挡班 that id is 2.
        assertEquals(GlobalParameter.htmlUrl + "/haijia/banxinginfo.html?id=2", page.getStringExtra("url"));
        main.findViewById(R.id.tv_class_seemore).performClick();
        // Robolectric does not launch started activities, so the list screen is built from the
        // returned intent before its content is checked.
        Activity all = Robolectric.buildActivity(ClassDescribeActivity.class, next()).setup().get();
        TestServer.settle(1000);
        assertTrue(Screens.texts(all).containsAll(Arrays.asList("C1普通班", "C2自动挡班")));
    }

    @Test
    public void newsAndMustReadsComeFromTheServer() {
        assertNotNull(withText(main.findViewById(R.id.marquee_bikan), "学员必看：预约练车须知"));
        // The news list is also cached as JSON under home_news_json.
        assertTrue(PreferenceUtils.getString("home_news_json").contains("科目二考场开放练习"));
        tap(main, "科目二考场开放练习");
        Intent page = next();
        assertEquals(HtlmActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GlobalParameter.server + "/html/haijia/article.html?id=12", page.getStringExtra("url"));
        // News pages open with sharing turned on.
        assertTrue(page.getBooleanExtra("isshareshow", false));
    }

    @Test
    public void questionBankTipShowsUntilAcknowledged() {
        // Clearing the flag and building a new main screen makes the tip eligible to show.
        PreferenceUtils.setBoolean("HaijiaTiKuPopShow", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // One second of looper time lets the delayed tip appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        tip.getContentView().findViewById(R.id.iv_i_know).performClick();
        assertTrue(!tip.isShowing() && PreferenceUtils.getBoolean("HaijiaTiKuPopShow"));
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The latest popup is still the first tip, so the second screen showed no new one.
        assertEquals("not shown again", tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
