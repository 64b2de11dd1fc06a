/*
 * Reacts to the system's download-complete broadcast and, when the download whose id is stored in
 * DownloadInfo has succeeded, opens the package installer on the APK at DownloadInfo.apkPath. Both
 * values are read from shared static fields, so whatever starts the download must set them before
 * the broadcast arrives. On Android N and later the file is exposed through a FileProvider content
 * URI with read permission granted; older versions get a plain file URI. Any exception is
 * swallowed, and the cursor is always closed.
 */
package com.valtavex.seller.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util.DownloadInfo;

public class UpdateAppReceiver extends BroadcastReceiver {
    public UpdateAppReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Declared outside the try so the finally block can close it on every path, including when
        // an exception is thrown.
        Cursor cursor = null;
        try {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                //获取下载的id
                long downloadId = DownloadInfo.downloadId;
                // A negative id is ignored, so nothing is queried until a download id has been
                // stored.
                if (downloadId >= 0) {

                    // Shows the stored id as a toast on every completion broadcast that passes the
                    // id check, before the status is known.
                    Toast.makeText(context, "downloadUpdateApkId=" + downloadId, Toast.LENGTH_SHORT).show();
                    //下载器已经完成下载
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);//过滤id
                    DownloadManager downloadManager = (DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    cursor = downloadManager.query(query);
                    // If the download manager returns no row for this id, nothing further happens.
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                            case DownloadManager.STATUS_PENDING:
                            case DownloadManager.STATUS_RUNNING:
                                //正在下载，不做任何事情
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                //完成
                                if (null != DownloadInfo.apkPath) {
                                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // NEW_TASK is required because the activity is started
                                        // from a receiver context rather than from an activity.
                                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The authority string must match the provider declared
                                        // for this app; if the path is outside the provider's
                                        // configured roots, getUriForFile throws and the broad
                                        // catch below drops the install silently.
                                        Uri contentUri = FileProvider.getUriForFile(context, "com.valtavex.seller.fileProvider", new File(DownloadInfo.apkPath));
                                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                    } else {
                                        installIntent.setDataAndType(Uri.parse("file://" + DownloadInfo.apkPath), "application/vnd.android.package-archive");
                                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }

                                    context.startActivity(installIntent);
                                }

                                break;
                            // Failed downloads are left in the download manager with no feedback
                            // to the user.
                            case DownloadManager.STATUS_FAILED:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (null != cursor)
                cursor.close();
        }
    }
}
