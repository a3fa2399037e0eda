/*
 * Fetches a JSON app config named after the app's package, checks it, saves it to a local file,
 * applies it, and then downloads the icons and images for its promo apps. loadRemoteConfig is the
 * only public method that starts a fetch. It throttles calls through the shared static
 * lastLoadTime, tries a primary URL, and falls back once to a backup URL. A successful body is
 * handled on a new thread by parseAndApplyConfig. If both requests fail, refreshPromoApps runs on
 * a new thread and downloads resources for the promo apps PromoAppLoader returns. getLocalConfig
 * reads back the copy that saveConfigLocally wrote.
 */
package com.mimetra.promo;

import android.content.Context;

import com.network.http.async.HttpClient2;
import com.network.http.async.ResponseHandler;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo2.PromoApp;
import com.mimetra.util.BitmapFileUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.HandlerHolder;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Epoch milliseconds of the last load that passed the interval check; the initial 0 lets the
     * first call through. Being static, it is shared by every caller in the process.
     */
    private static long lastLoadTime = 0;

    /**
     * System property naming the config server to ask instead of the hosts of both config URLs,
     * e.g. "http://127.0.0.1:8080" for the stand-in server on this machine; the paths stay.
     */
    private static final String SERVER_SETTING = "config.server.url";

    public static void loadRemoteConfig(Context context) {
        // check interval
        if (!isLoadIntervalPassed()) {
            return;
        }
        // The time is stamped before the fetch starts, so a call within 6 seconds is skipped even
        // if the earlier fetch is still running or later fails.
        lastLoadTime = System.currentTimeMillis();

        if (DebugLog.enabled) {
            DebugLog.info("ConfigLoader", "Check passed-time since last loading remote-config, OK. -- Start loading remote config...");
        }

        // Exceptions thrown while building or starting the requests are logged here and never
        // reach the caller; failures reported later arrive through the ResponseHandler callbacks
        // instead.
        try {
            fetchConfigFromUrls(context);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("ConfigLoader", e.getMessage());
        }
    }

    private static String onConfigServer(String url) {
        String server = System.getProperty(SERVER_SETTING);
        // An unset or empty property returns the URL unchanged.
        if (server == null || server.length() == 0) {
            return url;
        }
        // Everything before the first '/' after the scheme's '//' is replaced by the setting, and
        // the path from that '/' on is kept, so /appdata_v2/<package>.json is requested as is on
        // the configured server.
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    private static void fetchConfigFromUrls(final Context context) {
        String baseUrl = "https://studio.example/appdata_v2/";
        String backupUrlBase = "https://s3.amazonaws.com/example-bucket/appdata_v2/";
        // The isAmazon flag switches both the primary and the backup base to the alternate
        // directory.
        if (AppMetaDataHandler.getAppMetaData(context).isAmazon) {
            baseUrl = "https://studio.example/appdata/amazon/";
            backupUrlBase = "https://s3.amazonaws.com/example-bucket/appdata/amazon/";
        }
        // Test mode swaps only the primary base; the backup keeps the directory chosen above, so a
        // failed test fetch falls back to the non-test config.
        if (AppMetaDataHandler.getAppMetaData(context).testRemoteConfig) {
            baseUrl = "https://studio.example/appdata_v2_test/";

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    DebugLog.error("ConfigLoader", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    DebugLog.error("ConfigLoader", "+++                                                                                                                                                                                 +++");
                    DebugLog.error("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
                    DebugLog.error("ConfigLoader", "+++                                                                                                                                                                                 +++");
                    DebugLog.error("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
                    DebugLog.error("ConfigLoader", "+++                                                                                                                                                                                 +++");
                    DebugLog.error("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
                    DebugLog.error("ConfigLoader", "+++                                                                                                                                                                                 +++");
                    DebugLog.error("ConfigLoader", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                }
            };
            // The same banner is logged three times, at 1, 5 and 8 seconds, through the handler in
            // HandlerHolder.
            HandlerHolder.handler.postDelayed(r, 1000);
            HandlerHolder.handler.postDelayed(r, 5000);
            HandlerHolder.handler.postDelayed(r, 8000);
        }
        // The file name comes from the app's own package, e.g. package a.b requests a.b.json under
        // the chosen base.
        final String url = onConfigServer(baseUrl + context.getPackageName() + ".json");
        final String backupUrl = onConfigServer(backupUrlBase + context.getPackageName() + ".json");

        try {
            final HttpClient2 httpClient = new HttpClient2();
            // startTime only feeds the elapsed-milliseconds log lines of each attempt.
            final long startTime = System.currentTimeMillis();
            httpClient.get(url, new ResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    if (DebugLog.verbose) {
                        DebugLog.info("ConfigLoader", "1st try. Successfully load config from " + url + ", spending time - " + (System.currentTimeMillis() - startTime));
                    }
                    parseConfigInBackground(context, content);
                }

                @Override
                public void onFailure(Throwable e, String content) {
                    // A primary failure triggers exactly one retry against the backup URL; the
                    // failure's content argument is not used.
                    DebugLog.debug("ConfigLoader", "1st try. Failed to load app config from [" + url + "], spending time - " + (System.currentTimeMillis() - startTime) + ", error message - " + e.getLocalizedMessage());
                    DebugLog.debug("ConfigLoader", "now start to load backup url");

                    final HttpClient2 httpClient = new HttpClient2();
                    final long startTime = System.currentTimeMillis();
                    httpClient.get(backupUrl, new ResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            if (DebugLog.verbose) {
                                DebugLog.info("ConfigLoader", "2nd try. Successfully load config from " + backupUrl + ", spending time - " + (System.currentTimeMillis() - startTime));
                            }
                            parseConfigInBackground(context, content);
                        }

                        @Override
                        public void onFailure(Throwable e, String content) {
                            DebugLog.debug("ConfigLoader", "2nd try. Failed to load app config from [" + backupUrl + "], spending time - " + (System.currentTimeMillis() - startTime));
                            // Only after both URLs fail does the code fall back to
                            // refreshPromoApps, which works without a new config.
                            onConfigLoadFailed(context, e, backupUrl);
                        }
                    });
                }
            });
        } catch (Exception e) {
            DebugLog.error("ConfigLoader", e.getMessage());
            e.printStackTrace();
        }

    }

    private static void parseConfigInBackground(final Context context, final String content) {
        // Parsing, file writing and image downloads run on a fresh thread named MyC_LoadConfOk,
        // not on the thread that delivers the HTTP callback; any exception there is logged and
        // dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    parseAndApplyConfig(context, content);
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        DebugLog.error("ConfigLoader", e.getMessage());
                    }
                    e.printStackTrace();
                }
            }
        }, "MyC_LoadConfOk").start();
    }

    private static void onConfigLoadFailed(final Context context, final Throwable e, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.debug("ConfigLoader", "failed to load app-config from [" + url + "], error msg: " + e.getMessage());
                    refreshPromoApps(context);
                } catch (Exception ee) {
                    DebugLog.error("ConfigLoader", ee.getMessage());
                    ee.printStackTrace();
                }
            }
        }, "MyC_LoadConfFail").start();
    }

    /**
     * Parses the remote json config, saves it locally and applies it, then downloads
     * resources (image of each promo app).
     */
    private static void parseAndApplyConfig(Context context, String remoteConfigJson) {
        ArrayList<PromoApp> promoApps = null;
        try {
            // A body that is not a JSON object, or lacks config.validation or its finish string,
            // throws JSONException, caught below; promoApps then stays null and the final download
            // does nothing.
            JSONObject json = new JSONObject(remoteConfigJson);
            // The config is saved and applied only when config.validation.finish equals
            // real_finish; otherwise nothing is written and no images are fetched.
            if (!isConfigValid(json)) {
                DebugLog.error("ConfigLoader", "Validation on remote config json failed.");
                return;
            }
            try {
                // The local copy is written before the config is applied, and a failed write does
                // not stop the apply step.
                saveConfigLocally(context, remoteConfigJson, "appconfig.json");
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMetaDataHandler.applyRemoteConfig(context, remoteConfigJson);

            // refresh interstitial ads setting
            InterstitialAdManager.refresh(context);

            // download all resources for promo apps with Interstitial true
            ArrayList<PromoApp> resourceDownloadRequired = PromoAppLoader.getValidatedPromoApps(context, true, true, PromoApp.InterstitialCheck.Check_True, false);
            // Apps passing the interstitial check are handed to the download first, then the full
            // parsed promo list; apps in both lists are passed to the download twice.
            downloadPromoImages(context, resourceDownloadRequired);

            // parse the promo apps of the config
            promoApps = parsePromoApps(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // This step sits outside the JSON try, so a download failure is caught on its own;
            // with null promoApps it does nothing.
            downloadPromoImages(context, promoApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void refreshPromoApps(Context context) {
        // The two PromoAppLoader calls differ only in the last argument: false here, true for the
        // second list below.
        ArrayList<PromoApp> promoApps = PromoAppLoader.getValidatedPromoApps(context, true, false, PromoApp.InterstitialCheck.Dont_Care, false);
        try {
            downloadPromoImages(context, promoApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<PromoApp> moreGamesApps = PromoAppLoader.getValidatedPromoApps(context, true, false, PromoApp.InterstitialCheck.Dont_Care, true);

            // if the second list holds more apps, download resources of the apps missing from the first one (matched by package name)
            if (moreGamesApps != null && promoApps != null && moreGamesApps.size() > promoApps.size()) {
                ArrayList<PromoApp> newPromo = new ArrayList<PromoApp>();
                for (PromoApp moreGamesApp : moreGamesApps) {
                    boolean isExist = false;
                    for (PromoApp promoApp : promoApps) {
                        if (moreGamesApp.packageName.equalsIgnoreCase(promoApp.packageName)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        newPromo.add(moreGamesApp);
                    }
                }

                if (DebugLog.enabled) {
                    DebugLog.info("ConfigLoader", "remoteLoadBad, download resources like image for promo apps - " + newPromo.size());
                }
                downloadPromoImages(context, newPromo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.enabled) {
                DebugLog.error("ConfigLoader", e.getLocalizedMessage());
            }
        }
    }

    private static void downloadPromoImages(Context context, ArrayList<PromoApp> allPromoApps) {
        if (allPromoApps != null) {
            // download image for each promoApp in config
            Collections.sort(allPromoApps, new PromoApp.PromoPriorityComparator());
            for (PromoApp app : allPromoApps) {
                checkAndDownloadPromoImage(context, app);
            }
        }
    }

    private static void checkAndDownloadPromoImage(Context context, PromoApp promoApp) {
        if (promoApp != null) {
            AppResourceManager.getInstance().downloadPromoAppIcon(context, promoApp, "ConfigLoader.checkAndDownloadPromoImage 1");
            // The image is requested only when its local file name differs from the icon's,
            // ignoring case, so an app that uses one file for both fetches it once.
            if (!promoApp.iconLocalName.equalsIgnoreCase(promoApp.imageLocalName)) {
                AppResourceManager.getInstance().downloadPromoAppImage(context, promoApp, "ConfigLoader.checkAndDownloadPromoImage 2");
            }
        }
    }

    private static boolean isConfigValid(JSONObject config) throws JSONException {
        // getJSONObject and getString throw JSONException when the section or key is missing, so
        // such a config never counts as valid.
        JSONObject validationSection = config.getJSONObject("config.validation");
        String finish = validationSection.getString("finish");
        return finish != null && finish.equals("real_finish");
    }

    static ArrayList<PromoApp> parsePromoApps(JSONObject config) {
        // Null input returns null without touching the log.
        if (config == null) {
            return null;
        }
        ArrayList<PromoApp> resultPromoList = null;
        // A malformed entry stops the loop and the apps parsed so far are returned; a missing
        // promo.app.array returns null.
        try {
            JSONArray promoAppArray = config.getJSONArray("promo.app.array");
            resultPromoList = new ArrayList<PromoApp>(promoAppArray.length());
            for (int i = 0; i < promoAppArray.length(); i++) {
                PromoApp promoApp = new PromoApp(promoAppArray.getJSONObject(i));
                resultPromoList.add(promoApp);
                if (DebugLog.enabled) {
                    DebugLog.info("ConfigLoader", "parsed promo app, name:" + promoApp.appName + ", package:" + promoApp.packageName);
                }
            }
        } catch (JSONException e) {
            DebugLog.error("ConfigLoader", e.getMessage());
        }
        return resultPromoList;
    }

    /**
     * Check if at least 6 seconds have passed since the last load
     */
    private static boolean isLoadIntervalPassed() {
        long timePassed = System.currentTimeMillis() - lastLoadTime;
        if (DebugLog.enabled) {
            DebugLog.info("ConfigLoader", "Check time pass -- Since last load json, time passed - " + timePassed);
        }
        // The threshold is 6000 ms. If the clock is set backwards, the difference turns negative
        // and loading stays blocked until the clock passes lastLoadTime plus 6 seconds.
        return timePassed >= 6000L;
    }

    public static String getLocalConfig(Context context) {
        // Reads the same appconfig.json file that parseAndApplyConfig writes through
        // saveConfigLocally.
        return BitmapFileUtil.readFile(context, "appconfig.json");
    }

    private static void saveConfigLocally(Context context, String json, String saveFile) {
        if (DebugLog.enabled) {
            DebugLog.info("ConfigLoader", "writing app config to local - " + saveFile);
        }
        BitmapFileUtil.writeFile(context, json, saveFile);
    }

}
