/*
 * Sends analytics through EventAgent: it starts and ends sessions and logs named events, either
 * bare or with one parameter. Each parameter key is a base name, an underscore and the app package
 * name from the app metadata. The helpers that report a promo app send that metadata package name
 * as the value and use the caller's name only when the metadata has none. Errors thrown while
 * logging are caught and written to the debug log, so analytics failures never reach callers.
 */
package com.mimetra.util;

import android.content.Context;

import com.analytics.agent.EventAgent;
import com.mimetra.R;
import com.mimetra.appmeta.AppMetaDataHandler;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalytics {
    /**
     * Tag used for every debug and error line this class writes.
     */
    static String tag = "FlurryUtil";

    // Returns the Flurry API key, or null while the placeholder id is still configured.
    private static String getApiKey(Context ctx) {
        String apiKey = ctx.getString(R.string.flurry_api_key);
        if (apiKey.equalsIgnoreCase("FAKE_ID")) {
            if (DebugLog.enabled) {
                DebugLog.debug(ctx, tag, "R.string.flurry_api_key has NOT been setup in ids.xml ...");
            }
            apiKey = null;
        }

        return apiKey;
    }

    public static void startSession(Context context) {
        // When the key resource still holds the placeholder, the session is started with a null
        // key.
        EventAgent.startSession(context, getApiKey(context));
    }

    public static void endSession(Context context) {
        EventAgent.endSession(context);
    }

    /**
     * Event names are sent as name() of each constant, so renaming a constant changes the event
     * name that is reported.
     */
    public static enum EventType {
        HsAdPromoDialog,
        HsAdExitDialogShow, HsAdExitDialogClick,
        HsAdMoreDialogShow, HsAdMoreDialogClick,
        HsAdInstalled1st, HsAdInstalledManyTime,
        HsAdInFreeCoinsShow, HsAdInFreeCoinsClick,
        HsAdPromoBubbleShow, HsAdPromoBubbleClick,
        HsAdAsNewInSetting,
        HsAdIconPicNotReady,
        HsAdBannerShow, HsAdBannerClick,
        HsAdMoreListShow, HsAdMoreListClick, HsAdMoreListPlay,
        UnityAdShow,
        VideoAdBackupShow,
        UnityRewardedAdShow,
        RewardVideoAdNotReady,
        RewardVideoAdWatched,
        VisitPrivacyPolicy,
        Gdpr,
        OguryAdShow,
        UnlockItems,
    }

    public static void logPromoEvent(Context context, String eventType, String appPackageName) {
        // The value is the app's own package name from the metadata; appPackageName is used only
        // when that lookup returns null.
        String promoApp = AppMetaDataHandler.getAppMetaData(context).getAppPackageName();
        if (promoApp == null) {
            promoApp = appPackageName;
        }
        String paramName = buildParamKey(context, "promo_app");
        logEventWithParam(eventType, paramName, promoApp);
    }

    public static void logExceptionEvent(Context context, String excpDetail) {
        String paramName = buildParamKey(context, "excpt_id");

        // All exception reports share the fixed event name "cover_exception" and differ only in
        // the parameter value.
        logEventWithParam("cover_exception", paramName, excpDetail);
    }

    public static void logEvent(Context context, EventType eventType, String promoAppName) {
        logPromoEvent(context, eventType.name(), promoAppName);
    }

    public static void logGdprEvent(Context context, String actionCode) {
        String paramName = buildParamKey(context, "action");
        logEventWithParam(EventType.Gdpr.name(), paramName, actionCode);
    }

    public static void logHsAdShow(Context context, String promoAppName) {
        String promoApp = AppMetaDataHandler.getAppMetaData(context).getAppPackageName();
        if (promoApp == null) {
            promoApp = promoAppName;
        }
        String paramName = buildParamKey(context, "show");
        // Shows and clicks are logged under the same event name and are told apart only by the
        // "show" or "click" key prefix.
        logEventWithParam(EventType.HsAdPromoDialog.name(), paramName, promoApp);
    }

    public static void logHsAdClick(Context context, String promoAppName) {
        String promoApp = AppMetaDataHandler.getAppMetaData(context).getAppPackageName();
        if (promoApp == null) {
            promoApp = promoAppName;
        }
        String paramName = buildParamKey(context, "click");
        logEventWithParam(EventType.HsAdPromoDialog.name(), paramName, promoApp);
    }

    public static void logUnlockItems(Context context, String itemsAndLevels) {
        String paramName = buildParamKey(context, "ulk_level");

        logEventWithParam(EventType.UnlockItems.name(), paramName, itemsAndLevels);
    }

    public static void logSimpleEvent(EventType event) {
        try {
            if (DebugLog.enabled) {
                DebugLog.debug(tag, "logSimpleEvent, EventType[" + event.name() + "]");
            }
            EventAgent.logEvent(event.name());
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.error(tag, e.getLocalizedMessage());
        }

    }

    private static void logEventWithParam(String eventType, String paramName, String paramValue) {
        try {
            // The map holds exactly one entry, so each call reports a single parameter.
            Map<String, String> map = new HashMap<String, String>();
            map.put(paramName, paramValue);
            if (DebugLog.enabled) {
                DebugLog.debug(tag, "logEventWithParam, EventType[" + eventType + "], " + paramName + " [" + paramValue + "]");
            }
            EventAgent.logEvent(eventType, map);

        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.error(tag, e.getLocalizedMessage());
        }
    }

    private static String buildParamKey(Context context, String baseName) {
        String appPackageName = AppMetaDataHandler.getAppMetaData(context).getAppPackageName();
        // For example "show" and "com.example.app" give "show_com.example.app"; a null package
        // name becomes the text "null" through string concatenation.
        return baseName + "_" + appPackageName;
    }
}
