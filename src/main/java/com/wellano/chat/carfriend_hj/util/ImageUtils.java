package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wellano.chat.carfriend_hj.R;

import java.io.File;

/**
 * Display options of Universal Image Loader for the user pictures, and the clearing of the image
 * caches.
 */
public class ImageUtils {

    /**
     * Round head picture, kept in the memory and disk caches.
     */
    public static DisplayImageOptions getDisplayCacheHeadptions() {
        return headOptions().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * Round head picture loaded afresh each time, for a picture that may just have changed.
     */
    public static DisplayImageOptions getDisplayCacheHeadptions1() {
        // Skipping both caches means a replaced picture at the same url does not show the old
        // copy.
        return headOptions().cacheInMemory(false).cacheOnDisk(false)
                .displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * Head picture with corners rounded by 42 pixels.
     */
    public static DisplayImageOptions getDisplay42ptions() {
        return headOptions().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(42)).build();
    }

    /**
     * Head picture with corners rounded by 64 pixels.
     */
    public static DisplayImageOptions getDisplay64ptions() {
        return headOptions().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(64)).build();
    }

    private static DisplayImageOptions.Builder headOptions() {
        // All head options share one placeholder for loading, an empty uri and failure.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head_thirty)
                .showImageForEmptyUri(R.drawable.img_head_thirty)
                .showImageOnFail(R.drawable.img_head_thirty);
    }

    /**
     * Empties the image loader's caches and the app's picture cache folder on the external
     * storage (the folder whose size the settings screen shows). Runs on a worker thread.
     */
    public static void clearSmartImageCache(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader's caches exist only after init, hence the check.
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
        // Without mounted external storage, only the loader caches are cleared.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(new File(Environment.getExternalStorageDirectory().getPath() + "/haidianjiaxiao/Cache"));
        }
    }

    private static void deleteContents(File dir) {
        // null when the folder is missing or unreadable. Nothing is deleted then.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete removes only an empty folder. The cache folder
            // itself stays.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
