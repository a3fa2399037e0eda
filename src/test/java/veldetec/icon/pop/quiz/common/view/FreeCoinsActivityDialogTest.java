/*
 * Opens the free-coins screen the way the main menu's earn-coins button does and checks its rows.
 * The like row opens a page, marks the like at once and pays 100 coins only on the next resume,
 * and only once; the promo row opens a store page and records the package for an install award;
 * close finishes with result 1. Coins are always read through the screen's own gameProcessor.
 */
package veldetec.icon.pop.quiz.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mimetra.promo.PromoAppInstallationTracker;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.resource.PrefsStore;

/**
 * Job 9: the free-coins screen as the main menu's earn-coins button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCoinsActivityDialogTest {

    /**
     * The menu starts the screen for a result, and the recorded intent is then used to build it.
     */
    private ActivityController<FreeCoinsActivityDialog> openFromMenu() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.onClickEarnCoinsButton(null);
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(FreeCoinsActivityDialog.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FreeCoinsActivityDialog.class, intent).setup();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void facebookLikeOpensThePagePaysOnceOnReturnAndShowsTheRowDone() {
        ActivityController<FreeCoinsActivityDialog> controller = openFromMenu();
        FreeCoinsActivityDialog free = controller.get();
        int before = free.gameProcessor.getCoinState().getCoins();
        View row = free.findViewById(R.id.layout_fb_coins);

        // The tap stores the like flag right away but adds no coins yet.
        row.performClick();
        Intent page = shadowOf(free).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(free.getString(R.string.like_facebook_url), page.getDataString());
        assertTrue(PrefsStore.isFbLiked(free, 1));
        assertEquals(before, free.gameProcessor.getCoinState().getCoins());

        // A pause and resume stand for coming back from the page: the 100 coins are added, a
        // dialog reports them and the row shows its disabled line.
        controller.pause().resume();
        assertEquals(before + 100, free.gameProcessor.getCoinState().getCoins());
        assertTrue(latestMessage().contains("awarded 100 coins"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.disabled_line).getVisibility());

        // A second return pays nothing more.
        controller.pause().resume();
        assertEquals(before + 100, free.gameProcessor.getCoinState().getCoins());
    }

    @Test
    public void promoRowOpensTheAppsStorePageAndMarksItForTheInstallAward() {
        FreeCoinsActivityDialog free = openFromMenu().get();
        free.findViewById(R.id.layout_download_game_coins).performClick();
        Intent page = shadowOf(free).getNextStartedActivity();
        // The store page carries the package in its id query parameter, so the test reads it back
        // and checks the whole URI against it.
        String promoPackage = page.getData().getQueryParameter("id");
        assertEquals("market://details?id=" + promoPackage, page.getDataString());
        assertTrue(promoPackage.startsWith("com.example.promo."));
        assertTrue(PromoAppInstallationTracker.getPackagesToAward(free).toString().contains(promoPackage));
    }

    @Test
    public void closeReturnsResultOne() {
        FreeCoinsActivityDialog free = openFromMenu().get();
        // Close ends the screen with result code 1.
        free.findViewById(R.id.btn_close).performClick();
        assertTrue(free.isFinishing());
        assertEquals(1, shadowOf(free).getResultCode());
    }
}
