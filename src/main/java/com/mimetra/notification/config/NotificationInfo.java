/*
 * Plain record read by NotificationController; iconResId and text must both be set before it is
 * posted.
 */
package com.mimetra.notification.config;

/**
 * One stored notification; -1 ids and null texts mean not set.
 */
public class NotificationInfo {
    public int id;
    public int iconResId = -1;
    public int largeIconResId = -1;
    public int textResId = -1;
    public String title;
    public String text;

    public NotificationInfo(int id) {
        this.id = id;
    }
}
