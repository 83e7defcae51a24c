package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellano.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into the app's download folder on a worker thread and reports the progress
 * on the main thread. The file is written under a temporary name and renamed when complete. A
 * download that fails ends with downFinish too: the bytes that arrived, and a total that they
 * don't reach (-1 when the length is unknown or was reached).
 */
public class DownloadFileUtils {
    private static final String TAG = "DownloadFileUtils";

    private final File downloadDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> localPaths = new HashMap<>();
    private String localPath;

    public DownloadFileUtils(Context context) {
        File base = context.getExternalFilesDir(null);
        downloadDir = new File(base != null ? base : context.getFilesDir(), "download");
    }

    public void startDownload(String url, String fileName, ProgressListener listener) {
        startDownload(url, fileName, true, listener);
    }

    /**
     * Downloads url into fileName. With cover false a complete file already there is kept and
     * reported finished at once; with cover true it is downloaded again.
     */
    public void startDownload(final String url, String fileName, boolean cover, final ProgressListener listener) {
        final File file = new File(downloadDir, fileName);
        synchronized (this) {
            localPaths.put(url, file.getAbsolutePath());
            localPath = file.getAbsolutePath();
        }
        if (!cover && file.exists() && file.length() > 0) {
            final long length = file.length();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.updateProgress(length, length);
                    listener.downFinish(length, length);
                }
            });
            return;
        }
        new Thread() {
            @Override
            public void run() {
                download(url, file, listener);
            }
        }.start();
    }

    private void download(String url, File file, final ProgressListener listener) {
        File tmp = new File(file.getPath() + ".tmp");
        long loaded = 0;
        long total = -1;
        try {
            downloadDir.mkdirs();
            Response response = OkHttpUtils.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            try {
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed, response code is: " + response.code());
                }
                total = body.contentLength();
                long lastReport = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        loaded += read;
                        long now = System.currentTimeMillis();
                        // At most five progress reports a second.
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            postProgress(listener, loaded, total);
                        }
                    }
                } finally {
                    out.close();
                }
                if (file.exists()) {
                    file.delete();
                }
                if (!tmp.renameTo(file)) {
                    throw new IOException("cannot rename " + tmp + " to " + file);
                }
                // Without a Content-Length the length read is the total.
                final long size = total > 0 ? total : loaded;
                final long done = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.updateProgress(done, size);
                        listener.downFinish(done, size);
                    }
                });
            } finally {
                response.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, "download " + url + " failed: " + e);
            tmp.delete();
            final long done = loaded;
            final long size = total > loaded ? total : -1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.downFinish(done, size);
                }
            });
        }
    }

    private void postProgress(final ProgressListener listener, final long loaded, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.updateProgress(loaded, total);
            }
        });
    }

    /**
     * The local file of a download started for url.
     */
    public synchronized String getLocalFilePath(String url) {
        return localPaths.get(url);
    }

    /**
     * The local file of the last download started.
     */
    public synchronized String getLocalPath() {
        return localPath;
    }

    public interface ProgressListener {
        void updateProgress(long loaded, long total);

        void downFinish(long loaded, long total);
    }
}
