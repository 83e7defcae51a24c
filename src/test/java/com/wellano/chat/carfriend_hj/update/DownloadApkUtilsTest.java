/*
 * Tests the app's self-update. setUp grants storage write permission, mounts external storage and
 * gives it a size, so the download has somewhere to write. prompt writes an update announcement
 * into the umeng_online_config preferences and starts MainActivity, which shows the update dialog.
 * runService stands in for Android's service start, building DownloadService for each
 * started-service intent until an activity is started or the time runs out. The tests then check
 * the installer intent, the file on disk, the isDownloading flag and the dialogs.
 */
package com.wellano.chat.carfriend_hj.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.MainActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.update.download.service.DownloadService;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import carfriend.server.StubServer;

import java.io.File;
import java.net.URL;

/** The app's self-update: the prompt at the start, the download through the service, the install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the storage directory 65536 blocks in total, all free and available, for the app's
        // space queries.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 16, 1 << 16, 1 << 16);
    }

    /** The update the online parameters announce; the main screen checks them at its start. */
    private Dialog prompt(String file, String forced) {
        // forcedupdating is a string flag, 0 or 1, and path points at the given file under
        // /html/download on the test server.
        app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit().putString("updateconfig",
                "{\"name\":\"示例学车\",\"version\":\"99.0\",\"description\":\"修复问题\","
                + "\"path\":\"" + TestServer.get().url() + "/html/download/" + file + "\",\"forcedupdating\":\"" + forced + "\"}").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    private static TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    /** Runs the download service for each command the app sends it, until the given time is up. */
    private void runService(long millis) {
        // The deadline is wall-clock time, since each pass waits in TestServer.settle; the loop
        // also ends early once an activity, here the installer, has been started.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent command = shadowOf(app).getNextStartedService();
            if (command != null) {
                // Each command gets a new service instance built from its intent, with startId 1
                // every time.
                Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
            }
            TestServer.settle(50);
            // peek leaves the intent queued, so the test can still take it with
            // getNextStartedActivity.
            if (shadowOf(app).peekNextStartedActivity() != null) {
                return;
            }
        }
    }

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        Dialog dialog = prompt("carfriend-99.apk", "0");
        assertEquals("升级提醒:您好,示例学车可以升级到99.0版本", text(dialog, R.id.title).getText().toString());
        assertEquals("修复问题", text(dialog, R.id.tip_content).getText().toString());
        text(dialog, R.id.bt_ok).performClick();
        assertEquals("正在下载:示例学车", text(ShadowDialog.getLatestDialog(), R.id.download_title).getText().toString());

        runService(10000);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("installer started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.wellano.chat.carfriend_hj.fileprovider", install.getData().getAuthority());
        // The file is named from the announced name and version, 示例学车 and 99.0, and its size must
        // equal the Content-Length the server gives for the same URL.
        File apk = new File(DownloadService.DOWNLOAD_PATH, "示例学车99.0.apk");
        assertEquals(new URL(TestServer.get().url() + "/html/download/carfriend-99.apk").openConnection().getContentLengthLong(), apk.length());
        // The default of true makes a missing flag fail the check, so the flag must have been
        // written false when the download ended.
        assertFalse(PreferenceUtils.getBoolean("isDownloading", true));
    }

    @Test
    public void aServerThatIgnoresTheRangesEndsTheDownloadAsFailed() {
        // The route answers 200 with 64 KiB of zeros whatever range is asked for, and the download
        // must end as a failure.
        TestServer.get().on("html/download/whole.apk", r -> new StubServer.Raw(200, "application/vnd.android.package-archive", new byte[64 * 1024]));
        text(prompt("whole.apk", "0"), R.id.bt_ok).performClick();
        runService(3000);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getBoolean("isDownloading", true));
        assertTrue("the download can be started again", ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).isShown());
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        Dialog dialog = prompt("carfriend-99.apk", "1");
        assertFalse(dialog.findViewById(R.id.bt_no_rl).isShown());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void failedDownloadDoesNotBlockTheNextTry() {
        // A download of missing.txt fails; isDownloading must be cleared after that, or the second
        // prompt's button would not open a new progress dialog.
        Dialog dialog = prompt("missing.txt", "0");
        text(dialog, R.id.bt_ok).performClick();
        runService(1500);
        assertFalse(PreferenceUtils.getBoolean("isDownloading", true));

        Dialog again = prompt("missing.txt", "0");
        text(again, R.id.bt_ok).performClick();
        // The second OK click must open the progress dialog again, which shows that the first
        // failure left nothing blocking a new download.
        assertTrue("progress shown again", ShadowDialog.getLatestDialog().findViewById(R.id.download_title) != null);
    }
}
