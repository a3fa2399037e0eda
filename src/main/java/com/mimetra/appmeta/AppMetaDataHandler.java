/*
 * Creates the process-wide app metadata object and feeds JSON configs into it. initAppMetaData
 * gets the metadata object from the app's BaseAppMetaContext and initializes its ads. It then
 * applies the bundled asset config, which must exist, and after that the cached remote config.
 * applyRemoteConfig sends a freshly loaded remote config through the same path. Every config
 * passes through applyJsonConfig, which reads the "app.meta" object, checks remote configs against
 * the current md_version, and then applies metadata, ecpm categories and promo-app settings in
 * that order. A separate preferences file stores an integer daemon task type.
 */
package com.mimetra.appmeta;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.appmeta.config.LocalConfigReader;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.util.DebugLog;
import com.mimetra.util.SettingsPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMetaDataHandler {
    /**
     * Shared by all static methods; null until initAppMetaData runs, and replaced by a new object
     * each time it runs.
     */
    private static AppMetaDataBase appMetaData;

    ////////////////////////////////////////////////////
    /// start-up initialization
    ////////////////////////////////////////////////////

    public static void initAppMetaData(Context context) {
        DebugLog.info("AppMetaDataHandler", "initAppMetaData() - Start");

        // step: create AppMetaData instance
        appMetaData = BaseAppMetaContext.getInstance(context).createMetaData();
        // Ads are initialized on the new metadata before any config is applied to it.
        appMetaData.initAds(context);

        // First, load the AppMeta Data from the local asset config
        String assetConfig = LocalConfigReader.readLocalConfig(context);
        // A missing asset config is fatal: the IllegalStateException reaches the caller, including
        // callers of getAppMetaData that trigger a lazy init.
        if (assetConfig == null) {
            // should NOT be here, invalid app!
            throw new IllegalStateException("Local Asset AppMetaData Config does NOT exist!");
        } else {
            // applying this config
            applyJsonConfig(context, assetConfig, "Local-Asset-Config", false);
        }

        // Second, load the cached remote AppMeta Data
        String localRemoteConfig = com.mimetra.promo.ConfigLoader.getLocalConfig(context);
        // If the cached remote config is null, applyJsonConfig only logs, so the asset config
        // values stay in force.
        applyJsonConfig(context, localRemoteConfig, "Cached-Remote-Config", true);
    }

    /**
     * Applies a JSON config string to the app metadata and the ad instance definitions.
     * Synchronized so that configs are applied one at a time.
     */
    private synchronized static void applyJsonConfig(Context context, String jsonString, String fromConfig, boolean fromWebServer) {
        // debug check, remote configs are not applied while remote config is disabled
        if (appMetaData.disableRemoteConfig && fromWebServer) {
            // Remote configs are dropped whole while the flag is set, with no metadata, ecpm or
            // promo changes; the local asset config is still applied.
            DebugLog.info("AppMetaDataHandler", "AppMetaData mDisableRemoteConfig is TRUE, [" + fromConfig + "] ecpm will not be apply to AdInstanceDefinitions!");
            DebugLog.error("AppMetaDataHandler", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
            DebugLog.error("AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            DebugLog.error("AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            DebugLog.error("AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            DebugLog.error("AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            DebugLog.error("AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            DebugLog.error("AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            DebugLog.error("AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            DebugLog.error("AppMetaDataHandler", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        } else if (jsonString == null) {
            // A null string applies nothing and changes no state; it is only logged when verbose
            // logging is on.
            if (DebugLog.verboseEnabled) {
                DebugLog.info(
                        "AppMetaDataHandler",
                        "applyEcpmsToAdInstanceDefinitions() - jsonString[" + fromConfig + "] is NULL! Will NOT apply Ecpms!");
            }
        } else {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                // getJSONObject throws when "app.meta" is absent, and that lands in the catch
                // below, so such a config applies nothing, not even ecpms.
                JSONObject appMetaJsonObj = jsonObj.getJSONObject("app.meta");

                // a remote config is only applied if its version is higher than the current one
                int version = AppMetaDataBase.getIntWithDefault(appMetaJsonObj, "md_version", 100, false);
                // Only remote configs are version-gated, with 100 passed as the default when
                // md_version is absent. Example: current version 105 and remote 105 gives a skip,
                // and remote 106 gives an apply. Local configs apply whatever their version.
                if (fromWebServer) {
                    if (appMetaData.metaDataVersion >= version) {
                        if (DebugLog.verboseEnabled) {
                            DebugLog.info("AppMetaDataHandler", "jsonString [" + fromConfig + "]'s md_version [" + version + "] <= current md_version ["
                                    + appMetaData.metaDataVersion + "] so NO applying for AppMetaData.");
                        }
                        // The early return skips all three apply steps, not just the metadata
                        // step.
                        return;
                    } else if (DebugLog.verboseEnabled) {
                        DebugLog.info("AppMetaDataHandler", "jsonString [" + fromConfig + "]'s md_version [" + version + "] > current md_version ["
                                + appMetaData.metaDataVersion + "] so can DO applying for AppMetaData.");
                    }
                } else if (DebugLog.verboseEnabled) {
                    DebugLog.info("AppMetaDataHandler", "isRemoteConfig is FALSE, jsonString [" + fromConfig + "]'s md_version [" + version + "], current md_version ["
                            + appMetaData.metaDataVersion + "] --- applying for AppMetaData.");
                }

                // The two branches differ in two ways. The local branch calls ensureInitialized
                // between the metadata and ecpm steps, which starts the ad SDK at most once, after
                // the asset metadata is in place and before any categories are set. The promo
                // loader gets false here and true for remote configs.
                if (!fromWebServer) {
                    // local asset config

                    // step: apply JsonMetaData
                    appMetaData.applyJsonMetaData(context, appMetaJsonObj, fromWebServer, fromConfig);

                    // step: initialize the app meta context once
                    BaseAppMetaContext.getInstance(context).ensureInitialized(context);

                    // step: parse and apply Ecpms to AdInstanceDefinitions
                    applyEcpms(context, jsonObj, fromConfig);

                    // step: parse and apply Promo Apps setting from jsonObj
                    PromoAppLoader.applyJsonObj(context, jsonObj, fromConfig, false);

                } else {
                    // remote config

                    // step: apply JsonMetaData
                    appMetaData.applyJsonMetaData(context, appMetaJsonObj, fromWebServer, fromConfig);

                    // step: parse and apply Ecpms to AdInstanceDefinitions
                    applyEcpms(context, jsonObj, fromConfig);

                    // step: parse and apply Promo Apps setting from jsonObj
                    PromoAppLoader.applyJsonObj(context, jsonObj, fromConfig, true);

                }
            } catch (JSONException e) {
                // A JSONException is logged and swallowed, so the caller is not told the config
                // failed, and any steps that finished before the throw stay applied.
                if (DebugLog.verboseEnabled) {
                    DebugLog.warn("AppMetaDataHandler", "apply JsonString [" + fromConfig + "]  to AppMetaData object error! " + e.getLocalizedMessage());
                }
                DebugLog.error("AppMetaDataHandler", e.getMessage());
            }
        }
    }

    /**
     * Uses the same gates as the cached remote config: the disable flag and a strictly higher
     * md_version. The synchronized apply serializes it with any other config being applied.
     */
    public static void applyRemoteConfig(Context context, String jsonStr) {
        applyJsonConfig(context, jsonStr, "Just-Loaded-Remote-Config", true);
    }

    ////////////////////////////////////////////////////
    /// AppMetaData getter, initializes lazily
    ////////////////////////////////////////////////////
    public static AppMetaDataBase getAppMetaData(Context context) {
        // Fallback when initAppMetaData was never called: it runs the full init, including reading
        // configs, and can throw IllegalStateException in the same way.
        if (appMetaData == null) {
            DebugLog.warn("AppMetaDataHandler", "AppMetaDataSingleton is NULL, it should NOT be!");
            initAppMetaData(context);
        }
        return appMetaData;
    }

    static void setDaemonTaskType(Context context, int daemonTaskType) {
        // apply() writes the value asynchronously; later reads through the same SharedPreferences
        // object see it at once.
        getPrefs(context).edit().putInt("daemon_task_type", daemonTaskType).apply();
    }

    public static int getDaemonTaskType(Context context) {
        // Returns 0 when no value was ever stored.
        return getPrefs(context).getInt("daemon_task_type", 0);
    }

    private static SharedPreferences getPrefs(Context context) {
        // Both daemon-task accessors read and write this one named preferences file.
        return SettingsPrefs.getSettings(context, "app_metadata_prefs");
    }

    ///////////////////// Ecpm related handler

    private static void applyEcpms(Context context, JSONObject jsonObj, String configName) {
        if (DebugLog.debugEnabled) {
            DebugLog.info("AppMetaDataHandler", "applyEcpmsToAdInstanceDefinitions, debugTag [" + configName + "]");
        }
        // ecpmMap stays null if "intst.ads.ecpm" is missing, and the outer catch then leaves
        // nothing to apply.
        Map<String, Integer> ecpmMap = null;
        try {
            // parse Ecpm
            JSONObject ecpmsJObj = jsonObj.getJSONObject("intst.ads.ecpm");
            ecpmMap = new HashMap<String, Integer>();
            // Iterates the known instance tags rather than the JSON keys, so extra JSON keys are
            // ignored. A missing or non-integer value only skips that tag. Example: tags A, B, C
            // with JSON {"A":5,"C":"x"} gives the map {A=5}.
            for (String adInstKey : AdInstanceDefinition.getAllInstanceTags()) {
                try {
                    int ecpm = ecpmsJObj.getInt(adInstKey);
                    ecpmMap.put(adInstKey, ecpm);
                } catch (JSONException e) {
                    DebugLog.error("AppMetaDataHandler", e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            // Catches any exception during parsing, not only JSON errors, so this method never
            // propagates a failure.
            e.printStackTrace();
            DebugLog.error("AppMetaDataHandler", "applyEcpmsToAdInstanceDefinitions() - Error occurs when parsing Ecpm from jsonString [" + configName + "], error message - " + e.getLocalizedMessage());
        }

        // apply Ecpm to AdInstanceDefinitions
        if (ecpmMap != null && ecpmMap.size() != 0) {
            // Reached only when at least one tag parsed, so an empty result leaves categories and
            // both mediators untouched.
            BaseAppMetaContext.getInstance(context).applyEcpms(context, ecpmMap, configName);
        } else if (DebugLog.verboseEnabled) {
            DebugLog.warn("AppMetaDataHandler", "applyEcpmsToAdInstanceDefinitions() - Parsed Ecpms from jsonString[" + configName + "] is NULL or size is 0! Will NOT apply Ecpms!");
        }
    }
}
