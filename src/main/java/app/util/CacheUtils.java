/*
 * Reports and clears the combined contents of the app's internal and external cache directories.
 * Both public methods walk the two directories recursively through the private helpers. The size
 * is summed in bytes and then scaled into a short readable string.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存目录（内部和外部）的大小与清除
 */
public class CacheUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String getCacheSize(Context context) {
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or GB is reached. For example, 1536
        // bytes becomes 1.5 with unit KB, and anything beyond the GB range stays in GB as a larger
        // number.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // The 0.# pattern keeps at most one decimal and drops a trailing zero, so 2048 bytes
        // prints as 2KB.
        return new DecimalFormat("0.#").format(size) + UNITS[unit];
    }

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so the entry is treated as a leaf and its own
        // length is counted.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void deleteChildren(File dir) {
        // The external cache directory can be null when external storage is unavailable. The
        // directories themselves are kept; only their contents are removed.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete does not remove a directory that
            // still has entries.
            deleteChildren(child);
            child.delete();
        }
    }
}
