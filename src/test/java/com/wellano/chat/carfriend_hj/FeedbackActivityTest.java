/*
 * Drives FeedbackActivity, opened from the mine tab of a logged-in main screen, by filling its two
 * fields and tapping "提交". Each test then checks the toast, whether the screen finished, and the
 * rows in the server's suggestions table. The local checks cover empty content and a short phone
 * number. The server refuses blank content, which appears in a dialog. The remaining cases are the
 * full-length toast and submitting without a network.
 */
package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Feedback: a suggestion reaches the server; the checks before and the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity feedback;

    @Before
    public void setUp() {
        TestServer.get();
        MainActivity main = Screens.mainScreen();
        // Logging in first gives the stored user id "501" that suggestionIsSent expects in the
        // saved row.
        TestServer.login(main);
        feedback = Robolectric.buildActivity(FeedbackActivity.class, Screens.tapMineRow(main, R.id.mine_feed_rl)).setup().get();
    }

    /**
     * Both fields are set on every call, so each submit replaces whatever an earlier submit in the
     * same test typed.
     */
    private void submit(String content, String phone) {
        ((EditText) feedback.findViewById(R.id.edit_feekback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.edit_feedback_iphone)).setText(phone);
        Screens.tap(feedback, "提交");
        TestServer.settle(1500);
    }

    @Test
    public void suggestionIsSent() {
        // The phone carries spaces on both sides. The row checked below holds "13800000001", so
        // the number reaches the server trimmed.
        submit("希望增加夜间练车时段", " 13800000001 ");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        Map<String, Object> sent = TestServer.get().first("suggestions", "content", "希望增加夜间练车时段");
        assertEquals("13800000001", sent.get("phonenum"));
        assertEquals("501", sent.get("userid"));
    }

    @Test
    public void emptyContentOrBadPhoneIsNotSent() {
        int before = TestServer.get().table("suggestions").size();
        // The first submit has empty content and a valid number; the second has content and a
        // 7-digit number. The unchanged row count shows that neither one reached the table.
        submit("", TestServer.USER);
        assertEquals("请输入您的宝贵建议！", ShadowToast.getTextOfLatestToast());
        submit("建议", "1380000");
        assertEquals("请输入有效11位手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestServer.get().table("suggestions").size());
    }

    @Test
    public void serverRefusalIsShownInADialog() {
        // Content of three spaces gets past the empty check. The refusal text then appears inside
        // a showing dialog, and the screen stays open.
        submit("   ", TestServer.USER);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertNotNull(Screens.withText(refused.getWindow().getDecorView(), "请填写反馈内容"));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void fullLengthIsToldAndOfflineIsRefused() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            text.append('练');
        }
        ((EditText) feedback.findViewById(R.id.edit_feekback_content)).setText(text);
        assertEquals("字数已达上限~", ShadowToast.getTextOfLatestToast());
        // With no active network, the submit ends at the "网络没有链接" toast.
        shadowOf((ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("建议", TestServer.USER);
        assertEquals("网络没有链接", ShadowToast.getTextOfLatestToast());
    }
}
