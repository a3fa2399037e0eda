package com.mimetra.notification;

import android.content.Context;

/**
 * Holder of the app's notification callback type.
 */
public class NotificationController {

    /**
     * Implemented by the app to (re)store its notifications.
     */
    public interface Callback {
        void onCallback(Context context);
    }
}
