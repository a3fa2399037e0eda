package com.mimetra.iab.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mimetra.iap.PurchaseListener;

/**
 * Stand-in for the Google Play billing wrapper (IabHelper). Set-up succeeds, but it never reports
 * a purchase or an owned sku: a purchase flow ends with nothing bought and handleActivityResult
 * returns false, so everything stays unpaid. Only a test's own call to reportOwnedSkuForTest
 * tells the listener a sku is owned.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    private final Activity activity;
    private final PurchaseListener listener;
    private boolean setupDone = false;

    public IabHelper(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void startSetup() {
        setupDone = true;
        Log.i(TAG, "set up; no owned skus");
        // This runs before startSetup returns, whereas the real helper reports set-up only after
        // binding the billing service.
        listener.onFinished();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode) {
        Log.i(TAG, "purchase of " + sku + " not completed (billing stand-in)");
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, whereas the real helper returns true for a result with its own request
        // code.
        return false;
    }

    public void dispose() {
        setupDone = false;
    }

    /**
     * For tests only: tells the listener the sku is owned, as the billing service would.
     */
    public void reportOwnedSkuForTest(String sku) {
        if (setupDone) {
            listener.onSkuOwned(activity, sku);
        }
    }
}
