/*
 * Stores the award amounts and award type for downloading a promoted game as int values in the
 * GlobalSettings shared preferences, keyed by the TAG_ constants. The first read or write in each
 * process writes the defaults, guarded by defaultsApplied. That write replaces any values saved by
 * putTagValue in an earlier process.
 */
package com.mimetra.appinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.R;
import com.mimetra.util.SettingsPrefs;

public class AwardSettings {
	/**
	 * Static, so it resets with each new process.
	 */
	static boolean defaultsApplied = false;
	static boolean coinsEnabled = false;
	static boolean hintsEnabled = false;
	
    /**
     * Writes the default award settings.
     */
    private static void writeDefaults(Context ctx) {
    	// Overwrites all four keys. apply writes to disk asynchronously, but the in-memory
    	// preferences update at once, so a read right after sees the new values.
    	SharedPreferences settings = SettingsPrefs.getSettings(ctx, "GlobalSettings_Pref_Tag");
        settings.edit()
                .putInt(AwardSettings.TAG_DOWNLOAD_GAME_IMPORTANT, 400)
                .putInt(AwardSettings.TAG_DOWNLOAD_GAME_NORMAL, 250)
                .putInt(AwardSettings.TAG_DOWNLOAD_GAME_MULTIPLE_TIMES, 5)
                .putInt(AwardSettings.TAG_DOWNLOAD_GAME_AWARD_TYPE, 0)
                .apply();
        
        defaultsApplied = true;
    }
    
    public static void putTagValue(Context ctx, String key, Integer value) {
    	if (!defaultsApplied) {
        	writeDefaults(ctx);
        }
        SharedPreferences settings = SettingsPrefs.getSettings(ctx, "GlobalSettings_Pref_Tag");
        // putInt unboxes value, so a null Integer throws NullPointerException.
        settings.edit().putInt(key, value).apply();
    }
    
    public static Integer getTagValue(Context ctx, String key) {
    	if (!defaultsApplied) {
        	writeDefaults(ctx);
        }
        SharedPreferences settings = SettingsPrefs.getSettings(ctx, "GlobalSettings_Pref_Tag");
        // -1 is returned for a key never written; after the defaults, the four TAG_ keys always
        // have a value.
        return settings.getInt(key, -1);
    }
    
    /**
     * For different types the award can be, return their corresponding label.
     */
    public static String getAwardLabel(Context ctx) {
    	// The Integer is unboxed here. Any value other than 1 gives the hints label, e.g. -1 for a
    	// missing key.
    	int awardType = getTagValue(ctx, AwardSettings.TAG_DOWNLOAD_GAME_AWARD_TYPE);
        if (awardType == 0) {
        	return ctx.getString(R.string.hints);
        } else if (awardType == 1) {
        	return ctx.getString(R.string.coins_unit);
        } else {
        	return ctx.getString(R.string.hints);
        }
    }

	public static final String TAG_DOWNLOAD_GAME_IMPORTANT = "award_download_game_important";
	public static final String TAG_DOWNLOAD_GAME_NORMAL = "award_download_game_normal";

	public static final String TAG_DOWNLOAD_GAME_MULTIPLE_TIMES = "award_download_game_multiple_times";
	
	//	 	Value: [0 - hint; 1 - coin]
	public static final String TAG_DOWNLOAD_GAME_AWARD_TYPE = "tag_download_game_award_type";
}
