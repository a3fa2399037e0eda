/*
 * Turns a stored NotificationInfo into a posted system notification. Notification data lives only
 * in process memory. When an entry is missing, post asks the app's Callback to store it again, and
 * rebuilds that callback from the class name kept in prefs if this process has none. On Android 8
 * and later, the notification goes on the "reminders" channel.
 */
package com.mimetra.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.mimetra.notification.config.NotificationConfigs;
import com.mimetra.notification.config.NotificationInfo;
import com.mimetra.util.DebugLog;

/**
 * Posts the stored notifications. The app's callback stores them; it is registered by class
 * name, so a process started later by an alarm or a reboot can make it again.
 */
public class NotificationController {

    /**
     * Implemented by the app to (re)store its notifications.
     */
    public interface Callback {
        void onCallback(Context context);
    }

    /**
     * Cached per process; null until setCallback runs or getCallback rebuilds it.
     */
    private static Callback callback;

    public static synchronized void setCallback(Context context, Callback appCallback) {
        // appCallback must not be null, and its class needs a public no-argument constructor,
        // because getCallback recreates it with newInstance.
        callback = appCallback;
        context.getSharedPreferences("notification_controller", Context.MODE_PRIVATE).edit()
                .putString("callback", appCallback.getClass().getName()).apply();
    }

    private static synchronized Callback getCallback(Context context) {
        if (callback == null) {
            String name = context.getSharedPreferences("notification_controller", Context.MODE_PRIVATE).getString("callback", null);
            try {
                if (name != null) {
                    // Any failure, such as an unknown class, no usable constructor or a class that
                    // is not a Callback, is logged and leaves callback null, so the next call
                    // tries again.
                    callback = (Callback) Class.forName(name).newInstance();
                }
            } catch (Exception e) {
                DebugLog.error("NotificationController", "callback " + name + ": " + e);
            }
        }
        return callback;
    }

    /**
     * Posts stored notification id; a tap opens the app at its launcher screen. When this process
     * has none stored yet, the callback stores them first; without any, nothing is posted.
     */
    public static void post(Context context, int id) {
        NotificationInfo info = NotificationConfigs.getNotificationInfo(id, context);
        // The callback runs only when the entry has no text, so a notification already stored is
        // posted without rebuilding the set.
        Callback appCallback = info.text == null ? getCallback(context) : null;
        if (appCallback != null) {
            appCallback.onCallback(context);
            info = NotificationConfigs.getNotificationInfo(id, context);
        }
        // Both the text and the small icon are required; the title and the large icon may be
        // absent.
        if (info.text == null || info.iconResId == -1) {
            DebugLog.error("NotificationController", "notification " + id + " is not set");
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps its importance, so repeating this
            // on every post only refreshes the channel name.
            manager.createNotificationChannel(new NotificationChannel("reminders",
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "reminders");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(info.iconResId).setContentTitle(info.title).setContentText(info.text).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (info.largeIconResId != -1) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), info.largeIconResId));
        }
        // A later post with the same id replaces the earlier notification.
        manager.notify(id, builder.build());
    }
}
