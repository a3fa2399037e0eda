package com.mimetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver base: every broadcast it gets calls onStart.
 */
public class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onStart(context);
    }

    public void onStart(Context context) {
    }
}
