/*
 * A Robolectric test that opens the free-coins screen and clicks its watch-video row. It expects
 * 10 coins to be added and an alert that says so. The looper is drained after the click, so the
 * reward and its dialog are in place before the checks.
 */
package veldetec.icon.pop.quiz.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog;

/**
 * Job 15: the free-coins "watch a video" row plays the Unity rewarded video (stand-in) through the
 * rewarded mediator and pays the row's coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void watchedVideoPaysTheRowsCoins() {
        FreeCoinsActivityDialog freeCoins = Robolectric.buildActivity(FreeCoinsActivityDialog.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The baseline is taken after the screen's own start-up idle, so only the video's payment
        // is measured.
        int coins = freeCoins.gameProcessor.getCoinState().getCoins();

        freeCoins.findViewById(ResourceIds.ViewIds.layout_watch_video_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(coins + 10, freeCoins.gameProcessor.getCoinState().getCoins());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("awarded 10 coins for watching the video"));
    }
}
