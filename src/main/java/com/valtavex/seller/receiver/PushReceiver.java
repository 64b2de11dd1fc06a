package com.valtavex.seller.receiver;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.mezu.MeizuPushReceiver;

public class PushReceiver extends MeizuPushReceiver {
    @Override
    public void onMessage(Context context, String s, String s1) {
        super.onMessage(context, s, s1);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
    }
}
