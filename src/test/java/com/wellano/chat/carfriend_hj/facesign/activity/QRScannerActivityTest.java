/*
 * Robolectric tests of QRScannerActivity, opened from the sign-in home for a car-terminal
 * training. setUp sets training XL9002 to XLSTATE "0", calls Sign.grantAll() and opens the home.
 * It then marks face verification for 13:00-17:00 as failed and taps the training row's QR button.
 * Each test feeds one scan result through Sign.scan. It then checks the training's XLSTATE, the
 * next screen or dialog, and whether the scanner finishes.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.signin.Sign;
import com.wellano.chat.carfriend_hj.signin.SigninHomeActivity;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 二维码 of a car-terminal training: the scanner signs in itself with the car terminal's code. */
@RunWith(RobolectricTestRunner.class)
public class QRScannerActivityTest {

    private SigninHomeActivity home;

    @Before
    public void setUp() {
        TestServer.get();
        Sign.training("XL9002").put("XLSTATE", "0");
        Sign.grantAll();
        home = Sign.open(Sign.USER, Sign.PASSWORD);
        // two face checks of this training failed today: its car's code is the way now
        PreferenceUtils.setFaceVerifyFailed("13:00-17:00", true);
        Sign.row(home, "科目二模拟车训练").findViewById(R.id.QR_button).performClick();
    }

    @Test
    public void carTerminalsCodeSignsIn() {
        // A czqd code with the training's own plate moves XLSTATE from "0" to "1". It must also
        // show FaceResultActivity with the time slot, finish the scanner and clear the face-failed
        // flag.
        QRScannerActivity scanner = Sign.scan(home, "/qrcode/czqd?type=czqd&carnum=京A9002学");
        assertEquals("1", Sign.training("XL9002").get("XLSTATE"));
        FaceResultActivity result = Sign.next(scanner, FaceResultActivity.class);
        assertTrue(Screens.texts(result).contains("训练时段：13:00-17:00"));
        assertTrue(scanner.isFinishing());
        assertTrue(!PreferenceUtils.getFaceVerifyFailed("13:00-17:00"));
    }

    @Test
    public void aSignedInTrainingIsSignedOutAndNotCalledASignIn() {
        // Scanning again while XLSTATE is "1" moves it to "2". The result screen must then say
        // "打卡成功", not "签到成功".
        Sign.training("XL9002").put("XLSTATE", "1");
        QRScannerActivity scanner = Sign.scan(home, "/qrcode/czqd?type=czqd&carnum=京A9002学");
        assertEquals("2", Sign.training("XL9002").get("XLSTATE"));
        List<String> shown = Screens.texts(Sign.next(scanner, FaceResultActivity.class));
        assertTrue(shown.toString(), shown.contains("打卡成功") && !shown.contains("签到成功"));
    }

    @Test
    public void refusalIsShownUntilAcknowledged() {
        // A plate with no training today gives a refusal dialog and leaves XLSTATE at "0". The
        // scanner finishes only once the dialog's btn_neg is clicked.
        QRScannerActivity scanner = Sign.scan(home, "/qrcode/czqd?type=czqd&carnum=京X0000学");
        assertTrue(Screens.dialog().contains("今日没有该车的训练安排"));
        assertEquals("0", Sign.training("XL9002").get("XLSTATE"));
        assertTrue(!scanner.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aCodeNamingAnotherServerSendsItNothing() throws Exception {
        // A local HttpServer on a free port counts every request it receives, and the scanned code
        // names it in its host parameter. The count must stay zero while the scanner shows the
        // invalid-code dialog and leaves the training unchanged.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger asked = new AtomicInteger();
        other.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        other.start();
        try {
            String host = "http://localhost:" + other.getAddress().getPort();
            QRScannerActivity scanner = Sign.scan(home, "/qrcode/czqd?type=czqd&carnum=京A9002学&host=" + host);
            assertEquals(0, asked.get());
            assertTrue(Screens.dialog().contains("无效的二维码"));
            assertEquals("0", Sign.training("XL9002").get("XLSTATE"));
            assertTrue(!scanner.isFinishing());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave its port
            // bound.
            other.stop(0);
        }
    }

    @Test
    public void emptyScanCloses() {
        // An empty scan result shows the cancel toast and closes the scanner.
        QRScannerActivity scanner = Sign.scan(home, "");
        assertEquals("取消扫描数据", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }
}
