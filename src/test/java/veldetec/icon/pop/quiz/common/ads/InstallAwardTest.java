/*
 * A Robolectric test that follows the offer bubble's promo app from a tap through to the install
 * award. It taps the offer icon and reads the promoted package from the store intent, then
 * installs that package in the shadow package manager. It then runs the menu through a full
 * pause-to-resume cycle and expects the award coins and an alert once. A second return must pay
 * nothing.
 */
package veldetec.icon.pop.quiz.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.mimetra.R;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.util.AppOpenCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;

/**
 * Job 16: a promo app opened from the main menu's offer bubble and then installed pays its award,
 * with a dialog, once, when the user comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAwardTest {

    @Test
    public void installedPromoAppPaysOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Three launches are counted so that the offer bubble, and with it the tapped icon, is
        // shown.
        for (int i = 0; i < 3; i++) {
            AppOpenCounter.update(context, true);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();

        menu.findViewById(R.id.todayOfferAppIcon).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        // The promoted package is read from the store URI's "id" query parameter and looked up.
        // The expected award is 400 for a high-priority app and 250 otherwise.
        PromoApp app = PromoAppLoader.getPromoAppByPackage(context, store.getData().getQueryParameter("id"));
        int award = app.isHighPriority() ? 400 : 250;

        PackageInfo installed = new PackageInfo();
        installed.packageName = app.packageName;
        shadowOf(menu.getPackageManager()).installPackage(installed);
        // The baseline is taken after the install and before the return, so only the award counts.
        int coins = menu.gameProcessor.getCoinState().getCoins();

        // The full pause, stop, restart, start and resume cycle stands for leaving to the store
        // and coming back. The idle lets the award dialog show.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coins + award, menu.gameProcessor.getCoinState().getCoins());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("awarded " + award + " coins for installing " + app.appName));

        // A second return adds nothing, so the award is paid only once.
        controller.pause().stop().restart().start().resume();
        assertEquals(coins + award, menu.gameProcessor.getCoinState().getCoins());
    }
}
