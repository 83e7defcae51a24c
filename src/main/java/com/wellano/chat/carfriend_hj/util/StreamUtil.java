/*
 * Maps URLs and file names to local storage and fetches images into it. downloadBitmap opens an
 * HTTP stream and hands it to writeToSysFromInput, which copies it into the drivingExamCache
 * folder under the app's internal files directory. getBitmapFromUrl decodes from a media folder
 * first and falls back to that cache under the same last-path-segment name. Failures are printed,
 * not thrown, so callers see only false or null.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class StreamUtil {

	public static File creatSDDir() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/polyvdownload");
		if (!file.exists()) {
			file.mkdir();
		}

		return file;
	}

	/**
	 * @param fileName 文件的名字
	 * @return 文件的绝对路径
	 */
	public static File creatSDFile(String fileName) {
		// Expects the polyvdownload folder to exist, as this method creates only the file; if
		// createNewFile throws, the error is printed and the File is still returned.
		File file = new File(getPath() + "/" + fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获取路径
	 * 
	 * @return 获取视频存储 的文件路径
	 */
	public static String getPath() {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/polyvdownload";
	}
	
	public static File createSysInnerFileDir(Context context){
		File file = new File(context.getApplicationContext().getFilesDir()
				+ "/drivingExamCache");
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}
	
	public static File createSysInnerFile(String fileName, Context context) {

		File file = new File(context.getApplicationContext().getFilesDir()
				+ "/drivingExamCache/"
				+ fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public static String getSysPath(Context context) {
		return context.getApplicationContext().getFilesDir()
				+ "/media";
	}
	
	/**
	 * @param url
	 * @param context
	 * @return 返回url 对应的Bitmap
	 */
	public static Bitmap getBitmapFromUrl(String url, Context context){
		// For a URL whose path is /img/a.png, the first try is <media folder>/tk/img/a.png and the
		// fallback is drivingExamCache/a.png; null comes back when neither decodes.
		String path = UrlUtils.getPathFromURL(url);
		Log.e("bitmap", "getBitmapFromUrl: " + FileUtils.getMediaFolder(context)  +path );
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getMediaFolder(context) + "/tk" + path);
		// Otherwise the copy that downloadBitmap saved.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(createSysInnerFileDir(context) + "/" + UrlUtils.getImgNameFromUrl(url));
		}
		return bitmap;
	}
	
	/**
	 * @param urlString
	 * @param context
	 * @return 下载图片是否成功
	 */
	public static boolean downloadBitmap(String urlString, Context context){
		HttpURLConnection urlConnection = null;
		InputStream inputStream;
		try {
			URL url = new URL(urlString);
			urlConnection =  (HttpURLConnection) url.openConnection();
			inputStream = urlConnection.getInputStream();
			String imgName = UrlUtils.getImgNameFromUrl(urlString);
			return writeToSysFromInput(imgName, inputStream, context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * @param fileName
	 * @param inputStream
	 * @param context
	 * @return 写入是否成功
	 */
    public static boolean writeToSysFromInput(String fileName, InputStream inputStream, Context context) {  
        File file = null;  
        OutputStream output = null;  
        try {  
            // createSysInnerFile's createNewFile does not create parent folders, so the folder is
            // made first.
            createSysInnerFileDir(context);
            file = createSysInnerFile(fileName, context);
            output = new FileOutputStream(file);
            //读取大文件  
            byte[] buffer = new byte[1024];  
            while (true) {  
                // read reports how many bytes it filled, so only temp bytes are written; the final
                // chunk is usually shorter than 1024, and -1 ends the loop.
                int temp = inputStream.read(buffer);  
                if (temp == -1) {  
                    break;  
                }  
                output.write(buffer, 0, temp);  
            }  
            output.flush();  
        } catch (Exception e) {  
            e.printStackTrace();
			return false;
        } finally{
            try {  
            	// The caller's stream is closed here too; close errors are only printed and the
            	// method still returns true.
            	inputStream.close();
            	output.close();  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        }  
        return true;
    } 

}
