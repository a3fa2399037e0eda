package com.mimetra.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.ad.HouseAdConfig;
import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.util.AppOpenCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The interstitial rules a screen start goes through (SimpleBaseActivity.workOnInterstitialAd):
 * first-launch wait, interval, and the house ad from the bundled promo apps.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the manager's bookkeeping is per process: start from "no interstitial yet"
        HouseAdConfig.reset(activity);
    }

    private InterstitialAdType screenStart() {
        InterstitialAdManager.touchNormalAd2(activity);
        InterstitialAdType shown = InterstitialAdManager.showNormalAd(activity, InterstitialAdType.All, true, "test");
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void houseAdIsShownWhenAllowedButNotTwiceWithinTheInterval() {
        for (int i = 0; i < 3; i++) {
            AppOpenCounter.update(activity, true);
        }

        assertEquals(InterstitialAdType.HouseAd, screenStart());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PromoAppDialog);
        assertTrue(dialog.isShowing());
        // the top-priority promo app of the bundled config
        assertEquals("Color Match Puzzle", ((TextView) dialog.findViewById(R.id.promo_app_name)).getText().toString());
        dialog.dismiss();

        assertEquals(InterstitialAdType.None, screenStart());
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // once the last interstitial is long past, the next screen start shows one again
        HouseAdConfig.reset(activity);
        assertEquals(InterstitialAdType.HouseAd, screenStart());
    }

    @Test
    public void nothingIsShownRightAfterAnEarlyLaunch() {
        // first launches wait 30 s ("launch_int_ad_param" 2,30) after the launch time
        FacebookPages.recordTimestamp(activity);

        assertEquals(InterstitialAdType.None, screenStart());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
