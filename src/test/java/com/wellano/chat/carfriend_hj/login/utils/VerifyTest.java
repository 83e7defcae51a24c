/*
 * Checks how Verify.getRegular picks the phone-number pattern. A pattern already stored under
 * phoneRegular wins; otherwise it uses the JSON value in the umeng_online_config preferences, and
 * otherwise a built-in pattern, which is then saved to preferences.
 */
package com.wellano.chat.carfriend_hj.login.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L12 the phone pattern: the stored one, else the online parameter, else the built-in one. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void builtInPatternIsUsedAndKept() {
        String regular = Verify.getRegular(context);
        // The built-in pattern takes an optional leading 0 and then 11 digits starting 13, 15, 18,
        // 14 or 17, so 13800000001 matches and 12800000001 does not.
        assertEquals("^0?(13|15|18|14|17)[0-9]{9}$", regular);
        assertEquals(regular, PreferenceUtils.getString("phoneRegular"));
        assertEquals(true, "13800000001".matches(regular));
        assertEquals(false, "12800000001".matches(regular));
    }

    @Test
    public void onlineParameterComesBeforeTheBuiltInOneAndTheStoredOneFirst() {
        context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
                .putString("phoneRegular", "{\"phoneRegular\":\"^1[0-9]{10}$\"}").commit();
        assertEquals("^1[0-9]{10}$", Verify.getRegular(context));

        // A pattern stored afterwards takes precedence over the online value that is still
        // present.
        PreferenceUtils.setString("phoneRegular", "^19[0-9]{9}$");
        assertEquals("^19[0-9]{9}$", Verify.getRegular(context));
    }
}
