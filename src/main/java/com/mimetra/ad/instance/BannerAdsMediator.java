/*
 * Mediates banner ads over one MediationTask built from the given definitions, sorted by priority.
 * touch() decides whether to ask the task for another ad: it does nothing when the task is absent
 * or empty, when throttled within 5000 ms, when there is no internet, or when loading plus ready
 * ads already reach the task's maxConcurrentRequests. show() returns the highest-priority banner
 * that is ready and not Shown_Overtime. applyDefinitionChanges makes the task recompute its
 * adjusted instance list, which both other paths read.
 */
package com.mimetra.ad.instance;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.banner.BannerAd;
import com.mimetra.util.DebugLog;
import com.mimetra.util.NetworkUtil;

import java.util.ArrayList;

public class BannerAdsMediator extends InterstitialAdsMediator {

    /**
     * Stays null when the constructor gets a null or empty list; every method checks for that.
     */
    public MediationTask task;
    private long lastTouchTime = 0;
    private boolean throttled = false;

    public BannerAdsMediator(Context context, ArrayList<AdInstanceDefinition> adInstDefs){
        super();
        if(adInstDefs != null && adInstDefs.size()>0){
            task = new MediationTask(context, this, "AdTask-BannerAdInterface", copyAndSortByPriority(adInstDefs), false, false, 1, false);
        }
    }

    /**
     * Synchronized on the mediator, so touch and show never run at the same time on one instance.
     */
    public synchronized void touch(Context context){
        boolean logEnabled = DebugLog.enabled;
        if(task==null || task.getAdjustedAdInstances(false).size()==0){
            if (logEnabled) DebugLog.log("BannerAdsMediator", "-=-=-=-=-=- {{{ touch BannerAds }}} -=-=-=-=-=- Task is NULL or Task's size is 0, do nothing");
            return;
        }

        // Example: with a last accepted touch at 10000 ms, a touch at 13000 (3000 passed) is
        // dropped, while one at 16000 is accepted and becomes the new reference; lastTouchTime
        // starts at 0, so the first throttled touch passes.
        if (throttled) {
            long timeInterval = 5000;
            long timePassed = System.currentTimeMillis() - lastTouchTime;
            if(timePassed < timeInterval){
                if (logEnabled) DebugLog.log("BannerAdsMediator", "-=-=-=-=-=- {{{ touch BannerAds }}} -=-=-=-=-=-, timePassedEnough - false, touch BannerAdInterface Interval [" + timeInterval + "], timePassed [" + timePassed + "], do nothing");
                return;
            }else{
                lastTouchTime = System.currentTimeMillis();
            }
        }

        if(!NetworkUtil.haveInternet(context)){
            if (logEnabled) DebugLog.log("BannerAdsMediator", "-=-=-=-=-=- {{{ touch BannerAds }}} -=-=-=-=-=-, has NO internet! Do NOTHING! ");
            return;
        }
        if (logEnabled) DebugLog.log("BannerAdsMediator", "-=-=----------------=-=- {{{ touch BannerAds }}} -=-=----------------=-=-  mTask [" + (task==null ? "null" :task.getAdjustedAdInstances(false).size()) + "]");
        if(task == null || task.getAdjustedAdInstances(false).size() <= 0){
            return;
        }

        int[] adsStates = countAdStates(context);
        int loadingCount = adsStates[0];
        int loadedCount = adsStates[1];

        // Example: with maxConcurrentRequests 1 and one ad loading, 1 < 1 is false, so no new
        // request is made until that ad stops loading and is not ready.
        if(loadingCount + loadedCount < task.maxConcurrentRequests){
            task.requestAd(context);
        }

        if (logEnabled) DebugLog.log("BannerAdsMediator", "touch BannerAds. loadingCount - " + loadingCount+", loadedCount - " + loadedCount);
    }

    /**
     * Returns {loading, ready, showing}. Each check is independent, so one ad can count in more
     * than one slot. getAdInstance creates any ad not yet built, so counting can instantiate ads.
     */
    private int[] countAdStates(Context context){
        int [] adStates = new int[]{0, 0, 0}; //loadingCount, loadedCount, showingCount

        if(task != null){
            int loadingCount = 0;
            int loadedCount = 0;
            int showingCount = 0;
            for (AdInstanceDefinition adDef : task.getAdjustedAdInstances(false)) {
                if(adDef.getAdInstance(context).isLoading()){
                    loadingCount++;
                }
                // The "loaded" slot counts ads reporting isReady(), not a separate loaded
                // state.
                if(adDef.getAdInstance(context).isReady()){
                    loadedCount++;
                }
                if(adDef.getAdInstance(context).getStatus() == AdInterface.AdStatus.Showing){
                    showingCount++;
                }
            }
            adStates = new int[]{loadingCount, loadedCount, showingCount};
        }
        return adStates;
    }


    //會找一個已經在顯示的Ad instance直接返回。用來維持navBanner存在，而不是換來換去
    public final synchronized BannerAd show(Context context) {
        BannerAd bannerAd = null;
        if(task != null){
            // needSort is true, so the adjusted list is re-sorted by priority before picking.
            bannerAd = pickAndShow(context, task.getAdjustedAdInstances(false), true, "BannerAds show");
            if(bannerAd!= null){
                return bannerAd;
            }
        }
        return null;
    }

    /**
     * Walks definitions in order and returns the first ad that is ready and not Shown_Overtime,
     * cast to BannerAd. It returns null for a null or empty list or when none qualifies.
     */
    private BannerAd pickAndShow(Context context, ArrayList<AdInstanceDefinition> definitions, boolean needSort, String debugInfo){
        if(definitions != null && definitions.size()>0){
            ArrayList<AdInstanceDefinition> pickAmong;
            if(needSort){
                pickAmong = sortByPriority(definitions);
            } else{
                pickAmong = definitions;
            }

            printAdInstanceSet(context, pickAmong, debugInfo);

            for (AdInstanceDefinition def : pickAmong) {
                AdInterface ad = def.getAdInstance(context);
                // skip ads whose status is "Shown_Overtime"
                if(ad.isReady() && ad.getStatus() != AdInterface.AdStatus.Shown_Overtime){
                    return (BannerAd) ad;
                }
            }
        }

        return null;
    }

    @Override
    public void applyDefinitionChanges(String debugTitle) {
        if (DebugLog.enabled) DebugLog.log("BannerAdsMediator", "applyAdInstanceDefinitionsChanges, debugTag [" + debugTitle + "]");
        if(task != null){
            task.updateAdjustedAdInstances();
        }
    }
}
