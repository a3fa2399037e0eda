/*
 * Robolectric tests that drive the main menu the way a user would. They check the daily coin
 * award, the intents the Share, Rate and Mail buttons start, the Info and Leaderboard dialogs, the
 * exit flow on Back and the sound setting. Every test starts with open, which builds the activity
 * and drains the main looper, so any dialog the activity posts is already on screen. Buttons are
 * found by their visible label through press, and dialogs are matched by their message through
 * showing, so no view ids are needed. Coin totals are read through the activity's gameProcessor,
 * and they carry over between activity instances within one test.
 */
package logo.quiz.game.f5.logos.quiz.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mimetra.ad.view.PromoAppDialogOld;
import com.mimetra.util.AppOpenCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import veldetec.icon.pop.quiz.common.resource.PrefsStore;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

/**
 * Jobs 2, 11, 12 and 13: the main menu's daily award and the actions its buttons start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Creates, starts and resumes a fresh activity. The idle then runs work the activity posted to
     * the main looper, such as the award dialog, before any assertion looks for it.
     */
    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the menu button with this label, as a finger would. */
    private static void press(View root, String label) {
        // A label with no matching button fails here, with the label as the failure message.
        Button button = findButton(root, label);
        assertNotNull(label, button);
        // performClick returns true only when a click listener is attached, so a button that does
        // nothing fails here instead of passing quietly. The idle lets the dialogs and intents the
        // click posts appear.
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search from view. A Button whose text equals label is returned; otherwise each
     * child of a ViewGroup is searched in order and the first hit wins. Returns null when nothing
     * under view matches. contentEquals compares against the CharSequence text directly.
     */
    private static Button findButton(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialogs on screen now that show this message. */
    private static int showing(String message) {
        int count = 0;
        // getShownDialogs keeps dialogs that have since been dismissed, so the isShowing check
        // limits the count to what is still up. For example, after the award dialog is dismissed,
        // a later count for its message is 0 unless a new one appears.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                count++;
            }
        }
        return count;
    }

    private static int coins(MainActivity main) {
        return main.gameProcessor.getCoinState().getCoins();
    }

    @Test
    public void dailyAwardPaysSixtyCoinsOnTheFirstStartOfADay() {
        MainActivity main = open();
        // The expected message is the award string formatted with "60", the amount paid per day.
        String award = main.getString(R.string.award_hint_day_logon, "60");
        assertEquals(1, showing(award));
        assertEquals(60, coins(main));

        // The first award dialog is dismissed so that the next count sees only dialogs shown by
        // the reopened menu.
        ShadowDialog.getLatestDialog().dismiss();
        // Reopening on the same day must neither show the award nor pay again: the count is 0 and
        // coins stay at 60.
        main = open();
        assertEquals(0, showing(award));
        assertEquals(60, coins(main));

        // Yesterday's date is formatted as yyyy-MM-dd with Locale.US, giving plain ASCII digits.
        // Stored as the award date, it makes today a new day, so the next open pays again: 60 + 60
        // = 120.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        AppOpenCounter.setCoinAwardDate(main, yesterday);
        main = open();
        assertEquals(1, showing(award));
        assertEquals(120, coins(main));
    }

    @Test
    public void shareOpensAChooserWithTheAppText() {
        MainActivity main = open();
        press(main.getWindow().getDecorView(), "Share");

        // getNextStartedActivity hands back the oldest recorded start and removes it from the
        // queue.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, so the action, type, subject
        // and text are checked on that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.play_this_fun_app), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is app_short_desc with the store link string substituted into it.
        assertEquals(main.getString(R.string.app_short_desc, main.getString(R.string.app_in_store_url)),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity main = open();
        press(main.getWindow().getDecorView(), "Rate");

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from getPackageName, so it follows whatever package the app runs
        // under.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void mailOpensAMailToTheSupportAddress() {
        MainActivity main = open();
        press(main.getWindow().getDecorView(), "Mail");

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient list must hold exactly one address, and the subject must be exactly this
        // string.
        assertArrayEquals(new String[]{"support@gamma-studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on Logo Quiz - (1.0) - [GGP,OD]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void infoShowsItsDialog() {
        MainActivity main = open();
        press(main.getWindow().getDecorView(), "Info");

        assertEquals(1, showing(main.getString(R.string.info_content)));
    }

    @Test
    public void leaderboardSaysSignInFailedWithoutPlayGames() {
        MainActivity main = open();
        press(main.getWindow().getDecorView(), "Leaderboard");

        // Leaderboard reports its failure in an alert, and the assertFalse after it confirms the
        // menu stays open.
        assertEquals(1, showing(main.getString(R.string.gamehelper_sign_in_failed)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backShowsThePromoExitDialogAndLeavesOnlyThroughIt() {
        MainActivity main = open();
        // Back is invoked directly, and the idle lets the exit dialog it posts become visible.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof PromoAppDialogOld);
        assertTrue(exit.isShowing());
        // The first Back only shows the promo exit dialog; it does not finish the activity.
        assertFalse(main.isFinishing());

        // The Cancel button is searched in the dialog's own window, because dialog views are not
        // under the activity's decor view.
        press(exit.getWindow().getDecorView(), "Cancel");
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // A second Back shows a fresh dialog, taken as the latest one, and only its Exit button
        // finishes the activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit");
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithEveryPromoAppInstalledShowsThePlainExitDialog() {
        MainActivity main = open();
        // Installing all three promo packages in the shadow package manager leaves nothing to
        // promote. Back then falls back to a plain AlertDialog with the exit_game message.
        for (String promo : new String[]{"com.example.promo.colors", "com.example.promo.words", "com.example.promo.numbers"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = promo;
            shadowOf(main.getPackageManager()).installPackage(installed);
        }
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_game), shadowOf(exit).getMessage().toString());
        assertFalse(main.isFinishing());
        // The positive button is the exit choice; after the idle the activity is finishing.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void soundOffInThePrefsSilencesTheButtons() {
        MainActivity main = open();
        View menu = main.getWindow().getDecorView();
        // The baseline is taken after open, so sounds played during start-up are not counted. One
        // Share press must add exactly one playback.
        int played = played();
        press(menu, "Share");
        assertEquals(played + 1, played());

        // With sound turned off in the prefs, two more presses leave the count at baseline + 1.
        PrefsStore.setSoundEnabled(main, false);
        press(menu, "Share");
        press(menu, "Rate");
        assertEquals(played + 1, played());
    }

    private static int played() {
        // The count is read by reflection: first SoundManager's static soundPool, then the
        // playedSounds list that Robolectric's SoundPool shadow records. Renaming either field
        // breaks this helper.
        SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
        List<?> playbacks = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        return playbacks.size();
    }
}
