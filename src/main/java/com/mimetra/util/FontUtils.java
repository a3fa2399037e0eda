/*
 * Caches Typefaces by asset path in a static map guarded by the class lock, so each font file is
 * read at most once per process. It also opens the privacy policy URL through IntentUtil.
 */
package com.mimetra.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.mimetra.appinfo.FacebookPages;

import java.util.HashMap;

/**
 * Typefaces from the assets, loaded once per path, and the privacy policy page.
 */
public class FontUtils {
    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    /**
     * Null when the asset is missing or not a font.
     */
    public static synchronized Typeface loadTypeface(Context context, String assetPath) {
        if (!typefaces.containsKey(assetPath)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                DebugLog.error("FontUtils", "no typeface [" + assetPath + "]: " + e.getLocalizedMessage());
            }
            // A failed load is cached as null as well, so a missing asset is tried and logged only
            // once.
            typefaces.put(assetPath, typeface);
        }
        return typefaces.get(assetPath);
    }

    public static void openPrivacyPolicy(Activity activity) {
        IntentUtil.openWebUrl(activity, FacebookPages.getPrivacyPolicyUrl(activity));
    }
}
