package com.mimetra.ad.reward;

import com.mimetra.ad.interstitial.InterstitialAd;

/*
 * RewardedVideo ad belongs to one type of InterstitialAd
 */
public interface RewardedVideoAd extends InterstitialAd {

    /**
     * Sets the listener that receives the completed, skipped or error outcome.
     */
    void setListener(final RewardedVideoAdListener listener);
}
