package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK (legacy 3.x API), with the members this project calls. It plays
 * no video and uses no network: once initialised every placement is ready, and show reports start
 * and then a COMPLETED finish to the listener. Callbacks are posted to the main thread, as the SDK
 * does.
 */
public final class UnityAds {

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static boolean initialized;
    private static IUnityAdsListener listener;
    // placements asked about so far; initialize reports them ready
    private static final Set<String> placements = new LinkedHashSet<>();

    private UnityAds() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static synchronized void initialize(Context context, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        initialized = true;
        for (final String placementId : placements) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
    }

    public static synchronized void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static synchronized boolean isReady(String placementId) {
        placements.add(placementId);
        // True for any placement id once initialize has run, whereas the real SDK turns a
        // placement ready only after loading an ad.
        return initialized;
    }

    public static synchronized PlacementState getPlacementState(String placementId) {
        placements.add(placementId);
        return initialized ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
    }

    public static synchronized void show(Activity activity, final String placementId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!initialized) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "show " + placementId + " before initialize");
                    return;
                }
                listener.onUnityAdsStart(placementId);
                // Finish is always COMPLETED right after start, whereas the real SDK can report
                // SKIPPED or ERROR.
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
