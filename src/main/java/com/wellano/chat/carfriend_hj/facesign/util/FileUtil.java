/*
 * Moves face photos between files and the network. bitmapToBase64 turns a saved photo's raw bytes
 * into Base64 for upload. saveNetPic downloads a photo to the student-number file name and blocks
 * until it finishes. Both hold the whole file in memory through readAll.
 */
package com.wellano.chat.carfriend_hj.facesign.util;

import android.util.Base64;
import android.util.Log;

import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 人脸照片文件：读成Base64、从网络保存
 */
public class FileUtil {

    private static final String TAG = "FileUtil";
    /** 认证时拍的照片的文件名 */
    public static String VERIFY_NAME = "verify.jpg";

    /**
     * 照片文件的Base64，文件不存在或读不了时为空串
     */
    public static String bitmapToBase64(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The file bytes are encoded as they are, without decoding the image.
                return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "bitmapToBase64: " + e.toString());
            return "";
        }
    }

    /**
     * 把学员的人脸照片下载为 dir/学员编号.jpg；下载完成后才返回（在另一线程里下载，不占主线程的网络）
     */
    public static void saveNetPic(final String url, final String dir) {
        // The file name uses the student number at call time, the same name FaceCollectActivity
        // reads.
        final File file = new File(dir, PreferenceUtils.getXybh() + ".jpg");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // A failed download is only logged, so the caller is not told, and a
                        // partly written file may remain.
                        out.write(readAll(in));
                    } finally {
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "saveNetPic: " + e.toString());
                }
            }
        });
        thread.start();
        try {
            // join makes the caller wait for the download, so calling this from the main thread
            // blocks it.
            thread.join();
        } catch (InterruptedException e) {
            // If interrupted, the flag is restored and the method returns while the download may
            // still be running.
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // Reads 8 KB at a time until read returns -1 at the end of the stream.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
