package com.mimetra.promo;

import android.content.Context;

import com.mimetra.ad.HouseAdConfig;
import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.promo2.PromoApp;
import com.mimetra.promo2.PromoApp.InterstitialCheck;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.HandlerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * This is a util to manage promo apps, including load promo apps from the JSON config (AppMetaData), 
 * get the right one app for promo. 
 */
public class PromoAppLoader {
    /**
     * Replaced wholesale by each applyJsonObj. Null until the first config is applied.
     */
    private static ArrayList<PromoApp> promoApps;
    private static ArrayList<PromoApp> interstitialApps;
    private static HashMap<Integer, Integer> promoWayCounts = new HashMap<Integer, Integer>();

    /**
     * Apply the provided JSONObject to get the PromoApps.
     * Download all enabled promo apps' icon and snapshot images for "house ad". 
     * 
     * @param justLoadApps, if this parameter is TRUE, just load available promo apps, won't download icon and image for promo apps.
     */
    public static void applyJsonObj(Context context, JSONObject jsonObject, String jsonString, boolean justLoadApps) {
        promoApps = ConfigLoader.parsePromoApps(jsonObject);
        loadInterstitialApps(context);

        if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "apply JsonString [" + jsonString
                + "] to PromoApps (house ads ) of AppMetaData SUCCESS! ");}

        // Icon and image downloads run off this call. justLoadApps is checked inside the runnable,
        // so the task is still scheduled when it is true.
        HandlerHolder.schedule(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the static list when it runs, not when it is scheduled. A
                // newer config applied in between is the one processed.
                if (justLoadApps) { return;}
                if(promoApps==null) { return;}

                //For the ones enable promo, make sure its related icons and images are downloaded to phone.
                List<String> localImageNames = AppResourceManager.getInstance().getHouseAdImageNames(context);
                for(PromoApp promoApp:promoApps){
                    if(!promoApp.enablePromo) { continue;}

                    // Missing local images are only logged. Both downloads are requested for every
                    // enabled app either way.
                    if(!localImageNames.contains(promoApp.iconLocalName) ||
                            !localImageNames.contains(promoApp.imageLocalName)) {
                        for(int i=0;i<5;i++) {DebugLog.e("PromoAppLoader", "---!!!!!!@@@@@@!!!!!!---" + promoApp.iconLocalName + " or " + promoApp.imageLocalName + " does NOT exist in asset folder. ---!!!!!!@@@@@@!!!!!!---");}
                    }

                    AppResourceManager.getInstance().downloadPromoAppIcon(context, promoApp, "PromoAppLoader.applyPromoAppsFromJsonObj 1");
                    AppResourceManager.getInstance().downloadPromoAppImage(context, promoApp, "PromoAppLoader.applyPromoAppsFromJsonObj 2");
                }
            }
        }, 0, TimeUnit.SECONDS, jsonString);
    }

    public static void incrementPromoWayCount(int promoWay) {
        Integer count = promoWayCounts.get(promoWay);
        // The first call for a way stores 1. After the 5th call, isSpecialForPromoWay(way, 5)
        // becomes true.
        count = (count != null) ? ++count : 1;

        promoWayCounts.put(promoWay, count);
        if (DebugLog.enabled) {DebugLog.i("PromoAppLoader", "current count for " + promoWay + " is " + count);}
    }

    /*********************************************************************************
     * Get promo app:
     * the public getPlanPromoApp*** methods do very similar job.
     * They get a promo app based on several criteria, don't show the promo app if it's installed in the device. 
     */
    private static boolean isSpecialForPromoWay(int promoWay, int nth) {
        boolean isSpecialForThisPromoWay = false;
        Integer count = promoWayCounts.get(promoWay);
        // True only when the count is an exact multiple of nth. A way that was never counted
        // yields false. For example, with nth 5, counts 5 and 10 are special and 1 to 4 are not.
        // nth must be non-zero. This only reads the count; incrementPromoWayCount is what advances
        // it.
        if (count != null && count % nth == 0) {
            isSpecialForThisPromoWay = true;
        }

        if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "isSpecialForThisPromoWay, promoWay -  "
                + promoWay + ", count is " + (count != null ? count : 0) + ", isSpecial - " + isSpecialForThisPromoWay);}

        return isSpecialForThisPromoWay;
    }

    /** 
     * @param checkEnablePromo, TRUE for checking if "enable promo" of each PromoApp from Json config is true;
     *            FALSE for NOT to check "enable promo".
     * @param checkLimit, TRUE for skipping promo apps that exceed the show threshold.
     * @param interstitialCheck, how the "can interstitial" flag of each PromoApp is checked
     */
    public static synchronized PromoApp getTopPriorityPromoApp(Context context,
            boolean checkEnablePromo, boolean checkLimit, InterstitialCheck interstitialCheck) {
        ArrayList<PromoApp> promoApps = getValidatedPromoApps(context,
                checkEnablePromo, checkLimit, interstitialCheck, false);
        PromoApp promoApp = null;

        if (promoApps!= null && promoApps.size() > 0) {
            // Sorts the fresh list built by getValidatedPromoApps, so the stored config order is
            // untouched.
            Collections.sort(promoApps, new PromoApp.PromoPriorityComparator());
            promoApp = promoApps.get(0);
        } else {
            DebugLog.i("PromoAppLoader", "getTopPriorityPromoAppData - there's no valid promo apps.");
        }

        return promoApp;
    }

    public static synchronized ArrayList<PromoApp> getValidatedPromoApps(Context context,
            boolean checkEnablePromo, boolean checkLimit, InterstitialCheck interstitialCheck,
            boolean forMoreGamesList) {

        // Returns null when no config is loaded, but an empty list when apps exist and none pass.
        // Callers must handle both.
        if (promoApps == null || promoApps.size() == 0) {
            return null;
        } else {
            ArrayList<PromoApp> validPromoApps = new ArrayList<PromoApp>();

            for (PromoApp promoApp : promoApps) {
                if (promoApp == null) {
                    continue;
                }

                boolean isValid = false;
                boolean exceedShowCount = false;

                boolean satisfyCheckEnablePromo;
                if (checkEnablePromo) {
                    satisfyCheckEnablePromo = promoApp.enablePromo;
                } else {
                    satisfyCheckEnablePromo = true;
                }

                if (satisfyCheckEnablePromo
                        && ApplicationMetaInfo.isSdkAtLeast(promoApp.supportApiLevel)) {
                    // For the more-games list only the enable flag and the API level count. The
                    // installed, awarded, show-threshold and interstitial checks are skipped.
                    if (forMoreGamesList) {
                        if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "check app promo. " + promoApp.appName
                                + " is valid for promo. Because forMoreGamesList is TRUE. ");}
                        isValid = true;
                    } else if (!AppUtil.isPackageInstalled(context, promoApp.packageName)
                            && !PromoAppInstallationTracker.isAwarded(context, promoApp.packageName, promoApp.appName)) {
                        // Only worry about the "Show Threshold" criterion if "checkLimit" is true.
                        if (checkLimit) {
                            exceedShowCount = HouseAdConfig.isOverShowThreshold(context, promoApp.packageName);
                        }
                        // && binds tighter than ||, so each interstitial mode is paired only with
                        // its own canInterstitial test.
                        if (!exceedShowCount
                                && (interstitialCheck == InterstitialCheck.Dont_Care
                                    || (interstitialCheck == InterstitialCheck.Check_True && promoApp.canInterstitial
                                    || interstitialCheck == InterstitialCheck.Check_False && !promoApp.canInterstitial))) {
                            isValid = true;
                        }
                    }
                }

                if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "check app promo. getValidatedPromoAppsFromLocalAppConfig(), check app promo, \n"
                        + "app - " + promoApp.appName + ", "
                        + "enable [" + promoApp.enablePromo + "], "
                        + "priority [" + promoApp.priority + "], \n"
                        + "forMoreGamesList [" + forMoreGamesList + "], "
                        + "can_interstitial [" + promoApp.canInterstitial + "], "
                        + "installed [" + AppUtil.isPackageInstalled(context, promoApp.packageName) + "], "
                        + "awardInstalledBefore [" + PromoAppInstallationTracker.isAwarded(context, promoApp.packageName, promoApp.appName) + "], \n" 
                        + "support api level [" + promoApp.supportApiLevel + ", " + ApplicationMetaInfo.isSdkAtLeast(promoApp.supportApiLevel) + "], "
                        + "exceed Show Count [" + exceedShowCount + "], "
                        + "valid to be promoted [" + isValid + "]");}

                if (isValid) {
                    validPromoApps.add(promoApp);
                    if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "check app promo. " + promoApp.appName
                            + " is valid for promo.");}
                } else {
                    if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "check app promo. " + promoApp.appName
                            + " is NOT valid for promo.");}
                }
            }

            return validPromoApps;
        }
    }

    /** Return null if no related PromoApp can be found. */
    public static PromoApp getPromoAppByPackage(Context context, String packageName) {
        if (packageName == null || promoApps == null || promoApps.size() == 0) { return null;}

        for (PromoApp promoApp : promoApps) {
            // The match is case-insensitive, and the first matching entry wins.
            if (promoApp.packageName.equalsIgnoreCase(packageName)) {
                return promoApp;
            }
        }
        return null;
    }

    /**
     * Sorts the list passed in; the random path picks from a copy without its first element. Any
     * exception is logged and whatever was picked so far, possibly null, is returned.
     */
    private static synchronized PromoApp getPlanPromoAppUltimate(int promoWay, ArrayList<PromoApp> candidateApps) {
        PromoApp promoAppToShow = null;
        try {
            if (candidateApps != null && candidateApps.size() > 0) {
                Collections.sort(candidateApps, new PromoApp.PromoPriorityComparator());
                PromoApp sampleAppData;
                ArrayList<PromoApp> samePriorityApps = new ArrayList<PromoApp>();
                int priority = 0;
                // Collects the leading run of apps that share the top priority and stops at the
                // first different priority. This relies on the comparator putting the top priority
                // first.
                for (int i = 0; i < candidateApps.size(); i++) {
                    sampleAppData = candidateApps.get(i);

                    if (i == 0) {
                        priority = sampleAppData.priority;
                        samePriorityApps.add(sampleAppData);
                    } else {
                        if (priority == sampleAppData.priority) {
                            samePriorityApps.add(sampleAppData);
                        } else {
                            break;
                        }
                    }
                }

                boolean randomize;
                // With three or more apps tied, the random path is never taken. The least-shown
                // tied app always wins.
                if (samePriorityApps.size() >= 3) {
                    // If 3 or more apps have the same (top) priority, select the least shown one of them to promo.
                    if (DebugLog.enabled) {DebugLog.d("PromoAppLoader","getPlanPromoAppDataUltimate - samePriorityApps.size()>=3. Get random app from group of top priority promo app");}

                    promoAppToShow = selectPromoAppToShow(samePriorityApps);
                    randomize = false;
                } else if (samePriorityApps.size() > 1) {
                    // If two apps have the same (top) priority, every 5th time for this promo way goes to the random selection below.
                    // Otherwise select the less shown one of the two.
                    if (DebugLog.enabled) {DebugLog.d("PromoAppLoader","getPlanPromoAppDataUltimate - samePriorityApps.size()>1. Get random app from group of top priority promo app");}

                    randomize = isSpecialForPromoWay(promoWay, 5);
                    if (!randomize) {
                        promoAppToShow = selectPromoAppToShow(samePriorityApps);
                    }
                } else {
                    // If there are only one app have the highest priority,
                    // every 3rd time for this promo way goes to the random selection below.
                    // Otherwise will promo the top priority promo app.
                    if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "getPlanPromoAppDataUltimate - samePriorityApps.size()=1. Get the 1st priority promo app");}

                    randomize = isSpecialForPromoWay(promoWay, 3);
                    if (!randomize) {
                        promoAppToShow = candidateApps.get(0);
                    }
                }

                // Random selection: if only one promo app, return it.
                // Otherwise remove the top priority one and select from the rest according to the promo way.
                if (randomize) {
                    int randomIndex = 0;

                    if (candidateApps.size() == 1) {
                        promoAppToShow = candidateApps.get(randomIndex);
                    } else {
                        // Drops the top app from a copy: the pick comes from the lower-priority
                        // apps, and the caller's list (for interstitials the cached one) keeps it.
                        candidateApps = new ArrayList<PromoApp>(candidateApps);
                        candidateApps.remove(0);
                        int size = candidateApps.size();

                        switch (promoWay) {
                        case 3:
                        case 1:
                            // Picks from at most the first three remaining apps. For example, 6
                            // valid apps leave 5 after the top one is removed, so the limit is 3
                            // and the index is 0 to 2. Size is at least 1 here because the list
                            // held more than one app before the removal.
                            int limit = (size > 3) ? 3 : size;
                            randomIndex = new Random().nextInt(limit);
                            // After remove the max priority one, randomly select one in the top-3 from the rest. 
                            promoAppToShow = candidateApps.get(randomIndex);
                            break;
                        case 2:
                            // After remove the max priority one, return the 2nd priority one, i.e. promoApps[0].
                            promoAppToShow = candidateApps.get(randomIndex);
                            break;
                        default:
                            DebugLog.e("PromoAppLoader", "ERROR!!!!!! Passed-in promo way [] is not correct!!!");
                            promoAppToShow = candidateApps.get(randomIndex);
                            break;
                        }
                    }

                    if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "getPlanPromoAppDataUltimate - " + candidateApps.size()
                            + " valid promo apps. ToRandom[" + true + "], PromoWay[" + promoWay
                            + "], remove the 1st priority one, then get a random one "
                            + randomIndex + "th [" + promoAppToShow.appName + "] to promo");}
                }
            } else {
                if (DebugLog.enabled) {DebugLog.d("PromoAppLoader","getPlanPromoAppDataUltimate - there's no valid promo apps.");}
            }
        } catch (Exception e) {
            DebugLog.e("PromoAppLoader", "getPlanPromoAppDataUltimate(), error - " + e.getMessage());
            e.printStackTrace();
        }

        return promoAppToShow;
    }

    /**
     * Per-package count of how often an app was shown, used only to choose among tied apps.
     */
    private static class PromoShowCount {
        private String packageName;
        private int showCount;

        PromoShowCount(String packageName) {
            this.packageName = packageName;
            showCount = 0;
        }
    }

    /**
     * Held in memory only, so counts start over when the process restarts.
     */
    private static HashMap<String, PromoShowCount> showCounts;

    private static HashMap<String, PromoShowCount> getShowCounts() {
        // Created lazily, so every reader goes through getShowCounts.
        if (showCounts == null) {
            showCounts = new HashMap<String, PromoShowCount>();
        }
        return showCounts;
    }

    public static void increaseShowCount(PromoApp promoApp) {
        showCounts = getShowCounts();
        PromoShowCount currentShowCount = showCounts.get(promoApp.packageName);
        if (currentShowCount != null) {
            currentShowCount.showCount++;
        }
    }

    private static PromoApp selectPromoAppToShow(ArrayList<PromoApp> promoApps) {
        showCounts = getShowCounts();

        // Shuffling first breaks ties in show count randomly, because the loop below keeps the
        // first of several equal minimums.
        shuffle(promoApps);

        PromoShowCount[] showCountsArray = new PromoShowCount[promoApps.size()];
        PromoApp appData;
        PromoShowCount showCountData;
        for (int i=0;i<promoApps.size(); i++) {
            appData = promoApps.get(i);
            showCountData = showCounts.get(appData.packageName);
            if (showCountData == null) {
                // Apps seen here for the first time start at zero. increaseShowCount only bumps
                // entries created here, so showing an app that never passed through this method is
                // not counted.
                showCountData = new PromoShowCount(appData.packageName);
                showCounts.put(appData.packageName, showCountData);
            }

            showCountsArray[i] = showCountData;
        }

        if (DebugLog.enabled) {
            String msg = "promoApps.size() - " + promoApps.size();
            for (PromoShowCount data : showCountsArray) {
                msg += ", \nPackage [" + data.packageName + "], ShowCount [" + data.showCount + "] ;;; ";
            }
            DebugLog.d("PromoAppLoader", "selectPromoAppToShow-" + msg);
        }

        PromoShowCount showCountDataToShow = showCountsArray[0];
        for (int i=1;i<showCountsArray.length; i++) {
            // The strict comparison keeps the earliest of several apps with the same lowest count.
            if (showCountDataToShow.showCount > showCountsArray[i].showCount) {
                showCountDataToShow = showCountsArray[i];
            }
        }

        PromoApp promoAppToShow = null;
        // Matches by package name. If two entries share a package, the last one wins.
        for (PromoApp data : promoApps) {
            if (data.packageName.equals(showCountDataToShow.packageName)) {
                promoAppToShow = data;
            }
        }
        if (DebugLog.enabled) {DebugLog.d("PromoAppLoader", "selectPromoAppToShow- promoAppToShow - " + showCountDataToShow.packageName);}

        return promoAppToShow;
    }

    private static void shuffle(ArrayList<PromoApp> list) {
        Random rnd = new Random();
        PromoApp paData;

        for (int i = list.size() - 1; i > 0; i--)
        {
            // Swaps each position with a random index at or below it, giving every order of the
            // list an equal chance.
            int index = rnd.nextInt(i + 1);
            paData = list.get(index);
            list.set(index, list.get(i));
            list.set(i, paData);
        }
    }

    private static synchronized void loadInterstitialApps(Context context) {
        // Runs on every config apply, so the interstitial cache follows the latest config. The
        // result is null when no apps are loaded, and in that case the next getInterstitialApps
        // call loads again.
        interstitialApps = PromoAppLoader.getValidatedPromoApps(context,
                true, HouseAdConfig.shouldShowInterstitialAfterLimit(context),
                InterstitialCheck.Check_True, false);
    }

    /**
     * The first call builds the cache through full validation and returns it unchanged. Later
     * calls only prune apps installed since then, editing the cached list in place. Show
     * thresholds and award state are therefore checked at load time only.
     */
    private static ArrayList<PromoApp> getInterstitialApps(Context context) {
        if (interstitialApps == null) {
            loadInterstitialApps(context);
            return interstitialApps;
        } else {
            return removeInstalledApps(context, interstitialApps);
        }
    }

    private static ArrayList<PromoApp> removeInstalledApps(Context context, ArrayList<PromoApp> apps) {
        Iterator<PromoApp> iterator = apps.iterator();
        while (iterator.hasNext()) {
            PromoApp app = iterator.next();
            if (AppUtil.isPackageInstalled(context, app.packageName)) {
                iterator.remove();
            }
        }
        return apps;
    }

    public static synchronized PromoApp getTopPriorityPromoAppForInterstitial(Context context) {
        ArrayList<PromoApp> promoApps = getInterstitialApps(context);
        PromoApp promoApp = null;

        if (promoApps!= null && promoApps.size() > 0) {
            // Unlike getTopPriorityPromoApp, this sorts the cached interstitial list in place.
            Collections.sort(promoApps, new PromoApp.PromoPriorityComparator());
            promoApp = promoApps.get(0);
        } else {
            DebugLog.i("PromoAppLoader", "getTopPriorityPromoAppForInterstitial - there's no valid promo apps.");
        }

        return promoApp;
    }

    public static synchronized PromoApp getPlanPromoAppForInterstitial(Context context, int promoWay) {
        return getPlanPromoAppUltimate(promoWay, getInterstitialApps(context));
    }

    /** Get a promo app for the given promo way from the validated promo apps. */
    public static synchronized PromoApp getPlanPromoAppForWay(Context context, int promoWay, boolean checkEnablePromo, boolean checkLimit, InterstitialCheck interstitialCheck) {
    	return getPlanPromoAppUltimate(promoWay, getValidatedPromoApps(context, checkEnablePromo, checkLimit, interstitialCheck, false));
    }

}
