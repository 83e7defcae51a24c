/*
 * Checks that SignResultActivity, started with type 2, opens MuPDFActivity with that same type
 * when its text view is tapped, and that it finishes itself at the same moment.
 */
package com.artifex.mupdfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.AppTour;
import com.wellano.chat.carfriend_hj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignResultActivityTest {

    @Test
    public void tapReopensTheDocumentOfTheSameTypeAndCloses() {
        Activity result = AppTour.start(new Intent(RuntimeEnvironment.getApplication(), SignResultActivity.class).putExtra("type", 2));
        result.findViewById(R.id.textview).performClick();
        Intent viewer = shadowOf(result).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        // The default of 0 differs from the 2 sent in, so a dropped extra fails here instead of
        // passing silently.
        assertEquals(2, viewer.getIntExtra("type", 0));
        assertTrue(result.isFinishing());
    }
}
