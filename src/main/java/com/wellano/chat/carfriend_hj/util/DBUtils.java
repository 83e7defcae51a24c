/*
 * Copies database files between the app's assets, its private databases directory and external
 * storage. The public async methods run a private copy helper on a new thread and post the
 * returned status string to an optional Handler as msg.obj with what 0. The assets copy is skipped
 * when the existing file is over 0.1 MB, and otherwise writes a .tmp file that is then renamed
 * onto the target. updateSchoolDb hands a url to DownloadFileUtils and, in its finish callback,
 * copies the file at getLocalPath() over school.db on another thread.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBUtils {
	private static final String TAG = "DBUtils";

	/**
	 * Returns at once; the copy result reaches the caller only through the handler, on whatever
	 * thread that handler's looper runs.
	 */
	public static void copydb2sd(final String srcDb, final String desDb,
			final Context context, final Handler handler) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Logger.i(TAG, "开始复制db...:");
				String text = copyDataBase2SD(srcDb, desDb, context);
				// With a null handler the status string is dropped and only the log records the
				// outcome.
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.obj = text;
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();

	}

	/**
	 * Because this overload takes a Handler, the call inside run resolves to the private
	 * two-argument overload, not back to this method.
	 */
	public static void copyAssetsDB2App(final String assetdbName,
			final Context context, final Handler handler) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Logger.i(TAG, "开始复制db...:");
				String sss = copyAssetsDB2App(assetdbName, context);
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.obj = sss;
					msg.what = 0;
					handler.sendMessage(msg);
				}

			}

		};
		thread.start();
	}

	/**
	 * Runs the copy on the caller's thread and ignores the status string, so the caller cannot
	 * tell success from failure.
	 */
	public static void copyAssetsDB2AppSync(final String assetdbName,
			final Context context) {
		copyAssetsDB2App(assetdbName, context);
	}

	/**
	 * Never throws; every outcome is reported as a returned status string.
	 */
	private static String copyAssetsDB2App(String assetdbName, Context context) {
		// 获取数据库存储路径(data/data/包名/databases/)
		String databasePath = "/data/data/" + context.getPackageName()
				+ "/databases/";
		File database = new File(databasePath);
		Log.i(TAG, "app数据库路径:" + databasePath);
		Log.i(TAG, "数据库名称:" + assetdbName);

		// 如果数据库文件夹不存在，创建
		if (!database.exists()) {
			database.mkdirs();
		}
		File file = new File(databasePath + assetdbName);
		double flength = 0;
		if (file.exists()) {
			// Size is in megabytes, e.g. 209715 bytes / 1048576 ≈ 0.2, which is over 0.1 and skips
			// the copy, while 51200 bytes ≈ 0.049 is copied again, so an empty or short file gets
			// replaced.
			flength = (double) file.length() / (1024 * 1024);
			Logger.i(TAG, "file.length()" + file.length());
			if (flength > 0.1) {
				Log.i(TAG, "数据库已存在，没须copy,大小:" + flength + "/M");
				return "数据库已存在，没须copy,大小:" + flength + "/M";
			}

		}
		try {
			// 数据库文件不存在或过小，从assets复制
			// 获取数据资源
			InputStream inputStream = context.getAssets().open(assetdbName);
			// 输出流:临时文件，完整写入后再改名为目标数据库文件
			File tmpFile = new File(databasePath + assetdbName + ".tmp");
			// The target name is only replaced after the whole asset has been written, so an
			// interrupted copy does not leave a partial file under the database name.
			FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
			// 数组
			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 at end of stream and may fill fewer than 1024 bytes, so only length
			// bytes are written each time.
			while ((length = inputStream.read(bytes)) != -1) {
				fileOutputStream.write(bytes, 0, length);
			}
			inputStream.close();
			fileOutputStream.close();
			// renameTo reports failure with false rather than an exception, so it is turned into
			// an IOException to reach the failure branch.
			if (!tmpFile.renameTo(file)) {
				throw new IOException("rename failed: " + tmpFile.getPath());
			}

			flength = (double) file.length() / (1024 * 1024);
			Log.i(TAG, "拷贝数据库成功:" + assetdbName + " " + flength + "/M");
			return "拷贝数据库成功:" + assetdbName + " " + flength + "/M";
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "拷贝数据失败:" + assetdbName + e.toString());
			return "拷贝数据失败:" + assetdbName;
		}

	}

	// 从data/data/包名/databases/下的db复制到外部存储根目录
	private static String copyDataBase2SD(String dbName, String copyName,
			Context context) {

		// Appending "" turns the File into its path string.
		String dbPath = Environment.getExternalStorageDirectory() + "";

		dbPath = dbPath + "/" + copyName;
		Log.i(TAG, "dbPath:" + dbPath);

		try {
			// The source is resolved with getDatabasePath, whereas the other methods build
			// "/data/data/<package>/databases/" by hand.
			File file = new File(context.getDatabasePath(dbName).getPath());
			FileInputStream isDb = new FileInputStream(file);
			OutputStream osDb = new FileOutputStream(dbPath);
			byte[] data = new byte[1024];
			int length;
			while ((length = isDb.read(data)) > 0) {
				osDb.write(data, 0, length);
			}

			Log.i(TAG, "复制db成功:");
			osDb.flush();
			osDb.close();

			isDb.close();

		} catch (Exception e) {
			Log.i(TAG, "复制db失败:" + e.toString());
			return "复制db失败:" + e.toString();
		}

		// Reached only when no exception was thrown during the copy.
		return "复制度db成功:" + copyName;

	}

	/**
	 * 将存储卡上的db复制到应用数据库目录，并覆盖
	 * 
	 * @param context
	 * @param localName
	 *            存储卡db地址
	 * @param dbName
	 *            要复制的db文件名称
	 * @return 是否复制成功
	 */
	public static boolean copyDbFromSd2DataBase(Context context,
			String localName, String dbName) {
		File database = null;
		// 获取数据库存储路径(data/data/包名/databases/)
		String databasePath = "/data/data/" + context.getPackageName()
				+ "/databases/";
		database = new File(databasePath);
		Log.e(TAG, "app数据库路径:" + databasePath);
		Log.e(TAG, "数据库名称:" + dbName);
		// 如果数据库文件夹不存在，创建
		if (!database.exists()) {
			database.mkdirs();
		}
		File file = new File(databasePath + dbName);
		// 将本地文件写入到databasePath+dbName中
		Logger.e(TAG, "copyDbFromSd2DataBase local:" + localName);
		Logger.e(TAG, "copyDbFromSd2DataBase db:" + databasePath + dbName);
		// File.length gives 0 for a missing file, so a 0 here usually comes before the
		// FileInputStream failure and a false result.
		Logger.e(TAG, "copyDbFromSd2DataBase localFile:"
				+ new File(localName).length());

		try {
			// 输入流:db
			InputStream inputStream = new FileInputStream(localName);
			// 输出流:目标数据库文件
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// 数组
			byte[] bytes = new byte[1024];
			int length;
			while ((length = inputStream.read(bytes)) != -1) {
				fileOutputStream.write(bytes, 0, length);
			}
			inputStream.close();
			fileOutputStream.close();

		} catch (Exception e) {
			Logger.e(TAG, "copyDbFromSd2DataBase fialure Ex:" + e.toString());
			return false;
		}
		Logger.e(TAG, "copyDbFromSd2DataBase ok ");
		return true;

	}

	public static void updateSchoolDb(final Context context,
			final DownloadFileUtils downFileUtils, String url, String fileName) {
		Logger.d(TAG, "updateSchoolDb------------");
		// A null or empty url does nothing, and no listener is registered.
		if (TextUtils.isEmpty(url))
			return;
		downFileUtils.startDownload(url, fileName, true,
				new DownloadFileUtils.ProgressListener() {

					@Override
					public void updateProgress(long current, long total) {

					}

					@Override
					public void downFinish(long current, long total) {
						Logger.i(TAG, "down schooldb ok");
						// The local path is read only once the finish callback fires.
						final String localname = downFileUtils.getLocalPath();
						// The file copy runs off the callback's thread; its result is only logged.
						Thread thread = new Thread() {
							@Override
							public void run() {
								Logger.i(TAG, "copyDbFromSd2DataBase");
								if (DBUtils
										.copyDbFromSd2DataBase(context,
												localname, "school.db")) {
									Logger.i(TAG, "copyDbFromSd2DataBase schooldb ok");

								} else {
									Logger.i(TAG, "copyDbFromSd2DataBase schooldb failure");
								}

							}
						};
						thread.start();

					}
				});
	}
}
