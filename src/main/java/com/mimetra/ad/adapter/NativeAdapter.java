/*
 * Contract for an adapter that builds one interstitial ad from a context and an ad definition.
 */
package com.mimetra.ad.adapter;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.instance.AdInstanceDefinition;

/**
 * Heyzap adapter: builds the "heyzap" interstitial.
 */
public interface NativeAdapter {

    AdInterface createInterstitial(Context context, AdInstanceDefinition definition);
}
