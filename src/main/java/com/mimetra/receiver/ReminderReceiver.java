/*
 * Hands each reminder broadcast to TaskScheduler.onAlarm, which posts the due notification and
 * arms the next one.
 */
package com.mimetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimetra.tasks.TaskScheduler;

/**
 * Receives the reminder alarm armed by TaskScheduler.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskScheduler.onAlarm(context);
    }
}
