package com.mimetra.ad.instance;

import com.mimetra.ad.AdInterface;

/**
 * Callbacks that a MediationTask uses to report events on its ad instances.
 */
public interface AdTaskListener {

	MediationTask getTask();
	void onAdLoaded3(AdInterface adInterface);

	void onAdFailedToLoad(AdInterface adInterface, String tagId);

	void onAdOpened(AdInterface adInterface);

	void onAdFailedWithTag(AdInterface adInterface, String tagId);

	void onAdClosed(AdInterface adInterface);

	void onAdLeftApplication(AdInterface adInterface);

	void onAdRequest(AdInterface adInterface);
}
