/*
 * Boot receiver base: the alarm is re-armed before onStart, so subclass work runs with the
 * reminder already set.
 */
package com.mimetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimetra.tasks.TaskScheduler;

/**
 * Receiver base for the boot broadcast: it arms the reminder alarm again (alarms do not outlive a
 * reboot), then calls onStart.
 */
public class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskScheduler.reschedule(context);
        onStart(context);
    }

    /**
     * Empty by default; subclasses override it to add their own boot work.
     */
    public void onStart(Context context) {
    }
}
