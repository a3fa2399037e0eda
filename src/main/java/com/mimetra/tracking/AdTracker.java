/*
 * Singleton hook that receives a screen's root view. trackView writes a debug log line only when
 * DebugLog.enabled is set, and track and bindView both forward to it.
 */
package com.mimetra.tracking;

import android.content.Context;
import android.view.View;

import com.mimetra.util.DebugLog;

/**
 * Hook for ad view tracking on a screen's views. No tracking network is set up, so a bound view
 * is only logged.
 */
public class AdTracker {
    private static AdTracker instance;

    /**
     * The context is not kept; the first call creates the one instance while holding the class
     * lock.
     */
    public static synchronized AdTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    public void trackView(View view) {
        if (DebugLog.enabled) DebugLog.debug("AdTracker", "trackView " + view);
    }

    public void track(View view) {
        trackView(view);
    }

    public void bindView(View view) {
        trackView(view);
    }
}
