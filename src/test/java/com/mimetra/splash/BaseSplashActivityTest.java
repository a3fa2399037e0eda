package com.mimetra.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mimetra.tasks.StartupTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job 1: the splash runs the start-up work and goes on to the main screen after its minimum time.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {

    public static class Splash extends BaseSplashActivity {
        int mainOpened = 0;

        @Override
        protected void gotoMainActivity2() {
            mainOpened++;
            finish();
        }
    }

    @Test
    public void goesToMainAfterStartupAndMinimumTime() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).create().start().resume().get();
        assertEquals(0, splash.mainOpened);

        // Start-up may run on its own thread; the main screen is posted once it is done.
        long deadline = System.currentTimeMillis() + 15000;
        while (splash.mainOpened == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals(1, splash.mainOpened);
        assertFalse(StartupTask.needsStartup());
    }
}
