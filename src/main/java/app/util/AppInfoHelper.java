/*
 * Reads the installed version name and compares it with the one the server reports, posting a
 * VersionEvent on EventBus when they differ. The request and the check run off the calling thread,
 * so the caller learns the result only through that event.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.config.AppConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AppInfoHelper {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name differs from any non-empty server version, so the check then reports
            // an update.
            return "";
        }
    }

    /**
     * Asks the server for the current version on a worker thread. The success msg is
     * {"versionName": ..., "url": ...}; a versionName other than the installed one posts a
     * VersionEvent.
     */
    public static void checkForUpdate(final Context context) {
        final String versionName = getVersionName(context);
        // A blocking OkHttp call cannot run on Android's main thread, hence the new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(AppConfig.apiUrl)
                        .post(new FormBody.Builder()
                                .add("params", ParamEncoder.encode("type=androidupdata2&client=seller")).build())
                        .build();
                try {
                    Map<String, Object> map = JsonParser.toMap(new OkHttpClient().newCall(request).execute().body().string());
                    if ("success".equals(map.get("state"))) {
                        Map<String, Object> version = JsonParser.toMap(map.get("msg").toString());
                        // Any difference counts, not only a higher version. A missing versionName
                        // throws inside the try and is reported like any other failure.
                        if (!version.get("versionName").equals(versionName)) {
                            EventBus.getDefault().post(new VersionEvent());
                        }
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        }).start();
    }
}
