package com.wellano.chat.carfriend_hj;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    @Test
    public void messagesScreenShowsItsTitleBar() {
        Activity messages = AppTour.start(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        assertTrue(messages.findViewById(R.id.title_back).isShown());
    }
}
