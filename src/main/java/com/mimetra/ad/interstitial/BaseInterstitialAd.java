/*
 * Abstract base for interstitial ads: it passes construction to BaseAd and answers true to
 * isTrackedAdType for every subclass.
 */
package com.mimetra.ad.interstitial;

import android.content.Context;

import com.mimetra.ad.BaseAd;
import com.mimetra.ad.instance.AdInstanceDefinition;

public abstract class BaseInterstitialAd extends BaseAd implements InterstitialAd {

	public BaseInterstitialAd(Context context, AdInstanceDefinition definition) {
		super(context, definition);
	}

	@Override
	protected boolean isTrackedAdType() {
		return true;
	}
}
