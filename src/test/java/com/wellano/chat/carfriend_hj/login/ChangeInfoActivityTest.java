/*
 * Creates a bound student account, then changes its school password and name on the server row so
 * the next login gets the 301 answer. The test logs in through the LoginActivity form and follows
 * the dialog's negative button to ChangeInfoActivity. It checks the masked ID, the name and the
 * school shown there, then confirms the update. Afterwards it checks the server row, the
 * preferences, the toast and a PersonalInfoActivity that was already open.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.PersonalInfoActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * L10 refresh school info: a login whose school password the school no longer knows (code 301)
 * offers the update screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeInfoActivityTest {

    @Test
    public void staleSchoolRecordIsUpdatedFromTheSchool() {
        String phone = "13900000208";
        Map<String, Object> user = Accounts.boundStudent(phone, "ci1234");
        // Changing SCHOOLPWD and XM on the live row is what makes the login report the account's
        // school record as out of date.
        user.put("SCHOOLPWD", "000000");
        user.put("XM", "旧名字");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("ci1234");
        login.findViewById(R.id.login_btn).performClick();
        TestServer.settle(3000);

        // The 301 login stores yes under setUpDataUserInfo. The successful update later clears it
        // to an empty string.
        assertEquals("yes", PreferenceUtils.getString("setUpDataUserInfo"));
        assertEquals("您的学员信息与驾校不符，请更新资料", LoginActivityTest.dialogText(R.id.txt_msg));
        // On this dialog the negative button is the one that opens the update screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangeInfoActivity.class.getName(), next.getComponent().getClassName());

        // Built before the update so the test can afterwards check that the update refreshed its
        // name field.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, next).setup().get();
        // Only the first and last of the 18 ID characters stay visible. For the three-character
        // stale name, only the middle character is masked.
        assertEquals("1****************6", ((TextView) change.findViewById(R.id.tv_idcard_name)).getText().toString());
        assertEquals("旧*字", ((TextView) change.findViewById(R.id.bind_user_name_tv)).getText().toString());
        assertEquals("示例驾校", ((TextView) change.findViewById(R.id.tv_school_name)).getText().toString());
        change.findViewById(R.id.title_other).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.double_dialog_right)).getText().toString());
        confirm.findViewById(R.id.double_dialog_right).performClick();
        TestServer.settle(3000);

        // The school's password is written both to the server row and to the SchoolPwd preference.
        assertEquals("909090", user.get("SCHOOLPWD"));
        assertEquals("909090", PreferenceUtils.getString("SchoolPwd"));
        assertEquals("UpDataBg refreshes the personal info", "赵学员", ((TextView) info.findViewById(R.id.pinfo_name)).getText().toString());
        assertEquals("", PreferenceUtils.getString("setUpDataUserInfo"));
        assertEquals("更新成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }
}
