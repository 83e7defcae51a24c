package com.wellano.chat.carfriend_hj.applysite;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.AppTour;
import com.wellano.chat.carfriend_hj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplyStationActivityTest {

    @Test
    public void applyStationScreenShowsItsTitleBar() {
        Activity apply = AppTour.start(new Intent(RuntimeEnvironment.getApplication(), ApplyStationActivity.class));
        assertTrue(apply.findViewById(R.id.title_back).isShown());
    }
}
