/*
 * Exercises the ID-card upload screen, which needs a front and a back photo. Each side is taken by
 * tapping its image, granting camera and storage, and answering the crop screen. Commit checks the
 * front before the back and shows a toast for the first one missing. On success it uploads both,
 * finishes, and has the list show 待审核. The archive entry is a shared server map, so tearDown
 * resets its status, both URLs and the reject reason.
 */
package com.wellano.chat.carfriend_hj.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CredentialsActivityTest {

    private Map<String, Object> idCard;
    private Activity list;
    private CredentialsActivity screen;

    @Before
    public void setUp() {
        TestServer.get();
        // The map returned here is the one the server updates, and the tests set it before open()
        // when they need a seeded state.
        idCard = TestServer.get().first("archives", "xybh", "5101074540", "daname", "上传身份证件照片");
    }

    /**
     * Opening is left to each test, so a test can change the archive map first and the list shows
     * that state.
     */
    private void open() {
        list = Crops.enrolmentList();
        screen = Crops.open(list, "上传身份证件照片", CredentialsActivity.class);
    }

    @After
    public void tearDown() {
        // Puts back the not-uploaded state, clearing both sides and any reject reason left by a
        // test.
        idCard.put("dazt", "3");
        idCard.put("url1", null);
        idCard.put("url2", null);
        idCard.put("dabhgyy", "");
    }

    /**
     * Settling after the tap lets any upload reach the server before the toast and map are read.
     */
    private void commit() {
        screen.findViewById(R.id.tv_commit).performClick();
        TestServer.settle(2000);
    }

    @Test
    public void bothSidesAreUploadedAndTheListShowsThemWaiting() {
        open();
        commit();
        // Commit with no photo checks the front first.
        assertEquals("请上传正面照片", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.iv_sfz_card1).performClick();
        // Without camera and storage permission, tapping a side only shows this toast and starts
        // no crop screen.
        assertEquals("请打开相机和存储权限", ShadowToast.getTextOfLatestToast());

        // The permission is granted on the application, so the later tap on the second side needs
        // no new grant.
        Crops.grantCamera(screen);
        screen.findViewById(R.id.iv_sfz_card1).performClick();
        Crops.crop(screen, 856, 540);
        commit();
        assertEquals("请上传反面照片", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iv_sfz_card2).performClick();
        Crops.crop(screen, 856, 540);
        commit();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // A full upload shows the success toast and finishes the screen.
        assertTrue(screen.isFinishing());
        assertEquals("0", idCard.get("dazt"));
        assertNotNull(idCard.get("url1"));
        assertNotNull(idCard.get("url2"));
        // The list activity behind reloads and now shows the entry as waiting for review.
        assertTrue("list reloaded", Screens.texts(list).contains("待审核"));
    }

    @Test
    public void leavingWithAnUnsentPhotoAsksFirst() {
        open();
        Crops.grantCamera(screen);
        screen.findViewById(R.id.iv_sfz_card1).performClick();
        Crops.crop(screen, 856, 540);
        screen.findViewById(R.id.title_back).performClick();
        // Back with a cropped but unsent photo shows a confirm dialog instead of finishing.
        assertTrue(Screens.dialog().contains("您的信息还未提交，确认要返回吗？"));
        assertFalse(screen.isFinishing());
        Screens.tapDialog("确定");
        assertTrue(screen.isFinishing());
        assertEquals("3", idCard.get("dazt"));
    }

    @Test
    public void aDeletedRejectedSideMustBeTakenAgain() {
        // Seeds a rejected entry with a reason and both server photos, before the screen opens and
        // reads it.
        idCard.put("dazt", "2");
        idCard.put("dabhgyy", "证件已过期");
        idCard.put("url1", "{server}/html/img/idfront.png");
        idCard.put("url2", "{server}/html/img/idback.png");
        open();
        // Gives the screen time to load the server images, so iv_enlarge1 is shown when checked.
        SystemClock.sleep(500);
        TestServer.settle(1000);
        assertTrue(Screens.texts(screen).contains("不合格原因: 证件已过期"));
        assertTrue("the server's photo is shown", screen.findViewById(R.id.iv_enlarge1).isShown());

        Crops.grantCamera(screen);
        // Deleting the rejected front clears it, so commit asks for the front again and nothing is
        // uploaded, which leaves dazt at 2.
        screen.findViewById(R.id.iv_delete1).performClick();
        commit();
        assertEquals("请上传正面照片", ShadowToast.getTextOfLatestToast());
        assertEquals("2", idCard.get("dazt"));
    }
}
