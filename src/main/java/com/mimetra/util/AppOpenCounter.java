/*
 * Reads and writes per-install counters and flags in one preferences store from
 * SettingsPrefs.getSettings. The launch count joins a stored integer with the process-wide
 * launchCounted flag: update writes the increment once and sets the flag, and getLaunchCount adds
 * one while the flag is still clear. So the value read before and after the first update is the
 * same. The rate, +1 and coin-award methods are plain key accessors, and several of them are
 * aliases that share one key.
 */
package com.mimetra.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launch count, rate and +1 state and the daily coin-award date, kept in the "app_open_counter"
 * preferences. A launch is counted once per process, by the first update; until then the launch
 * in progress is already included in the count.
 */
public class AppOpenCounter {
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String RATED = "rated";
    private static final String RATE_COUNT = "rate_count";
    private static final String PLUS_ONE_DONE = "plus_one_done";
    private static final String COIN_AWARD_DATE = "coin_award_date";

    /**
     * Process-wide and false after every process start, so the first update in each process always
     * increments the stored count.
     */
    private static boolean launchCounted = false;

    private static SharedPreferences getPrefs(Context context) {
        return SettingsPrefs.getSettings(context, "app_open_counter");
    }

    /**
     * newLaunch true forces another increment even after the flag is set. The write uses apply and
     * stores the read count plus one, so a stored 4 becomes 5.
     */
    public static synchronized void update(Context context, boolean newLaunch) {
        if (!launchCounted || newLaunch) {
            launchCounted = true;
            getPrefs(context).edit().putInt(LAUNCH_COUNT, getPrefs(context).getInt(LAUNCH_COUNT, 0) + 1).apply();
        }
    }

    public static synchronized int getLaunchCount(Context context) {
        // Before the first update, a stored 4 reads as 5; after update writes 5, the flag adds
        // nothing and it still reads 5.
        return getPrefs(context).getInt(LAUNCH_COUNT, 0) + (launchCounted ? 0 : 1);
    }

    public static int getOpenTimes(Context context) {
        return getLaunchCount(context);
    }

    public static boolean isRated(Context context) {
        return getPrefs(context).getBoolean(RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        getPrefs(context).edit().putBoolean(RATED, rated).apply();
    }

    /**
     * Rate awarded, rate clicked and rated all read and write the same RATED key, so setting any
     * one of them changes all three.
     */
    public static boolean isRateAwarded(Context context) {
        return isRated(context);
    }

    public static void setRateAwarded(Context context, boolean rated) {
        setRated(context, rated);
    }

    public static boolean isRateClicked(Context context) {
        return isRated(context);
    }

    public static void setRateClicked(Context context, boolean rated) {
        setRated(context, rated);
    }

    /**
     * How often the user went to rate from the rate prompt; the prompt then comes less often.
     */
    public static int getRateCount(Context context) {
        return getPrefs(context).getInt(RATE_COUNT, 0);
    }

    /**
     * Adds one to the count that getRateCount returns; for example 2 becomes 3. Nothing else is
     * stored.
     */
    public static void setRatePopupDisabled(Context context) {
        getPrefs(context).edit().putInt(RATE_COUNT, getRateCount(context) + 1).apply();
    }

    public static boolean isPlusOneDone(Context context) {
        return getPrefs(context).getBoolean(PLUS_ONE_DONE, false);
    }

    public static boolean isGplusOneAwarded(Context context) {
        return isPlusOneDone(context);
    }

    public static void setGplusOneAwarded(Context context, boolean done) {
        getPrefs(context).edit().putBoolean(PLUS_ONE_DONE, done).apply();
    }

    /**
     * "" until a date has been stored.
     */
    public static String getCoinAwardDate(Context context) {
        return getPrefs(context).getString(COIN_AWARD_DATE, "");
    }

    public static void setCoinAwardDate(Context context, String date) {
        getPrefs(context).edit().putString(COIN_AWARD_DATE, date).apply();
    }

    /**
     * Generic int accessors on the same store; a key that was never written reads as 0.
     */
    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }
}
