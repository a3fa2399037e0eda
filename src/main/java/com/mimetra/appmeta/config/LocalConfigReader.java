/*
 * Gives callers the bundled config file as one string, or null when it cannot be opened or read,
 * with the reason logged.
 */
package com.mimetra.appmeta.config;

import android.content.Context;

import com.mimetra.util.BitmapFileUtil;
import com.mimetra.util.DebugLog;

import java.io.IOException;

/**
 * Reads the config bundled with the app (assets/config/app_config.json): "app.meta", the eCPMs and
 * the promo apps, in the same shape as the remote config.
 */
public class LocalConfigReader {
    /**
     * Path relative to the assets root, visible to the rest of this package.
     */
    static final String ASSET_NAME = "config/app_config.json";

    /**
     * The asset as UTF-8 text, or null when it is missing.
     */
    public static String readLocalConfig(Context context) {
        try {
            return BitmapFileUtil.readText(context.getAssets().open(ASSET_NAME));
        } catch (IOException e) {
            DebugLog.error("LocalConfigReader", "cannot read " + ASSET_NAME + ": " + e.getLocalizedMessage());
            return null;
        }
    }
}
