/*
 * Shows one shared loading dialog and toast messages. The three showProgressDialog overloads share
 * one static KyLoadingBuilder: the first call builds it with its activity and settings, later
 * calls only show it again, and closeProgressDialog dismisses and drops it so the next call builds
 * a fresh one. showMessage routes through a main-looper Handler and reuses one static Toast, while
 * each showToast call creates a new toast.
 */
package com.wellano.chat.carfriend_hj.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.view.KyLoadingBuilder;

public class PromtTools {
	private static final String TAG = "DialogTools";

	/**
	 * Keeps the activity it was built with until closeProgressDialog sets it to null.
	 */
	private static KyLoadingBuilder builder;
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object synObj = new Object();

	public static void showProgressDialog(Activity activity) {
		try {
			// Setup runs only when no builder exists, that is on the first call or the first call
			// after a close.
			if (builder == null) {
				builder = new KyLoadingBuilder(activity);
				builder.setIcon(R.drawable.loading05);
				 builder.setText("正在加载中...");
				builder.setOutsideTouchable(false);
				builder.setBackTouchable(true);
			} 
			// Skips show() when the activity is finishing, but the builder is still kept for later
			// calls.
			if (!activity.isFinishing()) {
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showProgressDialog(Activity activity, String text) {
		try {
			// While a builder already exists, text is ignored, so a second call with different
			// text still shows the first text.
			if (builder == null) {
				builder = new KyLoadingBuilder(activity);
				builder.setIcon(R.drawable.loading05);
				builder.setText(text);
				builder.setOutsideTouchable(false);
				builder.setBackTouchable(true);
			} 
			if (!activity.isFinishing()) {
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showProgressDialog(Activity activity, String text, boolean isTouchEventDissEnable) {
		try {
			if (builder == null) {
				builder = new KyLoadingBuilder(activity);
				builder.setIcon(R.drawable.loading05);
				builder.setText(text);
				// With the flag false, neither touch setter is called, and the builder keeps its
				// own defaults.
				if (isTouchEventDissEnable) {
					builder.setOutsideTouchable(true);
					builder.setBackTouchable(true);
				}
				
			} 
			if (!activity.isFinishing()) {
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void closeProgressDialog() {
		try {
			if (builder != null)
			{
				builder.dismiss();
				// Cleared so the next showProgressDialog builds a new dialog for its own activity.
				builder = null;
			} 
		} catch (Exception e) {
			// Also cleared on failure, so a dialog that failed to dismiss is not reused.
			builder = null;
			com.wellano.chat.carfriend_hj.util.Logger.i(TAG, e.toString());
		}
	}

	public static void showDebugToast(Context context, final Object obj) {
		try {
			if (GlobalParameter.isDebug) {
				// Shown only when GlobalParameter.isDebug is true. obj is joined by string
				// concatenation, so null appears as "dbg:null".
				Toast.makeText(context, "dbg:" + obj, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String text) {
		try {
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			com.wellano.chat.carfriend_hj.util.Logger.i(TAG, "showToast Ex:" + e.toString());
		}
	}

	public static void showToast(Context context, String text, int y) {
		try {
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			// y is used as the Gravity value, not as a pixel offset, and both offsets are 0.
			toast.setGravity(y, 0, 0);
			toast.show();
		} catch (Exception e) {
			com.wellano.chat.carfriend_hj.util.Logger.i(TAG, "showToast Ex:" + e.toString());
		}
	}

	public static void showToast(Context context, int res) {
		try {
			Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			com.wellano.chat.carfriend_hj.util.Logger.i(TAG, "showToast Ex:" + e.toString());
		}
	}

	public static void showMessage(final Context act, final int msg, final int len) {
		// The new thread only posts to the main-looper handler, so the Toast work itself runs on
		// the main thread.
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						// Cancels the shared toast and re-texts it so repeated messages replace
						// each other. The context from the first call is kept for every later
						// message.
						synchronized (synObj) {
							if (toast != null) {
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
							} else {
								toast = Toast.makeText(act, msg, len);
							}
							toast.show();

						}

					}
				});
			}
		}).start();
	}

	public static void showMessage(final Context act, final String msg, final int len) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
							} else {
								toast = Toast.makeText(act, msg, len);
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	public static void cancelCurrentToast() {
		// Affects only the toast made by showMessage. Toasts from showToast are local and are not
		// tracked.
		if (toast != null) {
			toast.cancel();
		}
	}
}
