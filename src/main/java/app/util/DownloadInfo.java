/*
 * Static state shared between the code that starts the download and its receivers; -1 means no
 * download has been enqueued.
 */
package app.util;

/**
 * The update download in progress, read by the download-complete receivers.
 */
public class DownloadInfo {
    public static long downloadId = -1;
    public static String apkPath;
}
