package com.wellano.chat.carfriend_hj.base.activitys;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the bus and map screens (regularbus). They draw their own TitleView, so the window has
 * no title bar; subclasses set their content after super.onCreate and handle their map's
 * lifecycle themselves.
 */
public class BaseMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why subclasses set their content after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * As in the other base activities: text keeps font scale 1 whatever the system font size.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // setToDefaults sets fontScale to 1, and the updated configuration applies to every later
        // resource lookup.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
