/*
 * Exercises the today tab of the sign-in screen for the regular school's student. Its trainings
 * are XL9001, signed with the coach's code, and XL9002, the car terminal training. setUp resets
 * both to state "0" and each test logs in through Sign.open. signWith taps the row and feeds a
 * code through the scanner, and refresh calls the fragment's onRefresh directly. Tests that change
 * shared server rows, WXMSG and the forum tip, restore them in finally blocks so later tests see
 * the fixture unchanged.
 */
package com.wellano.chat.carfriend_hj.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

/** Today's trainings (签到): the list, signing in and out with the coach's code, the row's links. */
@RunWith(RobolectricTestRunner.class)
public class SignTodayFragmentTest {

    @Before
    public void setUp() {
        TestServer.get();
        // Reset because the sign-in test moves XL9001 to "1" and then "2", while every test here
        // expects to start signed out.
        Sign.training("XL9001").put("XLSTATE", "0");
        Sign.training("XL9002").put("XLSTATE", "0");
    }

    @Test
    public void homeGridOpensTodaysTrainings() {
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        View coachCode = Sign.row(home, "科目二训练");
        // A row in state "0" offers 签到 and shows the coach's name and the course link.
        assertEquals("签到", Sign.text(coachCode, R.id.tv_sign_fankui));
        assertEquals("教练姓名：李教练", Sign.text(coachCode, R.id.tv_sign_textMsg));
        assertTrue(coachCode.findViewById(R.id.rel_item_miaoshu).isShown());
        View carTerminal = Sign.row(home, "科目二模拟车训练");
        assertTrue(carTerminal.findViewById(R.id.face_button).isShown());
        assertTrue(carTerminal.findViewById(R.id.QR_button).isShown());
        // The car terminal row shows face and QR buttons and its own evaluate button instead of
        // the sign label.
        assertEquals("去评价", Sign.text(carTerminal, R.id.comment_button));
        assertTrue(!carTerminal.findViewById(R.id.tv_sign_fankui).isShown());
    }

    @Test
    public void coachsCodeSignsInThenOut() {
        // Granted first: without the camera permission the row's tap opens the settings dialog
        // instead of the scanner, as withoutTheCameraPermissionPointsToTheSettings shows.
        Sign.grantAll();
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        // A code with the path and the car's number; this first scan signs in, moving state "0" to
        // "1".
        signWith(home, "/JrQd/JrQd/StuQd?cnbh=京A9001学");
        assertEquals(Arrays.asList("签到成功", "确定"), Screens.dialog());
        assertEquals("1", Sign.training("XL9001").get("XLSTATE"));

        // The label is read only after the dialog's OK and a settle; it must now read 签退.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        TestServer.settle(2000);
        assertEquals("签退", Sign.text(Sign.row(home, "科目二训练"), R.id.tv_sign_fankui));

        // The same code a second time signs out: state "1" becomes "2" and the app asks for an
        // evaluation.
        signWith(home, "/JrQd/JrQd/StuQd?cnbh=京A9001学");
        assertEquals("2", Sign.training("XL9001").get("XLSTATE"));
        assertTrue(Screens.dialog().contains("请对本次训练进行评价"));
        assertEquals("去评价", Sign.text(Sign.row(home, "科目二训练"), R.id.tv_sign_fankui));
    }

