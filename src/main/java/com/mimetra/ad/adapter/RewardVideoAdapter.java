/*
 * Contract for an adapter that says whether it can serve, and builds an interstitial or a rewarded
 * ad from a context and a definition.
 */
package com.mimetra.ad.adapter;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.instance.AdInstanceDefinition;

/**
 * Facebook Audience Network adapter: builds the "fan" and "fan_rwv" ads.
 */
public interface RewardVideoAdapter {

    boolean isAvailable();

    AdInterface createInterstitial(Context context, AdInstanceDefinition definition);

    AdInterface createRewardedVideo(Context context, AdInstanceDefinition definition);
}
