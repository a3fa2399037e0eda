/*
 * Collects app and device facts once per process and checks at start-up that the ad and
 * notification setup matches what the app meta data enables. initialize reads the manifest meta
 * data, version name, locale country and language, SIM country and default time zone into static
 * fields, then runs verifyAdConfig. verifyAdConfig checks notifications, then manifest receivers,
 * then each ad network. Most problems are only logged, or raised as DebugLog alerts that appear
 * only with debug logging on; checkClassAbsent can throw when fatal, but every call here passes
 * false. The store URL, feedback subject and SDK helpers read these static fields or the app meta
 * data on demand, so appVersionName is null in the feedback subject if initialize never reached
 * it.
 */
package com.mimetra.appinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.mimetra.R;
import com.mimetra.ad.HouseAdConfig;
import com.mimetra.ad.adapter.BannerAdapter;
import com.mimetra.ad.mediation.appodeal.AppodealVersion;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.notification.config.NotificationConfigs;
import com.mimetra.notification.config.NotificationInfo;
import com.mimetra.util.DebugLog;

import java.util.TimeZone;

public class ApplicationMetaInfo {
	/**
	 * Set once the manifest meta data has been read; isSdkSupported also requires it, so that
	 * check answers false before initialize.
	 */
	private static boolean initialized = false;
	// Ogury
	private static String presageKey = null;

	public static int projectId = -1;
	private static boolean adsDisabled = false;
	/**
	 * Guards initialize so its work runs at most once; it is set only after verifyAdConfig
	 * returns, so a failed run leaves it false and the next call tries again.
	 */
	public static boolean configLoaded = false;
	
	/**
	 * Caches the API level check made in initialize; checkAdNetworks skips every network check
	 * while it is false.
	 */
	private static boolean newApiSupported = false;

	/**
	 * Loads the app meta information (Ogury key, version, locale) and verifies the ad configuration.
	 */
	public static void initialize(Context ctx, AppMetaDataBase appMetaData) {
		if (!configLoaded) {
			// Runs before the try block, so the flag is set even when reading the package info
			// fails.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				newApiSupported = true;
			} else{
				newApiSupported =  false;
			}
			try {
				// With no meta-data entries in the manifest, metaData is null; with Ogury enabled
				// the lookup below then throws NullPointerException, which the outer catch
				// rethrows as IllegalStateException.
				ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				Bundle data = ai.metaData;

				if (appMetaData.isOguryEnable) {
					// Ogury
					try {
						// A manifest value written as a number is stored in the Bundle as an int,
						// and getString then returns null, so the int lookup below picks it up. -1
						// marks it absent and leaves presageKey null for the check in
						// checkAdNetworks. Example: a stored 12345 becomes "12345".
						ApplicationMetaInfo.presageKey = data.getString("presage_key");
						if (ApplicationMetaInfo.presageKey == null) {
							int keyId = data.getInt("presage_key", -1);
							if (keyId != -1) {
								ApplicationMetaInfo.presageKey = String.valueOf(keyId);
							}
						}
					} catch (ClassCastException e) {
						// getInt returns 0 when the key is missing or not an int, which would give
						// the string "0".
						ApplicationMetaInfo.presageKey = String.valueOf(data.getInt("presage_key"));
					}
				}


				// Set before the remaining reads, so isSdkSupported can answer true even if a
				// later step throws.
				initialized = true;

				appVersionName = ctx.getPackageManager().getPackageInfo(ctx.getApplicationInfo().packageName, PackageManager.GET_META_DATA).versionName;

				countryCode = ctx.getResources().getConfiguration().locale.getCountry();
				// Lower-case ISO code from the SIM, empty when no SIM is present.
				simCountryIso = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
				languageCode = ctx.getResources().getConfiguration().locale.getLanguage();
				timeZoneId = TimeZone.getDefault().getID();

				// Runs only after all device facts are stored. An unchecked exception from any
				// check reaches the generic catch and leaves configLoaded false.
				verifyAdConfig(ctx, appMetaData);

				configLoaded = true;

			} catch (PackageManager.NameNotFoundException e) {
				// A missing own package is logged and swallowed, which also leaves configLoaded
				// false.
				e.printStackTrace();
				DebugLog.e("ApplicationMetaInfo", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.e("ApplicationMetaInfo", e.getMessage());
				// Other failures reach the caller as IllegalStateException carrying only the
				// message text.
				throw new IllegalStateException(e.getMessage());
			}
		}
	}
	
	public static boolean isAdsDisabled(Context ctx) {
		// Returns the static flag; the context is not used.
		return adsDisabled;
	}
	
