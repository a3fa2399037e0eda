/*
 * Spreads interstitial ad loading over up to six MediationTask objects: an admob task and a video
 * task built in the constructor, and top, high, mid and low tasks that createTasks builds by
 * sorting definitions into tiers. touchNormalAd drives loading. Its first call requests admob and
 * high at once. Later calls are accepted at most once per 8 seconds, and each accepted call
 * requests more ads only where a task's loaded and loading counts leave room. isAdLoaded and
 * showAd pool the instances of the tasks that match a subtype and take the first ready one, and
 * applyDefinitionChanges has each existing task refresh its adjusted instances. The task fields,
 * touchCount and lastTouchTime are shared state, read and written under the mediator's lock by
 * createTasks, touchNormalAd, isAdLoaded and showAd.
 */
package com.mimetra.ad.instance;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.AdListener;
import com.mimetra.ad.interstitial.InterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAdType.MonetizationAdSubType;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class InterstitialAdsMediator {

    /**
     * A task stays null when its definitions were null or empty, or, for the tier tasks, when no
     * definition carried that tier; every method checks for null before using one.
     */
    private MediationTask admobTask, topTask, highTask, midTask, lowTask, videoTask;
    /**
     * Union of the adjusted instances gathered by applyDefinitionChanges; it is created lazily
     * there and is only ever added to.
     */
    private HashSet<AdInstanceDefinition> appliedAdInstances;
    /**
     * Counts accepted touches starting at 1: 1 means the next touch is the first, 2 the second,
     * and from 3 on video requests and the normal low-tier rule apply; throttled calls leave it
     * unchanged.
     */
    private int touchCount = 1;
    /**
     * Time of the last accepted non-first touch. It starts at 0 and the first touch does not set
     * it, so the second touch always passes the 8-second check.
     */
    private long lastTouchTime = 0;

    /**
     * Leaves every task null, so touches and refreshes do nothing, isAdLoaded returns false and
     * lookups return null.
     */
    InterstitialAdsMediator() {
    }

    /**
     * Admob and video definitions each get a one-request task built from a sorted copy, so the
     * caller's lists keep their order; a null or empty list leaves that task null. The fb list is
     * handed to createTasks only when useFB is true, and in that case it must not be null.
     */
    public InterstitialAdsMediator(Context context, ArrayList<AdInstanceDefinition> admobAdInstanceDefinitions,
                                   ArrayList<AdInstanceDefinition> videoAdInstanceDefinitions,
                                   ArrayList<AdInstanceDefinition> fbAdInstanceDefinitions, boolean useFB) {
        if (admobAdInstanceDefinitions != null && admobAdInstanceDefinitions.size() > 0) {
            admobTask = new MediationTask(context, this, "AdTask-Admob",
                    copyAndSortByPriority(admobAdInstanceDefinitions), false, false,
                    1, true);
        }

        if (videoAdInstanceDefinitions != null && videoAdInstanceDefinitions.size() > 0) {
            videoTask = new MediationTask(context, this, "AdTask-Videos",
                    copyAndSortByPriority(videoAdInstanceDefinitions), false, false,
                    1, false);
        }

        if (useFB) {
            createTasks(context, fbAdInstanceDefinitions, "InterstitialAdsMediator");
        }
    }

    /**
     * Rebuilds only the four tier tasks from one list, leaving the admob and video tasks
     * untouched. A second call replaces the earlier tier tasks. The list must be non-null; null
     * entries are skipped.
     */
    public synchronized void createTasks(Context context, ArrayList<AdInstanceDefinition> adInstanceDefinitions, String debugTag) {
        // Reading the flag once keeps the null debug string and list in step with every later
        // check, even if the flag changes during the call.
        boolean logEnabled = DebugLog.enabled;

        String debugString = null;
        if (logEnabled) {
            debugString = "createTasksFromTopToLow --- debugTag [" + debugTag + "] ";
        }

        // Clearing first means a tier with no definitions in this call ends up null instead of
        // keeping an older task.
        topTask = null;
        highTask = null;
        midTask = null;
        lowTask = null;

        ArrayList<AdInstanceDefinition> topAdInstanceDefinitions = new ArrayList<>();
        ArrayList<AdInstanceDefinition> highAdInstanceDefinitions = new ArrayList<>();
        ArrayList<AdInstanceDefinition> midAdInstanceDefinitions = new ArrayList<>();
        ArrayList<AdInstanceDefinition> lowAdInstanceDefinitions = new ArrayList<>();
        ArrayList<AdInstanceDefinition> notAddedAdInstancesForDebug = null;
        if (logEnabled) {
            notAddedAdInstancesForDebug = new ArrayList<>();
        }

        for (AdInstanceDefinition adInstanceDefinition : adInstanceDefinitions) {
            if (adInstanceDefinition != null) {
                // The checks run three, two, one, four, so a definition flagged for several tiers
                // lands in the first match; for example, one flagged three and four goes to high,
                // not top. Definitions with no tier flag join no task and are only listed in the
                // debug log.
                if (adInstanceDefinition.isTierThree()) {
                    highAdInstanceDefinitions.add(adInstanceDefinition);
                } else if (adInstanceDefinition.isTierTwo()) {
                    midAdInstanceDefinitions.add(adInstanceDefinition);
                } else if (adInstanceDefinition.isTierOne()) {
                    lowAdInstanceDefinitions.add(adInstanceDefinition);
                } else if (adInstanceDefinition.isTierFour()) {
                    topAdInstanceDefinitions.add(adInstanceDefinition);
                } else {
                    if (logEnabled) {
                        notAddedAdInstancesForDebug.add(adInstanceDefinition);
                    }
                }
            }
        }

        if (topAdInstanceDefinitions.size() > 0) {
            // Top may run two requests at once, but never more than it has definitions: three
            // definitions give 2, one gives 1.
            int maxConcurrentRequests = 2;
            if (topAdInstanceDefinitions.size() == 1) {
                maxConcurrentRequests = 1;
            }

            // The task gets a sorted copy, so the local list used for the log keeps input order.
            topTask = new MediationTask(context, this, "AdTask-Top",
                    copyAndSortByPriority(topAdInstanceDefinitions), false, false, maxConcurrentRequests, false);

            if (logEnabled) {
                debugString += "\nAdTask-Top [";
                for (AdInstanceDefinition adInstanceDefinition : topAdInstanceDefinitions) {
                    debugString = debugString + adInstanceDefinition.instanceTag + ",";
                }
                debugString += "]";
            }
        }

        if (highAdInstanceDefinitions.size() > 0) {
            // Same cap rule as top: two or more definitions allow 2 concurrent requests, a single
            // one allows 1.
            int maxConcurrentRequests = 2;
            if (highAdInstanceDefinitions.size() == 1) {
                maxConcurrentRequests = 1;
            }

            highTask = new MediationTask(context, this, "AdTask-High",
                    copyAndSortByPriority(highAdInstanceDefinitions), false, false, maxConcurrentRequests, false);

            if (logEnabled) {
                debugString += "\nAdTask-High [";
                for (AdInstanceDefinition adInstanceDefinition : highAdInstanceDefinitions) {
                    debugString = debugString + adInstanceDefinition.instanceTag + ",";
                }
                debugString += "]";
            }
        }

        if (midAdInstanceDefinitions.size() > 0) {
            // Mid and low always run one request at a time, whatever the size of the list.
            midTask = new MediationTask(context, this, "AdTask-Mid",
                    copyAndSortByPriority(midAdInstanceDefinitions), false, false, 1, false);

            if (logEnabled) {
                debugString += "\nAdTask-Mid [";
                for (AdInstanceDefinition adInstanceDefinition : midAdInstanceDefinitions) {
                    debugString = debugString + adInstanceDefinition.instanceTag + ",";
                }
                debugString += "]";
            }
        }

        if (lowAdInstanceDefinitions.size() > 0) {
            lowTask = new MediationTask(context, this, "AdTask-Low",
                    copyAndSortByPriority(lowAdInstanceDefinitions), false, false, 1, false);

            if (logEnabled) {
                debugString += "\nAdTask-Low [";
                for (AdInstanceDefinition adInstanceDefinition : lowAdInstanceDefinitions) {
                    debugString = debugString + adInstanceDefinition.instanceTag + ",";
                }
                debugString += "]";
            }
        }

        // debugString and notAddedAdInstancesForDebug are null when logging is off, so every use
        // of them stays behind logEnabled.
        if (logEnabled) {
            debugString += "\nAdTask-Not-Added [";
            for (AdInstanceDefinition adInstanceDefinition : notAddedAdInstancesForDebug) {
                debugString = debugString + adInstanceDefinition.instanceTag + ",";
            }
            debugString += "], size - " + notAddedAdInstancesForDebug.size();
        }


        if (logEnabled) {
            DebugLog.log("InterstitialAdsMediator", debugString);
        }
    }

    /**
     * The first call skips throttling and counting. Later calls are ignored within 8000 ms of the
     * previous accepted one. Otherwise they read loaded and loading counts from every task and
     * request ads tier by tier under the rules below. Ignored calls change no state.
     */
    public final synchronized void touchNormalAd(Context context) {
        if (touchCount == 1) {
            if (DebugLog.enabled) {
                DebugLog.log("InterstitialAdsMediator", "-=-=-=-=-=- {{{ touchNormalAd }}} -=-=-=-=-=-"
                        + ", first touch ----------- isChildrenDirected ["
                        + AppMetaDataHandler.getAppMetaData(context).isChildrenDirected + "]");
            }

            if (admobTask != null) {
                // Only admob and high are requested on the first touch; top, mid, low and video
                // wait for later accepted touches.
                admobTask.requestAd(context);
            }

            if (highTask != null) {
                highTask.requestAd(context);
            }

            // touchCount becomes 2 while lastTouchTime stays 0, so the next call is accepted
            // whenever it comes.
            touchCount++;
        } else {
            // For example, with the last accepted touch at 10000 ms, a call at 15000 gives 5000
            // and is ignored, while one at 18000 gives 8000 and proceeds.
            long timePassed = System.currentTimeMillis() - lastTouchTime;
            if (timePassed < 8000L) {
                if (DebugLog.enabled) {
                    DebugLog.log("InterstitialAdsMediator", "-=-=-=-=-=- {{{ touchNormalAd }}} -=-=-=-=-=-"
                            + ", timePassedEnough - false, touchNormalAdInterval ["
                            + 8000 + "], timePassed [" + timePassed + "], do nothing");
                }
            } else {
                // The time is stamped before the work, so the interval counts from the start of
                // this accepted touch.
                lastTouchTime = System.currentTimeMillis();

                // This uses verbose, not enabled, so the summary is built only at the verbose
                // level; otherwise debugString and tasksToTouch stay null and are used only behind
                // this flag.
                boolean logEnabled = DebugLog.verbose;
                AppUtil.startTimer("MediatonTask.touchNormalAd");

                String debugString = (logEnabled) ? "------------ touchNormalAd -------------\n" : null;

                int admobLoadedCount = 0;
                int admobLoadingCount = 0;
                int admobLoadedTopCount = 0;
                int admobLoadedHighCount = 0;
                int admobLoadedMidCount = 0;
                int admobLoadedLowCount = 0;

                int topLoadedCount = 0;
                int highLoadedCount = 0;
                int midLoadedCount = 0;
                int lowLoadedCount = 0;
                int videoLoadedCount = 0;

                int topLoadingCount = 0;
                int highLoadingCount = 0;
                int midLoadingCount = 0;
                int lowLoadingCount = 0;
                int videoLoadingCount = 0;

                if (admobTask != null) {
                    // Admob reports at most one loaded instance, so admobLoadedCount is 0 or 1.
                    // That instance's tier is credited to the matching admob tier counter, so an
                    // admob ad counts toward the tier limits below.
                    AdInstanceDefinition adInstanceDefinition = admobTask.getLoadedAdInstance(context);
                    if (adInstanceDefinition != null) {
                        admobLoadedCount++;

                        if (adInstanceDefinition.isTierFour()) {
                            admobLoadedTopCount++;
                        } else if (adInstanceDefinition.isTierThree()) {
                            admobLoadedHighCount++;
                        } else if (adInstanceDefinition.isTierTwo()) {
                            admobLoadedMidCount++;
                        } else if (adInstanceDefinition.isTierOne()) {
                            admobLoadedLowCount++;
                        }
                    }

                    admobLoadingCount = admobTask.countLoading(context);

                    if (logEnabled) {
                        debugString += "Task_Admob(" + admobLoadedCount + "," + admobLoadingCount + ")(Ecpm-"
                                + (adInstanceDefinition != null ? Integer.valueOf(adInstanceDefinition.category) : null)
                                + ")";
                    }
                }

                // A missing task leaves its counts at 0, so the thresholds below treat it as
                // empty.
                if (topTask != null) {
                    topLoadedCount = topTask.countLoaded(context);
                    topLoadingCount = topTask.countLoading(context);
                }

                if (logEnabled) {
                    debugString += "; Task_Top"
                            + ((topTask == null) ? "-null" : "") + "(" + topLoadedCount + ","
                            + topLoadingCount + ")" + "[" + admobLoadedTopCount + "]";
                }

                if (highTask != null) {
                    highLoadedCount = highTask.countLoaded(context);
                    highLoadingCount = highTask.countLoading(context);
                }

                if (logEnabled) {
                    debugString += "; Task_High"
                            + ((highTask == null) ? "-null" : "") + "(" + highLoadedCount + ","
                            + highLoadingCount + ")" + "[" + admobLoadedHighCount + "]";
                }

                if (midTask != null) {
                    midLoadedCount = midTask.countLoaded(context);
                    midLoadingCount = midTask.countLoading(context);
                }

                if (logEnabled) {
                    debugString += "; Task_Mid"
                            + ((midTask == null) ? "-null" : "") + "(" + midLoadedCount + ","
                            + midLoadingCount + ")" + "[" + admobLoadedMidCount + "]";
                }

                if (lowTask != null) {
                    lowLoadedCount = lowTask.countLoaded(context);
                    lowLoadingCount = lowTask.countLoading(context);
                }

                if (logEnabled) {
                    debugString += "; Task_Low"
                            + ((lowTask == null) ? "-null" : "") + "(" + lowLoadedCount + ","
                            + lowLoadingCount + ")" + "[" + admobLoadedLowCount + "]";
                }

                if (videoTask != null) {
                    videoLoadedCount = videoTask.countLoaded(context);
                    videoLoadingCount = videoTask.countLoading(context);
                }

                if (logEnabled) {
                    debugString += "; Task_VideoAds"
                            + ((videoTask == null) ? "-null" : "") + "(" + videoLoadedCount + ","
                            + videoLoadingCount + ")";
                }

                if (logEnabled) {
                    debugString += ";\ntopLoadedCount+admob ["
                            + (topLoadedCount + admobLoadedTopCount)
                            + "], highLoadedCount+admob ["
                            + (highLoadedCount + admobLoadedHighCount)
                            + "], midLoadedCount+admob ["
                            + (midLoadedCount + admobLoadedMidCount)
                            + "], lowLoadedCount+admob ["
                            + (lowLoadedCount + admobLoadedLowCount)
                            + "], videoLoadedCount [" + videoLoadedCount + "]";

                    DebugLog.log("InterstitialAdsMediator", debugString);
                }

                String tasksToTouch = null;
                if (logEnabled) {
                    tasksToTouch = "\ntasks to touch [";
                }

                // Lower tiers are only requested while fewer than two top/high ads are loaded
                int topAndHighLoadedCount = topLoadedCount + highLoadedCount + admobLoadedTopCount
                        + admobLoadedHighCount;
                // Admob requests again only when it has nothing loaded and nothing in flight, and
                // fewer than two top or high ads are ready, admob's own tier-four or tier-three ad
                // included.
                if (admobTask != null) {
                    if (admobLoadedCount == 0 && admobLoadingCount == 0) {
                        if (topAndHighLoadedCount < 2) {
                            admobTask.requestAd(context);

                            if (logEnabled) {
                                tasksToTouch += "Admob,";
                            }
                        }
                    }
                }

                // Video starts only from the third accepted touch. It then tops up while loaded
                // plus loading is below its maxConcurrentRequests.
                if (videoTask != null && touchCount > 2) {
                    if ((videoLoadedCount + videoLoadingCount) < videoTask.maxConcurrentRequests) {
                        videoTask.requestAd(context);

                        if (logEnabled) {
                            tasksToTouch += "Video,";
                        }
                    }
                }

                // Top is topped up regardless of other tiers; with a cap of 2, one loaded and none
                // loading triggers a request, while one loaded and one loading does not.
                if (topTask != null) {
                    if ((topLoadedCount + topLoadingCount) < topTask.maxConcurrentRequests) {
                        topTask.requestAd(context);

                        if (logEnabled) {
                            tasksToTouch += "Top,";
                        }
                    }
                }

                // High needs fewer than two top or high ads ready, its loaded count plus admob
                // high ads under the cap, and no request in flight. For example, one top ad loaded
                // plus an admob tier-four ad gives a sum of 2, so high is skipped.
                if (highTask != null) {
                    if (topAndHighLoadedCount < 2) {
                        if ((highLoadedCount + admobLoadedHighCount) < highTask.maxConcurrentRequests) {
                            if (highLoadingCount == 0) {
                                highTask.requestAd(context);

                                if (logEnabled) {
                                    tasksToTouch += "High,";
                                }
                            }
                        }
                    }
                }

                // Mid follows the same three conditions as high, using its own loaded count plus
                // admob tier-two ads.
                if (midTask != null) {
                    if (topAndHighLoadedCount < 2) {
                        if ((midLoadedCount + admobLoadedMidCount) < midTask.maxConcurrentRequests) {
                            if (midLoadingCount == 0) {
                                midTask.requestAd(context);

                                if (logEnabled) {
                                    tasksToTouch += "Mid,";
                                }
                            }
                        }
                    }
                }

                if (lowTask != null) {
                    // On the second touch with no mid task, low is requested without checking any
                    // counts. This branch and the next never both fire, because the next one needs
                    // touchCount above 2.
                    if (touchCount == 2 && midTask == null) {
                        lowTask.requestAd(context);

                        if (logEnabled) {
                            tasksToTouch += "Low,";
                        }
                    }

                    // From the third touch on, low loads only while fewer than two top or high ads
                    // are ready and no mid ad is loaded (or there is no mid task). Loaded low ads
                    // including admob's, and loaded plus loading, must each stay under the cap.
                    if (topAndHighLoadedCount < 2 && touchCount > 2) {
                        if ((midTask == null || (midLoadedCount + admobLoadedMidCount) == 0)) {
                            if ((lowLoadedCount + admobLoadedLowCount) < lowTask.maxConcurrentRequests) {
                                if ((lowLoadedCount + lowLoadingCount) < lowTask.maxConcurrentRequests) {
                                    lowTask.requestAd(context);

                                    if (logEnabled) {
                                        tasksToTouch += "Low,";
                                    }
                                }
                            }
                        }
                    }
                }

                if (logEnabled) {
                    DebugLog.log("InterstitialAdsMediator", tasksToTouch + "]");

                    logAllAdInstances(context, "touchNormalAd");
                }

                // Closes the timer started above under the same key; it runs on every accepted
                // non-first touch, not only when logging.
                AppUtil.endTimer("MediatonTask.touchNormalAd");
                // Incremented only on accepted touches, so the touch-2 and touch-above-2 rules
                // count accepted calls, not raw calls.
                touchCount++;
            }
        }
    }

    /**
     * findAd is called with false, so the pooled list is scanned unsorted; the answer depends only
     * on whether some matching instance is ready.
     */
    public final synchronized boolean isAdLoaded(Context context, MonetizationAdSubType adSubTypes) {
        if (findAd(context, false, adSubTypes, "isAdLoaded") != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the highest-priority ready instance for the subtype and hands it to an AdListener
     * activity, even when it is null. It shows the ad if one was found and returns null when none
     * is ready.
     */
    public final synchronized InterstitialAd showAd(Activity activity, MonetizationAdSubType adSubTypes) {
        InterstitialAd ad = findAd(activity, true, adSubTypes, "showAd");

        if (activity instanceof AdListener) {
            ((AdListener) activity).setUsedInterstitialAd(ad);
        } else if (DebugLog.enabled) {
            DebugLog.error("InterstitialAdsMediator",
                    "showAd ... the passed-in activity [" + activity.getClass().getSimpleName()
                            + "] is not instanceof AdAwareActivity!!!");
            DebugLog.error("InterstitialAdsMediator",
                    "showAd ... the passed-in activity [" + activity.getClass().getSimpleName()
                            + "] is not instanceof AdAwareActivity!!!");
        }

        if (ad != null) {
            ad.showAd(activity, false);
        }

        return ad;
    }

    /**
     * Display pools admob and the four tier tasks, Video pools only the video task, and All pools
     * both groups. Any other subtype pools nothing and yields null. The HashSet collapses an
     * instance held by several tasks into one entry.
     */
    private synchronized InterstitialAd findAd(Context context, boolean loadEvenNotLoaded,
                                               MonetizationAdSubType adSubTypes, String triggerPoint) {
        HashSet<AdInstanceDefinition> allAdInstanceDefinitions = new HashSet<>();

        if (admobTask != null && (adSubTypes == MonetizationAdSubType.All || adSubTypes == MonetizationAdSubType.Display)) {
            allAdInstanceDefinitions.addAll(admobTask.getAdjustedAdInstances(false));
        }

        if (topTask != null && (adSubTypes == MonetizationAdSubType.All || adSubTypes == MonetizationAdSubType.Display)) {
            allAdInstanceDefinitions.addAll(topTask.getAdjustedAdInstances(false));
        }

        if (highTask != null && (adSubTypes == MonetizationAdSubType.All || adSubTypes == MonetizationAdSubType.Display)) {
            allAdInstanceDefinitions.addAll(highTask.getAdjustedAdInstances(false));
        }

        if (midTask != null && (adSubTypes == MonetizationAdSubType.All || adSubTypes == MonetizationAdSubType.Display)) {
            allAdInstanceDefinitions.addAll(midTask.getAdjustedAdInstances(false));
        }

        if (lowTask != null && (adSubTypes == MonetizationAdSubType.All || adSubTypes == MonetizationAdSubType.Display)) {
            allAdInstanceDefinitions.addAll(lowTask.getAdjustedAdInstances(false));
        }

        if (videoTask != null && (adSubTypes == MonetizationAdSubType.All || adSubTypes == MonetizationAdSubType.Video)) {
            allAdInstanceDefinitions.addAll(videoTask.getAdjustedAdInstances(false));
        }

        // The set is copied into an ArrayList because loadFirstAvailable may sort its argument in
        // place.
        ArrayList<AdInstanceDefinition> allAdInstanceDefinitionsCopy = new ArrayList<>(allAdInstanceDefinitions.size());
        allAdInstanceDefinitionsCopy.addAll(allAdInstanceDefinitions);

        return loadFirstAvailable(context, allAdInstanceDefinitionsCopy, loadEvenNotLoaded, triggerPoint);
    }

    /**
     * Returns the first instance that reports isReady, in list order. The list is sorted by
     * priority first only when loadEvenNotLoaded is true. A null or empty list returns null.
     */
    InterstitialAd loadFirstAvailable(Context context, ArrayList<AdInstanceDefinition> adInstanceDefinitions,
                                      boolean loadEvenNotLoaded, String triggerPoint) {
        if (adInstanceDefinitions != null && adInstanceDefinitions.size() > 0) {
            if (loadEvenNotLoaded) {
                adInstanceDefinitions = sortByPriority(adInstanceDefinitions);
            }

            // The candidate list is logged before the scan, and only at the verbose level.
            printAdInstanceSet(context, adInstanceDefinitions, triggerPoint);

            for (AdInstanceDefinition adInstanceDefinition : adInstanceDefinitions) {
                // Instances that are not ready are skipped, and nothing here starts a load; a
                // ready one is returned as an InterstitialAd.
                AdInterface adInstance = adInstanceDefinition.getAdInstance(context);
                if (adInstance.isReady()) {
                    return (InterstitialAd) adInstance;
                }
            }
        }

        return null;
    }

    // Higher category first; equal categories by ascending load count
    private static class AdPriorityComparator implements Comparator<AdInstanceDefinition> {
        @Override
        public int compare(AdInstanceDefinition ad1, AdInstanceDefinition ad2) {
            // Categories 3 and 5 give 5 - 3 = 2, so the category-5 ad sorts first. With equal
            // categories 4 and load counts 2 and 7, 2 - 7 = -5 puts the less-loaded ad first.
            return ad1.category - ad2.category == 0 ? ad1.loadCount - ad2.loadCount : ad2.category - ad1.category;
        }
    }

    /**
     * Makes a shallow copy, so the caller's list keeps its order while both lists hold the same
     * definition objects.
     */
    ArrayList<AdInstanceDefinition> copyAndSortByPriority(ArrayList<AdInstanceDefinition> adInstanceDefinitions) {
        ArrayList<AdInstanceDefinition> adInstanceDefinitionsCopy = new ArrayList<>(adInstanceDefinitions.size());

        for (AdInstanceDefinition adInstanceDefinition : adInstanceDefinitions) {
            adInstanceDefinitionsCopy.add(adInstanceDefinition);
        }

        Collections.sort(adInstanceDefinitionsCopy, new AdPriorityComparator());

        return adInstanceDefinitionsCopy;
    }

    /**
     * Sorts in place and returns the same list. Collections.sort is stable, so ties in both
     * category and load count keep their input order.
     */
    public static ArrayList<AdInstanceDefinition> sortByPriority(ArrayList<AdInstanceDefinition> adInstanceDefinitions) {
        Collections.sort(adInstanceDefinitions, new AdPriorityComparator());
        return adInstanceDefinitions;
    }

    /**
     * Pools all six tasks regardless of subtype, de-duplicates them, sorts by priority and logs
     * them, all only at the verbose level.
     */
    private void logAllAdInstances(Context context, String triggerPoint) {
        if (DebugLog.verbose) {
            HashSet<AdInstanceDefinition> allAdInstances = new HashSet<>();

            if (admobTask != null) {
                allAdInstances.addAll(admobTask.getAdjustedAdInstances(false));
            }
            if (videoTask != null) {
                allAdInstances.addAll(videoTask.getAdjustedAdInstances(false));
            }

            if (topTask != null) {
                allAdInstances.addAll(topTask.getAdjustedAdInstances(false));
            }
            if (highTask != null) {
                allAdInstances.addAll(highTask.getAdjustedAdInstances(false));
            }
            if (midTask != null) {
                allAdInstances.addAll(midTask.getAdjustedAdInstances(false));
            }
            if (lowTask != null) {
                allAdInstances.addAll(lowTask.getAdjustedAdInstances(false));
            }

            ArrayList<AdInstanceDefinition> adInstanceDefinitions = new ArrayList<>(allAdInstances.size());
            for (AdInstanceDefinition adInstanceDefinition : allAdInstances) {
                adInstanceDefinitions.add(adInstanceDefinition);
            }

            adInstanceDefinitions = sortByPriority(adInstanceDefinitions);

            printAdInstanceSet(context, adInstanceDefinitions, triggerPoint);
        }
    }

    /**
     * Logs one entry per instance with its tag, status, readiness, category (E-) and loadCount
     * (S-), four per line. For example, the fifth entry starts a new line because i is 4 there.
     */
    void printAdInstanceSet(Context context, ArrayList<AdInstanceDefinition> adInstanceDefinitions, String triggerPoint) {
        if (DebugLog.verbose) {
            try {
                String instancesText = "";

                int i = 0;
                for (AdInstanceDefinition adInstanceDefinition : adInstanceDefinitions) {
                    boolean isReady = adInstanceDefinition.getAdInstance(context).isReady();

                    if (i > 0 && i % 4 == 0) {
                        instancesText += "\n";
                    }
                    i++;

                    String status = "(STS_" + adInstanceDefinition.getAdInstance(context).getStatus() + ", " + isReady + ")";

                    instancesText += "[" + adInstanceDefinition.instanceTag + "]" + status
                            + " E-" + adInstanceDefinition.category + ", S-" + adInstanceDefinition.loadCount + ", ";
                }

                DebugLog.log("InterstitialAdsMediator", "printAdInstanceSet()."
                        + "  Log the AdInstance set " + triggerPoint + ": --\n" + instancesText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Dynamic modify ad instance definitions...

    public void applyDefinitionChanges(String debugTag) {
        // Each non-null task refreshes its adjusted instances before they are added, so the set
        // receives the refreshed lists. Entries from earlier calls stay, since nothing here
        // removes them.
        if (DebugLog.enabled) {
            DebugLog.log("InterstitialAdsMediator", "applyAdInstanceDefinitionsChanges, debugTag [" + debugTag + "]");
        }

        // Record applied adinstances...
        if (appliedAdInstances == null) {
            appliedAdInstances = new HashSet<>();
        }

        if (admobTask != null) {
            admobTask.updateAdjustedAdInstances();
            appliedAdInstances.addAll(admobTask.getAdjustedAdInstances(false));
        }

        if (videoTask != null) {
            videoTask.updateAdjustedAdInstances();
            appliedAdInstances.addAll(videoTask.getAdjustedAdInstances(false));
        }

        if (topTask != null) {
            topTask.updateAdjustedAdInstances();
            appliedAdInstances.addAll(topTask.getAdjustedAdInstances(false));
        }
        if (highTask != null) {
            highTask.updateAdjustedAdInstances();
            appliedAdInstances.addAll(highTask.getAdjustedAdInstances(false));
        }
        if (midTask != null) {
            midTask.updateAdjustedAdInstances();
            appliedAdInstances.addAll(midTask.getAdjustedAdInstances(false));
        }
        if (lowTask != null) {
            lowTask.updateAdjustedAdInstances();
            appliedAdInstances.addAll(lowTask.getAdjustedAdInstances(false));
        }

    }
}
