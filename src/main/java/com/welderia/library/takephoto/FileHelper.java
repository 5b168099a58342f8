/*
 * Builds cache locations and image paths on external storage or in the internal cache, formats
 * byte counts for display, and deletes files or directory trees recursively.
 */
package com.welderia.library.takephoto;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.UUID;

public class FileHelper {
    private FileHelper() {
    }

    /**
     * Uses <external root>/<package name>/ when external storage is mounted, else the app's
     * internal cache dir. The mkdirs result is not checked, so the returned directory may not
     * exist.
     */
    public static File createFileCache(Context context) {
        File file;
        if (isSdCardAvailable()) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/");
        } else {
            file = context.getCacheDir();
        }

        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static boolean isSdCardAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static File makeImageCacheDir(Context context) {
        File dirFile = new File(createFileCache(context), "/image/");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    public static String makeImageUrl(Context context) {
        // Returns a fresh path such as .../image/<random UUID>.jpg; only the directory is created,
        // not the file.
        return makeImageCacheDir(context).getAbsolutePath() + File.separator + UUID.randomUUID() + ".jpg";
    }

    public static String makeImageUrl(Context context, String fileName) {
        // Unlike the single-argument form, this places fileName in the cache root, not the image
        // subdirectory.
        return createFileCache(context).getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Divides by 1024, 1024² or 1024³ and prints two decimals with no forced leading digit: 1536
     * gives 1.50K, 512 gives 512.00B, and 0 gives .00B.
     */
    public static String formatFileSizeToString(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String sizeString;
        if (fileSize < 1024) {
            sizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            sizeString = df.format((double) fileSize / 1024) + "K";
        } else if (fileSize < 1073741824) {
            sizeString = df.format((double) fileSize / 1048576) + "M";
        } else {
            sizeString = df.format((double) fileSize / 1073741824) + "G";
        }
        return sizeString;
    }

    public static boolean deleteFile(File file) {
        return deleteFileOrDirectory(file);
    }

    /**
     * Depth-first delete: children go first and their results are ignored. The return value is
     * just whether the top entry itself was removed, and is false for null or a missing path.
     */
    public static boolean deleteFileOrDirectory(File file) {
        try {
            if (file != null && file.isFile()) {
                return file.delete();
            } else if (file != null && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    return file.delete();
                }
                for (int i = 0; i < files.length; i++) {
                    deleteFileOrDirectory(files[i]);
                }
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
