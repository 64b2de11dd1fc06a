// Stand-in for the Meizu channel receiver of Umeng push (org.android.agoo.mezu, a service not to be
// had here): a broadcast's message is handed to onMessage and logged.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onMessage(context, intent);
    }

    public void onMessage(Context context, Intent intent) {
        onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("platform_extra"));
    }

    public void onMessage(Context context, String message, String platformExtra) {
        Log.i("MeizuPushReceiver", message + " " + platformExtra);
    }
}
