/*
 * Robolectric tests for the personal info screen, each for its own user logged in by phone number
 * with or without a bound school. next clicks a row and reports which activity class it started,
 * so each row's destination is a single assert. WeChat binding is driven by handing a
 * SendAuth.Resp straight to the WeChat entry activity, the way the SDK callback would, and then
 * checking the toast, the row label and the openid stored on the server's user row. Other tests
 * cover the avatar picker-then-crop chain and finishing on a broadcast.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wellano.chat.carfriend_hj.login.BindSchoolActivity;
import com.wellano.chat.carfriend_hj.login.VerifyPwdActivity;
import com.wellano.chat.carfriend_hj.photopicker.PhotoPickerActivity;
import com.wellano.chat.carfriend_hj.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_hj.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import carfriend.server.StubServer;

/** Personal info: the masked profile, where its rows lead, WeChat binding and closing. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.get();
        main = Screens.mainScreen();
    }

    /** Opens the screen the way the profile tab's header does, for this user. */
    static ActivityController<PersonalInfoActivity> open(MainActivity main, String phone, boolean bound) {
        // Each test passes a different phone number, so no test sees another test's user changes.
        TestUsers.login(main, phone, bound);
        // tapMineRow yields the intent the profile header row would start, and setup runs the
        // screen through create, start and resume.
        return Robolectric.buildActivity(PersonalInfoActivity.class, Screens.tapMineRow(main, R.id.mine_login_rl)).setup();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls each see only the
     * activity their own row started. null means the click started nothing.
     */
    private static String next(PersonalInfoActivity info, int row) {
        info.findViewById(row).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void profileIsShownMaskedAndRowsOpenTheirEditors() {
        PersonalInfoActivity info = open(main, "13911000020", true).get();
        // The phone number keeps its first three digits and last digit, with seven asterisks
        // between, and the 18-character id number keeps its first three and last characters.
        assertTrue(Screens.texts(info).containsAll(Arrays.asList("用户0020", "139*******0", "已设置", "未绑定",
                "北京市海淀区", "示例驾校", "110**************4", "张学员")));
        assertEquals(ModifyNickNameActivity.class.getName(), next(info, R.id.pinfo_nick_rl));
        assertEquals(ModifyPhoneActivity.class.getName(), next(info, R.id.pinfo_phone_rl));
        assertEquals(VerifyPwdActivity.class.getName(), next(info, R.id.pinfo_pwd_rl));
        // With a school bound, the school row is expected to start nothing.
        assertNull("a bound school is not edited here", next(info, R.id.pinfo_school_rl));
    }

    @Test
    public void userWithoutSchoolBindsOneFromTheSchoolRows() {
        PersonalInfoActivity info = open(main, "13911000021", false).get();
        assertEquals(BindSchoolActivity.class.getName(), next(info, R.id.pinfo_school_rl));
        // Without a school, both the school row and the name row lead to binding one.
        assertEquals(BindSchoolActivity.class.getName(), next(info, R.id.pinfo_name_rl));
    }

    private static void weChatAuthorizes(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // This state value is the one the binding flow is keyed on, and the code selects which
        // stub "wechat" row answers the exchange.
        resp.state = "wxbindperform";
        resp.code = code;
        // A fresh entry activity is created only to receive onResp. The short settle lets the bind
        // request complete.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        TestServer.settle(1500);
    }

    @Test
    public void weChatIsBoundUnlessItBelongsToAnotherAccount() {
        PersonalInfoActivity info = open(main, "13911000022", true).get();
        info.findViewById(R.id.bind_wx_rl).performClick();
        // No WeChat client is installed under Robolectric, so the bind row only shows the install
        // toast.
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());

        // This code resolves to an openid another account already holds, so binding is refused and
        // the label stays unbound.
        weChatAuthorizes("wxcode-wang");
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", ((TextView) info.findViewById(R.id.bind_wx)).getText().toString());

        // A new stub row maps this code to an openid no account holds yet, so the second
        // authorization succeeds and the openid is written to this user's WXOPENID.
        TestServer.get().table("wechat").add(StubServer.row("code", "wxcode-info", "openid", "wx-openid-info",
                "nickname", "微信用户", "headimgurl", ""));
        weChatAuthorizes("wxcode-info");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定", ((TextView) info.findViewById(R.id.bind_wx)).getText().toString());
        Map<String, Object> user = TestServer.get().first("users", "USERNAME", "13911000022");
        assertEquals("wx-openid-info", user.get("WXOPENID"));
    }

    @Test
    public void newAvatarIsPickedAndThenCropped() {
        PersonalInfoActivity info = open(main, "13911000024", true).get();
        // Storage permission is granted just before the tap so the picker can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.pinfo_head_rl).performClick();
        Screens.tap(ShadowDialog.getLatestDialog(), "更换个人头像");
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        Intent picked = Screens.pickedPhoto(info);
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen must receive the first picked path as its "path" extra.
        assertEquals(picked.getStringArrayListExtra("SELECTED_PHOTOS").get(0), crop.intent.getStringExtra("path"));
    }

    @Test
    public void closesWhenTheLoginScreenAsks() {
        PersonalInfoActivity info = open(main, "13911000023", true).get();
        // The screen listens for this broadcast action, and the short settle lets it arrive before
        // finishing is checked.
        info.sendBroadcast(new Intent("close.mine.activity"));
        TestServer.settle(100);
        assertTrue(info.isFinishing());
    }
}
