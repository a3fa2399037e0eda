package com.mimetra.ad;

import com.mimetra.ad.interstitial.InterstitialAd;
import com.mimetra.ad.reward.RewardedVideoAd;

/**
 * Receives the ad about to be shown in it, either interstitial or rewarded video.
 */
public interface AdListener {

    public abstract void setUsedInterstitialAd(InterstitialAd ad);

    public abstract void setUsedRewardedVideoAd(RewardedVideoAd ad);

}
