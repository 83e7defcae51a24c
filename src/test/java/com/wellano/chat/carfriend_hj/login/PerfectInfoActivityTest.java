/*
 * Tests the complete-profile screen that the WeChat binding flow opens with a nickname and avatar
 * URL. setUp seeds an account and logs it in through the login screen, so profile requests run as
 * that user. open builds PerfectInfoActivity with from set to 0 plus the given name and urlicon
 * extras. next presses the title bar action and waits for the server. The tests check the nickname
 * saved on the server and in preferences, the follow-on bind-school screen, the avatar going from
 * picker through crop to upload, and the order in which missing or unchanged input is refused.
 */
package com.wellano.chat.carfriend_hj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_hj.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import carfriend.server.StubServer;

/** L5 complete profile, as the WeChat binding screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoActivityTest {

    /**
     * Phone of the account seeded in setUp.
     */
    private static final String PHONE = "13900000203";
    /**
     * The server-side record of that account; the assertions read NICKNAME and HANDIMAGE from it.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.registered(PHONE, "pf1234");
        // Logging in first gives the screen a current user, whose stored nickname is what the
        // same-nickname check compares against.
        TestServer.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, "pf1234");
    }

    private PerfectInfoActivity open(String name, String avatar) {
        // The name and urlicon extras prefill the nickname field and the avatar, and either may be
        // null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class)
                .putExtra("from", 0).putExtra("name", name).putExtra("urlicon", avatar);
        return Robolectric.buildActivity(PerfectInfoActivity.class, intent).setup().get();
    }

    private static void next(PerfectInfoActivity profile) {
        profile.findViewById(R.id.title_other).performClick();
        TestServer.settle(3000);
    }

    @Test
    public void nextSavesTheNicknameAndGoesOnToBindTheSchool() {
        // A non-empty avatar URL satisfies the avatar requirement, so next gets past the input
        // checks.
        PerfectInfoActivity profile = open("赵六微信", TestServer.get().url() + "/html/img/wx509.png");
        assertEquals("赵六微信", ((EditText) profile.findViewById(R.id.nickname_text_et)).getText().toString());
        next(profile);

        assertEquals("赵六微信", user.get("NICKNAME"));
        assertEquals("赵六微信", PreferenceUtils.getNickName());
        Intent school = shadowOf(profile).getNextStartedActivity();
        assertEquals(BindSchoolActivity.class.getName(), school.getComponent().getClassName());
        // The bind-school screen is told through from=2 that it comes from this step.
        assertEquals(2, school.getIntExtra("from", 0));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        // Both permissions are granted up front so the tap on the avatar can go on to start the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real 300x200 PNG in the cache directory gives the crop screen a decodable image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PerfectInfoActivity profile = open("头像用户", null);
        profile.findViewById(R.id.img_user_head).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picker.requestCode);
        // Feeds the picker's result back as if the user chose this one photo, and the screen
        // answers by starting the crop screen.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent clip = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());

        // The crop screen is built separately from the intent the profile screen started; pressing
        // done there triggers the upload, after which the server record's HANDIMAGE holds an
        // /img/up/ path.
        Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get().findViewById(R.id.clip_done).performClick();
        TestServer.settle(3000);
        assertTrue(StubServer.s(user, "HANDIMAGE").contains("/img/up/"));
        next(profile);
        assertEquals("头像用户", user.get("NICKNAME"));
    }

    @Test
    public void nicknameAndAvatarAreAskedFor() {
        // The checks run in order: empty nickname first, then missing avatar.
        PerfectInfoActivity profile = open(null, null);
        next(profile);
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.nickname_text_et)).setText("新昵称");
        next(profile);
        assertEquals("请上传您的头像！", ShadowToast.getTextOfLatestToast());

        // Reopening with the logged-in user's current nickname and some avatar URL reaches the
        // third check, which refuses an unchanged nickname, so no next screen starts and the
        // screen stays open.
        profile = open(PreferenceUtils.getNickName(), "http://127.0.0.1/none.png");
        next(profile);
        assertEquals("不可输入相同的昵称！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertFalse(profile.isFinishing());
    }
}
