/*
 * Process-wide map from id to info, guarded by the class lock; it is not persisted, so it is empty
 * again in a new process.
 */
package com.mimetra.notification.config;

import android.content.Context;

import java.util.HashMap;

/**
 * The notifications stored in this process, by id (1 play reminder, 2 award reminder).
 */
public class NotificationConfigs {
    private static final HashMap<Integer, NotificationInfo> infos = new HashMap<Integer, NotificationInfo>();

    /**
     * Never null: an id not stored yet gives an info with nothing set.
     */
    public static synchronized NotificationInfo getNotificationInfo(int id, Context context) {
        NotificationInfo info = infos.get(id);
        // The blank info is not put in the map, so changes to it are lost; a later put with the
        // same id replaces the stored entry.
        return info != null ? info : new NotificationInfo(id);
    }

    public static synchronized void putNotificationInfo(NotificationInfo info) {
        infos.put(info.id, info);
    }
}
