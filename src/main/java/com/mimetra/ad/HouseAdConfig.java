/*
 * Holds ad state and settings as static members. In-memory interstitial timing, the last tag and a
 * show counter all reset with the process, while a per-package house-ad show count is stored in
 * the "HouseAdPref" preferences. shouldShowHouseInterstitial combines the top-priority promo app
 * from PromoAppLoader with the in-memory counter to decide whether a house interstitial should be
 * shown instead. The counter moves only through incrementInterstitialCount, so the caller must
 * bump it after each show for the modulo schedule to advance. The id and key getters read string
 * resources and return null when a resource still reads "FAKE_ID" ("FAKE_SIGNATURE" for the
 * Chartboost signature), so callers must handle null.
 */
package com.mimetra.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.R;
import com.mimetra.ad.interstitial.InterstitialAdType;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.util.DebugLog;
import com.mimetra.util.SettingsPrefs;

public class HouseAdConfig {

    /**
     * Starts at -1; reset sets it to 0, not back to -1.
     */
    private static long lastInitTime = -1;

    /**
     * Epoch milliseconds of the last markInterstitialShown call. It is -1 before any call and 0
     * after reset, so a caller testing for "never shown" has to accept both values.
     */
    private static long lastInterstitialTime = -1;

	/**
	 * Written only by setLastTag; markInterstitialShown does not store its tag here.
	 */
	private static String lastTag = null;

    /**
     * Interstitial show counter taken modulo 3 or 4 in shouldShowHouseInterstitial. It starts at
     * 0, so the first check with a promo priority of 4 to 15 passes.
     */
    private static int showInterstitialCount = 0;

    /**
     * Clears all in-memory state at once; the persisted per-package counts in HouseAdPref are left
     * untouched.
     */
    public static void reset(Context context) {
        lastInitTime = 0;
        setLastTag(context, null);
        lastInterstitialTime = 0;
        resetInterstitialCount(context);
    }

	/**
	 * Records the current time. The tag goes only to the debug log, so a caller that wants it kept
	 * must also call setLastTag.
	 */
	public static synchronized void markInterstitialShown(Context context, String tag) {
		lastInterstitialTime = System.currentTimeMillis();

        if (DebugLog.DEBUG) DebugLog.debug("AdConfig", "set last_show_intst_time:" + System.currentTimeMillis() + ", tag - " + tag);
    }

    public static synchronized long getLastInterstitialTime(Context context) {
    	return lastInterstitialTime;
    }

    /**
     * Synchronized like the time accessors, so a tag set on one thread is visible to getLastTag on
     * another.
     */
    public static synchronized void setLastTag(Context context, String tag) {
    	lastTag = tag;
    }

    public static synchronized String getLastTag(Context context) {
    	return lastTag;
    }

    public static int getShowInterstitialCount(Context context) {
    	return showInterstitialCount;
    }

    /**
     * The caller decides when this moves; shouldShowHouseInterstitial only reads the counter.
     */
    public static void incrementInterstitialCount(Context context) {
    	showInterstitialCount++;
    }

    public static void resetInterstitialCount(Context context) {
    	showInterstitialCount = 0;
    }

