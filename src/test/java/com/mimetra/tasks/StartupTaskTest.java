package com.mimetra.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.notification.config.NotificationConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Start-up work runs once per process and every caller hears when it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {

    private static class Recorder implements StartupTask.TaskListener {
        final ArrayList<Long> calls = new ArrayList<Long>();

        @Override
        public void onTasksEnd(long passMillis) {
            calls.add(passMillis);
        }
    }

    @Test
    public void runsOnceAndCallsEveryListenerBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        Recorder first = new Recorder();
        StartupTask.start(activity, first, false);

        assertEquals(1, first.calls.size());
        assertFalse(StartupTask.needsStartup());
        assertTrue(FacebookPages.getLastTimestamp(activity) > 0);
        assertTrue(ApplicationMetaInfo.configLoaded);
        // AppMetaContext.configureAds stored the two reminders when the context was created.
        assertTrue(NotificationConfigs.getNotificationInfo(2, activity).text != null);

        long launchTime = FacebookPages.getLastTimestamp(activity);
        Recorder second = new Recorder();
        StartupTask.start(activity, second, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, second.calls.size());
        assertEquals(1, first.calls.size());
        assertEquals(launchTime, FacebookPages.getLastTimestamp(activity));
    }
}
