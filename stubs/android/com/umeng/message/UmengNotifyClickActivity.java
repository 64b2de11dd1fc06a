// Stand-in for Umeng push's UmengNotifyClickActivity (com.umeng.message, a service not to be had
// here): the intent that opened the activity is handed to onMessage; the click is logged.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
        Log.i("UmengNotifyClick", "opened by " + intent);
    }
}
