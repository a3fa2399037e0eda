/*
 * Opens named private SharedPreferences files for permanent, temporary and transient settings, or
 * a file whose name the caller gives.
 */
package com.mimetra.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

    public static SharedPreferences getPermanentSettings(Context ctx) {
        return ctx.getSharedPreferences("permanent_settings", 0);
    }

    public static SharedPreferences getTemporarySettings(Context ctx) {
        return ctx.getSharedPreferences("temporary_settings", 0);
    }

    public static SharedPreferences getTransientSettings(Context ctx) {
        return ctx.getSharedPreferences("transient_settings", 0);
    }

    public static SharedPreferences getSettings(Context ctx, String name) {
        // Mode 0 is Context.MODE_PRIVATE, and the same name always opens the same file.
        return ctx.getSharedPreferences(name, 0);
    }
}