	private static void verifyAdConfig(Context ctx, AppMetaDataBase appMetaData) {
		// Each check only logs or alerts and returns nothing, so the order affects only the order
		// of the messages.
		checkNotifications(ctx, appMetaData);
		checkReceivers(ctx);
		checkAdNetworks(ctx, appMetaData);
		if (!adsDisabled) {
			if (".json".endsWith("test")) {
				if (DebugLog.enabled) {
					DebugLog.alert(ctx, "ApplicationMetaInfo", "ConfigLoader.Remote_App_Config_Postfix is end with 'test', which is not valid.");
				}
			}
		}
	}
	
	/**
	 * Checks that the notification configurations have been set.
	 */
	private static void checkNotifications(Context ctx, AppMetaDataBase appMetaData) {
    	// A daemonTaskType of 0 skips this check. Otherwise the notification infos for 1 and 2
    	// each need text and an icon, and -1 marks an unset icon.
    	if (appMetaData.daemonTaskType != 0) {
            NotificationInfo config = NotificationConfigs.getNotificationInfo(1, ctx);
            if (config.text == null || config.iconResId == -1) {
                DebugLog.e("ApplicationMetaInfo", "To_Play notification info has not been set!");
            }

            config = NotificationConfigs.getNotificationInfo(2, ctx);
            if (config.text == null || config.iconResId == -1) {
                DebugLog.e("ApplicationMetaInfo", "To_Award notification info has not been set!");
            }
    	}
	}
	
	private static void checkReceivers(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        try {
			// GET_RECEIVERS fills receivers with the receivers declared in the manifest; the field
			// is null when none are declared, which the check below handles.
			PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_RECEIVERS);
			if (packageInfo != null && packageInfo.receivers != null) {
				for(ActivityInfo activityInfo : packageInfo.receivers) {
					String name = activityInfo.name;
					if (DebugLog.enabled) {
						DebugLog.log("ApplicationMetaInfo", "Receiver name - " + name  + ", " + activityInfo.packageName);
					}
					try {
						// Loading each declared receiver class by name reports a manifest entry
						// whose class is not in the app. Otherwise the error would surface only
						// when the system first tries to create that receiver.
						Class.forName(name);
					} catch (ClassNotFoundException e) {
						DebugLog.e("ApplicationMetaInfo", "ClassNotFound - " + e.getMessage());
						e.printStackTrace();
						if (DebugLog.enabled) {
							DebugLog.alert(ctx, "ApplicationMetaInfo", e.getMessage());
						}
					}
				}
			} else {
				DebugLog.log("ApplicationMetaInfo", "There's no Receiver on this app");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			DebugLog.d("ApplicationMetaInfo", e.getMessage());
		}
	}

	public static boolean isSdkSupported() {
		// GINGERBREAD is API level 9.
		boolean isSdkSupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
		return initialized && isSdkSupported;
	}

	public static boolean isKindleFire() {
		// Decided by a case-insensitive substring match on the manufacturer; a null manufacturer
		// or model leaves the result false. Example: "Amazon" is lower-cased to "amazon" and
		// matches.
		boolean isOnKindleFire = false;

		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		if (DebugLog.enabled) DebugLog.info("ApplicationMetaInfo", "android build manufacturer = " + manufacturer + ", model = " + model);
		
		if ((manufacturer != null) && (model != null)) {
			manufacturer = manufacturer.toLowerCase();
			model = model.toLowerCase();

			if (manufacturer.indexOf("amazon") != -1) {
				// it's running on amazon
				isOnKindleFire = true;
			} else {
				isOnKindleFire = false;
			}
		}
		
		if (DebugLog.enabled) DebugLog.info("ApplicationMetaInfo", "isOnKindleFire = " + isOnKindleFire);

		return isOnKindleFire;
	}

	/**
	 * These five are filled by initialize and stay null until it reaches each assignment.
	 */
	public static String appVersionName;
	public static String countryCode;
	public static String simCountryIso;
	public static String languageCode;
	public static String timeZoneId;

	/**
	 * Both results end in a query parameter that takes a package name. The non-isAmazon branch
	 * here uses the market: scheme, while getStoreUrl returns the https web address for the same
	 * choice.
	 */
	public static String getStoreUrlPrefix(Context ctx) {
		AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(ctx);
		return appMetaData.isAmazon ? "http://www.amazon.com/gp/mas/dl/android?p=" : "market://details?id=";
	}
	
	public static String getStoreUrl(Context ctx) {
		AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(ctx);
		return appMetaData.isAmazon ? "http://www.amazon.com/gp/mas/dl/android?p=" : "https://play.google.com/store/apps/details?id=";
	}

