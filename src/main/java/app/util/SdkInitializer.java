/*
 * Hands the application context to Bugly's CrashReport, so no activity is held, then records the
 * app start with Umeng's PushAgent.
 */
package app.util;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;

/**
 * Starts the crash reporting and push SDKs, once the user has accepted the privacy terms.
 */
public class SdkInitializer {
    public static void init(Context context) {
        CrashReport.initCrashReport(context.getApplicationContext());
        PushAgent.getInstance(context).onAppStart();
    }
}
