package com.wellano.chat.carfriend_hj.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {
    /**
     * Any other sizeType counts bytes.
     */
    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /**
     * Size of the file, or of everything under the folder, at path, in the unit sizeType
     * (SIZETYPE_B ... SIZETYPE_GB), rounded to two decimals; 0 when nothing is there.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        long bytes = getSize(new File(path));
        double size;
        switch (sizeType) {
            case SIZETYPE_KB:
                size = bytes / 1024d;
                break;
            case SIZETYPE_MB:
                size = bytes / (1024d * 1024);
                break;
            case SIZETYPE_GB:
                size = bytes / (1024d * 1024 * 1024);
                break;
            default:
                size = bytes;
                break;
        }
        // Example: 1000000 bytes in MB is 0.9537..., which gives 0.95.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        // A missing path is not a directory, and File.length gives 0 for it.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // null when the folder cannot be read. It then counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * The app's media folder, the same one StreamUtil.getSysPath names.
     */
    public static String getMediaFolder(Context context) {
        return StreamUtil.getSysPath(context);
    }
}
