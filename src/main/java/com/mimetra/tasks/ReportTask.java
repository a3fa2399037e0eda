/*
 * The constructor keeps nothing, and execute writes one log line naming the source string the
 * caller passes.
 */
package com.mimetra.tasks;

import android.app.Activity;

import com.mimetra.util.DebugLog;

/**
 * Daemon task type 1 of the main menu's first-launch check; no report service is set up, so it
 * only logs.
 */
public class ReportTask {

    public ReportTask(Activity activity) {
    }

    public void execute(Activity activity, String source) {
        DebugLog.info("ReportTask", "execute from " + source);
    }
}
