package com.wellano.chat.carfriend_hj.update.download;

import android.content.Context;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.update.download.entity.FileInfo;
import com.wellano.chat.carfriend_hj.update.download.service.DownloadService;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Downloads a file whose length DownloadService has found and whose local file it has made: the
 * file is split into one byte range per thread, each fetched with a Range request and written at
 * its place. Progress (bytes done) goes to DownloadService as "update" about twice a second, the
 * end as "finished", the first failed range as "failed". Setting isPause stops every thread.
 */
public class DownloadTask {

	public static Executor sExecutor = Executors.newCachedThreadPool();

	private Context mContext;
	private FileInfo mFileInfo;
	private int mThreadCount;
	private int mRunning;
	private long mLastReport;
	public volatile boolean isPause = false;
	public int mFinshed = 0;

	public DownloadTask(Context context, FileInfo fileInfo, int threadCount) {
		this.mContext = context;
		this.mFileInfo = fileInfo;
		this.mThreadCount = threadCount;
	}

	public void download() {
		int length = mFileInfo.getLength();
		int threads = Math.min(mThreadCount, length);
		int block = length / threads;
		mRunning = threads;
		for (int i = 0; i < threads; i++) {
			int start = i * block;
			int end = i == threads - 1 ? length - 1 : start + block - 1;
			sExecutor.execute(new DownloadThread(start, end));
		}
	}

	private synchronized void addFinished(int len) {
		mFinshed += len;
		long now = System.currentTimeMillis();
		if (now - mLastReport > 500) {
			mLastReport = now;
			report(DownloadService.ACTION_AUDATE);
		}
	}

	private synchronized void threadFinished() {
		mRunning--;
		if (mRunning == 0 && !isPause) {
			report(DownloadService.ACTION_AUDATE);
			report(DownloadService.ACTION_FINISHED);
		}
	}

	/** A range that could not be fetched ends the download: the other threads stop, the service hears of it once. */
	private synchronized void failed() {
		if (!isPause) {
			isPause = true;
			report(DownloadService.ACTION_FAILED);
		}
	}

	private void report(String action) {
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.setAction(action);
		intent.putExtra("finished", mFinshed);
		mContext.startService(intent);
	}

	class DownloadThread implements Runnable {
		private int start;
		private int end;

		DownloadThread(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			InputStream is = null;
			try {
				conn = (HttpURLConnection) new URL(mFileInfo.getUrl()).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					failed();
					return;
				}
				raf = new RandomAccessFile(new File(DownloadService.DOWNLOAD_PATH, mFileInfo.getFileName()), "rwd");
				raf.seek(start);
				is = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					if (isPause) {
						return;
					}
					raf.write(buffer, 0, len);
					addFinished(len);
				}
				threadFinished();
			} catch (Exception e) {
				e.printStackTrace();
				failed();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (raf != null) {
						raf.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
