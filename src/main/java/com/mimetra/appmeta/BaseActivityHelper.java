/*
 * Static lifecycle hooks that activities call from their own callbacks; only a non-child activity
 * acts on them. On create, the startup tasks are started if StartupTask reports they are still
 * needed, and the volume keys are routed to the music stream. On start and stop, an analytics
 * session is opened and closed. Resume and pause do nothing.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import com.mimetra.tasks.StartupTask;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;

public class BaseActivityHelper {

    public static void handleCreate(Activity activity, Bundle savedInstanceState, boolean isChildActivity) {
        try {
            // Child activities skip startup and volume routing entirely.
            if(!isChildActivity) {
                // run the startup tasks only if they have not run yet
                if (StartupTask.needsStartup()) {
                    runStartupTasks(activity);
                } else if (DebugLog.debugEnabled) {
                    DebugLog.info("BaseActivityHelper", "StartupTask has already run startup tasks.");
                }
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            // Startup failures are printed and logged but not rethrown, so the activity's creation
            // continues.
            e.printStackTrace();
            DebugLog.error("BaseActivityHelper", e.getLocalizedMessage());
        }
    }

    private static void runStartupTasks(Activity activity) {
        StartupTask.start(activity, null, false);
    }

    public static void handleStart(Activity activity, boolean isChildActivity) {
        if(!isChildActivity) {
            // Pairs with endSession in handleStop; child activities neither open nor close a
            // session.
            FlurryAnalytics.startSession(activity);
        }
    }

    public static void handleResume(Activity activity, boolean isChildActivity) {
    }

    public static void handlePause(Activity activity, boolean isChildActivity) {
    }

    public static void handleStop(Activity activity, boolean isChildActivity) {
        if(!isChildActivity) {
            FlurryAnalytics.endSession(activity);
        }
    }

    public static void collectGarbage(Activity activity, boolean isChildActivity) {
        if(!isChildActivity) {
            // Only a hint to the VM; collection is not guaranteed to run.
            System.gc();
        }
    }


}
