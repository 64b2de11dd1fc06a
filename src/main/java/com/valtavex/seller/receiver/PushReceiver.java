/*
 * Receives push messages through the imported push receiver base class; both onMessage overloads
 * simply delegate to the superclass and add no handling of their own.
 */
package com.valtavex.seller.receiver;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.mezu.MeizuPushReceiver;

public class PushReceiver extends MeizuPushReceiver {
    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        super.onMessage(context, message, platformExtra);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
    }
}
