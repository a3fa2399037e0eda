/*
 * Robolectric tests for the launcher splash and the start-up metadata. The first test waits for
 * the background start-up to finish and the main menu to be started. It then checks the start-up
 * flags, and that a main menu built afterwards does not run the start-up tasks again. The second
 * test checks that metadata initialization still marks the config as loaded when an ad flag is
 * switched on.
 */
package logo.quiz.game.f5.logos.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.tasks.StartupTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import veldetec.icon.pop.quiz.common.resource.SoundManager;

/**
 * Job 1: the launcher splash runs the start-up work once, then opens the main menu and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashRunsStartUpOnceAndOpensTheMainMenu() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The progress bar must be visible while the start-up work is still running.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_progressbar).getVisibility());

        // The start-up work runs on its own thread; the main menu is posted once it is done.
        Intent next = null;
        // Polling loop. idleFor advances the main looper 100 ms and runs whatever the background
        // thread posted, and Thread.sleep gives that real thread time to work. The loop ends once
        // a start is recorded, or after 15 s of wall time; in that case next stays null and
        // assertNotNull fails.
        long deadline = System.currentTimeMillis() + 15000;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // needsStartup being false and configLoaded being true together show that the start-up
        // work completed.
        assertFalse(StartupTask.needsStartup());
        assertTrue(ApplicationMetaInfo.configLoaded);

        // The main menu asks for the start-up too; the tasks (which build a new sound pool) do not run again.
        Object sounds = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
        assertNotNull(sounds);
        // The menu is built with the exact intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // assertSame compares the pool object itself, because running the start-up tasks again
        // would replace the static field with a new pool.
        assertSame(sounds, ReflectionHelpers.getStaticField(SoundManager.class, "soundPool"));
        assertNotNull(main.findViewById(R.id.ldb_btn));
    }

    @Test
    public void appodealWithoutItsAdapterDoesNotStopTheMetaInfo() {
        AppMetaDataBase meta = AppMetaDataHandler.getAppMetaData(RuntimeEnvironment.getApplication());
        meta.isAppodealEnable = true;
        // configLoaded is cleared first, so the assertion can pass only if initialize sets it
        // again.
        ApplicationMetaInfo.configLoaded = false;
        try {
            ApplicationMetaInfo.initialize(RuntimeEnvironment.getApplication(), meta);
            assertTrue(ApplicationMetaInfo.configLoaded);
        } finally {
            // The finally block restores the flag on this metadata object even when the assertion
            // fails.
            meta.isAppodealEnable = false;
        }
    }
}
