/*
 * Builds a fresh NotificationInfo and stores it in NotificationConfigs, replacing any entry with
 * the same id.
 */
package com.mimetra.notification.local;

import android.content.Context;

import com.mimetra.notification.config.NotificationConfigs;
import com.mimetra.notification.config.NotificationInfo;

/**
 * Stores a local notification by id; it does not post it.
 */
public class LocalNotifier {

    public static void setNotification(int id, Context context, int iconResId, int largeIconResId, String title, String text) {
        // textResId stays -1 here; post needs a non-null text and an iconResId other than -1.
        NotificationInfo info = new NotificationInfo(id);
        info.iconResId = iconResId;
        info.largeIconResId = largeIconResId;
        info.title = title;
        info.text = text;
        NotificationConfigs.putNotificationInfo(info);
    }
}
