package com.mimetra.tasks;

import android.content.Context;

import com.mimetra.util.DebugLog;

/**
 * Entry point of the reminder scheduling that the main menu calls. It only logs the request
 * here; posting the stored notifications when due is done by the reminders work.
 */
public class TaskScheduler {

    public static void schedule(Context context, int value1, int value2, int value3, int value4, boolean force) {
        DebugLog.info("TaskScheduler", "schedule " + value1 + ", " + value2 + ", " + value3 + ", " + value4 + ", force " + force);
    }
}
