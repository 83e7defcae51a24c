package com.wellano.chat.carfriend_hj.facesign.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.wellano.chat.carfriend_hj.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/** The phone's front camera in the face tests: a picture gives the photo the test puts before it. */
@Implements(Camera.class)
public class FrontCamera extends ShadowCamera {

    /** What the lens sees. */
    public static byte[] photo = new byte[0];

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Hands the photo straight to the jpeg callback; shutter and raw callbacks are never
        // called.
        jpeg.onPictureTaken(photo, null);
    }

    /** Installs the front camera and lets the screen's preview surface come up. */
    public static void preview(Activity screen, byte[] face) {
        // Static, so one test's photo stays until the next call to preview sets another.
        photo = face;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Registers the front camera under id 1, with the orientation a front lens reports.
        ShadowCamera.addCameraInfo(1, front);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.camera_surfaceview)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that changes the holder's list does not break the
        // loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }
}
