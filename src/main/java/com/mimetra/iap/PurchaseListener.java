/*
 * Callback contract: a sku was updated or found owned, and the check finished.
 */
package com.mimetra.iap;

import android.app.Activity;

/**
 * Told by the billing helper about owned skus.
 */
public interface PurchaseListener {

    void onFinished();

    void onSkuUpdate(String sku);

    void onSkuOwned(Activity activity, String sku);
}
