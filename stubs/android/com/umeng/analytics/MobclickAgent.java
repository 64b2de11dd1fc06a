// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics, a service not to be had here):
// the time a screen was shown is written to the log instead of being reported.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
    private static long resumedAt;

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", context.getClass().getSimpleName() + " shown " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
    }
}
