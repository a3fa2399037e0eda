/*
 * The class lock and the flag make repeated or concurrent calls write the initialize log line once
 * per process.
 */
package com.mimetra.sdk;

import android.content.Context;

import com.mimetra.util.DebugLog;

/**
 * Start-up hook for third-party SDKs; this app bundles none, so it only records the call.
 */
public class SdkHelper {
    private static boolean initialized = false;

    public static synchronized void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            DebugLog.info("SdkHelper", "initialize");
        }
    }
}
