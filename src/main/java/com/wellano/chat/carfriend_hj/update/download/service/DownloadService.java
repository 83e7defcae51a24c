package com.wellano.chat.carfriend_hj.update.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.wellano.chat.carfriend_hj.update.download.DownloadTask;
import com.wellano.chat.carfriend_hj.update.download.entity.FileInfo;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载服务
 */
public class DownloadService extends Service {
    /**
     * Action strings are matched in onStartCommand; START_DOWNLOAD begins a download,
     * ACTION_AUDATE carries progress, ACTION_FINISHED marks completion and ACTION_FAILED a download
     * that could not be completed.
     */
    public static final String ACTION_AUDATE = "update";
    public static final String ACTION_CANCEL = "cancel";
    public static final String START_DOWNLOAD = "start";
    public static final String ACTION_FINISHED = "finished";
    public static final String ACTION_FAILED = "failed";

    /**
     * What codes are sent to mHandler: MSG_INIT carries the FileInfo with its length, MSG_UPDATE
     * the finished amount, MSG_TO_LARGE means neither storage has room, MSG_FAILED that the download
     * broke off.
     */
    public static final int MSG_INIT = 10;
    public static final int MSG_UPDATE = 30;
    public static final int MSG_FINISHED = 40;
    public static final int MSG_TO_LARGE = 50;
    public static final int MSG_FAILED = 60;
    /**
     * Written by DownloadInfoThread on a pool thread once storage is chosen; stays empty until a
     * download has been prepared.
     */
    public static String DOWNLOAD_PATH = "";
    /**
     * Must be set through setHandler before any action arrives, because every branch that posts a
     * message dereferences it without a null check.
     */
    static Handler mHandler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }

    /**
     * Prepares a download: reads the remote length, picks a storage location with enough room, and
     * preallocates the local file before reporting MSG_INIT.
     */
    class DownloadInfoThread implements Runnable {
        private FileInfo mFileInfo;

        public DownloadInfoThread(FileInfo fileInfo) {
            this.mFileInfo = fileInfo;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                //获取url，文件长度，
                URL url = new URL(mFileInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                // Only the read timeout is set, so connecting can still wait as long as the
                // platform default.
                conn.setReadTimeout(3000);
                conn.setRequestMethod("GET");
                // Stays -1 unless the server answers 200; a missing or chunked length also gives
                // -1 from getContentLength, so both cases end the task without a message.
                int length = -1;
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    length = conn.getContentLength();
                }
                if (length <= 0) {
                    PreferenceUtils.setBoolean("isDownloading", false);
                    return;
                }
                // 判断外存空间
                long Exmemory = DeviceUtils.getAvailableExternalMemorySize();
                // 判断内存空间
                long Inmemory = DeviceUtils.getAvailableInternalMemorySize();
                //判断文件大小
                DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/haidianjiaxiao/";
                // External storage is preferred; internal storage is used only when external is
                // unavailable or too small. Room must be strictly greater than the file length.
                if (DeviceUtils.externalMemoryAvailable() && Exmemory > length) {
                    DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/haidianjiaxiao/";
                } else if (Inmemory > length) {
                    DOWNLOAD_PATH = DeviceUtils.getInternalDirectory(DownloadService.this) + "/haidianjiaxiao/";
                } else {
                    // Neither location fits, so the UI is told and no file is created.
                    mHandler.obtainMessage(MSG_TO_LARGE).sendToTarget();
                    PreferenceUtils.setBoolean("isDownloading", false);
                    return;
                }

                //创建本地文件
                File dir = new File(DOWNLOAD_PATH);
                if (!dir.exists()) {
                    // mkdir creates only the last path element, which is enough here because the
                    // parent is the storage root.
                    dir.mkdir();
                }
                File file = new File(dir, mFileInfo.getFileName());
                // Any earlier partial file is removed so the download always starts from an empty
                // file.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                // "rwd" writes content synchronously to the device; setLength preallocates the
                // full size so later ranged writes can land at any offset.
                raf = new RandomAccessFile(file, "rwd");
                raf.setLength(length);

                //将长度传递到下载任务
                mFileInfo.setLength(length);
                //发送消息，在界面上该下载任务设置好最大进度值（进度条）
                mHandler.obtainMessage(MSG_INIT, mFileInfo).sendToTarget();

            } catch (Exception e) {
                // Failures are only printed; the UI gets no message, so progress stays
                // uninitialised, but a later try may start again.
                e.printStackTrace();
                PreferenceUtils.setBoolean("isDownloading", false);
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent can be null when the system restarts the service after being killed; such a
        // restart carries no action and is ignored.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (START_DOWNLOAD.equals(intent.getAction())) {
            //获取下载文件的信息
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            //启动初始化线程
            DownloadInfoThread mOnDownloadInfo = new DownloadInfoThread(fileInfo);
            //保存下载信息
            // Set before the thread starts, so that a failure of the thread can clear it.
            PreferenceUtils.setBoolean("isDownloading", true);
            //启动线程执行下载任务
            DownloadTask.sExecutor.execute(mOnDownloadInfo);
        } else if (ACTION_AUDATE.equals(intent.getAction())) {
            //正在下载文件
            int finished = intent.getIntExtra("finished", 0);
            // finished is boxed to an Integer in msg.obj rather than sent through arg1.
            mHandler.obtainMessage(MSG_UPDATE, finished).sendToTarget();
        } else if (ACTION_FINISHED.equals(intent.getAction())) {
            //文件下载成功
            PreferenceUtils.setBoolean("isDownloading", false);
            mHandler.obtainMessage(MSG_FINISHED).sendToTarget();
        } else if (ACTION_FAILED.equals(intent.getAction())) {
            //文件下载失败
            PreferenceUtils.setBoolean("isDownloading", false);
            mHandler.obtainMessage(MSG_FAILED).sendToTarget();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

}
