/*
 * Stores the consent value as an int under the key "consent" in the "AdConsentPref" settings,
 * written asynchronously by apply.
 */
package com.mimetra.ad;

import android.content.Context;

import com.mimetra.util.SettingsPrefs;

/**
 * Keeps the user's ad consent (GDPR) for the ad networks.
 */
public class AdHelper {

    public void setConsent(Context context, int consent) {
        SettingsPrefs.getSettings(context, "AdConsentPref").edit().putInt("consent", consent).apply();
    }
}
