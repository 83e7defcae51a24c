/*
 * Runs a subclass's doWork once on a thread of its own at background priority, passing in the
 * context, object and handler given to the constructor; stop may be called from another thread.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.os.Handler;

public abstract class CancelableThread implements Runnable {
	private volatile boolean mStopped;
	private Thread mThread;
	private Object mObject;
	private Handler mHandler;
	private Context mContext;

	public CancelableThread(Context context, Object object, Handler handler) {
		mObject = object;
		mContext = context;
		mHandler = handler;
	}
	
	public CancelableThread(Context context, Object object) {
		this(context, object, null);
	}
	
	public CancelableThread(Context context, Handler handler) {
		this(context, null, handler);
	}
	
	public CancelableThread() {
	}

	/**
	 * mThread stays set after the run ends, so a second start does nothing until stop is called.
	 */
	public void start() {
		if (mThread == null) {
			mStopped = false;
			mThread = new Thread(this, "CancelableThread");
			mThread.start();
		}
	}

	public void stop() {
		if (mThread != null) {
			mStopped = true;
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		while (!mStopped) {
			try {
				doWork(mContext, mObject, mHandler);
				// Setting the flag after doWork makes the loop body run once; an interrupt during
				// the sleep is swallowed.
				mStopped = true;
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				
			}
		}
	}

	protected abstract void doWork(Context context, Object object, Handler handler);
}
