/*
 * Interstitial categories, with All and None used as both-kinds and no-ad markers.
 */
package com.mimetra.ad.interstitial;

public enum InterstitialAdType {
    HouseAd, Monetization, All, None;

    public static enum MonetizationAdSubType {
        Display, Video, All
    }
}
