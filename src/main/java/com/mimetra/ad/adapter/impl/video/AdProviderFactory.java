/*
 * Shared, stateless VideoProvider handed out by getInstance; because every create call gives null,
 * callers must treat a null result as no ad.
 */
package com.mimetra.ad.adapter.impl.video;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.adapter.VideoProvider;
import com.mimetra.ad.instance.AdInstanceDefinition;

/**
 * The AdMob adapter. The AdMob SDK is not part of this build, so it builds no ads: every create
 * call returns null. The AdMob ids are FAKE_ID, so no valid AdMob definition reaches it.
 */
public class AdProviderFactory implements VideoProvider {

    /**
     * Created when the class loads, so getInstance needs no lock and every caller gets the same
     * object.
     */
    private static final AdProviderFactory instance = new AdProviderFactory();

    public static VideoProvider getInstance() {
        return instance;
    }

    @Override
    public AdInterface createInterstitial(Context context, AdInstanceDefinition definition) {
        return null;
    }

    @Override
    public AdInterface createBanner(Context context, AdInstanceDefinition definition) {
        return null;
    }

    @Override
    public AdInterface createRewardedVideo(Context context, AdInstanceDefinition definition) {
        return null;
    }
}
