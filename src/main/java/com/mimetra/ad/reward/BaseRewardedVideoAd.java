/*
 * Base class for rewarded video ads. It marks the ad as a rewarded video for the shared ad base
 * and passes completion, skip and error outcomes to one registered listener. Subclasses call the
 * three notify methods when playback ends. Each one logs when debug logging is on, then forwards
 * to the listener if one is set. Only the completed path also records a watched-video analytics
 * event.
 */
package com.mimetra.ad.reward;

import android.content.Context;

import com.mimetra.ad.BaseAd;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;

public abstract class BaseRewardedVideoAd extends BaseAd implements RewardedVideoAd {

    @Override
    protected boolean isRewardedVideo() {
        return true;
    }

    /**
     * Single listener slot. A later setListener call replaces the earlier listener, and setting
     * null stops all notifications.
     */
    private RewardedVideoAdListener rewardListener;

    @Override
    public void setListener(final RewardedVideoAdListener listener) {
        rewardListener = listener;
    }

    /**
     * Synchronized with the other notify methods on this instance, so two outcomes never
     * interleave their listener calls. The analytics event is logged even when no listener is set.
     */
    protected final synchronized void notifyRewarded() {
        if (DebugLog.enabled) DebugLog.log("BaseRewardedVideoAd", "onRewardedVideoAdFinishCompleted() -----------------{" + getLogPrefix() + adName + "}");
        if (rewardListener != null) {
            rewardListener.onRewardCompleted();
        }
        FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.RewardVideoAdWatched);
    }

    protected final synchronized void notifyRewardSkipped() {
        if (DebugLog.enabled) DebugLog.log("BaseRewardedVideoAd", "onRewardedVideoAdFinishSkipped() -----------------{" + getLogPrefix() + adName + "}");
        if (rewardListener != null) {
            rewardListener.onRewardSkipped();
        }
    }

    protected final synchronized void notifyRewardError() {
        if (DebugLog.enabled) DebugLog.log("BaseRewardedVideoAd", "onRewardedVideoAdFinishError() -----------------{" + getLogPrefix() + adName + "}");
        if (rewardListener != null) {
            rewardListener.onRewardError();
        }
    }

    public BaseRewardedVideoAd(final Context context, final AdInstanceDefinition definition) {
        super(context, definition);
    }
}
