package com.mimetra.appmeta.config;

import android.content.Context;

import com.mimetra.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the config bundled with the app (assets/config/app_config.json): "app.meta", the eCPMs and
 * the promo apps, in the same shape as the remote config.
 */
public class LocalConfigReader {
    static final String ASSET_NAME = "config/app_config.json";

    /**
     * The asset as UTF-8 text, or null when it is missing.
     */
    public static String readLocalConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET_NAME);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            DebugLog.error("LocalConfigReader", "cannot read " + ASSET_NAME + ": " + e.getLocalizedMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DebugLog.error("LocalConfigReader", e.getLocalizedMessage());
                }
            }
        }
    }
}