	public static String buildFeedbackSubject(Context ctx, String appName) {
		AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(ctx);
		// Example: an isAmazon build with version name 1.2 on a matching device gives "Feedback on
		// Quiz - (1.2) - [AMZ,KF]".
		String storeType = appMetaData.isAmazon ? "AMZ" : "GGP";
		String os = ApplicationMetaInfo.isKindleFire() ? "KF" : "OD";
		return "Feedback on " + appName + " - (" + appVersionName + ") - [" + storeType + "," + os + "]";
    }
	
	public static boolean isSdkAtLeast(int apiLevel) {
		return android.os.Build.VERSION.SDK_INT >= apiLevel;
	}
	
	/**
	 * Reports the value cached by initialize, so it is false before initialize runs, whatever the
	 * device's API level.
	 */
	public static boolean isNewApiSupported(Context ctx) {
		return newApiSupported;
	}

	public static boolean isSdk8OrLater(Context ctx) {
		// FROYO is API level 8.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
	}
	
	private static void checkActivityDeclared(Context ctx, String activityClassName, String errMsg) {
		PackageManager packageManager = ctx.getPackageManager();
        try {
			PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

			boolean activityDeclared = false;
			for (ActivityInfo activityInfo : packageInfo.activities) {
				// Matches the fully qualified class name, ignoring case.
				if (activityInfo.name.equalsIgnoreCase(activityClassName)) {
					activityDeclared = true;
					break;
				}
			}

			if (!activityDeclared) {
				if (DebugLog.enabled) {
					// The message is extended and shown only with debug logging on; otherwise a
					// missing activity goes unreported.
					errMsg += ", but the activity [" + activityClassName + "] has not been set in manifest";
					DebugLog.alert(ctx, "ApplicationMetaInfo", errMsg);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			DebugLog.d("ApplicationMetaInfo", e.getMessage());
		}
	}
	
	private static void checkClassLoads(Context ctx, String clsName, String errMsg) {
		try {
			// Reports an enabled network whose class cannot be found; nothing is thrown.
			Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			if (DebugLog.enabled) {
				DebugLog.alert(ctx, "ApplicationMetaInfo", errMsg + ", but can NOT load class - [" + clsName + "].");
			}
		}
	}
	
	private static void checkClassAbsent(Context ctx, String clsName, String errMsg, boolean fatal) {
		try {
			// The inverse of checkClassLoads: getting past the try means the class was found, so a
			// disabled network's code is still bundled; fatal chooses between throwing and an
			// error log.
			Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			return;
		}
		if (fatal) {
			throw new IllegalStateException(errMsg + ", but CAN load class - [" + clsName + "].");
		} else {
			DebugLog.e("ApplicationMetaInfo", "&&&&&&&&&& --- " + errMsg + ", CAN load class - [" + clsName + "] --- &&&&&&&&&&");
		}
	}
	
	/**
	 * Verifies that each enabled ad network has its classes, activities and adapter set,
	 * and that the classes of disabled ones are not bundled.
	 */
	private static void checkAdNetworks(Context ctx, AppMetaDataBase appMetaData) {
		if (isNewApiSupported(ctx)) {
			if (appMetaData.isChartboostEnable) {
				//	Chartboost
				HouseAdConfig.getChartboostAppId(ctx);
				// The return values of these config getters are not used here.
				HouseAdConfig.getChartboostAppSignature(ctx);
				checkClassLoads(ctx, "com.chartboost.sdk.Chartboost", "isChartboostEnable is true");
				if (BaseAppMetaContext.getInstance(ctx).getInterstitialAdapter() == null) {
					if (DebugLog.enabled) {
						DebugLog.alert(ctx, "ApplicationMetaInfo", "Chartboost is enable, but ChartboostAdapter has not been set.");
					}
				}
			} else {
				// With Appodeal enabled, the Chartboost class may stay bundled, so the absence
				// check runs only when both networks are off.
				if (!appMetaData.isAppodealEnable) {
					checkClassAbsent(ctx, "com.chartboost.sdk.Chartboost", "isChartboostEnable is false", false);
				}
			}
			
			if (appMetaData.isOguryEnable) {
				//	Ogury
				//	Check R.string.ad_ogury_presage_key value
				String presageKey = ctx.getString(R.string.ad_ogury_presage_key);
				// A resource still equal to FAKE_ID, in any letter case, counts as unset.
				if (presageKey.equalsIgnoreCase("FAKE_ID")) {
					if (DebugLog.enabled) {
						DebugLog.alert(ctx, "ApplicationMetaInfo", "Ogury is enable, but R.string.ad_ogury_presage_key has not been set.");
					}
				}
			
				// For Ogury, the reward adapter slot is the one checked.
				if (BaseAppMetaContext.getInstance(ctx).getRewardAdapter() == null) {
					if (DebugLog.enabled) {
						DebugLog.alert(ctx, "ApplicationMetaInfo", "Ogury is enable, but OguryAdapter has not been set.");
					}
				}

				// This is the manifest key read in initialize, which is separate from the string
				// resource checked above; both must be set.
				if (ApplicationMetaInfo.presageKey == null) {
					if (DebugLog.enabled) {
						DebugLog.alert(ctx, "ApplicationMetaInfo", "Ogury is enable, but presage_key has not been set.");
					}
				}
			} else {
				// A disabled Ogury is detected through the app's own adapter class rather than the
				// SDK class.
				checkClassAbsent(ctx, "com.mimetra.ad.adapter.impl.ogury.OguryEventInterstitial", 
						"Ogury is false", false);
			}
			
			//	Admobs
			if (appMetaData.isAdInterstitialEnabled()) {
				// check all Interstitial IDs have been set
				HouseAdConfig.getAdmobInterstitial1Id(ctx);
				HouseAdConfig.getAdmobInterstitial2Id(ctx);
				HouseAdConfig.getAdmobInterstitial3Id(ctx);
			}
			
			// Facebook AN is checked through the reward video adapter slot, while the other
			// networks use the interstitial, reward, interstitial provider or banner slots.
			if (appMetaData.isFacebookANEnable) {
				//	Facebook Audience Network
				HouseAdConfig.getFacebookAdBannerId(ctx);
				
				if (BaseAppMetaContext.getInstance(ctx).getRewardVideoAdapter() == null) {
					if (DebugLog.enabled) {
						DebugLog.alert(ctx, "ApplicationMetaInfo", "FacebookANEnable is enable, but FacebookANAdapter has not been set.");
					}
				}
			}
			
			if (appMetaData.isPollfishEnable) {
				//	Pollfish
				HouseAdConfig.getPollfishApiKey(ctx);
				checkClassLoads(ctx, "com.pollfish.main.PollFish", "isPollfishEnable is true");
				if (BaseAppMetaContext.getInstance(ctx).getInterstitialProvider() == null) {
					if (DebugLog.enabled) {
						DebugLog.alert(ctx, "ApplicationMetaInfo", "isPollfishEnable is true, PollfishAdapter is NULL.");
					}
				}
			} else {
				checkClassAbsent(ctx, "com.pollfish.main.PollFish", "isPollfishEnable is false", false);
			}
            
            // Unlike the other networks, Unity Ads counts as enabled when a video adapter exists,
            // not because of a meta data flag.
            if (BaseAppMetaContext.getInstance(ctx).getVideoAdapter(ctx) != null) {
                //	UnityAd
                HouseAdConfig.getUnityAdsGameId(ctx);
                checkClassLoads(ctx, "com.unity3d.ads.UnityAds", "isUnityVideoAdsEnable is true");
                if (BaseAppMetaContext.getInstance(ctx).getVideoAdapter(ctx) == null) {
                    if (DebugLog.enabled) {
                        DebugLog.alert(ctx, "ApplicationMetaInfo", "isUnityVideoAdsEnable is true, UnityAdsAdapter is NULL.");
                    }
                }
            } else {
                checkClassAbsent(ctx, "com.unity3d.ads.UnityAds", "isUnityVideoAdsEnable is false", false);
            }
			
			if (appMetaData.isAppodealEnable) {
				//	Appodeal
				HouseAdConfig.getAppodealAppKey(ctx);
				checkClassLoads(ctx, "com.appodeal.ads.Appodeal", "isAppodealEnable is true");
				BannerAdapter appodealAdapter = BaseAppMetaContext.getInstance(ctx).getBannerAdapter();
				// apdVer stays null without an adapter, and null matches none of the version
				// branches below.
				AppodealVersion apdVer = appodealAdapter == null ? null : appodealAdapter.getVersion();
				// The activity to require depends on the Appodeal version. Versions not listed, or
				// no adapter (alerted below), are not checked.
				if (apdVer == AppodealVersion.V1_10_10) {
					checkActivityDeclared(ctx, "com.appodeal.ads.AdActivity", "isAppodealEnable is true");
				} else if (apdVer == AppodealVersion.V1_12_8 || apdVer == AppodealVersion.V1_13_10) {
					checkActivityDeclared(ctx, "com.appodeal.ads.InterstitialActivity", "isAppodealEnable is true");
				}
				if (BaseAppMetaContext.getInstance(ctx).getBannerAdapter() == null) {
					if (DebugLog.enabled) {
						DebugLog.alert(ctx, "ApplicationMetaInfo", "isAppodealEnable is true, AppodealAdapter is NULL.");
					}
				}
			} else {
				checkClassAbsent(ctx, "com.appodeal.ads.Appodeal", "isAppodealEnable is false", false);
			}
		}
	}
}
