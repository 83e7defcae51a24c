/*
 * Drives face collection end to end. setUp clears the seed student's FACEURL, signs in, taps the
 * face button on the car-training row and lands on the collection screen. Each test then gives the
 * front camera a photo through FrontCamera.preview, presses take, and checks the result in three
 * places: the screen, the student's server row and local storage. A real image ends in a stored
 * URL, a saved preference and a cached JPEG. An empty byte array changes none of these and leaves
 * the take button usable.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.signin.Sign;
import com.wellano.chat.carfriend_hj.signin.SigninHomeActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import carfriend.server.StubServer;

/** 人脸采集: a student with no face on file takes one before the face sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrontCamera.class)
public class FaceCollectActivityTest {

    private FaceCollectActivity collect;

    @Before
    public void setUp() {
        TestServer.get();
        // An empty FACEURL sends the face button to collection; the verify tests store a URL here
        // instead.
        TestServer.get().first("students", "XYBH", "5101079001").put("FACEURL", "");
        Sign.grantAll();
        SigninHomeActivity home = Sign.open(Sign.USER, Sign.PASSWORD);
        Sign.row(home, "科目二模拟车训练").findViewById(R.id.face_button).performClick();
        // The checks below depend on the server's reply to the click, so requests are settled
        // first.
        TestServer.settle(2000);
        collect = Sign.next(home, FaceCollectActivity.class);
    }

    @Test
    public void photoTakenIsTheFaceOnFile() throws Exception {
        byte[] face = StubServer.png("face-sun");
        FrontCamera.preview(collect, face);
        collect.findViewById(R.id.face_collect_take).performClick();
        TestServer.settle(2000);
        assertEquals("人脸采集成功", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isFinishing());
        String url = String.valueOf(TestServer.get().first("students", "XYBH", "5101079001").get("FACEURL"));
        // The stored URL carries a {server} placeholder. Swapping in the test server's address
        // gives the absolute URL the app keeps in preferences.
        assertEquals(url.replace("{server}", TestServer.get().url()), PreferenceUtils.getFaceUrl());
        // The cached copy is named by the student number and must equal, byte for byte, what the
        // camera returned.
        assertArrayEquals(face, Files.readAllBytes(new File(collect.getCacheDir(), "HaidianPic/5101079001.jpg").toPath()));
    }

    @Test
    public void refusedPhotoLeavesTheScreenOpenWithTheReason() {
        // An empty byte array is the photo the server refuses.
        FrontCamera.preview(collect, new byte[0]);
        collect.findViewById(R.id.face_collect_take).performClick();
        TestServer.settle(2000);
        assertEquals("请上传人脸照片", Sign.text(collect.getWindow().getDecorView(), R.id.face_collect_hint));
        assertTrue(collect.findViewById(R.id.face_collect_take).isEnabled());
        assertTrue(!collect.isFinishing());
        // FACEURL is still empty, so nothing was recorded for the student.
        assertEquals("", TestServer.get().first("students", "XYBH", "5101079001").get("FACEURL"));
    }
}
