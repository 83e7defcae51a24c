/*
 * Exercises the profile tab for three kinds of user: a visitor, the seeded student, and users
 * created through TestUsers with or without a school. showTab switches to the tab, settles its
 * requests and discards the intent that the switch starts; tapRow clicks a row by id and returns
 * the intent it started. A visitor is sent to login with a toast. The student reaches each
 * personal screen and sees the face row because the school checks faces. A user without a school
 * is sent to binding. WeChat is bound by handing an authorization response to WXEntryActivity.
 */
package com.wellano.chat.carfriend_hj.home;

import static com.wellano.chat.carfriend_hj.Screens.next;
import static com.wellano.chat.carfriend_hj.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wellano.chat.carfriend_hj.FeedbackActivity;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.PersonalInfoActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.SettingActivity;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.TestUsers;
import com.wellano.chat.carfriend_hj.WebMyOrderActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.facesign.activity.FaceCollectActivity;
import com.wellano.chat.carfriend_hj.login.BindSchoolActivity;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The profile tab: its header and rows for a visitor, a student and a user without a school. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.get();
        main = Screens.mainScreen();
    }

    private void showTab() {
        main.findViewById(R.id.mine_layout).performClick();
        TestServer.settle(1000);
        // Discards the intent from the tab switch, so tapRow returns only what the row started.
        next();
    }

    private Intent tapRow(int row) {
        // No settle here, so each row must start its screen straight from the click.
        main.findViewById(row).performClick();
        return next();
    }

    @Test
    public void visitorIsSentToLogin() {
        showTab();
        assertTrue(Screens.texts(main).contains("登录/注册"));
        // The face row stays hidden until a student of a face-checking school logs in.
        assertEquals(View.GONE, main.findViewById(R.id.mine_face_rl).getVisibility());
        assertEquals(LoginActivity.class.getName(), tapRow(R.id.mine_login_rl).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tapRow(R.id.mine_order_rl).getComponent().getClassName());
        // The order row sends a visitor to login, with its own toast.
        assertEquals("请先登录，登录后才能查看自己的订单", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), tapRow(R.id.mine_home_rl).getComponent().getClassName());
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentRowsOpenTheirScreens() {
        TestServer.login(main);
        showTab();
        assertTrue(Screens.texts(main).containsAll(java.util.Arrays.asList("小张", "查看或编辑个人信息")));
        assertEquals(PersonalInfoActivity.class.getName(), tapRow(R.id.mine_login_rl).getComponent().getClassName());
        assertEquals(WebMyOrderActivity.class.getName(), tapRow(R.id.mine_order_rl).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tapRow(R.id.mine_feed_rl).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tapRow(R.id.mine_set_rl).getComponent().getClassName());
        Intent home = tapRow(R.id.mine_home_rl);
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        // "501" is the seeded student's person id, passed on to the personal home page.
        assertEquals("501", home.getStringExtra("personid"));
        Intent voucher = tapRow(R.id.set_electronicVoucher_rl);
        assertEquals(HtlmActivity.class.getName(), voucher.getComponent().getClassName());
        // The electronic voucher page is built on htmlUrl and titled 我的电子凭证.
        assertEquals(GlobalParameter.htmlUrl + "/haijiavant/Voucher", voucher.getStringExtra("url"));
        assertEquals("我的电子凭证", voucher.getStringExtra("title"));
    }

    @Test
    public void faceRowShowsForFaceSchoolsAndCollectsAFace() {
        TestServer.login(main);
        showTab();
        assertEquals("the seed student's school checks faces (YZFS 3)", View.VISIBLE, main.findViewById(R.id.mine_face_rl).getVisibility());
        // Camera and storage permissions are granted before the face row is tapped, then the row
        // opens the collection screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(FaceCollectActivity.class.getName(), tapRow(R.id.mine_face_rl).getComponent().getClassName());
    }

    @Test
    public void userWithoutSchoolIsSentToBindIt() {
        // The false argument logs in a user without a school account.
        TestUsers.login(main, "13911000001", false);
        showTab();
        // The voucher, record and sign rows each redirect this user to BindSchoolActivity.
        assertEquals(BindSchoolActivity.class.getName(), tapRow(R.id.set_electronicVoucher_rl).getComponent().getClassName());
        assertEquals(BindSchoolActivity.class.getName(), tapRow(R.id.set_record_rl).getComponent().getClassName());
        assertEquals(BindSchoolActivity.class.getName(), tapRow(R.id.set_sign_rl).getComponent().getClassName());
    }

    @Test
    public void servicePhonesAreCalled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        showTab();
        main.findViewById(R.id.mine_service_rl).performClick();
        // The dashes in the displayed number are dropped, so the call URI holds ten digits.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "技术支持：400-000-0000");
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void weChatIsBoundWithTheAuthorizationCode() {
        Map<String, Object> user = TestUsers.login(main, "13911000002", true);
        // Adds the server's WeChat row that maps this authorization code to an openid.
        TestServer.get().table("wechat").add(carfriend.server.StubServer.row("code", "wxcode-minetab",
                "openid", "wx-openid-minetab", "nickname", "微信用户", "headimgurl", ""));
        showTab();
        main.findViewById(R.id.bind_wx_rl).performClick();
        // No WeChat client is installed here, so the row only shows a toast and the test calls
        // onResp itself.
        assertEquals("no WeChat on this device", "请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        // The state value wxbindmine marks the response as a bind request from the profile tab.
        resp.state = "wxbindmine";
        resp.code = "wxcode-minetab";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        TestServer.settle(1500);
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());
        // The openid is written into the live user row returned by login.
        assertEquals("wx-openid-minetab", user.get("WXOPENID"));
        main.findViewById(R.id.bind_wx_rl).performClick();
        // A second tap sees the existing binding and only says so.
        assertEquals("微信已绑定", ShadowToast.getTextOfLatestToast());
        // The local bind flag is stored as "1".
        assertEquals("1", PreferenceUtils.getWXBind());
    }
}
