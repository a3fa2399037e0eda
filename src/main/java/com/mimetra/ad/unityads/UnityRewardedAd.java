/*
 * Presents the Unity Ads rewarded-video placement as a rewarded ad on top of BaseRewardedVideoAd.
 * It follows the same pattern as the interstitial wrapper but takes the combined listener's
 * secondary slot, so one ad of each kind can stay registered with the SDK at once. Readiness and
 * loading come straight from the SDK's placement state. Finish callbacks become close and reward
 * notifications for the base class.
 */
package com.mimetra.ad.unityads;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.ad.interstitial.InterstitialAdType;
import com.mimetra.ad.reward.BaseRewardedVideoAd;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityRewardedAd extends BaseRewardedVideoAd {
    private UnityAdsProvider provider;
    private RewardedListener listener;

    UnityRewardedAd(Context context, AdInstanceDefinition definition) {
        super(context, definition);
        // Uses the same provider instance as every interstitial, so both read placement names from
        // the same static fields.
        provider = UnityAdsProvider.getInstance(context);
    }

    private String getPlacementId() {
        return provider.getRewardedVideoPlacementId();
    }

    @Override
    protected void initAdSdk(Context context, String appKey) {

    }

    @Override
    protected void loadAd(final Context context) {
        if (listener == null) {
            listener = new RewardedListener();
        }
        // Only the secondary slot is touched, so an interstitial already in the primary slot keeps
        // receiving its callbacks.
        UnityAds.setListener(provider.getListener().setSecondaryListener(listener));
    }

    @Override
    protected void showAdNow(final Activity activity) {
        if (listener == null) {
            listener = new RewardedListener();
        }

        // Re-registered before showing in case another rewarded ad took the secondary slot after
        // loadAd ran. UnityRewardedAdShow is logged right after the show call, whether or not the
        // ad plays.
        UnityAds.setListener(provider.getListener().setSecondaryListener(listener));
        UnityAds.show(activity, getPlacementId());
        FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.UnityRewardedAdShow);
    }

    @Override
    public synchronized boolean isReady() {
        return UnityAds.isReady(getPlacementId());
    }

    @Override
    public synchronized boolean isLoading() {
        // isReady and isLoading can both be false, for example when the placement state is
        // NO_FILL.
        return UnityAds.getPlacementState(getPlacementId()) == UnityAds.PlacementState.WAITING;
    }

    @Override
    public void onAppBackground() {
        // NO_FILL maps to FailedNoFill, and DISABLED and NOT_AVAILABLE map to FailedOthers, each
        // with its own error text. READY, WAITING or null report nothing, and each call in a
        // failing state reports the failure again.
        UnityAds.PlacementState state = UnityAds.getPlacementState(getPlacementId());
        if (DebugLog.enabled) {
            DebugLog.log("UnityAdsRewardedVideoAd", "touch on UnityAdsRewardedVideoAd-- PlacementState [" + state + "]");
        }
        if(state == UnityAds.PlacementState.NO_FILL){
            notifyAdFailedToLoad(AdInterface.AdFailType.FailedNoFill, "ERROR_CODE_NO_FILL");
        }else if(state == UnityAds.PlacementState.DISABLED){
            notifyAdFailedToLoad(AdInterface.AdFailType.FailedOthers, "ERROR_CODE_DISABLED");
        }else if(state == UnityAds.PlacementState.NOT_AVAILABLE){
            notifyAdFailedToLoad(AdInterface.AdFailType.FailedOthers, "ERROR_CODE_NOT_AVAILABLE");
        }
    }

    @Override
    public InterstitialAdType.MonetizationAdSubType getAdSubType() {
        return InterstitialAdType.MonetizationAdSubType.Video;
    }

    private class RewardedListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(final String placementId) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsRewardedVideoAd", "onUnityAdsReady");
            }
            // The case-insensitive match drops ready events for the interstitial's video
            // placement, which also arrive here through the combined listener.
            if (placementId.equalsIgnoreCase(getPlacementId())) {
                notifyAdLoaded();
            }
        }

        @Override
        public void onUnityAdsStart(final String placementId) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsRewardedVideoAd", "onUnityAdsStart");
            }

            if (placementId.equalsIgnoreCase(getPlacementId())) {
                notifyAdOpened();
            }
        }

        @Override
        public void onUnityAdsFinish(final String placementId, UnityAds.FinishState result) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsRewardedVideoAd", "onUnityAdsFinish, result - " + result);
            }
            // The ad is always closed before the outcome is reported. A reward is granted only on
            // COMPLETED. ERROR reports a reward error, SKIPPED grants nothing and reports the
            // skip, and a null or other result does nothing at all.
            if (placementId.equalsIgnoreCase(getPlacementId())) {
                if(result == UnityAds.FinishState.COMPLETED) {
                    notifyAdClosed();
                    notifyRewarded();
                }else if(result == UnityAds.FinishState.ERROR){
                    notifyAdClosed();
                    notifyRewardError();
                }else if(result == UnityAds.FinishState.SKIPPED){
                    notifyAdClosed();
                    notifyRewardSkipped();
                }
            }
        }

        @Override
        public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
            // error is guarded because toString would throw on null. The callback only logs and
            // sends no notification to the base class.
            final String messageStr = (message != null ? message : "NULL");
            final String errorStr = (error != null ? error.toString() : "NULL");
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsRewardedVideoAd", "onUnityAdsFinish() unityads, error - " + errorStr + ", messageStr - " + messageStr);
            }
        }
    }
}
