package com.wellano.chat.carfriend_hj.record.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.smartcrop.CropActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The ways into the upload screens, and the crop screen's answer, for the tests of this package. */
final class Crops {

    /**
     * Static helpers only.
     */
    private Crops() {
    }

    /** The list of materials of the logged-in seed student, loaded. */
    static Activity enrolmentList() {
        // Logs in before the list is built, so the list loads the seed student's materials.
        Activity main = Screens.mainScreen();
        TestServer.login(main);
        Activity list = Robolectric.buildActivity(MyEnrollInformation.class).setup().get();
        TestServer.settle(2000);
        return list;
    }

    /** Taps a row of the list and opens the screen it starts. */
    static <T extends Activity> T open(Activity list, String row, Class<T> screen) {
        Screens.tap(list, row);
        // Taking the intent removes it, so a second call sees only screens started after this one.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        TestServer.settle(2000);
        return opened;
    }

    /**
     * The upload screens refuse the photo tap with a toast until both permissions are granted.
     */
    static void grantCamera(Activity a) {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Answers the crop screen that the activity just started with a cropped picture of this size. */
    static void crop(Activity a, int width, int height) {
        // The tap must have started the crop screen for a result. Its "out" extra is the file the
        // screen reads the picture from.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        File out = (File) crop.getSerializableExtra("out");
        // The parent directory may not exist yet in the test's file system.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // An empty width by height bitmap, saved as JPEG at quality 90, for example 856 by 540
            // for an ID card side.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // RESULT_OK with no data, because the screen takes the picture from the file and not from
        // the result.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }
}
