/*
 * Opens a news article from the stub server in the general web screen, with sharing turned on. It
 * taps the share icon, picks a target in the share sheet and checks the toast. A package named
 * com.tencent.mm is installed in the shadow package manager first. That way the test reaches the
 * case where WeChat is present but cannot take the share.
 */
package com.wellano.chat.carfriend_hj.base.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.wellano.chat.carfriend_hj.AppTour;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;
import com.wellano.chat.carfriend_hj.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The WeChat share sheet of the web pages (here a news page opened with its share icon). */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private void share(String target) {
        // "isshareshow" is passed as true so the page has a share icon, right_icon, to tap.
        Activity page = AppTour.start(new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", TestServer.get().url() + "/html/haijia/article.html?id=11")
                .putExtra("title", "驾校冬季训练安排").putExtra("isshareshow", true));
        page.findViewById(R.id.right_icon).performClick();
        Screens.tap(ShadowDialog.getLatestDialog(), target);
        // Idling the main looper lets the result toast of the share post before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareThatWeChatCannotTakeIsReportedAsFailed() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        share("分享到微信朋友圈");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
