/*
 * Tracks, in SharedPreferences, the award state of promo apps, keyed by package and app name, and
 * counts how many times each was marked awarded. Keys built by buildKey hold a state in the
 * app.config.hint.award.packages store: 0 when absent, 1 after markToAward, 2 after markAwarded.
 * markAwarded also increments a counter under the same key in app.config.app.install.count.
 * getPackagesToAward lists the keys still in state 1.
 */
package com.mimetra.promo;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.DebugLog;
import com.mimetra.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Map;

public class PromoAppInstallationTracker {

    private static String buildKey(String packageName, String appName) {
        // The same key is used in both stores; e.g. package a.b and name Foo give a.b___Foo.
        return packageName + "___" + appName;
    }

    /**
     * Marks the app to be awarded, unless awarding installs is disabled
     * or the app has already been awarded.
     */
    public static void markToAward(Context context, String packageName, String appName) {
        if (!AppMetaDataHandler.getAppMetaData(context).isAwardInstallEnable) {
            if (DebugLog.enabled) {
                DebugLog.info("PromoAppInstallationTracker", "tryToMarkToAward() -- Award install app is disabled, so it does not mark the app to be awarded.");
            }
            return;
        }
        SharedPreferences prefs = SettingsPrefs.getSettings(context, "app.config.hint.award.packages");
        String key = buildKey(packageName, appName);
        // states: 0 initial, 1 marked to award, 2 awarded
        int state = prefs.getInt(key, 0);
        // An awarded app is never set back to 1, so markToAward cannot lead to a second award;
        // states 0 and 1 both become 1.
        if (state == 2) {
            if (DebugLog.verbose) {
                DebugLog.info("PromoAppInstallationTracker", " package:[" + packageName + "] state is STATE_AWARDED, should not mark it STATE_TO_AWARD");
            }
        } else {
            // apply() updates the in-memory prefs at once and writes to disk asynchronously, so
            // later reads in this process already see state 1.
            prefs.edit().putInt(key, 1).apply();
            if (DebugLog.verbose) {
                DebugLog.info("PromoAppInstallationTracker", " mark package:[" + packageName + "] should to be awarded if installed.");
            }
        }
    }

    public static boolean isAwarded(Context context, String packageName, String appName) {
        SharedPreferences prefs = SettingsPrefs.getSettings(context, "app.config.hint.award.packages");
        String key = buildKey(packageName, appName);
        int state = prefs.getInt(key, 0);
        if (DebugLog.verbose) {
            DebugLog.info("PromoAppInstallationTracker", " package:[" + packageName + "] state is " + state);
        }
        return state == 2;
    }

    /**
     * Marks the app as awarded and counts its installations.
     *
     * @return TRUE if it is the first time installation
     */
    public static boolean markAwarded(Context context, String packageName, String appName) {
        String key = buildKey(packageName, appName);
        // This sets state 2 whatever the current state is, and it does not check
        // isAwardInstallEnable.
        SettingsPrefs.getSettings(context, "app.config.hint.award.packages").edit().putInt(key, 2).apply();

        if (DebugLog.enabled) {
            DebugLog.trace("PromoAppInstallationTracker", " mark package:[" + packageName + "] has been marked : awarded.");
        }

        SharedPreferences installCounts = SettingsPrefs.getSettings(context, "app.config.app.install.count");
        int count = installCounts.getInt(key, 0);
        boolean isFirstInstall = false;
        // A first install means no count is stored yet: an absent key reads 0, returns true and
        // stores 1; the next call reads 1 and returns false.
        if (count <= 0) {
            isFirstInstall = true;
        }
        if (DebugLog.enabled) {
            DebugLog.trace("PromoAppInstallationTracker", " app:[" + packageName + "] has been installed for " + count + " times.");
        }
        installCounts.edit().putInt(key, ++count).apply();
        return isFirstInstall;
    }

    public static ArrayList<String> getPackagesToAward(Context context) {
        ArrayList<String> pkgs = new ArrayList<String>();
        SharedPreferences prefs = SettingsPrefs.getSettings(context, "app.config.hint.award.packages");
        Map<String, ?> data = prefs.getAll();
        // The returned entries are the full stored keys, package and app name joined by ___, not
        // bare package names; keys in state 0 or 2 are left out.
        for (String key : data.keySet()) {
            int state = prefs.getInt(key, 0);
            if (state == 1) {
                // get packages that need to be awarded
                if (DebugLog.enabled) {
                    DebugLog.trace("PromoAppInstallationTracker", "package:[" + key + "] need to be awarded.");
                }
                pkgs.add(key);
            } else if (state == 2) {
                if (DebugLog.enabled) {
                    DebugLog.trace("PromoAppInstallationTracker", "package:[" + key + "] has been awarded.");
                }
            }
        }
        return pkgs;
    }

}
