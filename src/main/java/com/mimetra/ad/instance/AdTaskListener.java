/*
 * Callbacks through which an ad instance reports its request, load, load failure, no-fill, open,
 * close and leaving the app, with getTask giving the MediationTask that owns the listener.
 */
package com.mimetra.ad.instance;

import com.mimetra.ad.AdInterface;

public interface AdTaskListener {

	MediationTask getTask();
	void onAdLoaded(AdInterface adInterface);

	void onAdFailedToLoad(AdInterface adInterface, String reason);

	void onAdOpened(AdInterface adInterface);

	void onAdFailedNoFill(AdInterface adInterface, String reason);

	void onAdClosed(AdInterface adInterface);

	void onAdLeftApplication(AdInterface adInterface);

	void onAdRequest(AdInterface adInterface);
}
