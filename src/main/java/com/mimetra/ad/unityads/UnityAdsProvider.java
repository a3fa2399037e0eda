/*
 * Sets up the Unity Ads SDK for the process and creates interstitial and rewarded-video ads that
 * share one listener. getInstance lazily builds a single provider, reading the two placement names
 * from string resources and rejecting the placeholder FAKE_ID. initialize passes the game id to
 * UnityAds.initialize along with the shared CombinedListener. Each ad created here puts its own
 * listener in one of the combined listener's two slots before loading or showing, so SDK callbacks
 * reach both ad kinds through one registration.
 */
package com.mimetra.ad.unityads;

import android.content.Context;

import com.mimetra.ad.HouseAdConfig;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.ad.interstitial.InterstitialAd;
import com.mimetra.ad.adapter.AdEvents;
import com.mimetra.ad.adapter.AdInitializer;
import com.mimetra.util.DebugLog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsProvider implements AdInitializer {

    /**
     * Created empty, one per provider. UnityInterstitialAd fills the primary slot and
     * UnityRewardedAd the secondary one, so a later ad of the same kind replaces the earlier one's
     * listener.
     */
    private CombinedListener listener = new CombinedListener(null, null);
    private AdEvents.Listener callback;
    private static UnityAdsProvider instance;
    /**
     * Static, so the constructor overwrites them for all readers. The getters are reachable only
     * through an instance, so once construction succeeds they return the resource values, not
     * these defaults.
     */
    private static String videoPlacementId = "video";
    private static String rewardedVideoPlacementId = "rewardedVideo";

    @Override
    public void initialize(Context context) {
        initUnityAds(context, HouseAdConfig.getUnityAdsGameId(context));
    }

    String getRewardedVideoPlacementId() {
        return rewardedVideoPlacementId;
    }

    String getVideoPlacementId() {
        return videoPlacementId;
    }

    private UnityAdsProvider(Context context) {
        // Both names are assigned before either is checked. If a check throws, the static fields
        // keep the rejected FAKE_ID value and instance stays null, so the next getInstance call
        // builds the provider again.
        videoPlacementId = context.getString(ResourceIds.StringIds.unityads_video_placement);
        rewardedVideoPlacementId = context.getString(ResourceIds.StringIds.unityads_rewarded_video_placement);
        if (videoPlacementId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalArgumentException("Error! R.string.unityads_video_placement has NOT been setup in your ids.xml or strings.xml!");
        }
        if (rewardedVideoPlacementId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalArgumentException("Error! R.string.unityads_rewarded_video_placement has NOT been setup in your ids.xml or strings.xml!");
        }
    }

    /**
     * synchronized so that concurrent first calls create a single provider. Only the first
     * successful caller's Context is read, and the contexts passed on later calls are ignored.
     */
    public static synchronized UnityAdsProvider getInstance(Context context) {
        if (instance == null)
            instance = new UnityAdsProvider(context);
        return instance;
    }

    @Override
    public InterstitialAd createInterstitial(Context context, AdInstanceDefinition definition) {
        return new UnityInterstitialAd(context, definition);
    }

    @Override
    public InterstitialAd createRewardedVideo(Context context, AdInstanceDefinition definition) {
        return new UnityRewardedAd(context, definition);
    }

    /**
     * On an unsupported device nothing is initialised. The shared listener exists from the start,
     * so ads that registered before this call keep their slots.
     */
    public void initUnityAds(Context context, String gameId) {
        if (UnityAds.isSupported()) {
            UnityAds.initialize(context, gameId, listener);
        }
    }

    @Override
    public boolean isAvailable() {
        return UnityAds.isSupported();
    }

    @Override
    public void setCallback(AdEvents.Listener callback) {
        this.callback = callback;
    }

    CombinedListener getListener() {
        return listener;
    }

    // Forwards Unity Ads callbacks to both the interstitial and the rewarded listener.
    static class CombinedListener implements IUnityAdsListener {

        private IUnityAdsListener primaryListener;
        private IUnityAdsListener secondaryListener;

        CombinedListener(IUnityAdsListener primaryListener, IUnityAdsListener secondaryListener) {
            this.primaryListener = primaryListener;
            this.secondaryListener = secondaryListener;
        }

        /**
         * Returns this so an ad can set its slot and hand the result straight to
         * UnityAds.setListener in one expression.
         */
        public CombinedListener setPrimaryListener(IUnityAdsListener primaryListener) {
            this.primaryListener = primaryListener;
            return this;
        }

        public CombinedListener setSecondaryListener(IUnityAdsListener secondaryListener) {
            this.secondaryListener = secondaryListener;
            return this;
        }

        @Override
        public void onUnityAdsReady(final String placementId) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsCombinedListener", "onUnityAdsReady() unityads, placementId - " + placementId);
            }
            // The primary (interstitial) slot is called before the secondary (rewarded) one. Each
            // of them receives every placement and filters by placement id itself.
            if (primaryListener != null) {
                primaryListener.onUnityAdsReady(placementId);
            }
            if (secondaryListener != null) {
                secondaryListener.onUnityAdsReady(placementId);
            }
        }

        @Override
        public void onUnityAdsStart(final String placementId) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsCombinedListener", "onUnityAdsStart() unityads, placementId - " + placementId);
            }
            if (primaryListener != null) {
                primaryListener.onUnityAdsStart(placementId);
            }
            if (secondaryListener != null) {
                secondaryListener.onUnityAdsStart(placementId);
            }
        }

        @Override
        public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState result) {
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsCombinedListener", "onUnityAdsFinish() unityads, placementId - " + placementId + ", FinishState - " + ((result != null) ? result.toString() : "NULL"));
            }
            if (primaryListener != null) {
                primaryListener.onUnityAdsFinish(placementId, result);
            }
            if (secondaryListener != null) {
                secondaryListener.onUnityAdsFinish(placementId, result);
            }
        }

        @Override
        public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
            // The guard matters for error, whose toString would throw on null. This callback goes
            // to neither slot.
            final String messageStr = (message != null ? message : "NULL");
            final String errorStr = (error != null ? error.toString() : "NULL");
            if (DebugLog.enabled) {
                DebugLog.log("UnityAdsCombinedListener", "onUnityAdsFinish() unityads, error - " + errorStr + ", messageStr - " + messageStr);
            }
        }
    }
}
