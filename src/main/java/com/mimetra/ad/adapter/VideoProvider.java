/*
 * Contract for an adapter that builds three kinds of ad, interstitial, banner and rewarded, each
 * from a context and a definition; AdProviderFactory implements it.
 */
package com.mimetra.ad.adapter;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.instance.AdInstanceDefinition;

/**
 * AdMob adapter: builds the "admob", "admob_bar" and "admob_rwv" ads.
 */
public interface VideoProvider {

    AdInterface createInterstitial(Context context, AdInstanceDefinition definition);

    AdInterface createBanner(Context context, AdInstanceDefinition definition);

    AdInterface createRewardedVideo(Context context, AdInstanceDefinition definition);
}
