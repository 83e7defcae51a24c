package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Market {

    /**
     * Opens this app's page in the installed app store.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The flag is needed when context is not an Activity. Without a store app, starting the
        // intent throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
