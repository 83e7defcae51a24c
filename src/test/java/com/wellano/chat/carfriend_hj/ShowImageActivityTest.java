package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    @Test
    public void launchedImageIsShownFullScreen() {
        // A plain Activity is enough as the starting context for lanuch.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // lanuch starts the image screen from the given activity, taking the bitmap to show.
        ShowImageActivity.lanuch(from, ShowImageActivity.class, picture);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());

        Activity show = AppTour.start(intent);
        ImageView image = (ImageView) show.findViewById(R.id.show_webimage_imageview);
        // assertSame checks that the very bitmap object passed in is shown, not a copy of it.
        assertSame(picture, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
