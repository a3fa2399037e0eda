/*
 * Applies store purchase events to the game. processSkuAction takes a product id and an action
 * code. For the remove-ads subscription it sets or clears a per-sku entitlement flag. For coin
 * packs it adds or removes coins through GameProcessor. Flags live in SharedPreferences chosen per
 * store: a per-user file named after the stored current user id when app metadata reports
 * isAmazon, otherwise one shared file. One instance is kept. Each later getInstance call rebuilds
 * its GameProcessor from the given context, while prefs and catalog come from the first call.
 */
package veldetec.icon.pop.quiz.common.iap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.ResourceIds;

public class IapManager  {
    static IapManager instance;
    /**
     * Replaced on each getInstance call after the first, so coin changes go through the
     * GameProcessor built from the latest context.
     */
    private GameProcessor coinManager;
 	private IapProductCatalog catalog;
    
    private IapManager(Context context) {
        // Holds current_user_id; it is built from the first context only and kept by later
        // getInstance calls.
        this.prefs = context.getSharedPreferences("amazon_iap_setting",
                Context.MODE_PRIVATE);
        coinManager = new GameProcessor(context);
        catalog = IapProductCatalog.getInstance(context);
	}
    
    public synchronized static IapManager getInstance(Context context) {
    	if (instance == null) {
    		instance = new IapManager(context);
    	}
    	else {
    		instance.coinManager = new GameProcessor(context);
    	}
    	
    	return instance;
    }
    
    // for IAP
    public SharedPreferences prefs;

    // Returns the stored current user id.
    public String getCurrentUserId() {
        if (DebugLog.enabled)
            DebugLog.debug("AndroidIapWorker", String.format(
                    "get current user: %s",
                    prefs.getString("current_user_id", null)));
        // Null until current_user_id has been stored, which makes getUserPreferences return null.
        return prefs.getString("current_user_id",
                null);
    }
    
    
    private SharedPreferences getEntitlementPreferences(Context context) {
    	// Null is possible only on the Amazon path with no stored user id. Each caller checks for
    	// it and then only logs a warning.
    	return AppMetaDataHandler.getAppMetaData(context).isAmazon ? getUserPreferences(context) : getGooglePlayPreferences(context);
    }

    // User-specific preferences, named after the current user id.
    public SharedPreferences getUserPreferences(Context context) {
        SharedPreferences toRet = null;
        if (getCurrentUserId() == null) {
            DebugLog.warn("AndroidIapWorker", "current user is NULL.");
        } 
        else {
            // Each user id gets its own preferences file, so flags stored under one id are not
            // seen under another.
            toRet = context.getSharedPreferences(getCurrentUserId(),
                    Context.MODE_PRIVATE);
        }
        return toRet;
    }
    
   
    /**
     * Preferences used for Google Play purchases.
     */
    private SharedPreferences getGooglePlayPreferences(Context context) {
        SharedPreferences toRet = context.getSharedPreferences(
                "google_play_iap_setting", Context.MODE_PRIVATE);
        return toRet;
    }
    
    public void processSkuAction(Activity context, String sku, int action) {
        if (sku != null) {
        	// Action 1 grants and 2 takes back; other values do nothing. This comparison with the
        	// remove-ads sku is case-sensitive.
        	if (sku.equals(catalog.removeAdsSubscription.sku)) {
        		switch (action) {
            	case 1:
            		
            		entitleSku(context.getApplicationContext(), sku);
            		break;
            	case 2:
            		revokeSku(context.getApplicationContext(), sku);
            		break;
            	}
        	}
        	else {
        		// Any other sku is treated as a coin pack whose amount is the coin count. For
        		// example, the tier-2 pack with action 1 adds 420 coins.
        		Integer hintsToAdd = catalog.findBySku(sku).amount;
        		if (hintsToAdd != null) {
        			switch (action) {
                	case 1:
                		addCoins(context, hintsToAdd);
                		break;
                	case 2:
                		removeCoins(context.getApplicationContext(), hintsToAdd);
                		break;
                	}
        		}
        	}
        } else {
            DebugLog.warn("AndroidIapWorker", "when doIapPerSku, sku is NULL");
        }
    }