	/**
	 * The decision depends on the top promo app's priority. A priority of 3 or less always passes,
	 * 4 to 9 passes when the counter is a multiple of 3, and 10 to 15 passes when it is a multiple
	 * of 4. A higher priority, or no promo app at all, gives false. adType must be non-null, and
	 * when it already matches the house ad type the result is false.
	 */
	public static boolean shouldShowHouseInterstitial(Context context, String adType) {
        PromoApp promoApp = null;
        boolean isShowInterstitialHouseAdIfShowedTooMuch = false;
        boolean toShowHouseInterstitial = false;

        // Compared case-insensitively against the string form of InterstitialAdType.HouseAd.
        if (adType.equalsIgnoreCase(InterstitialAdType.HouseAd.toString())) {
            toShowHouseInterstitial = false;
        }
        else {
            // Only written to the debug log below; it does not affect the result.
            isShowInterstitialHouseAdIfShowedTooMuch = shouldShowInterstitialAfterLimit(context);
            // The lookup is skipped for the house-ad type, so promoApp stays null in the log for
            // that case.
            promoApp = PromoAppLoader.getTopPriorityPromoAppForInterstitial(context);
            if (promoApp != null) {

                // Example: priority 2 gives true whatever the count; negative priorities also fall
                // into this branch.
                if (promoApp.priority <= 3) {
                    toShowHouseInterstitial = true;
                }
                else if (promoApp.priority <= 9) {
                    // Example: priority 7 with count 6 gives 6 % 3 == 0, which is true; count 7
                    // gives false.
                    if (getShowInterstitialCount(context) % 3 == 0) {
                        toShowHouseInterstitial = true;
                    }
                    else {
                        toShowHouseInterstitial = false;
                    }
                }
                else {
                    // Example: priority 12 with count 8 gives true and count 9 gives false; a
                    // priority of 16 or higher is always false here.
                    if (promoApp.priority <= 15 && getShowInterstitialCount(context) % 4 == 0) {
                        toShowHouseInterstitial = true;
                    }
                    else {
                        toShowHouseInterstitial = false;
                    }
                }
            }
            else {
                toShowHouseInterstitial = false;
            }
        }

        // The counter is read again for the log, and null and -1 are logged when there is no promo
        // app.
        if (DebugLog.DEBUG) DebugLog.debug("AdConfig", "toShowHouseInterstitial(), " +
        		"showInterstitialCount [" + getShowInterstitialCount(context) +
        		"], promoApp [" + (promoApp != null ? promoApp.appName : null) +
        		"], promoAppPriority [" + (promoApp != null ? promoApp.priority : -1) +
        		"], toShowHouseAd [" + toShowHouseInterstitial +
        		"], isShowInterstitialHouseAdIfShowedTooMuch [" + isShowInterstitialHouseAdIfShowedTooMuch +
        		"]");

        return toShowHouseInterstitial;
	}

	/**
	 * Returns the resource text, or null when it equals FAKE_ID with case ignored. getString
	 * throws Resources.NotFoundException if the resource id does not exist. The other id and key
	 * getters below follow the same pattern, each with its own resource.
	 */
	public static String getAdmobInterstitial1Id(Context context) {
		String id = context.getString(R.string.ad_interstitial_admob_1_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_interstitial_admob_1_id has NOT been setup.");
            return null;
        }

        return id;
	}

	public static String getAdmobInterstitial2Id(Context context) {
		String id = context.getString(R.string.ad_interstitial_admob_2_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_interstitial_admob_2_id has NOT been setup.");
            return null;
        }

        return id;
	}

    public static String getAdmobInterstitial3Id(Context context) {
        String id = context.getString(R.string.ad_interstitial_admob_3_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_interstitial_admob_3_id has NOT been setup.");
            return null;
        }

        return id;
    }

	public static String getAdmobRewardedVideoId(Context context) {
		String rewardedvideo_id = context.getString(R.string.ad_rewardedvideo_admob_1_id);

        if (rewardedvideo_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_rewardedvideo_admob__id has NOT been setup.");
            return null;
        }

		return rewardedvideo_id;
	}

	public static String getAdmobBanner1Id(Context context) {
		String ad_banner_id = context.getString(R.string.ad_banner_admob_1_id);

        if (ad_banner_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig","R.string.ad_banner_admob_1_id has NOT been setup.");
            return null;
        }

		return ad_banner_id;
	}

    public static String getAdmobBanner2Id(Context context) {
        String ad_banner_id = context.getString(R.string.ad_banner_admob_2_id);

        if (ad_banner_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig","R.string.ad_banner_admob_2_id has NOT been setup.");
            return null;
        }

        return ad_banner_id;
    }

    public static String getAdmobBanner3Id(Context context) {
		String ad_banner_id = context.getString(R.string.ad_banner_admob_3_id);

        if (ad_banner_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig","R.string.ad_banner_admob_3_id has NOT been setup.");
            return null;
        }

		return ad_banner_id;
	}

    public static String getFanBanner1Id(Context context) {
        String id = context.getString(R.string.ad_banner_fan_1_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_banner_fan_1_id has NOT been setup.");
            return null;
        }

        return id;
    }

	/**
	 * Reads the per-package count from HouseAdPref (keyed by package name) and writes back count +
	 * 1. apply() updates the in-memory preferences at once and writes to disk in the background,
	 * so getShowCount sees the new value immediately.
	 */
	public static void incrementShowCount(Context context, String packageName) {
        SharedPreferences settings = SettingsPrefs.getSettings(context, "HouseAdPref");
        int count = settings.getInt(packageName, 0);
        settings.edit().putInt(packageName, count + 1).apply();
	}

    /**
     * defaultValue is returned for a package that has never been counted.
     */
    public static int getShowCount(Context context, String packageName, int defaultValue) {
        SharedPreferences settings = SettingsPrefs.getSettings(context, "HouseAdPref");
        return settings.getInt(packageName, defaultValue);
    }

