package com.mimetra.ad.unityads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mimetra.ad.instance.RewardedVideoMediator;
import com.mimetra.ad.reward.RewardedVideoAdListener;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A "watch a video" row's path: the rewarded mediator shows the Unity rewarded ad through the
 * Unity Ads stand-in and the row's listener hears the completed reward.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityRewardedVideoTest {

    @Test
    public void rewardedVideoReachesACompletedReward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppMetaDataHandler.getAppMetaData(activity);
        BaseAppMetaContext appMetaContext = BaseAppMetaContext.getInstance(activity);
        appMetaContext.getVideoAdapter(activity).initialize(activity);
        shadowOf(Looper.getMainLooper()).idle();

        RewardedVideoMediator mediator = appMetaContext.getSecondaryAdController(activity);
        assertTrue(mediator.isLoaded(activity));

        final int[] outcome = new int[3];
        assertNotNull(mediator.showAd(activity, new RewardedVideoAdListener() {
            @Override
            public void onRewardCompleted() {
                outcome[0]++;
            }

            @Override
            public void onRewardSkipped() {
                outcome[1]++;
            }

            @Override
            public void onRewardError() {
                outcome[2]++;
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, outcome[0]);
        assertEquals(0, outcome[1]);
        assertEquals(0, outcome[2]);
    }
}