    /**
     * Needs the Activity because it shows a dialog. It returns the new balance, or 0 when no
     * preferences are available; processSkuAction ignores the result.
     */
    private int addCoins(Activity context, int hintsToAdd) {
        int toRet = 0;
        SharedPreferences userPrefs = this.getEntitlementPreferences(context.getApplicationContext());
        // The preferences are only checked for null here; the coins themselves are kept by
        // GameProcessor.
        if (userPrefs == null) {
            DebugLog.warn("AndroidIapWorker",
                    "no add hints, since current user is NULL.");
            toRet = 0;
        } else {
            if (DebugLog.enabled) {
                DebugLog.debug("AndroidIapWorker",
                        "addHintsForCurrentUser - " + hintsToAdd);
                
            }
            // Balance read before the purchase, shown in the dialog as the original count next to
            // the total that addBuyCoins returns.
            int hintsAdded = coinManager.getCoinState()
                    .getCoins();
            toRet = coinManager.addBuyCoins(hintsToAdd);
            DialogUtil.buildMessageDialog(context, "You have bought " + hintsToAdd
                    + " coins. Thank you! \n\nNow you have " + toRet
                    + " coins (originally " + hintsAdded+ " coins).",ResourceIds.StringIds.buy_new_coins, ResourceIds.StringIds.close).show();
        }
        return toRet;
    }

    public void removeCoins(Context context, int hintsToRemove) {
        SharedPreferences userPrefs = getEntitlementPreferences(context);
        if (userPrefs == null) {
            DebugLog.warn("AndroidIapWorker",
                    "no remove hints, since current user is NULL.");

        } else {
            coinManager.reduceBuyCoins(hintsToRemove);
            if (DebugLog.enabled)
                DebugLog.debug(
                        "AndroidIapWorker",
                        " removeHintsForCurrentUser - "
                                + hintsToRemove);
        }
    }

    public boolean isSkuEntitled(Context context, String sku) {
        boolean toRet = false;
        SharedPreferences userPrefs = getEntitlementPreferences(context);

        if (userPrefs == null) {
            DebugLog.warn(
                    "AndroidIapWorker",
                    String.format(
                            "no check if sku %s entitled, since current user is NULL.",
                            sku));
        } else {
            // A sku never entitled reads as false.
            toRet = userPrefs.getBoolean(sku, false);
        }
        return toRet;
    }

    public void entitleSku(Context context, String sku) {
        SharedPreferences userPrefs = getEntitlementPreferences(context);
        if (userPrefs == null) {
            DebugLog.warn("AndroidIapWorker",
                    String.format(
                            "no entitle sku : %s, since current user is NULL.",
                            sku));
        } else {
        	// The flag is set without reading its old value, so entitling remove-ads again also
        	// adds its 100 coins again.
        	userPrefs.edit().putBoolean(sku, true).apply();
        	if (sku.equalsIgnoreCase(catalog.removeAdsSubscription.sku)) {
        		this.coinManager.addBuyCoins(catalog.removeAdsSubscription.amount);
            }
        }
    }

    public void revokeSku(Context context, String sku) {
        SharedPreferences userPrefs = getEntitlementPreferences(context);
        if (userPrefs == null) {
            DebugLog.warn("AndroidIapWorker",
                    String.format(
                            "no revoke sku : %s, since current user is NULL.",
                            sku));
        } else {
        	// Clearing remove-ads also takes back the same 100 coins its entitlement added.
        	userPrefs.edit().putBoolean(sku, false).apply();
        	if (sku.equalsIgnoreCase(catalog.removeAdsSubscription.sku)) {
        		this.coinManager.reduceBuyCoins(catalog.removeAdsSubscription.amount);
            }
        }
    }

}
