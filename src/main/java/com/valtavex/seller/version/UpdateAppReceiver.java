/*
 * Reacts to the system's download-complete broadcast: looks up the download whose id is stored in
 * DownloadInfo, opens the package installer on DownloadInfo.apkPath when it succeeded, and removes
 * it from the download manager when it failed. Unlike the receiver of the same name in the
 * receiver package, it shows no toast and always passes a plain file URI, whatever the Android
 * version. Any exception is swallowed, and the cursor is always closed.
 */
package com.valtavex.seller.version;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import app.util.DownloadInfo;

public class UpdateAppReceiver extends BroadcastReceiver {
    public UpdateAppReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Declared outside the try so the finally block can close it even after an exception.
        Cursor cursor = null;
        try {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                //获取下载的id
                long downloadId = DownloadInfo.downloadId;
                // A negative id is ignored, so nothing is queried until a download id has been
                // stored.
                if (downloadId >= 0) {

                    //下载器已经完成下载
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);//过滤id
                    DownloadManager downloadManager = (DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    cursor = downloadManager.query(query);
                    // No row for this id means nothing further happens.
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                break;
                            case DownloadManager.STATUS_PENDING:
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                //正在下载，不做任何事情
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                //完成
                                if (null != DownloadInfo.apkPath) {
                                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                    installIntent.setDataAndType(Uri.parse("file://" + DownloadInfo.apkPath), "application/vnd.android.package-archive");
                                    // NEW_TASK is required because the activity is started from a
                                    // receiver context.
                                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(installIntent);
                                }
                                break;
                            case DownloadManager.STATUS_FAILED:
                                //下载失败，删除本次下载
                                downloadManager.remove(downloadId);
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
