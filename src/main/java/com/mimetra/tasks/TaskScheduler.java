/*
 * Keeps one reminder row in the "task_scheduler" prefs: next_time, done, times, count and
 * interval_days. schedule writes a new row, and reschedule turns next_time into an alarm. onAlarm,
 * reached through ReminderReceiver, posts one notification and then moves next_time forward, or
 * sets it to 0 to end the row.
 */
package com.mimetra.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mimetra.notification.NotificationController;
import com.mimetra.receiver.ReminderReceiver;
import com.mimetra.util.DebugLog;

/**
 * Arms the reminders with AlarmManager: a row of at most times reminders, the first firstDays
 * days after it is armed, then one every intervalDays days, taking turns over the stored
 * notifications 1..count. The row is kept in prefs, so a reboot can arm it again.
 */
public class TaskScheduler {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Arms a new row unless one is still running; with force, a running row is replaced.
     */
    public static void schedule(Context context, int firstDays, int intervalDays, int times, int count, boolean force) {
        SharedPreferences prefs = getPrefs(context);
        // A next_time of 0 or in the past counts as no running row; for example, firstDays 2 sets
        // next_time to now plus two days.
        if (force || prefs.getLong("next_time", 0) <= System.currentTimeMillis()) {
            // commit writes synchronously, so reschedule below reads the new values.
            prefs.edit().putInt("interval_days", intervalDays).putInt("times", times).putInt("count", count)
                    .putInt("done", 0).putLong("next_time", System.currentTimeMillis() + firstDays * DAY).commit();
        }
        reschedule(context);
    }

    /**
     * Sets the alarm of the next reminder of the row again (alarms do not outlive a reboot).
     */
    public static void reschedule(Context context) {
        long nextTime = getPrefs(context).getLong("next_time", 0);
        if (nextTime == 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same intent always gives the same PendingIntent, so setting it
        // again replaces the earlier alarm instead of adding one.
        alarmManager.set(AlarmManager.RTC, nextTime, PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        DebugLog.info("TaskScheduler", "next reminder at " + nextTime);
    }

    /**
     * Called when the alarm fires: posts the reminder due and arms the next one of the row.
     */
    public static void onAlarm(Context context) {
        SharedPreferences prefs = getPrefs(context);
        int done = prefs.getInt("done", 0);
        // Ids cycle from 1 to count: with count 2, done values 0, 1, 2 post ids 1, 2, 1; Math.max
        // keeps a count of 0 from dividing by zero.
        NotificationController.post(context, done % Math.max(1, prefs.getInt("count", 1)) + 1);
        done++;
        // With times 3, the third alarm makes done 3, which is not below 3, so next_time becomes 0
        // and the row ends.
        long nextTime = done < prefs.getInt("times", 0) ? System.currentTimeMillis() + prefs.getInt("interval_days", 1) * DAY : 0;
        prefs.edit().putInt("done", done).putLong("next_time", nextTime).commit();
        reschedule(context);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("task_scheduler", Context.MODE_PRIVATE);
    }
}
