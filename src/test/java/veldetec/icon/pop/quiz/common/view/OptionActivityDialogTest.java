/*
 * Opens the options screen the way the main menu's settings button does and checks each row. Sound
 * toggles a stored flag with a tick that follows it; reset clears guessed words and award coins
 * only after its confirm dialog; leaderboard reports a sign-in failure; privacy opens a page;
 * close finishes with result 1. Progress is set up through the screen's own gameProcessor.
 */
package veldetec.icon.pop.quiz.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.resource.PrefsStore;

/**
 * Job 8: the options screen as the main menu's settings button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionActivityDialogTest {

    private OptionActivityDialog openFromMenu() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.onClickSettingsButton(null);
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(OptionActivityDialog.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OptionActivityDialog.class, intent).setup().get();
    }

    @Test
    public void soundRowTurnsTheStoredFlagAndTheTickOffAndOn() {
        OptionActivityDialog options = openFromMenu();
        View tick = options.findViewById(R.id.sound_tick);
        assertEquals(View.VISIBLE, tick.getVisibility());

        // Both the row and its square toggle the stored sound flag, and the tick follows it
        // between visible and invisible.
        options.findViewById(R.id.layout_sound_setting).performClick();
        assertFalse(PrefsStore.isSoundEnabled(options));
        assertEquals(View.INVISIBLE, tick.getVisibility());

        options.findViewById(R.id.sound_squre).performClick();
        assertTrue(PrefsStore.isSoundEnabled(options));
        assertEquals(View.VISIBLE, tick.getVisibility());
    }

    @Test
    public void resetAfterTheConfirmClearsGuessedWordsAndAwardCoins() {
        OptionActivityDialog options = openFromMenu();
        GameProcessor gp = options.gameProcessor;
        HintProgress word = gp.dataStore.getEnableWordsByStage(1).get(0);
        // One guessed word gives one star and a positive number of award coins, the state reset
        // must clear.
        gp.markWordRevealed(word);
        assertEquals(1, gp.getCoinState().stars);
        assertTrue(gp.getCoinState().awardCoins > 0);

        // Reset only asks first; the star count is unchanged until the positive button is pressed.
        options.findViewById(R.id.layout_reset).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, gp.getCoinState().stars);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the confirm button run before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, gp.getCoinState().stars);
        assertEquals(0, gp.getCoinState().awardCoins);
    }

    @Test
    public void leaderboardSaysSignedOut() {
        OptionActivityDialog options = openFromMenu();
        // No player is signed in during the test, so the row shows the sign-in-failed message.
        options.findViewById(R.id.layout_leaderboard).performClick();
        assertEquals(options.getString(R.string.gamehelper_sign_in_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void privacyRowOpensThePrivacyPage() {
        OptionActivityDialog options = openFromMenu();
        options.findViewById(R.id.layout_privacypolicy).performClick();
        Intent page = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page's address must equal the one the privacy-policy helper returns for this
        // context.
        assertEquals(com.mimetra.appinfo.FacebookPages.getPrivacyPolicyUrl(options), page.getDataString());
    }

    @Test
    public void closeReturnsResultOne() {
        OptionActivityDialog options = openFromMenu();
        // Close ends the screen with result code 1.
        options.findViewById(R.id.btn_close).performClick();
        assertTrue(options.isFinishing());
        assertEquals(1, shadowOf(options).getResultCode());
    }
}
