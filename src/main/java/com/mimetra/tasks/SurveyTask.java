package com.mimetra.tasks;

import android.app.Activity;

import com.mimetra.util.DebugLog;

/**
 * Daemon task type 2 of the main menu's first-launch check; no survey provider is set up, so it
 * only logs.
 */
public class SurveyTask {

    public SurveyTask(Activity activity) {
    }

    public void execute(Activity activity, String source) {
        DebugLog.info("SurveyTask", "execute from " + source);
    }
}
