/*
 * Runs the life of one ad unit as a status machine. requestAd resets the per-request flags, calls
 * the subclass's initAdSdk and loadAd, sets Loading and schedules a timeout check. SDK events then
 * come in through the notify methods and move the status to Loaded, Showing, Clicked, Closed,
 * Failed or NoFill, and canRequest reads that status to decide whether a new request is allowed.
 * Status, the failure flag and the timeout task are shared between callers, the handler thread and
 * the scheduler. requestAd, canRequest, notifyAdLoaded, notifyAdFailedToLoad and the timeout task
 * lock the instance; the open, left-application and close notifications do not.
 */
package com.mimetra.ad;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.ad.instance.AdTaskListener;
import com.mimetra.ad.interstitial.InterstitialAdType;
import com.mimetra.util.DebugLog;
import com.mimetra.util.HandlerHolder;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Base for one ad instance. Subclasses implement initAdSdk, loadAd and showAdNow and report SDK
 * events through the final notifyAd... methods, which update status, notify the listener and cancel the
 * load timeout.
 */
public abstract class BaseAd implements AdInterface {

    protected Context context;
    protected String adName;
    /**
     * Public and also written directly by LoadTimeoutTask, which sets it to
     * Failed_RequestOvertime.
     */
    public AdStatus status;
    /**
     * Set by showAd; canRequest blocks new requests for 1000 ms after this time while the status
     * is AskedToShow.
     */
    protected long lastShowTime = 0;
    /**
     * Marks the current request. A timeout task acts only if its own mark still equals this value,
     * so a check left over from an earlier request cannot time out a newer one.
     */
    private long loadStartTime;
    /**
     * The pending timeout check. It is dropped when the ad loads, fails, or the check itself runs.
     */
    private LoadTimeoutTask loadTimeoutTask;
    private boolean preloadEnabled;
    /**
     * Limits each request to one reported load failure; requestAd resets it.
     */
    private boolean alreadyFailed;
    private AdTaskListener listener;
    private AdInstanceDefinition adConfig;

    protected String adUnitId;

    /**
     * definition must be non-null, because the name and unit id are read from it straight away.
     */
    public BaseAd(Context context, AdInstanceDefinition definition) {
        this.context = context;
        this.adConfig = definition;
        this.adName = adConfig.instanceTag;
        this.adUnitId = adConfig.adId;
        this.status = AdStatus.Init;
        this.alreadyFailed = false;
    }

    @Override
    public final synchronized void requestAd(Context context) {

        // The context from the latest request replaces the one given to the constructor.
        this.context = context;
        // The SDK is initialised again on every request, before any load starts.
        initAdSdk(context, adUnitId);
        this.status = AdStatus.Init;
        this.preloadEnabled = false;
        this.alreadyFailed = false;
        if (DebugLog.verbose) {
            DebugLog.info(TAG, "##################### request() {" + this.getLogPrefix() + adName + "} ##################### AdUnitId [" + adUnitId + "]");
        }
        // Set before loadAd, so a callback fired synchronously inside loadAd keeps its result.
        status = AdStatus.Loading;
        // Only IllegalStateException is caught. With failsOnInitError it becomes a FailedOthers
        // failure and the method returns, with no onAdRequest and no timeout. Otherwise the
        // request carries on as if loading had started.
        try {
            loadAd(context);
        } catch (IllegalStateException e) {
            DebugLog.error(TAG, e.getLocalizedMessage());
            if (failsOnInitError()) {
                notifyAdFailed(AdFailType.FailedOthers, e.getMessage());
                return;
            }
        }
        // The listener is called after loadAd returns, so a load that calls back synchronously
        // reaches onAdLoaded before onAdRequest.
        if (listener != null) {
            listener.onAdRequest(this);
        }

        // schedule a check that marks the request as timed out if it is still loading
        if (needsLoadTimeout()) {
            loadStartTime = System.currentTimeMillis();
            loadTimeoutTask = new LoadTimeoutTask(this, loadStartTime);
            loadTimeoutTask.future = HandlerHolder.schedule(loadTimeoutTask, getTimeoutSeconds(), TimeUnit.SECONDS,
                    "BaseAd.request-" + getAdName());
        }
    }

    /**
     * Subclasses return false to skip the scheduled timeout check entirely.
     */
    protected boolean needsLoadTimeout() {
        return true;
    }

