/*
 * Walks the home page's function grid, item by item. open taps an item by its text, settles
 * requests and returns the intent that the tap started. Free items lead straight to their pages or
 * screens. School items go to login for a visitor, to school binding for a user without a school
 * account, and to the real screen for a bound student. Service phone needs the call permission.
 * The question bank needs the storage permission and enough free space before it updates and opens
 * the car-type list.
 */
package com.wellano.chat.carfriend_hj.home;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.Screens.tap;
import static com.wellano.chat.carfriend_hj.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.wellano.chat.carfriend_hj.ClassDescribeActivity;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.book.car.BKHomeActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.BindSchoolActivity;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.login.LoginUtil;
import com.wellano.chat.carfriend_hj.questions.CarTypeActivity;
import com.wellano.chat.carfriend_hj.regularbus.BusServiceActivity;
import com.wellano.chat.carfriend_hj.regularbus.SchoolRegActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.TimeUnit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The function grid of the home page: where each item leads and who may open it. */
@RunWith(RobolectricTestRunner.class)
public class FunctionControlTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.get();
        main = Screens.mainScreen();
        // Discards whatever intent was already started while the main screen came up, so each
        // open() returns only what its own tap started.
        next();
    }

    private Intent open(String item) {
        tap(main, item);
        TestServer.settle(500);
        return next();
    }

    @Test
    public void freeItemsOpenTheirScreens() {
        Intent guide = open("学车指南");
        assertEquals(HtlmActivity.class.getName(), guide.getComponent().getClassName());
        // The guide page is the category listing built on htmlUrl, with its pdcode and display=2.
        assertEquals(GlobalParameter.htmlUrl + "/haijia/category.html?pdcode=HDJX_CXZN&display=2", guide.getStringExtra("url"));
        assertEquals(GlobalParameter.htmlUrl + "/haijia/article.html?pdcode=HDJX_QYFZ", open("企业发展").getStringExtra("url"));
        assertEquals(SchoolRegActivity.class.getName(), open("报名中心").getComponent().getClassName());
        assertEquals(ClassDescribeActivity.class.getName(), open("班型介绍").getComponent().getClassName());
        assertEquals(BusServiceActivity.class.getName(), open("班车服务").getComponent().getClassName());
    }

    @Test
    public void schoolItemsAskForLoginThenForTheSchoolAccount() {
        // A visitor has no login, so 约车 stops at the login screen.
        assertEquals(LoginActivity.class.getName(), open("约车").getComponent().getClassName());

        // This account logs in but has no school account bound.
        LoginUtil.newLogin("13800000003", "654321", main, null);
        TestServer.settle(2000);
        // Once logged in without a school, the same item goes to BindSchoolActivity and shows the
        // not-bound toast.
        assertEquals(BindSchoolActivity.class.getName(), open("约车").getComponent().getClassName());
        assertEquals("未绑定驾校账号", ShadowToast.getTextOfLatestToast());
        assertEquals("a login is enough to pay", WebPayActivity.class.getName(), open("在线缴费").getComponent().getClassName());
    }

    @Test
    public void boundStudentOpensSchoolItems() {
        TestServer.login(main);
        assertEquals(BKHomeActivity.class.getName(), open("约车").getComponent().getClassName());
        Intent query = open("综合查询");
        assertEquals(WebviewActivity.class.getName(), query.getComponent().getClassName());
        assertEquals(GlobalParameter.htmlUrl + "/haijia/xuechedangan/dangan.html", query.getStringExtra("url"));
    }

    @Test
    public void servicePhoneListsTheModuleEntries() {
        tap(main, "服务电话");
        // Without CALL_PHONE, tapping the item shows no sheet at all.
        assertNull("no call permission: no list", ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(main, "服务电话");
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "业务办理指南");
        Intent page = next();
        assertEquals(HtlmActivity.class.getName(), page.getComponent().getClassName());
        // This guide URL is built on GlobalParameter.server plus /html, not on htmlUrl, and the
        // item's label is passed on as the title.
        assertEquals(GlobalParameter.server + "/html/haijia/category.html?pdcode=HDJX_YWBD", page.getStringExtra("url"));
        assertEquals("业务办理指南", page.getStringExtra("title"));

        tap(main, "服务电话");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "报名咨询");
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The consultation entry dials directly with ACTION_CALL, using digits only.
        assertEquals("tel:01080000001", call.getDataString());
    }

    /** Taps the question bank and lets the update that its progress dialog shows run to its end. */
    private void update() {
        tap(main, "题库");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            TestServer.settle(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void questionBankNeedsStorageAndSpaceThenUpdates() {
        tap(main, "题库");
        Dialog refused = ShadowDialog.getLatestDialog();
        // Without storage permission, the tap only shows the dialog that points to the permission
        // settings.
        assertNotNull(withText(refused.getWindow().getDecorView(), "当前应用缺少使用存储空间必要权限。请点击\"设置\"-\"权限\"-打开所需权限。"));
        refused.dismiss();
        // Discards any intent started by the refused tap, so the later assertNull checks the
        // update alone.
        next();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        update();
        // No free-space figures are registered yet, so the update ends with the low-memory toast,
        // closes its progress and opens nothing.
        assertEquals("系统内存不足，请清理缓存后再试！", ShadowToast.getTextOfLatestToast());
        assertFalse("the progress is closed", ShadowDialog.getLatestDialog().isShowing());
        assertNull(next());

        // Registers 1<<20 blocks in total, with 1<<19 free and 1<<19 available, for the data
        // directory, enough for the update to go ahead.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        update();
        // The QuestionsUpdate9 flag records the finished update.
        assertTrue(PreferenceUtils.getBoolean("QuestionsUpdate9"));
        Intent carType = next();
        assertEquals(CarTypeActivity.class.getName(), carType.getComponent().getClassName());
        // The car-type screen is opened with the default type C1/C2/C3.
        assertEquals("C1/C2/C3", carType.getStringExtra("chexing"));
    }
}
