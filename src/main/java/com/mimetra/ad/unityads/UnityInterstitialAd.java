/*
 * Presents the Unity Ads video placement as an interstitial on top of BaseInterstitialAd. Loading
 * and showing both install an InterstitialListener in the provider's primary slot. Readiness and
 * loading state are read straight from the SDK by placement id, and SDK callbacks are turned into
 * the base class's loaded, opened and closed notifications.
 */
package com.mimetra.ad.unityads;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAdType;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityInterstitialAd extends BaseInterstitialAd {

    private UnityAdsProvider provider;
    private InterstitialListener listener;

    UnityInterstitialAd(Context context, AdInstanceDefinition definition) {
        super(context, definition);
        // getInstance throws IllegalArgumentException here when either placement resource still
        // reads FAKE_ID.
        provider = UnityAdsProvider.getInstance(context);
    }

    private String getPlacementId() {
        return provider.getVideoPlacementId();
    }

    @Override
    protected void initAdSdk(Context context, String appKey) {

    }

    @Override
    protected void loadAd(final Context context) {
        if (listener == null) {
            listener = new InterstitialListener();
        }
        // No explicit load request is made. This only re-registers the combined listener with this
        // ad in the primary slot, so that onUnityAdsReady for the video placement reaches
        // notifyAdLoaded.
        UnityAds.setListener(provider.getListener().setPrimaryListener(listener));
    }

    @Override
    protected void showAdNow(final Activity activity) {
        if (listener == null) {
            listener = new InterstitialListener();
        }
        // Registered again before showing because another interstitial may have taken the primary
        // slot since loadAd. The Flurry event below is logged right after the show call, whatever
        // the outcome.
        UnityAds.setListener(provider.getListener().setPrimaryListener(listener));
        UnityAds.show(activity, getPlacementId());

        FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.UnityAdShow);
    }

    @Override
    public synchronized boolean isReady() {
        return UnityAds.isReady(getPlacementId());
    }

    @Override
    public synchronized boolean isLoading() {
        // Only WAITING counts as loading; READY, NO_FILL and every other state report not loading.
        return UnityAds.getPlacementState(getPlacementId()) == UnityAds.PlacementState.WAITING;
    }

    @Override
    public void onAppBackground() {
        // Only NO_FILL, DISABLED and NOT_AVAILABLE are reported as load failures. READY, WAITING
        // and any other state, including null, send nothing.
        UnityAds.PlacementState state = UnityAds.getPlacementState(getPlacementId());
        if (DebugLog.enabled) {
            DebugLog.log("UnityAdsInterstitialAd", "touch on UnityAdsInterstitialAd-- PlacementState [" + state + "]");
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

    private class InterstitialListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(final String placementId) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsInterstitialAd", "onUnityAdsReady");
            }
            // The combined listener passes every placement to both slots, so this case-insensitive
            // match keeps rewarded-video events out of the interstitial. For example, a ready
            // event for rewardedVideo is ignored when the placement here is video.
            if (placementId.equalsIgnoreCase(getPlacementId())) {
                notifyAdLoaded();
            }
        }

        @Override
        public void onUnityAdsStart(final String placementId) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsInterstitialAd", "onUnityAdsStart");
            }

            if (placementId.equalsIgnoreCase(getPlacementId())) {
                notifyAdOpened();
            }
        }

        @Override
        public void onUnityAdsFinish(final String placementId, UnityAds.FinishState result) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsInterstitialAd", "onUnityAdsFinish, result - " + result);
            }
            if (placementId.equalsIgnoreCase(getPlacementId())) {
                // COMPLETED, ERROR and SKIPPED all just close the ad, and a null or other result
                // sends no notification.
                if (result == UnityAds.FinishState.COMPLETED) {
                    notifyAdClosed();
                } else if (result == UnityAds.FinishState.ERROR) {
                    notifyAdClosed();

                } else if (result == UnityAds.FinishState.SKIPPED) {
                    notifyAdClosed();

                }
            }
        }

        @Override
        public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
            final String messageStr = (message != null ? message : "NULL");
            final String errorStr = (error != null ? error.toString() : "NULL");
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsInterstitialAd", "onUnityAdsFinish() unityads, error - " + errorStr + ", messageStr - " + messageStr);
            }
        }
    }
}
