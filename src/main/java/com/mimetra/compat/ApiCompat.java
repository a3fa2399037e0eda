/*
 * One lazily built instance serves the whole process; setup and onActivityResult take the same
 * arguments an activity's own setup and result callbacks would pass on.
 */
package com.mimetra.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mimetra.util.DebugLog;

/**
 * Facebook sharing support. No Facebook SDK is bundled: setup and results are only logged, and
 * isSupported answers whether the Android version is one the social rows work on.
 */
public class ApiCompat {
    private static ApiCompat instance;

    /**
     * The class lock keeps two threads from building separate instances; the context is not
     * stored.
     */
    public static synchronized ApiCompat getInstance(Context context) {
        if (instance == null) {
            instance = new ApiCompat();
        }
        return instance;
    }

    public void setup(Context context) {
        DebugLog.info("ApiCompat", "setup");
    }

    public boolean isSupported() {
        // True from API level 15 on; for example, a device on API 14 gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.info("ApiCompat", "onActivityResult " + requestCode + ", " + resultCode);
    }
}
