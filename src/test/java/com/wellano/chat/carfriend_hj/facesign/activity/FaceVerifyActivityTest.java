/*
 * Covers face verification for a car-terminal training. setUp stores the known face as the
 * student's FACEURL, resets training XL9002 to XLSTATE 0 and signs in. Each test opens the verify
 * screen from the car row and gives the camera a photo, then posts a face-detection message so the
 * screen takes and compares the picture. A matching face sets XLSTATE to 1, logs a successful
 * facelogs row and opens the result screen. Two mismatches send the student to the car's QR code,
 * and the QR button will not skip a pending face check.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Base64;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.signin.Sign;
import com.wellano.chat.carfriend_hj.signin.SigninHomeActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import carfriend.server.StubServer;

/** 人脸识别 of a car-terminal training: the face on file against the camera's photo, then sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrontCamera.class)
public class FaceVerifyActivityTest {

    /**
     * These are the same bytes that setUp stores as the face on file, so giving them to the camera
     * yields a match.
     */
    private static final byte[] FACE = StubServer.png("face-sun");

    private SigninHomeActivity home;

    @Before
    public void setUp() {
        // The comparison credentials are set as system properties before any screen opens.
        System.setProperty("face.compare.key", "0123456789abcdef");
        System.setProperty("face.compare.secret", "fedcba9876543210");
        TestServer.get();
        TestServer.get().first("students", "XYBH", "5101079001")
                .put("FACEURL", TestServer.get().saveImage(Base64.encodeToString(FACE, Base64.NO_WRAP)));
        // XLSTATE 0 means not yet signed in; the success test expects it to become 1.
        Sign.training("XL9002").put("XLSTATE", "0");
        Sign.grantAll();
        home = Sign.open(Sign.USER, Sign.PASSWORD);
    }

    private View carRow() {
        return Sign.row(home, "科目二模拟车训练");
    }

    private FaceVerifyActivity openVerify() {
        carRow().findViewById(R.id.face_button).performClick();
        TestServer.settle(2000);
        return Sign.next(home, FaceVerifyActivity.class);
    }

    /**
     * The camera's face detection finds one face in the frame; the photo follows half a second
     * later, then the comparison's answer.
     */
    private static void faceSeen(FaceVerifyActivity verify) {
        Camera.Face face = new Camera.Face();
        // Camera.Face rects use a -1000..1000 coordinate space, so this box sits around the middle
        // of the frame.
        face.rect = new Rect(-200, -200, 200, 200);
        // Posting message 0 with the face array to the screen's own handler skips the camera's
        // real face detection.
        verify.mHandler.obtainMessage(0, new Camera.Face[]{face}).sendToTarget();
        // The 2.5 s pause covers the half-second delay before the photo plus the comparison's
        // answer.
        Screens.pause(2500);
    }

    private static List<Map<String, Object>> faceChecks() {
        return TestServer.get().where("facelogs", "xybh", "5101079001");
    }

    @Test
    public void sameFaceSignsIn() {
        FaceVerifyActivity verify = openVerify();
        FrontCamera.preview(verify, FACE);
        // The row count before the attempt is the index of the facelogs row that this attempt
        // adds.
        int checks = faceChecks().size();
        faceSeen(verify);
        TestServer.settle(2000);
        assertEquals("1", Sign.training("XL9002").get("XLSTATE"));
        // sfcg "1" records a successful comparison.
        assertEquals("1", faceChecks().get(checks).get("sfcg"));
        FaceResultActivity result = Sign.next(verify, FaceResultActivity.class);
        assertTrue(Screens.texts(result)
                .containsAll(Arrays.asList("教练：王教练", "训练时段：13:00-17:00", "学员编号：9001")));
        assertTrue(!PreferenceUtils.getString("userjd").isEmpty());
    }

    @Test
    public void twoOtherFacesSendTheStudentToTheCarsCode() {
        FaceVerifyActivity verify = openVerify();
        FrontCamera.preview(verify, StubServer.png("someone-else"));
        // The facelogs row count is taken before the attempt, the same way as in the success test.
        int checks = faceChecks().size();
        faceSeen(verify);
        assertEquals("比对结果：不是本人", ShadowToast.getTextOfLatestToast());
        // The first mismatch is logged with sfcg "0" and leaves the training unsigned.
        assertEquals("0", faceChecks().get(checks).get("sfcg"));
        assertEquals("0", Sign.training("XL9002").get("XLSTATE"));

        verify.findViewById(R.id.btnTakeAgain).performClick();
        // The retry gets just over two seconds before the second detection is posted.
        Screens.pause(2100);
        faceSeen(verify);
        // The second mismatch replaces the toast with a dialog pointing to the car's QR code.
        assertTrue(Screens.dialog().contains("两次未通过人脸认证，请扫描车载二维码进行认证"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals(QRScannerActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        // Back on the home list, the face button now refuses and names the QR code, while the QR
        // button starts the scanner expecting a result.
        carRow().findViewById(R.id.face_button).performClick();
        assertTrue(Screens.dialog().contains("两次人脸认证未通过，请使用【二维码】认证"));
        carRow().findViewById(R.id.QR_button).performClick();
        assertEquals(QRScannerActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void carsCodeWaitsForTheFaceCheck() {
        // With no failed face check, the QR button only explains that face recognition is required
        // and starts nothing.
        carRow().findViewById(R.id.QR_button).performClick();
        assertTrue(Screens.dialog().contains("您的认证方式为人脸识别，请点击【人脸识别】进行认证吧~"));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