    @Test
    public void codeWithoutAPathIsRefused() {
        Sign.grantAll();
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        // A bare word without the leading path is refused by a toast, and the state stays "0".
        signWith(home, "JrQd");
        assertEquals("参数错误请重新刷卡！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Sign.training("XL9001").get("XLSTATE"));
    }

    @Test
    public void codeOfAnotherCarShowsTheServersAnswer() {
        Sign.grantAll();
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        // A well-formed code naming a car with no training today; the answer is shown in a dialog
        // and the state stays "0".
        signWith(home, "/JrQd/JrQd/StuQd?cnbh=京X0000学");
        assertTrue(Screens.dialog().contains("今日没有该车的训练安排"));
        assertEquals("0", Sign.training("XL9001").get("XLSTATE"));
    }

    @Test
    public void withoutTheCameraPermissionPointsToTheSettings() {
        // No grantAll here, so the camera permission is missing when the row is tapped.
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        Sign.row(home, "科目二训练").findViewById(R.id.rel_item_sign).performClick();
        assertTrue(Screens.dialog().contains("当前应用缺少使用摄像头必要权限。请点击\"设置\"-\"权限\"-打开所需权限。"));
        // btn_neg is the button that starts the app details settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void callsTheCoach() {
        Sign.grantAll();
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        // ACTION_CALL is allowed because grantAll gave CALL_PHONE; settle lets the number's lookup
        // answer before the intent is read.
        Sign.row(home, "科目二训练").findViewById(R.id.rel_item_contact).performClick();
        TestServer.settle(2000);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000940", call.getDataString());
    }

    @Test
    public void courseAndGuidePages() {
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        Sign.row(home, "科目二训练").findViewById(R.id.rel_item_miaoshu).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("课程介绍", course.getStringExtra("title"));
        // The course URL is built from the school id 115001, stage 2, today's date, the student
        // number and xnsd 812; changing any of these in the fixture changes the expected URL.
        assertEquals(TestServer.get().url() + "/html/xuechebu/kecheng.html?jgid=115001&stage=2&xlrq=" + LocalDate.now()
                + "&xybh=5101079001&xnsd=812", course.getStringExtra("url"));

        // The title's right button opens the guide page, whose URL carries only the school id.
        home.findViewById(R.id.title_comment_right).performClick();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals("签到攻略", guide.getStringExtra("title"));
        assertEquals(TestServer.get().url() + "/html/xuechebu/strategy.html?jgid=115001", guide.getStringExtra("url"));
    }

    @Test
    public void bindsWeChatWhenTheTrainingAsksForIt() {
        // A non-empty WXMSG on the training makes the opened screen ask to bind; it is cleared in
        // finally so no other test gets this dialog.
        Sign.training("XL9001").put("WXMSG", "绑定公众号后可收到训练提醒");
        try {
            Sign.open(Sign.USER, Sign.PASSWORD);
        } finally {
            Sign.training("XL9001").put("WXMSG", "");
        }
        assertEquals(Arrays.asList("温馨提示", "绑定公众号后可收到训练提醒", "暂不绑定", "去绑定"), Screens.dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // No WeChat client is installed in the test, so the bind button only shows this toast, and
        // the reply is delivered by hand below.
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());

        // The reply handed to the WeChat entry screen; its state wxbindsign leads to the sign-in
        // bind, which stores the bind flag "1" and the openid for user 9001.
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.state = "wxbindsign";
        granted.code = "wxcode-sun";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(granted);
        TestServer.settle(2000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", PreferenceUtils.getWXBind());
        assertEquals("wx-openid-9001", TestServer.get().first("users", "ID", "9001").get("WXOPENID"));
    }

    @Test
    public void tipsOfTheForumAreSyncedAndShownOnTheirTraining() {
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        // refresh runs after opening so the forum tips are loaded before the rows are read.
        refresh(home);
        View row = Sign.row(home, "科目二训练");
        assertEquals("看攻略", Sign.text(row, R.id.tv_sign_push));
        assertEquals("练车前记得调整座椅和后视镜", Sign.text(row, R.id.tv_sign_pushmsg));
        // Only XL9001 has a tip, so the car terminal row hides its tip area.
        assertTrue(!Sign.row(home, "科目二模拟车训练").findViewById(R.id.rel_item_push).isShown());

        // The tip is marked deleted with a newer update time so the next load drops it; finally
        // restores both fields for other tests.
        Map<String, Object> tip = TestServer.get().first("postwants", "CODE", "XL9001");
        tip.put("ISDEL", "1");
        tip.put("UPDATETIME", "2999-01-01 00:00:00");
        try {
            // A fresh screen is built and then refreshed so the changed tip is loaded again.
            home = Robolectric.buildActivity(SigninHomeActivity.class).setup().get();
            TestServer.settle(3000);
        } finally {
            tip.put("ISDEL", "0");
            tip.put("UPDATETIME", "2026-12-02 08:00:00");
        }
        refresh(home);
        assertTrue(!Sign.row(home, "科目二训练").findViewById(R.id.rel_item_push).isShown());
    }

    @Test
    public void offlineListOffersAReload() {
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is saved first, then removed, so the refresh shows the error layout
        // instead of the list; it is put back before the reload.
        shadowOf(network).setActiveNetworkInfo(null);
        refresh(home);
        assertTrue(home.findViewById(R.id.layout_error_tv_reload).isShown());
        assertTrue(!Screens.texts(home).contains("科目二训练"));

        shadowOf(network).setActiveNetworkInfo(online);
        home.findViewById(R.id.layout_error_tv_reload).performClick();
        TestServer.settle(2000);
        assertTrue(!home.findViewById(R.id.rel_error_layout).isShown());
        assertEquals("签到", Sign.text(Sign.row(home, "科目二训练"), R.id.tv_sign_fankui));
    }

    /** Taps the sign-in of the coach's training, and the scanner reads the code. */
    private static void signWith(SigninHomeActivity home, String code) {
        // settle(500) lets the scanner start for a result before Sign.scan reads that request.
        Sign.row(home, "科目二训练").findViewById(R.id.rel_item_sign).performClick();
        TestServer.settle(500);
        Sign.scan(home, code);
    }

    private static void refresh(SigninHomeActivity home) {
        ((SignTodayFragment) home.getSupportFragmentManager().findFragmentByTag("signTodayFragment")).onRefresh();
        TestServer.settle(2000);
    }
}
