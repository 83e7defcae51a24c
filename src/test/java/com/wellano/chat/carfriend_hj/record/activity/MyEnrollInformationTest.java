/*
 * Exercises the enrolment materials list as opened from the Mine tab for the logged-in seed
 * student. The list is built from the server's archive entries. The 业务类型 entry's dazt decides
 * whether the driving-licence row is listed; while it is 3, rows show a toast instead of opening.
 * Each row opens an upload screen, a web form or the PDF viewer, passing the entry's status in the
 * intent. tearDown resets the business type to 0.
 */
package com.wellano.chat.carfriend_hj.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyEnrollInformationTest {

    private Map<String, Object> businessType;
    private Activity enroll;

    @Before
    public void setUp() {
        TestServer.get();
        // Taken fresh in each setUp, because tearDown writes to this shared map and tests seed it
        // before opening.
        businessType = TestServer.get().first("archives", "xybh", "5101074540", "daname", "业务类型");
    }

    @After
    public void tearDown() {
        // Sets the business type back to 0 so the next test starts with a first licence and no
        // driving-licence row.
        businessType.put("dazt", "0");
    }

    /** The list as the Mine tab's "my enrolment materials" row opens it. */
    private List<String> openFromMine() {
        Activity main = Screens.mainScreen();
        TestServer.login(main);
        // Taps the Mine-tab row and returns the intent it started, which is then used to build the
        // list screen.
        Intent next = Screens.tapMineRow(main, R.id.set_record_rl);
        assertEquals(MyEnrollInformation.class.getName(), next.getComponent().getClassName());
        enroll = Robolectric.buildActivity(MyEnrollInformation.class, next).setup().get();
        // The list loads from the server, so its texts are read only after the reply has settled.
        TestServer.settle(2000);
        return Screens.texts(enroll);
    }

    @Test
    public void mineTabListsTheMaterialsAndARowOpensItsUpload() {
        List<String> texts = openFromMine();
        assertTrue(texts.toString(), texts.contains("上传身份证件照片"));
        assertTrue(texts.contains("未上传"));
        assertTrue(texts.contains("不合格"));
        assertTrue(texts.contains("查看"));
        // Business type 0 is a first licence, which leaves out the driving-licence upload row.
        assertFalse("first licence: no driving licence", texts.contains("上传驾驶证照片"));

        Screens.tap(enroll, "上传身份证件照片");
        Intent upload = shadowOf(enroll).getNextStartedActivity();
        assertEquals(CredentialsActivity.class.getName(), upload.getComponent().getClassName());
        // The code extra is 0 for the ID-card row, and the dazt extra passes the entry's current
        // status, 3 here.
        assertEquals(0, upload.getIntExtra("code", -1));
        assertEquals("上传身份证件照片", upload.getStringExtra("name"));
        assertEquals("3", upload.getStringExtra("dazt"));

        Screens.tap(enroll, "合同摘要");
        Intent contract = shadowOf(enroll).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), contract.getComponent().getClassName());
        // The contract summary row opens the PDF viewer with type 1.
        assertEquals(1, contract.getIntExtra("type", 0));
    }

    @Test
    public void theBusinessTypeIsSavedAndDecidesTheDrivingLicenceRow() {
        openFromMine();
        // Tapping 增驾 saves dazt 1 for the business type, and the reloaded list then adds the
        // driving-licence row.
        Screens.tap(enroll, "增驾");
        TestServer.settle(1000);
        assertEquals("1", businessType.get("dazt"));
        assertTrue(Screens.texts(enroll).contains("上传驾驶证照片"));
        assertTrue(Screens.texts(enroll).contains("合格"));

        // Choosing 初领 saves 0 and removes the row again.
        Screens.tap(enroll, "初领");
        TestServer.settle(1000);
        assertEquals("0", businessType.get("dazt"));
        assertFalse(Screens.texts(enroll).contains("上传驾驶证照片"));
    }

    @Test
    public void rowsWaitForABusinessType() {
        // A business type of 3 means none is chosen yet, so the rows refuse to open.
        businessType.put("dazt", "3");
        openFromMine();
        Screens.tap(enroll, "上传一寸证件照");
        assertEquals("请先选择业务类型", ShadowToast.getTextOfLatestToast());
        // No activity is started, only the toast.
        assertEquals(null, shadowOf(enroll).getNextStartedActivity());
    }

    @Test
    public void aFormSentWithoutPhotoReopensTheWebForm() {
        // This form entry is set to 0 for this test only, and the finally block restores 3 even if
        // an assertion fails.
        Map<String, Object> form = TestServer.get().first("archives", "xybh", "5101074540", "daname", "填写身体条件信息");
        form.put("dazt", "0");
        try {
            openFromMine();
            Screens.tap(enroll, "填写身体条件信息");
            Intent next = shadowOf(enroll).getNextStartedActivity();
            assertEquals(HtlmActivity.class.getName(), next.getComponent().getClassName());
            // A form with status 0 opens the web form directly and passes that status along.
            assertEquals("0", next.getStringExtra("dazt"));
        } finally {
            form.put("dazt", "3");
        }
    }

    @Test
    public void aStudentWithoutArchivesSeesTheServerMessage() {
        Activity main = Screens.mainScreen();
        TestServer.login(main);
        // Replaces the stored student number with one that has no archives on the server, after
        // login and before the list is built.
        PreferenceUtils.setXybh("0000000000");
        enroll = Robolectric.buildActivity(MyEnrollInformation.class).setup().get();
        TestServer.settle(2000);
        assertTrue(Screens.texts(enroll).toString(), Screens.texts(enroll).contains("未查询到您的档案信息"));
        // With no archives, the business-type choices are not shown and only the server's message
        // is.
        assertFalse(Screens.texts(enroll).contains("初领"));
    }
}
