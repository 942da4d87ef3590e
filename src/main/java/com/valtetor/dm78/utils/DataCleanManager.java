package com.valtetor.dm78.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's own cache and file directories ("clear cache" in settings). Only the files
 * directly in a directory are deleted; sub-directories stay.
 */
public class DataCleanManager {

    /** Directory name Glide uses for its disk cache under the cache directory. */
    private static final String IMAGE_CACHE_DIR = "image_manager_disk_cache";

    private DataCleanManager() {
    }

    /** The app's internal cache directory (parent of Glide's disk cache). */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /** /data/data/<package>/cache */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** /data/data/<package>/files */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /** Glide's image disk cache, internal and external. */
    public static void cleanImages(Context context) {
        deleteFilesByDirectory(new File(context.getCacheDir(), IMAGE_CACHE_DIR));
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteFilesByDirectory(new File(external, IMAGE_CACHE_DIR));
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (File item : files) {
                if (item.isFile() && !item.delete()) {
                    TLog.w("DataCleanManager", "cannot delete " + item.getAbsolutePath());
                }
            }
        }
    }
}
