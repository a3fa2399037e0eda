/*
 * A Robolectric test that schedules the reminders and then drops the alarm, as a reboot would. It
 * then sends the boot broadcast and checks that the alarm returns at the same trigger time and
 * that the notification titles resolve. The TaskScheduler arguments are passed as they stand.
 */
package logo.quiz.game.f5.logos.quiz.game.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mimetra.notification.config.NotificationConfigs;
import com.mimetra.tasks.TaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job 18: after a reboot the boot broadcast sets the reminders again.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootBroadcastSetsRemindersAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        TaskScheduler.schedule(context, 3, 3, 4, 2, false);
        // getNextScheduledAlarm removes the alarm from the shadow's list as it returns it, which
        // is why the following peek finds nothing. Its trigger time is kept to compare against the
        // re-armed alarm.
        long armed = alarms.getNextScheduledAlarm().triggerAtTime;
        // A reboot drops the alarms.
        assertNull(alarms.peekNextScheduledAlarm());

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The idle delivers the broadcast to the receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The re-armed alarm must fire at exactly the time first computed, not at a new time.
        assertEquals(armed, alarms.peekNextScheduledAlarm().triggerAtTime);
        // Notification info for ids 1 and 2 must resolve to their titles from the bundled config.
        assertEquals("Logo Quiz", NotificationConfigs.getNotificationInfo(1, context).title);
        assertEquals("60 free coins are waiting", NotificationConfigs.getNotificationInfo(2, context).title);
    }
}
