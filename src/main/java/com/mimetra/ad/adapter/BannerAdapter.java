/*
 * Contract for an adapter that reports which SDK version it wraps, as an AppodealVersion value,
 * and builds an interstitial from a definition.
 */
package com.mimetra.ad.adapter;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.ad.mediation.appodeal.AppodealVersion;

/**
 * Appodeal adapter: builds the "appodeal" interstitial and tells the SDK version it wraps.
 */
public interface BannerAdapter {

    AppodealVersion getVersion();

    AdInterface createInterstitial(Context context, AdInstanceDefinition definition);
}
