/*
 * Starts the update APK download through the system DownloadManager and records its id and path in
 * DownloadInfo for the receivers.
 */
package app.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class UpdateHelper {
    /**
     * Hands the download to DownloadManager, into the app's external files dir; the receivers
     * install the file when DownloadInfo.downloadId completes.
     */
    public static void downloadUpdate(Context context, String url) {
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "seller.apk");
        // Removes any earlier file so that an old download does not sit at the path recorded in
        // apkPath.
        apk.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "seller.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadInfo.apkPath = apk.getAbsolutePath();
        // enqueue returns at once; the completion broadcast carries this id.
        DownloadInfo.downloadId = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
