// Stand-in for Umeng push's PushAgent (com.umeng.message, a service not to be had here): the push
// switch is kept on the device and answered at once; the app start is logged instead of reported.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.api.UPushSettingCallback;

public class PushAgent {
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        // Builds a new agent on each call, where Umeng returns one shared instance; agents share
        // state only through the preferences.
        return new PushAgent(context.getApplicationContext());
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start, push " + (prefs.getBoolean("enabled", true) ? "on" : "off"));
    }

    public void enable(UPushSettingCallback callback) {
        setEnabled(true, callback);
    }

    public void disable(UPushSettingCallback callback) {
        setEnabled(false, callback);
    }

    private void setEnabled(boolean enabled, UPushSettingCallback callback) {
        prefs.edit().putBoolean("enabled", enabled).apply();
        callback.onSuccess();
    }
}
