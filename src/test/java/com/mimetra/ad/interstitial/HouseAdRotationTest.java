/*
 * Checks that three interstitial promo picks, each followed by the shown-count bump a dialog would
 * make, leave the top-priority interstitial app unchanged. The top app is read before and after
 * the rotation and compared by equality.
 */
package com.mimetra.ad.interstitial;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every third house interstitial picks a lower-priority promo app; the top one stays in the
 * interstitial rotation afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdRotationTest {

    @Test
    public void topPromoAppStaysAfterALowerPick() {
        Context context = RuntimeEnvironment.getApplication();
        // Fetches the app metadata before any promo lookup runs.
        AppMetaDataHandler.getAppMetaData(context);
        PromoApp top = PromoAppLoader.getTopPriorityPromoAppForInterstitial(context);

        // Three rounds make sure the lower-priority pick happens at least once before the check.
        for (int i = 0; i < 3; i++) {
            PromoAppLoader.getPlanPromoAppForInterstitial(context, 1);
            // as each shown promo app dialog does
            PromoAppLoader.incrementPromoWayCount(1);
        }

        assertEquals(top, PromoAppLoader.getTopPriorityPromoAppForInterstitial(context));
    }
}
