/*
 * Keeps one banner ad shown in an activity's container and replaces it with a fresh one once its
 * on-screen time reaches its threshold. Activity lifecycle calls drive it: create records the
 * container, resume shows the current ad or fetches one from the mediator, and pause stops the
 * ad's timer and cancels the pending refresh. A scheduled refresh task fires when the remaining
 * time runs out, marks the ad overtime and fetches a replacement on the main handler. When no ad
 * is ready it touches the mediator, whose listener routes results to onAdLoaded or onAdNotLoaded.
 * The container, current ad, displayed flag and refresh task are shared by all of these paths.
 */
package com.mimetra.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.HouseAdManager;
import com.mimetra.ad.instance.BannerAdsMediator;
import com.mimetra.ad.instance.MediationTask;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.HandlerHolder;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BannerAdManager {

    /**
     * Set to null when its activity is destroyed; the refresh task and onAdLoaded then skip their
     * work.
     */
    private ViewGroup adContainer;
    /**
     * Current or last shown ad; pause keeps it, and it is replaced only when a fetched or loaded
     * ad arrives.
     */
    private BannerAd bannerAd;
    /**
     * Application context used by the refresh runnable and onAdNotLoaded, which have no activity
     * at hand.
     */
    private Context appContext;
    private String activityName;
    /**
     * True between resume and pause; the refresh task and onAdLoaded do nothing while it is false.
     */
    private boolean isDisplayed = false;
    private RefreshBannerAdTask refreshTask;
    /**
     * Counts no-ads callbacks since the last successful load; onAdLoaded resets it to 0.
     */
    private int failCount = 0;
    /**
     * failCount is incremented before the compare, so failures 1, 2 and 3 touch the mediator
     * again, and the fourth and later do nothing until a load resets the count.
     */
    private static final int MAX_FAIL = 3;

    /**
     * Only records the container and context; nothing is shown until onActivityResume.
     */
    public void onActivityCreate(Activity activity, ViewGroup adContainer) {
        if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "onActivityCreate, activity - "
                + activity.getClass().getSimpleName()
                + ", adContainer - " + adContainer);
        appContext = activity.getApplicationContext();
        this.adContainer = adContainer;
        activityName = activity.getClass().getSimpleName();
    }
    
    public void onActivityResume(Activity activity, ViewGroup adContainer) {
        if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "onActivityResume, activity - "
                + activity.getClass().getSimpleName()
                + ", adContainer - " + adContainer);
        
        // Set before the null check, so a resume without a container still passes the flag test in
        // onAdLoaded and the refresh task.
        this.isDisplayed = true;
        if (adContainer == null) return;
        // The resumed activity's container, not one a later activity's onActivityCreate left here.
        this.adContainer = adContainer;
        
        // No ad yet: take one ready from the mediator, or touch the mediator and wait for
        // onAdLoaded.
        if (bannerAd == null) { // Good for the first time to display.
            BannerAd bannerAd = fetchBannerAd(activity);
            if (bannerAd != null) {
                this.bannerAd = bannerAd;
                showAd(this.bannerAd);
                this.bannerAd.startShowing();
                updateRefreshTask(this.bannerAd, true);
            } else {
                touchMediator(activity);
            }
        } else if (!bannerAd.isOvertime()) {
            showAd(bannerAd);
            bannerAd.startShowing();
            updateRefreshTask(bannerAd, true);
        } else {
            touchMediator(activity);
            BannerAd bannerAd = fetchBannerAd(activity);
            if (bannerAd != null) {
                this.bannerAd = bannerAd;
                showAd(this.bannerAd);
                this.bannerAd.startShowing();
                updateRefreshTask(bannerAd, true);
            } else {
                // No replacement: the stale ad keeps showing with no refresh; because it is still
                // overtime, onAdLoaded will swap in the loaded ad.
                this.bannerAd.startShowing();
                cancelRefresh();
            }
        }
        // The locals are out of scope here, so this is the field, whichever ad ended up current.
        if (bannerAd != null) {
            bannerAd.onResume(activity);
        }
        
        if (DebugLog.enabled) {
            printViewGroupChildren(adContainer, "onActivityResume, " + activity.getClass().getSimpleName());
        }
    }
    
    /**
     * Stopping the timer keeps paused time out of the threshold count; the task object is kept,
     * and the next resume cancels and replaces it.
     */
    public void onActivityPause(Activity activity, ViewGroup adContainer) {
        if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "onActivityPause, activity - "
                + activity.getClass().getSimpleName()
                + ", adContainer - " + adContainer);
        this.isDisplayed = false;
        if (adContainer == null) return;
        if (bannerAd != null) {
            bannerAd.onPause(activity);
            bannerAd.stopShowing();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (DebugLog.enabled) {
            printViewGroupChildren(adContainer, "onActivityPause, " + activity.getClass().getSimpleName());
        }
    }

    public void onActivityDestroy(Activity activity, ViewGroup adContainer) {
        if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "onActivityDestroy, activity - "
                + activity.getClass().getSimpleName()
                + ", adContainer - " + adContainer);
        
        // Cleared only when it is the same container, so a container that a later activity's
        // onActivityCreate stored is kept.
        if (this.adContainer == adContainer) {
            this.adContainer = null; // to notify the refresh task to bypass.
        }

        try {
            // The ad view is removed only when the container belongs to this activity's window;
            // any exception is logged and swallowed.
            if (adContainer != null && adContainer.getRootView() == activity.getWindow().getDecorView()
                    && bannerAd != null) {
                
                ViewGroup bannerAdView = bannerAd.getAdView();
                if (bannerAdView != null && adContainer.indexOfChild(bannerAdView) != -1) {
                    adContainer.removeView(bannerAdView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("BannerAdManager", e.getMessage());
        }
    }

    /**
     * Unlike pause, this also drops the task object, so a later call cannot cancel it again.
     */
    private void cancelRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }
    
    /**
     * If the ad view is already in the container, this only brings it to front. Otherwise every
     * ViewGroup child is removed, the view is taken from its old parent and added centred
     * horizontally with wrap-content size. Children that are not ViewGroups are left in place.
     */
    private void showAd(BannerAd bannerAd) {
        /** must call this method in UI thread. */
        adContainer.setVisibility(View.VISIBLE);
        ViewGroup adViewContainer = bannerAd.getAdView();
        
        // If the adViewContainer isn't on the adContainer, that means we need to:
        // 1. remove all previous banner if any.
        // 2. detach the ad view container from its current parent, if any.
        // 3. add the ad view container.
        if (adContainer.indexOfChild(adViewContainer) == -1) {
            // Iterates from the last index down, so each removal does not shift the children still
            // to be visited.
            for (int i = adContainer.getChildCount() - 1; i >= 0; i--) {
                View child = adContainer.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ViewGroup bannerParent = ((ViewGroup)child);
                    View adView = bannerParent.getChildAt(0);
                    if (adView != null) {
                        // The old banner's first child is handed to the new ad's detachView.
                        bannerAd.detachView(adView);
                    }
                    try {
                        adContainer.removeView(child);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        DebugLog.error("BannerAdManager", e.getLocalizedMessage());
                    }
                }
            }
            // A view can have only one parent, and addView throws IllegalStateException if it
            // already has one.
            ViewGroup parent = (ViewGroup) adViewContainer.getParent();
            if (parent != null) {
                try {
                    parent.removeView(adViewContainer);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    DebugLog.error("BannerAdManager", e.getLocalizedMessage());
                }
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adContainer.addView(adViewContainer, params);
        }
        // Brought to front so it draws above any non-ViewGroup children left in the container.
        adContainer.bringChildToFront(adViewContainer);

        if (DebugLog.enabled) {
            printViewGroupChildren(adContainer, "");
        }
    }

    /**
     * put a house ad into the image view if a house ad is found.
     */
    public void putHouseAd(Activity activity, int imageViewId) {
        // With no container (before create or after destroy) nothing is shown.
        if (this.adContainer == null) {
            return;
        }
        
        HouseAdManager manager = HouseAdManager.getInstance();
        HouseAdManager.HouseAdItem house = manager.pickHouseAd(activity);
        if (house == null) {
            if (DebugLog.enabled) DebugLog.debug("BannerAdManager", "putHouseAdWhenOnCreate, No house ad to promo.");
        } else {
            this.adContainer.setVisibility(View.VISIBLE);

            // Stored in static fields of HouseAdManager; clickUrl holds the package name.
            HouseAdManager.clickUrl = house.packageName;
            HouseAdManager.bannerImageResId = house.imageResId;
            
            ImageView banner = activity
                    .findViewById(imageViewId);
            // A missing view id only skips the image; the container is still made visible and the
            // event logged.
            if (banner != null) {
                banner.setImageResource(house.imageResId);
            }
            if (DebugLog.enabled) DebugLog.debug("BannerAdManager", "putHouseAdWhenOnCreate, put house ad [" + house.title + "] to promo.");
            FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdBannerShow, HouseAdManager.clickUrl);
        }
    }

    /**
     * Each call installs a new listener bound to this manager, then touches. If the mediator has
     * no task, no load is requested and no callback will come.
     */
    private void touchMediator(Context context) {
        if (context == null) {
            if (DebugLog.enabled) DebugLog.debug("BannerAdManager", "touchMediator, activity is null. Do NOTHING and return");
            return;
        }
        // The mediator comes from getBannerAdController and is reused by fetchBannerAd.
        BannerAdsMediator bannerAdsMediator = BaseAppMetaContext.getInstance(context)
                .getBannerAdController(context);
        
        if (bannerAdsMediator.task != null) {
            bannerAdsMediator.task.setListener(new MediatorListener(this));
            bannerAdsMediator.touch(context);
        } else {
            if (DebugLog.enabled) DebugLog.debug("BannerAdManager", "touchMediator, bannerAdsMediator.mTask is null. Do NOTHING and return");
        }
    }

    /**
     * Returns whatever the mediator has ready, or null; callers then fall back to touchMediator.
     */
    private BannerAd fetchBannerAd(Context context) {
        if (context == null) {
            return null;
        }
        
        BannerAdsMediator bannerAdsMediator = BaseAppMetaContext.getInstance(context)
                .getBannerAdController(context);
        return bannerAdsMediator.show(context);
    }
    
    /**
     * Static class holding an explicit manager reference; onAdReady casts to BannerAd, so a
     * different AdInterface throws ClassCastException.
     */
    private static class MediatorListener implements
            MediationTask.Listener {
        
        BannerAdManager manager;
        MediatorListener(BannerAdManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAdReady(AdInterface adInterface) {
            manager.onAdLoaded((BannerAd) adInterface);
        }

        @Override
        public void onNoMoreAds() {
            manager.onAdNotLoaded();
        }
    }

    /**
     * Inner class that reads the manager's fields when it runs, not when it is created. The
     * constructor casts to BaseBannerAd, so a BannerAd of another kind throws ClassCastException.
     */
    private class RefreshBannerAdTask implements Runnable {
        RefreshBannerAdTask(BannerAd ad) {
            bannerAd = (BaseBannerAd) ad;
        }

        BaseBannerAd bannerAd;
        ScheduledFuture future;
        /**
         * cancel(false) lets a run already in progress finish.
         */
        void cancel() {
            if (future != null) {
                future.cancel(false);
            }
        }
        @Override
        public void run() {
            // Checks run in order: container gone, not displayed, then ad replaced since
            // scheduling.
            if (adContainer == null) {
                if (DebugLog.enabled) 
                    DebugLog.verbose("RefreshBannerAdTask", "RefreshBannerAdTask to run.  mBannerAdManager.mAdContainer==null, quit RefreshBannerAdTask");
            } else if (!isDisplayed) {
                if (DebugLog.enabled) 
                    DebugLog.verbose("RefreshBannerAdTask", "RefreshBannerAdTask to run.  mBannerAdManager.mIsBeingDisplayed is FALSE, quit RefreshBannerAdTask");
            }
            else if (bannerAd != BannerAdManager.this.bannerAd) {
                if (DebugLog.enabled) {
                    DebugLog.verbose("RefreshBannerAdTask", "RefreshBannerAdTask to run.  mBannerAdForRefresh is NOT the same BannerAdManager's mBannerAd, quit RefreshBannerAdTask");
                }
                // The current ad changed after this task was scheduled, so a task is set up for
                // it; the old task needs no cancel because it has already fired.
                updateRefreshTask(BannerAdManager.this.bannerAd, false);
            } else {
                if (DebugLog.enabled) DebugLog.verbose("RefreshBannerAdTask", "RefreshBannerAdTask to run.");
                // Marks the status; isOvertime itself is computed from shown time.
                bannerAd.markOvertime();
                
                // Posted to the main handler because showAd changes views and must run on the UI
                // thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        BannerAd bannerAd = fetchBannerAd(appContext);
                        if (DebugLog.enabled) DebugLog.verbose("RefreshBannerAdTask", "getBannerAd [" + bannerAd + "] FromMediator  ");
                        if (bannerAd != null) {
                            BannerAdManager.this.bannerAd = bannerAd;
                            showAd(bannerAd);
                            bannerAd.startShowing();
                            updateRefreshTask(bannerAd, false);
                        } else {
                            // Nothing ready: the task is dropped and a load requested, and
                            // onAdLoaded replaces the overtime ad when it arrives.
                            cancelRefresh();
                            touchMediator(appContext);
                        }
                        
                    }
                };
                HandlerHolder.mainHandler.postDelayed(runnable, 100);
            }
        }
    }
    
    /**
     * Schedules a refresh for the time the ad has left: with a 60000 ms threshold and 25000 ms
     * shown, it fires in 35000 ms. At zero or less the task is created but never scheduled, so no
     * refresh fires until another call. Callers inside run pass false because the old task has
     * already fired.
     */
    private void updateRefreshTask(BannerAd bannerAd, boolean cancelOldTask) {
        if (cancelOldTask && refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new RefreshBannerAdTask(bannerAd);
        long toExpire =  bannerAd.getThreshold() - bannerAd.getShownTime();
        
        if (DebugLog.enabled) 
            DebugLog.verbose("BannerAdManager", "updateRefreshTask, *************** bannerAd ["
                    + bannerAd.getAdName() + "] ecpm [" + bannerAd.getAdConfig().category
                    + "], showed-time [" + bannerAd.getShownTime() + "]"
                    + ", threshold [" + bannerAd.getThreshold() 
                    + "], leftTime [" + toExpire + "] *************** ");
        if (toExpire > 0) {
            // The identification tag is passed only when debug logging is on.
            String identification = DebugLog.enabled ? "BannerAdManager.putBannerAdToAdContainer" : null;
            refreshTask.future = HandlerHolder.schedule(refreshTask,
                    toExpire, TimeUnit.MILLISECONDS, identification);
        }
    }

    /**
     * Debug aid: logs each child's id with its index. If the lookup throws, such as for a view
     * with no id, viewId keeps the previous child's value.
     */
    private void printViewGroupChildren(ViewGroup viewGroup, String msg) {
        String viewId = "no id";
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i); 
            if (bannerAd != null && view == bannerAd.getAdView()) {
                viewId = "AdmobBannerView";
            } else {
                try {
                    viewId = view.getResources().getResourceEntryName(view.getId());
                } catch (Exception e) {
                    DebugLog.warn("BannerAdManager", e.getLocalizedMessage());
                    DebugLog.warn("BannerAdManager", "printViewGroupChildren - catch exception when getting id of view ["
                            + view + "]");
                }
            }
            if (DebugLog.enabled) DebugLog.debug("BannerAdManager", "id [" + viewId 
                    + "] index = " + i + ", Activity [" + activityName
                    + "], debugTag = " + msg);
        }
    }

    /**
     * The fail count is reset even when the loaded ad is then ignored. The ad is dropped when not
     * displayed or with no container; it replaces the current ad only if there is none or it is
     * overtime.
     */
    private void onAdLoaded(BannerAd bannerAd) {
        this.failCount = 0;
        if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "BannerAdManager.onAdLoaded");
        // 比如在第一次加载广告开始后，用户就立刻手动切换到下一个页面
        if (!isDisplayed) {
            if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "BannerAdManager.onAdLoaded, mIsBeingDisplayed is FALSE, return & do NOTHING");
            return;
        } else if (adContainer == null) {
            if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "BannerAdManager.onAdLoaded, mAdContainer==null, return & do NOTHING");
            return;
        } else {
            if (this.bannerAd == null || this.bannerAd.isOvertime()) {
                if (DebugLog.enabled) 
                    DebugLog.verbose("BannerAdManager",
                            "BannerAdManager.onAdLoaded, "
                            + (this.bannerAd == null ? "mBannerAd is NULL" : this.bannerAd + " is shown Overtime")
                            + ", now use the new loaded banner ad");

                this.bannerAd = bannerAd;
                showAd(this.bannerAd);
                this.bannerAd.startShowing();
                updateRefreshTask(this.bannerAd, true);
            } else {
                if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "BannerAdManager.onAdLoaded, mBannerAd[" + this.bannerAd + "], is not shown Overtime");
            }
        }
    }

    /**
     * Retries through the mediator until MAX_FAIL failures in a row.
     */
    private void onAdNotLoaded() {
        if (DebugLog.enabled) DebugLog.verbose("BannerAdManager", "BannerAdManager.onAdNotLoaded");
        failCount++;
        if (failCount <= MAX_FAIL) {
            touchMediator(appContext);
        }
    }
}
