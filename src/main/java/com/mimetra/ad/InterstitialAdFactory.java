/*
 * Turns an ad instance definition into a concrete ad. It matches the definition's network string
 * and asks the matching adapter, fetched from the BaseAppMetaContext singleton, to create an
 * interstitial, a banner or a rewarded video. Callers such as AdsKeeper then cast the result to
 * the type they expect.
 */
package com.mimetra.ad;

import android.content.Context;

import com.mimetra.ad.adapter.AdInitializer;
import com.mimetra.ad.adapter.BannerAdapter;
import com.mimetra.ad.adapter.NativeAdapter;
import com.mimetra.ad.adapter.RewardAdapter;
import com.mimetra.ad.adapter.RewardVideoAdapter;
import com.mimetra.ad.adapter.VideoProvider;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.util.DebugLog;

public class InterstitialAdFactory {

    /**
     * Network names are compared ignoring case. A "_bar" suffix builds a banner, "_rwv" a rewarded
     * video, and the bare name an interstitial. An unrecognised network returns null, so callers
     * must check the result. definition.network must not be null, or the first comparison throws.
     */
    public static AdInterface createAd(Context context, AdInstanceDefinition definition) {
        if (DebugLog.enabled) {
            DebugLog.info("InterstitialAdFactory", "Get AdInterface for instace [" + definition.instanceTag + "]");
        }
        // Checks run in order and stop at the first match, so each network string leads to exactly
        // one adapter call.
        if (definition.network.equalsIgnoreCase("admob")) {
            return getAdmobFactory(context).createInterstitial(context, definition);
        } else if (definition.network.equalsIgnoreCase("admob_bar")) {
            return getAdmobFactory(context).createBanner(context, definition);
        } else if (definition.network.equalsIgnoreCase("admob_rwv")) {
            return getAdmobFactory(context).createRewardedVideo(context, definition);
        } else if (definition.network.equalsIgnoreCase("fan")) {
            return getFanFactory(context).createInterstitial(context, definition);
        } else if (definition.network.equalsIgnoreCase("fan_bar")) {
            // not implemented yet
            throw new IllegalStateException("not implement AdNetworkType_Fan_Bar yet!!");
        } else if (definition.network.equalsIgnoreCase("fan_rwv")) {
            return getFanFactory(context).createRewardedVideo(context, definition);
        } else if (definition.network.equalsIgnoreCase("appodeal")) {
            return getAppodealFactory(context).createInterstitial(context, definition);
        } else if (definition.network.equalsIgnoreCase("ogury")) {
            return getOguryFactory(context).createInterstitial(context, definition);
        } else if (definition.network.equalsIgnoreCase("heyzap")) {
            return getHeyzapFactory(context).createInterstitial(context, definition);
        } else if (definition.network.equalsIgnoreCase("unityads")) {
            return getUnityAdsFactory(context).createInterstitial(context, definition);
        } else if (definition.network.equalsIgnoreCase("unityads_rwv")) {
            return getUnityAdsFactory(context).createRewardedVideo(context, definition);
        }
        return null;
    }

    /**
     * Each helper fetches its adapter afresh from the BaseAppMetaContext singleton on every call;
     * nothing is cached here.
     */
    private static RewardVideoAdapter getFanFactory(Context context) {

        return BaseAppMetaContext.getInstance(context).getRewardVideoAdapter();
    }

    private static BannerAdapter getAppodealFactory(Context context) {

        return BaseAppMetaContext.getInstance(context).getBannerAdapter();
    }

    private static RewardAdapter getOguryFactory(Context context) {

        return BaseAppMetaContext.getInstance(context).getRewardAdapter();
    }

    private static NativeAdapter getHeyzapFactory(Context context) {

        return BaseAppMetaContext.getInstance(context).getNativeAdapter();
    }

    private static VideoProvider getAdmobFactory(Context context) {

        return BaseAppMetaContext.getInstance(context).getVideoProvider();
    }

    private static AdInitializer getUnityAdsFactory(Context context) {

        // Unlike the other helpers, this getter also receives the context.
        return BaseAppMetaContext.getInstance(context).getVideoAdapter(context);
    }
}