    @Override
    public final void showAd(final Activity activity, boolean delayALittleBit) {
        synchronized (this) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    BaseAd.this.showAdNow(activity);
                }
            };

            synchronized (this) {
                if (DebugLog.enabled) {
                    DebugLog.info(TAG, "show() ===============Show Ad {" + this.getLogPrefix() + adName
                            + "} ============== delayALittleBit - " + delayALittleBit);
                }
                status = AdStatus.AskedToShow;
                lastShowTime = System.currentTimeMillis();
                if (delayALittleBit) {
                    HandlerHolder.handler.postDelayed(runnable, 50);
                } else {
                    HandlerHolder.post(null, runnable);
                }
            }
        }
    }

    /**
     * Whether a new ad may be requested in the current state.
     */
    @Override
    public synchronized boolean canRequest() {
        // Check order matters. A ready ad always blocks. A timed-out request may retry even if
        // the subclass still reports loading. For AskedToShow, a call 400 ms after showAd returns
        // false and one 1200 ms after returns true. Loaded and unlisted states return false.
        if (isReady()) {
            return false;
        } else if (status == AdStatus.Failed_RequestOvertime) {
            return true;
        } else if (isLoading() || status == AdStatus.Loading) {
            return false;
        } else if (status == AdStatus.AskedToShow) {
            long gap = System.currentTimeMillis() - lastShowTime;
            if (gap < 1000) {
                return false;
            }
            return true;
        } else if (status == AdStatus.Clicked
                || status == AdStatus.Closed
                || status == AdStatus.Failed
                || status == AdStatus.Failed_NotShow
                || status == AdStatus.Failed_RequestOvertime
                || status == AdStatus.Init
                || status == AdStatus.NoFill
                || status == AdStatus.Showing
                || status == AdStatus.Shown_Overtime) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public synchronized void setPreloadEnabled(boolean enabled) {
        this.preloadEnabled = enabled;
    }

    @Override
    public synchronized AdStatus getStatus() {
        return status;
    }

    @Override
    public String getAdName() {
        return adName;
    }

    /**
     * Delay in seconds before the timeout check runs; subclasses may override it.
     */
    protected long getTimeoutSeconds() {
        return 65;
    }

    @Override
    public void setListener(AdTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Network prefix, for example 'admob_'. Used for identify Ad log.
     */
    protected String getLogPrefix() {
        // Empty when no listener is set; otherwise the network name plus an underscore.
        if (listener != null) {
            return adConfig.network + "_";
        } else {
            return "";
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onAppLaunch() {
    }

    @Override
    public void onAppBackground() {
    }

    /**
     * This unit, matched ignoring case, is exempt from the one-failure-per-request rule.
     */
    private boolean isOguryUnit() {
        return getAdName().equalsIgnoreCase("ogury_1");
    }

    @Override
    public AdInstanceDefinition getAdConfig() {
        return adConfig;
    }

    /**
     * Sets Loaded before calling the listener, so the listener reads the new status. The future is
     * cancelled without interrupting it, and a check that still runs finds the status changed.
     */
    protected final synchronized void notifyAdLoaded() {
        if (DebugLog.enabled) {
            DebugLog.info(TAG, "onAdLoaded() -----------------{" + getLogPrefix() + adName + "}");
        }
        status = AdStatus.Loaded;
        if (failsOnInitError()) {
            onRetryLoaded();
        }

        if (listener != null) {
            listener.onAdLoaded(this);
        }
        if (loadTimeoutTask != null) {
            if (loadTimeoutTask.future != null) {
                loadTimeoutTask.future.cancel(false);
            }
            clearTimeoutTask();
        }
    }

    /**
     * For tracked or rewarded types this marks an interstitial as shown, sets the last tag to
     * Monetization and increments the shown count. The debug line reads the count before that
     * increment.
     */
    protected final void notifyAdOpened() {
        if (DebugLog.enabled) {
            DebugLog.info(TAG, "onAdOpened(), ----------------- {" + getLogPrefix() + adName + "} -----------------  showed count ["
                    + (!isRewardedVideo() ? HouseAdConfig.getShowInterstitialCount(context) : "RewardedVideoAd") + "]");
        }
        status = AdStatus.Showing;
        if (isTrackedAdType() || isRewardedVideo()) {
            HouseAdConfig.markInterstitialShown(context, "AdListenerImpl.onAdOpened()");
            HouseAdConfig.setLastTag(context, InterstitialAdType.Monetization.toString());
            HouseAdConfig.incrementInterstitialCount(context);
        }
        if (listener != null) {
            listener.onAdOpened(this);
        }
    }

    // the ad was clicked and the user left the app
    protected final void notifyAdLeftApplication() {
        if (DebugLog.enabled) {
            DebugLog.info(TAG, "onAdLeftApplication(), ----------------- {" + getLogPrefix() + adName + "} ----------------- ");
        }
        // canRequest allows a new request from Clicked.
        status = AdStatus.Clicked;
        if (isTrackedAdType() || isRewardedVideo()) {
            HouseAdConfig.markInterstitialShown(context, "AdListenerImpl.onAdLeftApplication()");
        }

        if (listener != null) {
            listener.onAdLeftApplication(this);
        }
    }

    protected final void notifyAdClosed() {

        if (DebugLog.enabled) {
            DebugLog.info(TAG, "onAdClosed(), ----------------- {" + getLogPrefix() + adName + "} ----------------- ");
        }
        // canRequest returns true for Closed, so a new ad can be loaded after the user dismisses
        // this one.
        status = AdStatus.Closed;
        if (isTrackedAdType() || isRewardedVideo()) {
            HouseAdConfig.markInterstitialShown(context, "AdListenerImpl.onAdClosed()");
        }

        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    /**
     * FailedOthers leads to Failed and onAdFailedToLoad; every other type leads to NoFill and
     * onAdFailedNoFill. Example: if an SDK reports two failures for one request, only the first
     * changes the status and reaches the listener.
     */
    protected final synchronized void notifyAdFailedToLoad(AdFailType failType, String errorMessage) {
        if (alreadyFailed && !isOguryUnit()) {
            if (DebugLog.enabled) {
                DebugLog.info(TAG, "onAdFailedToLoad(), ----- {" + getLogPrefix() + adName + "} ----- AdFailType [" + failType
                        + "], errorMessage [" + errorMessage + "], ALREADY failed BEFORE, Status [" + status
                        + "], do NOTHING");
            }
            return;
        } else if (DebugLog.enabled) {
            DebugLog.warning(TAG, "onAdFailedToLoad(), ----- {" + getLogPrefix() + adName + "} ----- AdFailType [" + failType
                    + "], errorMessage [" + errorMessage + "], "
                    + (alreadyFailed ? "" : "FIRST fail.") + " mAlreadyFailed [" + alreadyFailed + "]");
        }

        alreadyFailed = true;
        if (failType == AdFailType.FailedOthers) {
            status = AdStatus.Failed;
            if (listener != null) {
                listener.onAdFailedToLoad(this, errorMessage);
            }

        } else {
            status = AdStatus.NoFill;
            if (listener != null) {
                listener.onAdFailedNoFill(this, errorMessage);
            }
        }
        if (loadTimeoutTask != null) {
            if (loadTimeoutTask.future != null) {
                loadTimeoutTask.future.cancel(false);
            }
            if (DebugLog.enabled) {
                DebugLog.info(TAG, "onAdFailedToLoad(), ----- {" + getLogPrefix() + adName + "} ----- cancel mCheckAdLoadTimeOutTask's Future task"
                        + (loadTimeoutTask.future == null ? "[null]" : "") + " from ThreadExecutor");
            }
            clearTimeoutTask();
        }
    }

    /**
     * Public entry point with the same effect as notifyAdFailedToLoad, for callers outside the
     * subclass.
     */
    public final void notifyAdFailed(AdFailType t, String errMsg) {
        notifyAdFailedToLoad(t, errMsg);
    }

    private void clearTimeoutTask() {
        loadTimeoutTask = null;
    }

    /**
     * Runs on the scheduler thread and locks the ad before touching its status.
     */
    private class LoadTimeoutTask implements Runnable {
        ScheduledFuture future;
        long timeMark;
        BaseAd ad;

        LoadTimeoutTask(BaseAd ad, long mark) {
            timeMark = mark;
            this.ad = ad;
        }

        @Override
        public void run() {
            long passedTime = System.currentTimeMillis() - timeMark;
            if (DebugLog.enabled) {
                DebugLog.info(TAG, "Ad " + BaseAd.this.getLogPrefix() + ad.adName + " check loading TIME, passed time [" + passedTime + "] mAd.mAdTimeMark==mCheckTaskTimeMark [" + (ad.loadStartTime == timeMark) + "], mAd.isLoading [" + ad.isLoading() + "]");
            }
            synchronized (ad) {
                // All three conditions must hold: it is the same request, no load or failure
                // callback has cleared it, and the subclass still reports loading.
                if (ad != null && ad.loadStartTime == timeMark && ad.isLoading()) {
                    ad.status = AdStatus.Failed_RequestOvertime;
                    if (DebugLog.enabled) {
                        DebugLog.info(TAG, "Ad " + BaseAd.this.getLogPrefix() + ad.adName + " loading TIME OUT, set its AdStatus to Failed_RequestOvertime");
                    }
                }
                // Clears the reference only if this task is still the current one, so a stale task
                // does not discard a newer request's check.
                if (ad.loadTimeoutTask == this) {
                    clearTimeoutTask();
                }
            }
        }
    }

    /**
     * When true, an IllegalStateException from loadAd counts as a failure, and notifyAdLoaded also
     * calls onRetryLoaded.
     */
    protected boolean failsOnInitError() {
        return false;
    }

    protected void onRetryLoaded() {
    }

    protected boolean isRewardedVideo() {
        return false;
    }

    /**
     * Either this or isRewardedVideo returning true makes the open, left-application and close
     * events update the HouseAdConfig counters.
     */
    protected boolean isTrackedAdType() {
        return false;
    }

    // ------------------------- to be implemented by subclass
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Called at the start of every requestAd while the instance lock is held.
     */
    protected abstract void initAdSdk(Context context, String adUnitId);

    /**
     * Runs under the instance lock after the status is Loading. It may call notifyAdLoaded or
     * notifyAdFailed synchronously, because those locks are reentrant.
     */
    protected abstract void loadAd(Context context);

    /**
     * Runs on the handler thread that showAd posted to, without the instance lock.
     */
    protected abstract void showAdNow(Activity activity);

    private static final String TAG = "BaseAd";
}
