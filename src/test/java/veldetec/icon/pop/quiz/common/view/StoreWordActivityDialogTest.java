/*
 * Opens the coin store the way the main menu's shop button does and checks how purchases reach the
 * game. Tapping buy buttons alone changes nothing; reportOwnedSkuForTest on the screen's billing
 * helper reports a SKU as owned, which adds a coin pack's coins or grants remove-ads. A watched
 * video pays 10 coins, and the free-coins row opens that screen. Coins are read through the
 * screen's gameProcessor, and remove-ads ownership through IapManager.
 */
package veldetec.icon.pop.quiz.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.iap.IapManager;

/**
 * Job 10: the coin store as the main menu's shop button opens it, with the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreWordActivityDialogTest {
    /**
     * Kept so the remove-ads test can check the banner on the menu that opened the store.
     */
    private MainActivity menu;

    private ActivityController<StoreWordActivityDialog> openFromMenu() {
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.onClickStoreDialog(null);
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(StoreWordActivityDialog.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StoreWordActivityDialog.class, intent).setup();
    }

    /**
     * Remove-ads counts as owned when IapManager reports its SKU entitled for this context.
     */
    private static boolean removeAdsOwned(StoreWordActivityDialog store) {
        return IapManager.getInstance(store).isSkuEntitled(store, store.getString(R.string.iap_remove_ad_tag));
    }

    @Test
    public void buyButtonsBuyNothing() {
        StoreWordActivityDialog store = openFromMenu().get();
        int before = store.gameProcessor.getCoinState().getCoins();
        // Each tap only begins a purchase, so neither coins, the remove-ads entitlement nor its
        // button change.
        int[] buttons = {R.id.btn_1_dollar, R.id.btn_2_dollar, R.id.btn_5_dollar, R.id.btn_10_dollar,
                R.id.btn_20_dollar, R.id.btn_remove_ad};
        for (int id : buttons) {
            store.findViewById(id).performClick();
        }
        assertEquals(before, store.gameProcessor.getCoinState().getCoins());
        assertFalse(removeAdsOwned(store));
        assertEquals(View.VISIBLE, store.findViewById(R.id.btn_remove_ad).getVisibility());
    }

    @Test
    public void ownedCoinPackAddsItsCoinsAndTheStoreShowsThem() {
        ActivityController<StoreWordActivityDialog> controller = openFromMenu();
        StoreWordActivityDialog store = controller.get();
        int before = store.gameProcessor.getCoinState().getCoins();
        TextView coinsText = (TextView) store.findViewById(R.id.coins_text);
        assertEquals(String.valueOf(before), coinsText.getText().toString());

        // Reporting the l5 pack as owned adds 1100 coins at once and shows a confirmation that
        // names the amount.
        store.iabHelper.reportOwnedSkuForTest(store.getString(R.string.iap_l5_tag));
        assertEquals(before + 1100, store.gameProcessor.getCoinState().getCoins());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("You have bought 1100 coins."));

        // The coin label is checked after a pause and resume, which refreshes it to the new total.
        controller.pause().resume();
        assertEquals(String.valueOf(before + 1100), coinsText.getText().toString());
    }

    @Test
    public void ownedRemoveAdsHidesItsButtonAndTheBanners() {
        ActivityController<StoreWordActivityDialog> controller = openFromMenu();
        StoreWordActivityDialog store = controller.get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adsBottom).getVisibility());

        // Once remove-ads is owned, the store hides its button after a resume.
        store.iabHelper.reportOwnedSkuForTest(store.getString(R.string.iap_remove_ad_tag));
        assertTrue(removeAdsOwned(store));
        controller.pause().resume();
        assertEquals(View.GONE, store.findViewById(R.id.btn_remove_ad).getVisibility());

        // A menu built afterwards hides its bottom banner, while the menu built before the
        // purchase showed it.
        MainActivity menuAfter = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, menuAfter.findViewById(R.id.adsBottom).getVisibility());
    }

    @Test
    public void videoRowPaysTenCoins() {
        StoreWordActivityDialog store = openFromMenu().get();
        // Initializes the video adapter and idles the looper so a video is ready before the row is
        // tapped.
        com.mimetra.appmeta.BaseAppMetaContext.getInstance(store).getVideoAdapter(store).initialize(store);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int before = store.gameProcessor.getCoinState().getCoins();

        // Tapping the row plays the video through queued work, which the idle runs; the 10 coins
        // and the label update without a resume.
        store.findViewById(R.id.layout_watch_video_coins).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(before + 10, store.gameProcessor.getCoinState().getCoins());
        assertEquals(String.valueOf(before + 10),
                ((TextView) store.findViewById(R.id.coins_text)).getText().toString());
    }

    @Test
    public void freeCoinsEntryOpensTheFreeCoinsScreen() {
        StoreWordActivityDialog store = openFromMenu().get();
        // The free-coins screen is started for a result, like the menu's own entry.
        store.findViewById(R.id.layout_get_free_coins).performClick();
        assertEquals(FreeCoinsActivityDialog.class.getName(),
                shadowOf(store).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
