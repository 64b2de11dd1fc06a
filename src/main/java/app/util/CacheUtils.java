/*
 * Walks directories recursively, both to delete their contents and to add up file sizes. The clear
 * methods leave the cache directories themselves in place and remove only what is inside them.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Clears the app's caches and databases and reports a directory's size.
 */
public class CacheUtils {
    public static void clearInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    public static void clearDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /**
     * The total size of the files under dir, e.g. "0B", "12.5KB", "1.2MB".
     */
    public static String getFormattedSize(File dir) {
        double size = sizeOf(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the size is below 1024 or the unit reaches GB. For example, 12800
        // bytes gives 12.5 and KB. DecimalFormat drops trailing zeros, so 1024 bytes shows as 1KB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + units[unit];
    }

    private static long sizeOf(File file) {
        // A null or missing path counts as 0, as happens when there is no external cache.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            // Children are emptied before delete, since File.delete fails on a non-empty
            // directory.
            deleteContents(child);
            child.delete();
        }
    }
}
