/*
 * Contract for a video adapter that is set up once: its methods cover set-up with a context, an
 * availability check, a listener, and building interstitial or rewarded ads from a definition.
 */
package com.mimetra.ad.adapter;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.instance.AdInstanceDefinition;

/**
 * Adapter of a video network that is set up once per process (Unity Ads): initialize it, ask
 * whether it can serve, and build its interstitial and rewarded ads.
 */
public interface AdInitializer {

    void initialize(Context context);

    boolean isAvailable();

    void setCallback(AdEvents.Listener callback);

    AdInterface createInterstitial(Context context, AdInstanceDefinition definition);

    AdInterface createRewardedVideo(Context context, AdInstanceDefinition definition);
}
