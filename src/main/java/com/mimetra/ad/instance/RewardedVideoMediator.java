/*
 * Mediates rewarded video ads through one MediationTask built over copyAndSortByPriority's result.
 * touchAds is throttled to one pass every 5 seconds and asks the task for another ad when fewer
 * than its limit are loading or ready. isLoaded and showAd look for an available ad in the task's
 * cached list through loadFirstAvailable. The task calls touchAds back after a rewarded ad closes,
 * so showing an ad leads to the next preload. With no instances the task stays null, and each
 * method does nothing or returns false or null.
 */
package com.mimetra.ad.instance;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdListener;
import com.mimetra.ad.interstitial.InterstitialAd;
import com.mimetra.ad.reward.RewardedVideoAd;
import com.mimetra.ad.reward.RewardedVideoAdListener;
import com.mimetra.util.DebugLog;
import com.mimetra.util.NetworkUtil;

import java.util.ArrayList;

public class RewardedVideoMediator extends InterstitialAdsMediator{
	/**
	 * Stays null when the constructor gets a null or empty list.
	 */
	private MediationTask task;

	public RewardedVideoMediator(Context context, ArrayList<AdInstanceDefinition> adInstances) {
		if (adInstances != null && adInstances.size() > 0) {
            // Example: 5 instances give a limit of 2, and 1 instance gives a limit of 1.
            int maxConcurrentRequests = (adInstances.size() > 2 ? 2 : adInstances.size());
            // checkTimeout, restartOnLastFailure and isAdmob are all false, so there are no
            // timeout checks, and a failed last instance only reports onNoMoreAds.
            task = new MediationTask(context, this, "AdTask-RewardedVideoAd", copyAndSortByPriority(adInstances),
                    false, false, maxConcurrentRequests, false);
		}
	}

	public final synchronized boolean isLoaded(Context context) {
		return (task != null && loadFirstAvailable(context, task.getAdjustedAdInstances(false), false, "RewardedVideoAd isLoaded") != null);
	}

	/**
	 * Starts at 0, so the first touch is never throttled.
	 */
	private long lastTouchTime = 0;
	public synchronized void touchAds(Context context) {
		boolean logEnabled = DebugLog.enabled;

		if (task == null || task.getAdjustedAdInstances(false).size() == 0) {
			if (logEnabled)
				DebugLog.log("RewardedVideoAdsMediator", "-=-=-=-=-=- {{{ touch RewardedVideoAds }}} -=-=-=-=-=- Task is NULL or Task's size is 0, do nothing");
			return;
		}

		long timePassed = (System.currentTimeMillis() - lastTouchTime);
		// Example: a touch 3000 ms after the last accepted one returns here without updating
		// lastTouchTime, so the next touch is still measured from that earlier one.
		if (timePassed < 5000) {
			if (logEnabled)
				DebugLog.log("RewardedVideoAdsMediator", "-=-=-=-=-=- {{{ touch RewardedVideoAds }}} -=-=-=-=-=-, timePassedEnough - false, touch RewardedVideoAd Interval [5000], timePassed [" + timePassed + "], do nothing");
			return;
		}

		// Set before the internet check, so a touch made while offline still starts a new 5-second
		// wait.
		lastTouchTime = System.currentTimeMillis();

		//If no internet, just return;
		if (!NetworkUtil.haveInternet(context)) {
			if (logEnabled)
				DebugLog.log("RewardedVideoAdsMediator", "-=-=-=-=-=- {{{ touch RewardedVideoAds }}} -=-=-=-=-=-, has NO internet! Do NOTHING! ");
			return;
		}

		if (logEnabled) {
			DebugLog.log("RewardedVideoAdsMediator", "-=-=----------------=-=- {{{ touch RewardedVideoAds }}} -=-=----------------=-=-  mTask [" + (task == null ? "null" : task.getAdjustedAdInstances(false).size()) + "]");
		}

		if (task != null && task.getAdjustedAdInstances(false).size() > 0 ) {
			int loadingCount = task.countLoading(context);
			int loadedCount = task.countLoaded(context);
			// Pre-check of the same limit; the task checks it again on its handler thread,
			// counting statuses at that time, before it requests anything.
			if (loadingCount + loadedCount < task.maxConcurrentRequests) {
				task.requestAd(context);
			}
			if (logEnabled)
				DebugLog.log("RewardedVideoAdsMediator", "touch RewardedVideoAds. loadingCount - " + loadingCount + ", loadedCount - " + loadedCount);

		}
	}

	public final synchronized InterstitialAd showAd(Activity activity, RewardedVideoAdListener listener) {
		if (task != null) {
			InterstitialAd adInterface = loadFirstAvailable(activity, task.getAdjustedAdInstances(false), true, "RewardedVideoAds show");
			if (adInterface != null) {
				if (adInterface instanceof RewardedVideoAd) {
					// The activity is told which rewarded ad is in use, and is cleared to null
					// below when no ad is available.
					if (activity instanceof AdListener) {
						((AdListener) activity).setUsedRewardedVideoAd((RewardedVideoAd) adInterface);
					} else if (DebugLog.enabled) {
						DebugLog.error("RewardedVideoAdsMediator", "showAd ... the passed-in activity [" + activity.getClass().getSimpleName() + "] is not instanceof AdAwareActivity for RewardedVideoAd!!!");
						DebugLog.error("RewardedVideoAdsMediator", "showAd ... the passed-in activity [" + activity.getClass().getSimpleName() + "] is not instanceof AdAwareActivity for RewardedVideoAd!!!");
					}
					((RewardedVideoAd)adInterface).setListener(listener);
				} else if (DebugLog.enabled){
					DebugLog.error("RewardedVideoAdsMediator", "showAd ... the adInterface [" + adInterface.getAdName() + "] is not instanceof RewardedVideoAdInterface!!!");
					DebugLog.error("RewardedVideoAdsMediator", "showAd ... the adInterface [" + adInterface.getAdName() + "] is not instanceof RewardedVideoAdInterface!!!");
				}
				// The ad is shown even when it is not a RewardedVideoAd; in that case no listener
				// is attached.
				adInterface.showAd(activity, false);
				return adInterface;
			}

			if (activity instanceof AdListener)
				((AdListener) activity).setUsedRewardedVideoAd(null);
			return null;
		} else {
			return null;
		}
	}

	@Override
	public void applyDefinitionChanges(String debugTag) {
		if (DebugLog.enabled)
			DebugLog.log("RewardedVideoAdsMediator", "applyAdInstanceDefinitionsChanges, debugTag [" + debugTag + "]");
		// Re-filters the task's list by category; the next forced read sorts it again.
		if (task != null)
			task.updateAdjustedAdInstances();
	}
}
