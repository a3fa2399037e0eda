package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics agent SDK (a Flurry-style event agent) that FlurryAnalytics calls.
 * It records sessions and events to the Android log and sends nothing anywhere.
 */
public class EventAgent {
    private static final String TAG = "EventAgent";

    public static void startSession(Context context, String apiKey) {
        // The context is ignored and the key is only tested for null.
        Log.i(TAG, "session start" + (apiKey == null ? " (no api key)" : ""));
    }

    public static void endSession(Context context) {
        Log.i(TAG, "session end");
    }

    public static void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters);
    }
}