    /**
     * Whether the house ad for the package has been shown more than 50 times.
     */
    public static boolean isOverShowThreshold(Context context, String packageName) {
        int threshold = 50;
        boolean overThreshold = false;
        int showHouseAdCount = getShowCount(context, packageName, 0);
        // Example: 50 recorded shows gives 50 > 50, which is false; the 51st recorded show makes
        // it true.
        if (showHouseAdCount > threshold) {
            overThreshold = true;
        }
        if (DebugLog.DEBUG) DebugLog.debug("AdConfig", "Package - " + packageName + ", ShowHouseAdCount - " + showHouseAdCount +
                ", threshold - " + threshold +
                ", exceed - " + overThreshold);
        return overThreshold;
    }

    public static boolean shouldShowInterstitialAfterLimit(Context context) {
        return false;
    }

    public static String getFacebookAdBannerId(Context context) {
		String id = context.getString(R.string.ad_facebook_ad_banner_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_facebook_ad_banner_id has NOT been setup.");
            return null;
        }

		return id;
	}

    public static String getFanInterstitial1Id(Context context) {
        String ad_interstitial_id = context.getString(R.string.ad_interstitial_fan_1_id);

        if (ad_interstitial_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_interstitial_fan_1_id has NOT been setup.");
            return null;
        }

        return ad_interstitial_id;
    }

    public static String getFanInterstitial2Id(Context context) {
        String ad_interstitial_id = context.getString(R.string.ad_interstitial_fan_2_id);

        if (ad_interstitial_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_interstitial_fan_2_id has NOT been setup.");
            return null;
        }

        return ad_interstitial_id;
    }

    public static String getFanInterstitial3Id(Context context) {
        String ad_interstitial_id = context.getString(R.string.ad_interstitial_fan_3_id);

        if (ad_interstitial_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_interstitial_fan_3_id has NOT been setup.");
            return null;
        }

        return ad_interstitial_id;
    }

    public static String getFanRewardedVideoId(Context context) {
        String rewardedvideo_id = context.getString(R.string.ad_rewardedvideo_fan_1_id);

        if (rewardedvideo_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_rewardedvideo_fan_1_id has NOT been setup.");
            return null;
        }

        return rewardedvideo_id;
    }

    public static String getPollfishApiKey(Context context) {
        String pollfish_api_key = context.getString(R.string.ad_pollfish_api_key_id);

        if (pollfish_api_key.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_pollfish_api_key_id has NOT been setup.");
            return null;
        }

        return pollfish_api_key;
    }

    public static String getUnityAdsGameId(Context context) {
        String unityads_game_id = context.getString(R.string.ad_unityads_game_id);

        if (unityads_game_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_unityads_game_id has NOT been setup.");
            return null;
        }

        return unityads_game_id;
    }

    public static String getAppodealAppKey(Context context) {
        String appodeal_app_key = context.getString(R.string.ad_appodeal_app_key);

        if (appodeal_app_key.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_appodeal_app_key has NOT been setup.");
            return null;
        }

        return appodeal_app_key;
    }

    public static String getHeyzapPublisherId(Context context) {
        String heyzap_app_id = context.getString(R.string.ad_heyzap_publisher_id);

        if (heyzap_app_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_heyzap_publisher_id has NOT been setup.");
            return null;
        }

        return heyzap_app_id;
    }

    public static String getOguryPresageKey(Context context) {
        String ogury_presage_key = context.getString(R.string.ad_ogury_presage_key);

        if (ogury_presage_key.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_ogury_presage_key has NOT been setup.");
            return null;
        }

        return ogury_presage_key;
    }

    public static String getChartboostAppId(Context context) {
        String chartboost_app_id = context.getString(R.string.ad_chartboost_app_id);

        if (chartboost_app_id.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_chartboost_app_id has NOT been setup.");
            return null;
        }

        return chartboost_app_id;
    }

    /**
     * Unlike the other getters, the value checked here is FAKE_SIGNATURE rather than FAKE_ID.
     */
    public static String getChartboostAppSignature(Context context) {
        String chartboost_app_signature = context.getString(R.string.ad_chartboost_app_signature);

        if (chartboost_app_signature.equalsIgnoreCase("FAKE_SIGNATURE")) {
            if (DebugLog.DEBUG) DebugLog.logWithContext(context, "AdConfig", "R.string.ad_chartboost_app_signature has NOT been setup.");
            return null;
        }

        return chartboost_app_signature;
    }

}
