package com.mimetra.ad;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.ad.instance.AdTaskListener;

/**
 * Contract shared by every ad instance, whatever the network: lifecycle hooks forwarded from the
 * hosting Activity, request and show calls, and status queries.
 */
public interface AdInterface {

    public void onCreate(Activity activity);

    public void onStart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void requestAd(Context context);

    /**
     * When delayALittleBit is true, the show is deferred briefly instead of being posted at once;
     * BaseAd waits 50 ms.
     */
    public void showAd(Activity activity, boolean delayALittleBit);

    public boolean canRequest();

    public void setListener(AdTaskListener listener);

    public boolean isLoading();

    public AdStatus getStatus();

    public boolean isReady();

    public void setPreloadEnabled(boolean enabled);

    public String getAdName();

    public boolean isEnabled();

    public void onAppLaunch();

    public void onAppBackground();

    public AdInstanceDefinition getAdConfig();

    /**
     * States of one ad instance. BaseAd.canRequest uses them to decide whether a new request may
     * start.
     */
    enum AdStatus {
        Init,
        Loading,
        Loaded,

        NoFill,

        AskedToShow, // after showAd() is called
        Showing, // after started to really show
        Failed_NotShow,
        Shown_Overtime,
        Clicked, // user clicked and to enter other apps
        Closed, // user closed the the Ad view, in this state loaded Ad can be requested again

        Failed,
        Failed_RequestOvertime
    }

    public enum AdFailType {
        FailedNoFill,
        FailedOthers
    }
}
