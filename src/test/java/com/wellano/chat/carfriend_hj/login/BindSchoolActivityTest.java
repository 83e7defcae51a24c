/*
 * Registers a fresh phone per test through Accounts, logs it in and opens BindSchoolActivity from
 * the mine tab's record row. It returns a picked school to the screen, then submits an ID number
 * and a name. Each test checks the server's user row and the app's state. Results show up as
 * dialogs read through LoginActivityTest.dialogText, as toasts, or as the next started activity. A
 * name mismatch leads on to ConfirmUserInfoActivity, whose confirm completes the bind and closes
 * the bind screen. The last test builds the screen directly with from set to 2, without any login.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.SelectSchoolActivity;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** L6 bind driving school, from the mine tab's record row, and L7 confirm identity after it. */
@RunWith(RobolectricTestRunner.class)
public class BindSchoolActivityTest {

    /**
     * The server's live row for the account under test. Reading XXZH after a step shows whether a
     * binding happened.
     */
    private Map<String, Object> user;
    private BindSchoolActivity bind;
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Logs the new account in and opens the bind screen from the mine tab, the school picked. */
    private void open(String phone) {
        // Each test passes its own phone. registered leaves an existing row untouched, so a shared
        // phone could start a test already bound.
        user = Accounts.registered(phone, "bd1234");
        TestServer.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "bd1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Screens.tapMineRow(main, R.id.set_record_rl);
        assertEquals(BindSchoolActivity.class.getName(), next.getComponent().getClassName());
        bind = Robolectric.buildActivity(BindSchoolActivity.class, next).setup().get();

        bind.findViewById(R.id.bdschool_selectschool_rl).performClick();
        // The school screen is started for a result. The choice comes back through receiveResult
        // with request code 1 and the schoolName and schoolCode extras, and the bind screen then
        // shows the name.
        Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(SelectSchoolActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(bind).receiveResult(pick, 1, new Intent().putExtra("schoolName", "示例驾校").putExtra("schoolCode", "115001"));
        assertEquals("示例驾校", ((TextView) bind.findViewById(R.id.bdschool_selschool_tv)).getText().toString());
    }

    private void send(String idNumber, String name) {
        ((EditText) bind.findViewById(R.id.bdschool_idcard_et)).setText(idNumber);
        ((EditText) bind.findViewById(R.id.bdschool_name_et)).setText(name);
        // The title's right button submits the form. The settle below waits for the bind request
        // and its answer.
        bind.findViewById(R.id.title_other).performClick();
        TestServer.settle(3000);
    }

    @Test
    public void bindingCopiesTheStudentAndAsksToLogInAgain() {
        open("13900000204");
        send(Accounts.STUDENT_ID, Accounts.STUDENT_NAME);

        // A matching ID and name copy the seed student's XXZH onto the account.
        assertEquals("1150010009", user.get("XXZH"));
        // After binding, the stored user id is emptied, so the app counts as logged out until the
        // next login.
        assertEquals("", PreferenceUtils.getUserId());
        assertEquals("updateUserUI shows the mine tab logged out", "登录/注册",
                ((TextView) main.findViewById(R.id.mine_username_tv)).getText().toString());
        assertEquals("绑定成功，请重新登录", LoginActivityTest.dialogText(R.id.txt_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherNameIsConfirmedByThePhoneTheSchoolKnows() {
        open("13900000207");
        // The right ID with another name gets the mismatch dialog, and XXZH stays empty until the
        // confirm screen completes.
        send(Accounts.STUDENT_ID, "钱学员");
        assertEquals("您填写的信息与驾校登记的信息不符，请确认", LoginActivityTest.dialogText(R.id.txt_msg));
        assertEquals("", user.get("XXZH"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(ConfirmUserInfoActivity.class.getName(), next.getComponent().getClassName());

        // The confirm screen shows the typed ID and name together with the account's phone, all
        // taken from the intent the bind screen started.
        ConfirmUserInfoActivity confirm = Robolectric.buildActivity(ConfirmUserInfoActivity.class, next).setup().get();
        assertEquals(Accounts.STUDENT_ID, ((TextView) confirm.findViewById(R.id.bdschool_idcard_tv)).getText().toString());
        assertEquals("钱学员", ((TextView) confirm.findViewById(R.id.bdschool_name_tv)).getText().toString());
        assertEquals("13900000207", ((TextView) confirm.findViewById(R.id.bdschool_phone_tv)).getText().toString());
        confirm.findViewById(R.id.title_other).performClick();
        TestServer.settle(3000);

        assertEquals("1150010009", user.get("XXZH"));
        assertTrue("closeBind closes the bind screen", bind.isFinishing());
        assertEquals("绑定成功，请重新登录", LoginActivityTest.dialogText(R.id.txt_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownStudentIsRefused() {
        open("13900000214");
        // An empty ID and an empty name are each refused by a toast. Only the third send, with
        // both filled, gets the dialog about an unknown student.
        send("", "钱学员");
        assertEquals("请输入身份证或者军官证等证件号码", ShadowToast.getTextOfLatestToast());
        send("110101199901010000", "");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        send("110101199901010000", "钱学员");
        assertEquals("未查询到您在该驾校的学员信息，请核对证件号", LoginActivityTest.dialogText(R.id.txt_msg));
        assertEquals("", user.get("XXZH"));
        // A refused bind keeps the login: the stored user id still equals the account's ID.
        assertEquals(user.get("ID"), PreferenceUtils.getUserId());
    }

    @Test
    public void skipAfterTheProfileOpensTheMineTab() {
        // from set to 2 hides the back button, and the skip link then starts MainActivity with
        // selectTab 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindSchoolActivity.class).putExtra("from", 2);
        bind = Robolectric.buildActivity(BindSchoolActivity.class, intent).setup().get();
        assertEquals(View.GONE, bind.findViewById(R.id.title_back).getVisibility());
        bind.findViewById(R.id.tv_tiao_guo).performClick();
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("selectTab", 0));
    }
}
