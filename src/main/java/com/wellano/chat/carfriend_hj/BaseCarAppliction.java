package com.wellano.chat.carfriend_hj;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wellano.chat.carfriend_hj.util.NetBroadcastReceiver;

/**
 * The application: keeps the app context for the utilities, sets up the image loader once and
 * listens for connectivity changes for the screens.
 */
public class BaseCarAppliction extends Application {

	public static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Holds the application context, not an activity, so the static field can outlive every
		// screen.
		context = getApplicationContext();
		// The image loader is set up once here, before any screen, adapter or banner calls
		// displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Registered here so connectivity changes reach the receiver while any screen is open.
		registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
