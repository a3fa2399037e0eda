/*
 * Interstitial ad contract that adds a monetization sub-type query to AdInterface.
 */
package com.mimetra.ad.interstitial;

import com.mimetra.ad.AdInterface;

public interface InterstitialAd extends AdInterface {
    public InterstitialAdType.MonetizationAdSubType getAdSubType();
}
