package com.mimetra.ad;

import com.mimetra.ad.interstitial.InterstitialAd;
import com.mimetra.ad.reward.RewardedVideoAd;

/**
 * Receives a failed ad, either interstitial or rewarded video.
 */
public interface AdListener {

    public abstract void onAdFailed(InterstitialAd ad);

    public abstract void onAdFailed(RewardedVideoAd ad);

}
