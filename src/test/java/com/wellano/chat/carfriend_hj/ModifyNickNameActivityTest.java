/*
 * Opens ModifyNickNameActivity from the personal info screen of a new user and saves a nickname.
 * The new name must reach the server, then show on the info screen once that screen is restarted.
 * The refusal test covers an empty name and the current name. Each of those gives its own toast
 * and leaves the stored nickname unchanged.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Changing the nickname, from the personal info screen and back to it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyNickNameActivityTest {

    /**
     * Kept as a controller so the info screen can be stopped while the editor is on top and
     * restarted afterwards.
     */
    private ActivityController<PersonalInfoActivity> info;
    private ModifyNickNameActivity edit;

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** The nickname screen, reached from the personal info of a new user with this phone. */
    private void open(String phone) {
        MainActivity main = Screens.mainScreen();
        info = PersonalInfoActivityTest.open(main, phone, true);
        PersonalInfoActivity shown = info.get();
        shown.findViewById(R.id.pinfo_nick_rl).performClick();
        edit = Robolectric.buildActivity(ModifyNickNameActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        // Moves the info screen to the background the way starting the editor would. The later
        // restart shows whether it reloads the name.
        info.pause().stop();
    }

    private void save(String nickname) {
        ((EditText) edit.findViewById(R.id.nickname_text_et)).setText(nickname);
        Screens.tap(edit, "保存");
        TestServer.settle(1500);
    }

    @Test
    public void newNicknameIsSavedAndShown() {
        open("13911000030");
        // For 13911000030 the hint is "用户0030", which matches the number's last four digits. The
        // other test finds "用户0031" stored for 13911000031.
        assertEquals("用户0030", ((EditText) edit.findViewById(R.id.nickname_text_et)).getHint().toString());
        save("练车达人");
        assertEquals("练车达人", TestServer.get().first("users", "USERNAME", "13911000030").get("NICKNAME"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // The new nickname shows only after restart and resume, so the info screen picks it up on
        // returning to the foreground.
        info.restart().resume();
        assertTrue(Screens.texts(info.get()).contains("练车达人"));
    }

    @Test
    public void emptyOrSameNicknameIsRefused() {
        open("13911000031");
        save("");
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        // The currently stored nickname is sent back unchanged, which triggers the same-name
        // refusal.
        save(PreferenceUtils.getNickName());
        assertEquals("不可输入相同的昵称！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The server still holds the default name after both refusals.
        assertEquals("用户0031", TestServer.get().first("users", "USERNAME", "13911000031").get("NICKNAME"));
    }
}
