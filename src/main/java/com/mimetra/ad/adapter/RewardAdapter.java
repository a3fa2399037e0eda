/*
 * Contract for an adapter that says whether it can serve and builds an interstitial from a
 * definition.
 */
package com.mimetra.ad.adapter;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.instance.AdInstanceDefinition;

/**
 * Ogury adapter: builds the "ogury" interstitial.
 */
public interface RewardAdapter {

    boolean isAvailable();

    AdInterface createInterstitial(Context context, AdInstanceDefinition definition);
}
