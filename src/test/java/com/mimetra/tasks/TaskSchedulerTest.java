/*
 * Checks the reminder alarms that TaskScheduler arms and the notifications they post, using
 * Robolectric's shadow alarm and notification managers. Opening the main menu must arm an alarm
 * three days out, and firing it must post a stored notification that opens the splash screen.
 * Explicit schedule calls must make alarms alternate between notification ids 1 and 2 until the
 * row is used up. A second schedule call must leave a running row alone unless it is forced.
 * fireNextAlarm clears notifications first so each firing is seen alone.
 */
package com.mimetra.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;
import logo.quiz.game.f5.logos.quiz.game.config.NotificationHelper;

/**
 * Job 18: the main menu arms the reminders; each alarm posts a stored notification.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
    /**
     * One day in milliseconds, kept as a long so the multiplications cannot overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Context context;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Fires the next alarm and returns the id of the notification it posted. */
    private int fireNextAlarm() {
        // Clears earlier notifications so the size check sees only the one this alarm posts.
        notifications.cancelAll();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        // Tells the two reminder ids apart: 1 when that id is posted, otherwise 2.
        return shadowOf(notifications).getNotification(1) != null ? 1 : 2;
    }

    @Test
    public void mainMenuArmsReminderWhoseAlarmPostsStoredNotification() {
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger must lie three days after some moment between start and the end of setup.
        assertTrue(alarm.triggerAtTime >= start + 3 * DAY && alarm.triggerAtTime <= System.currentTimeMillis() + 3 * DAY);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Logo Quiz", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New logos are waiting for you. Come and play!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("logo.quiz.game.f5.logos.quiz.game.SplashActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void remindersTakeTurnsEveryIntervalUntilTheRowEnds() {
        NotificationHelper.showNotifications(context);
        // With these arguments, four alarms fire with ids alternating 1, 2, 1, 2, and then none is
        // left.
        TaskScheduler.schedule(context, 3, 3, 4, 2, false);

        assertEquals(1, fireNextAlarm());
        long now = System.currentTimeMillis();
        // Allows 1 s of slack because now is read after the alarm was re-armed.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= now + 3 * DAY - 1000);
        assertEquals(2, fireNextAlarm());
        assertEquals(1, fireNextAlarm());
        assertEquals(2, fireNextAlarm());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void runningRowIsKeptUnlessForced() {
        TaskScheduler.schedule(context, 3, 3, 4, 2, false);
        long armed = alarms.peekNextScheduledAlarm().triggerAtTime;

        // A non-forced call while a row is armed keeps its trigger, even with a different first
        // argument.
        TaskScheduler.schedule(context, 1, 3, 4, 2, false);
        assertEquals(armed, alarms.peekNextScheduledAlarm().triggerAtTime);

        TaskScheduler.schedule(context, 1, 3, 4, 2, true);
        // The forced call with first argument 1 instead of 3 moves the trigger more than a day
        // earlier.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime < armed - DAY);
    }
}
