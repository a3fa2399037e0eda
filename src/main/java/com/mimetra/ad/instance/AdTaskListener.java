package com.mimetra.ad.instance;

import com.mimetra.ad.AdInterface;

/**
 * Callbacks that a MediationTask uses to report events on its ad instances.
 */
public interface AdTaskListener {

	MediationTask getTask();
	void onAdLoaded3(AdInterface adInterface);

	void onAdFailedToLoad(AdInterface adInterface, String tagId);

	void onAdFailed(AdInterface adInterface);

	void onAdFailedWithTag(AdInterface adInterface, String tagId);

	void onAdClicked(AdInterface adInterface);

	void onAdShown(AdInterface adInterface);

	void onAdClosed3(AdInterface adInterface);
}
