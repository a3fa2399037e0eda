/*
 * Holds an app's advertising and promotion switches and applies a JSON meta-data object onto them.
 * applyJsonMetaData reads each known key into its field, usually keeping the current value when a
 * key is absent, and derives the first-interstitial rules from a "mode,seconds" string. The gate
 * methods combine these fields with stored app-open data: isTimeGapPassed checks the time since
 * first open, and canShowFirstInterstitial checks the open count and elapsed seconds. The banner
 * and interstitial switches are also cleared on a few device and API-level combinations, computed
 * once per process into static flags. Subclasses supply initAds and a short name.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppMetaDataBase {
	
	/**
	 * Initialize Ads.
	 * @param appContext  	the context used to initialize the Ads
	 */
	public abstract void initAds(Context appContext);
	

	private final int defaultTimeout = 300;

	/**
	 * Whether the time gap since the first app open, defined in meta-data, has passed.
	 */
	private boolean isFirstOpenTimeGapPassed = false;
	
	/**
	 * Static and filled on first use by initDeviceFlags, so every instance shares one device check
	 * per process.
	 */
	private static boolean isDeviceFlagsInited = false;
	private static boolean isSpecialCheckForInterstitialEnable = true;
	private static boolean isSpecialCheckFor3rdPartyBannerEnable = true;


	public boolean reservedFlag1 = false;
	protected boolean reservedFlag2 = false;
	public boolean reservedFlag3 = false;
	public boolean reservedFlag4 = false;
	public boolean isWhiteApp = false;
	public boolean isCDR_DRT = false;
	public boolean isCDR_DRT_OA = false;
	protected boolean isAdBannerEnable = true;
	public boolean isHouseAdBannerEnable = true;
	protected boolean isAdInterstitialEnable = true;
	public boolean isHouseAdInterstitialEnable = true;
	public int houseNativeAdType = 0;
	public int showInterstitialSwitchType = 0;
	protected boolean isATSHInAdt = false;
	public boolean isHouseAdBubble2ndEnable = false;
	public boolean isVideoAdEnable = false;


	public boolean reservedFlag5 = true;
	public boolean isNativeAdEnable = true;
	public boolean reservedFlag6 = false;
	public boolean reservedFlag7 = false;
	public boolean reservedFlag8 = false;
	public boolean reservedFlag9 = false;
	public boolean reservedFlag10 = false;
	public boolean reservedFlag11 = false;
	public boolean reservedFlag12 = false;
	public boolean reservedFlag13 = false;
	public boolean reservedFlag14 = true;
	public boolean reservedFlag15 = true;
	public boolean reservedFlag16 = false;

	public boolean isAwardInstallEnable = false;

	// Set by the app's initAds, not by the JSON; FacebookPages throws while it is -1.
	public int tagRealProject = -1;

	// Switches read by the screens and the framework; no JSON key sets them.
	public boolean premium = false;
	public boolean gamesEnabled = true;
	public boolean playAltScreen = false;
	public boolean adListenerEnabled = false;
	public boolean locked = false;
	public boolean enabled = false;
	public boolean isAmazon = false;
	public boolean rateEnabled = true;
	public boolean surveyEnabled = false;
	public boolean hideRewards = false;
	public boolean adActivitiesEnabled = false;
	public boolean isChildrenDirected = false;
	public boolean disablePromoApps = false;
	public boolean disableRemoteConfig = false;
	public boolean testRemoteConfig = false;
	public boolean isOguryEnable = false;
	public boolean isChartboostEnable = false;
	public boolean isAppodealEnable = false;
	public boolean isFacebookANEnable = false;
	public boolean isPollfishEnable = false;
	public boolean heyzapEnabled = false;

	private String appPackageName;

	public int daemonTaskType = 0;

	/**
	 * Milliseconds. The default is 300 seconds; the JSON gives seconds, which getIntScaled
	 * multiplies by 1000.
	 */
	public int interstitialAdInterval = 300 * 1000;
	/**
	 * Milliseconds after first open before ads may show; 0 turns the check in isTimeGapPassed off.
	 */
	protected int showAdTimeGap = 0;
	int metaDataVersion = 100;


	public int customInt1 = 0;
	public int customInt2 = 0;
	public int customInt3 = 0;


	public int customInt4 = 0;
	public int customInt5 = 0;
	public int customInt6 = 0;
    private String launchIntAdParam;
    private int firstIntAdMode = 0;  // app open count up to which the first int ad waits; 100 or more disables the wait
    /**
     * Seconds that must pass before the first interstitial while firstIntAdMode applies. This
     * default and the mode's default hold only until readLaunchIntAdParam runs.
     */
    private int secondsBeforeFirstIntAd = 20;

    public int reservedInt = 0;


	/**
	 * A placeholder that getShortName refuses; a subclass must assign its own value.
	 */
	protected String shortName = "n_";

	/**
	 * Apply JSON format string into AppMetaData object.
	 * 
	 * @param appContext
	 *            activity context
	 * @param metaDataObj
	 *            metaData in JSON format, to apply into AppMetaData object
	 * @param ignoreException
	 *            if false, an error is rethrown as a RuntimeException
	 * @param metaDataJsonStr
	 *            meta-data String
	 */
	synchronized void applyJsonMetaData(Context appContext, JSONObject metaDataObj, boolean ignoreException, String metaDataJsonStr) {
		boolean success = false;
		// The package name is recorded before parsing, so it is set even when the JSON fails.
		appPackageName = appContext.getPackageName();
		
		try {
			// Boolean reads never throw here: a missing or unreadable key logs an error and keeps
			// the field's current value.
			isWhiteApp = getBooleanOrDefault(metaDataObj, "is_white_app", isWhiteApp, false);
			isCDR_DRT = getBooleanOrDefault(metaDataObj, "is_cdr_drt", isCDR_DRT, false);
			isCDR_DRT_OA = getBooleanOrDefault(metaDataObj, "is_cdr_drt_oa", isCDR_DRT_OA, false);
			isAdBannerEnable = getBooleanOrDefault(metaDataObj, "is_ad_bnr_enb", isAdBannerEnable, false);
			isHouseAdBannerEnable = getBooleanOrDefault(metaDataObj, "is_house_ad_bnr_enb", isHouseAdBannerEnable, false);
			isAdInterstitialEnable = getBooleanOrDefault(metaDataObj, "is_ad_intst_enb", isAdInterstitialEnable, false);
			isHouseAdInterstitialEnable = getBooleanOrDefault(metaDataObj, "is_house_ad_intst_enb", isHouseAdInterstitialEnable, false);
			// These two ints are read with throwException true. If either key is missing, the
			// JSONException jumps to the catch: the fields above are already updated, and every
			// field below keeps its earlier value.
			houseNativeAdType = getIntWithDefault(metaDataObj, "hs_nativ_ad_type", houseNativeAdType, true);
			showInterstitialSwitchType = getIntWithDefault(metaDataObj, "intst_ad_type_swt", showInterstitialSwitchType, true);
			isATSHInAdt = getBooleanOrDefault(metaDataObj, "is_atsh_inadt", isATSHInAdt, false);
			isHouseAdBubble2ndEnable = getBooleanOrDefault(metaDataObj, "is_house_ad_bbl_2nd_enb", isHouseAdBubble2ndEnable, false);

			isVideoAdEnable = getBooleanOrDefault(metaDataObj, "is_video_ad_enb", isVideoAdEnable, false);
			isNativeAdEnable = getBooleanOrDefault(metaDataObj, "is_native_ad_enb", isNativeAdEnable, false);

			isAwardInstallEnable = getBooleanOrDefault(metaDataObj, "is_awd_inst_enb", isAwardInstallEnable, false);


			// Seconds in the JSON become milliseconds, so intst_ad_intvl 120 gives 120000. Because
			// this is int arithmetic, values above 2147483 seconds overflow.
			showAdTimeGap = getIntScaled(metaDataObj, "timegap_showad", 1000, showAdTimeGap, false);
			interstitialAdInterval = getIntScaled(metaDataObj, "intst_ad_intvl", 1000, interstitialAdInterval, false);

			// Unlike the fields above, a missing key resets this to 0 rather than keeping the
			// earlier value. Each apply that reaches this line hands the result to
			// AppMetaDataHandler.
			daemonTaskType = getIntWithDefault(metaDataObj, "daemon_task_type", 0, false);
			AppMetaDataHandler.setDaemonTaskType(appContext, daemonTaskType);


			metaDataVersion = getIntWithDefault(metaDataObj, "md_version", metaDataVersion, false);


			// The custom ints likewise fall back to 0 when absent, not to their previous values.
			customInt1 = getIntWithDefault(metaDataObj, "prj_custom_int_1", 0, false);
			customInt2 = getIntWithDefault(metaDataObj, "prj_custom_int_2", 0, false);
			customInt3 = getIntWithDefault(metaDataObj, "prj_custom_int_3", 0, false);

			customInt4 = getIntWithDefault(metaDataObj, "prj_custom_int_4", 0, false);
			customInt5 = getIntWithDefault(metaDataObj, "prj_custom_int_5", 0, false);
			customInt6 = getIntWithDefault(metaDataObj, "prj_custom_int_6", 0, false);

            // Runs last and catches its own errors, so it cannot abort the apply.
            readLaunchIntAdParam(metaDataObj);
			
            success = true;
		} 
		catch (Exception e) {
			if (DebugLog.isDebug) {
				DebugLog.d("AppMetaDataBase", "apply JsonString [" + metaDataJsonStr + "]  to AppMetaData object error! " + e.getLocalizedMessage());
			}
			DebugLog.e("AppMetaDataBase", e.getMessage());
			
			// With ignoreException false, the failure surfaces as a RuntimeException carrying the
			// JSON string. With true, the object keeps whatever was applied before the failing
			// key.
			if(!ignoreException){
				throw new RuntimeException("apply JsonString [" + metaDataJsonStr + "]  to AppMetaData object error! " + e.getLocalizedMessage(), e);
			}
		}
		
		// The summary is logged only when every step above completed.
		if(success && DebugLog.isDebug){
		    DebugLog.log("AppMetaDataBase", "apply JsonString [" + metaDataJsonStr + "] to AppMetaData object SUCCESS! ");
		            
             String debugInfo = "debug info:" + "\n"
                     + "is_white_app [" + isWhiteApp + "], " + "is_cdr_drt [" + isCDR_DRT + "], " + "is_cdr_drt_oa [" + isCDR_DRT_OA + "], "
                     + "is_ad_bnr_enb [" + isAdBannerEnable + "], " + "is_house_ad_bnr_enb [" + isHouseAdBannerEnable + "],"+ "\n"
                   + "is_ad_intst_enb [" + isAdInterstitialEnable + "], " + "is_house_ad_intst_enb [" + isHouseAdInterstitialEnable + "], "+ "hs_nativ_ad_type [" + houseNativeAdType + "], " + "intst_ad_type_swt [" + showInterstitialSwitchType + "], "+ "is_atsh_inadt [" + isATSHInAdt + "], "+ "\n"
                   + "is_house_ad_bbl_2nd_enb [" + isHouseAdBubble2ndEnable + "], " + "is_video_ad_enb [" + isVideoAdEnable + "], " + "is_native_ad_enb [" + isNativeAdEnable + "], " + "is_awd_inst_enb [" + isAwardInstallEnable + "], " + "timegap_showad [" + showAdTimeGap + "], "+ "\n"
                   +"intst_ad_intvl [" + interstitialAdInterval + "], " + "daemon_task_type [" + daemonTaskType + "], " + "md_version [" + metaDataVersion + "], " + "prj_custom_int_1 [" + customInt1 + "], " + "prj_custom_int_2 [" + customInt2 + "], "+ "\n"
                   + "prj_custom_int_3 [" + customInt3 + "], " + "prj_custom_int_4 [" + customInt4 + "], " + "prj_custom_int_5 [" + customInt5 + "], "  + "prj_custom_int_6 [" + customInt6 + "], "
                   + "launch_int_ad_param [" + launchIntAdParam + "], "+ "\n"
                   + "mFirstIntAdMode [" + firstIntAdMode + "], " + "mSecondsBeforeAll1stIntAd [" + secondsBeforeFirstIntAd + "], ";

            DebugLog.log("AppMetaDataBase", debugInfo);
		}
	}
	
	/**
	 * Only a passed result is cached: once true, later calls skip the clock. With timegap_showad
	 * 3600 the gap is 3600000 ms, so ten minutes after first open passTime is 600000, the method
	 * returns false, and it checks again on the next call. A gap of 0 returns true immediately.
	 */
	public final boolean isTimeGapPassed(Activity activity){
		if (!isFirstOpenTimeGapPassed && showAdTimeGap != 0){
		    long passTime  = System.currentTimeMillis() - AppUtil.getFirstOpenTime(activity);
		    isFirstOpenTimeGapPassed = (passTime < showAdTimeGap) ? false : true;
		    if(DebugLog.isVerbose) DebugLog.log("AppMetaDataBase","------ {{{ passTimeGapSinceFirstAppOpenToShowAd() }}} -" + ", " +"passFirstOpenTime [" + passTime +"], "+ "Defined Time Gap ["+ showAdTimeGap +"], "+ "pass [" + isFirstOpenTimeGapPassed + "]");
		    return isFirstOpenTimeGapPassed;
		}
		
		return true;
	}
	
	/**
	 * A successful read overwrites the default parameter, so the default is returned only when
	 * getBoolean throws. The exception is rethrown only when throwException is set.
	 */
	private static boolean getBooleanOrDefault(JSONObject metaDataObj, String paramName, boolean defaultBool, boolean throwException) throws JSONException {
        try {
            defaultBool = metaDataObj.getBoolean(paramName);
        }
        catch (JSONException e) {
        	DebugLog.e("AppMetaDataBase", e.getLocalizedMessage());
            if(throwException){
            	throw e;
            }
        }
        
        return defaultBool;
    }
	
	 /**
	  * An unscaled read: getIntScaled with a scale of 1.
	  */
	 static int getIntWithDefault(JSONObject metaDataObj, String paramName, int defaultValue, boolean throwException) throws JSONException {
        return getIntScaled(metaDataObj, paramName, 1, defaultValue, throwException);
    }
	
	private static int getIntScaled(JSONObject metaDataObj, String paramName, int scale, int defaultValue, boolean throwException) throws JSONException {
        try {
            // The value read is multiplied by the scale; on a JSONException the unscaled default
            // passed in is returned, or the exception is rethrown when throwException is set.
            defaultValue = metaDataObj.getInt(paramName) * scale;
        }
        catch (JSONException e) {
        	DebugLog.e("AppMetaDataBase", e.getLocalizedMessage());
            if(throwException){
        	throw e;
            }
        }
        
        return defaultValue;
    }

    /**
     * A missing key falls back to "2,30". The string is split at commas, so "2,30" gives mode 2
     * and 30 seconds. Any text that fails to parse, such as a single number with no comma or a
     * non-number, sets mode 100 and 0 seconds, which disables the wait.
     */
    private void readLaunchIntAdParam(JSONObject metaDataObj) {
        try {
            launchIntAdParam = metaDataObj.getString("launch_int_ad_param");
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.e("AppMetaDataBase", e.getLocalizedMessage());

            //----------- default value if no meta data -----------
            launchIntAdParam = "2,30";
        }

        try {
            String[] items = launchIntAdParam.split(",");

            firstIntAdMode = Integer.parseInt(items[0]);
            secondsBeforeFirstIntAd = Integer.parseInt(items[1]);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("AppMetaDataBase", e.getLocalizedMessage());

            firstIntAdMode = 100;
            secondsBeforeFirstIntAd = 0;
        }
    }

    /**
     * The wait applies only while the mode is below 100 and the app has been opened at most mode
     * times. In that case, the time since FacebookPages.getLastTimestamp must reach the configured
     * seconds. With mode 2 and 30 seconds, on open 1 or 2 a gap of 12000 ms gives false and 31000
     * ms gives true; from open 3 on, the result is true.
     */
    public boolean canShowFirstInterstitial(Activity activity) {
        boolean passed = false;
        boolean canShow = true;
        int appOpenTimes = AppOpenCounter.getOpenTimes(activity);
        long passTime = -1;

        if (firstIntAdMode < 100 && appOpenTimes <= firstIntAdMode) {
            if (firstIntAdMode == 0 || appOpenTimes <= firstIntAdMode) {
                passTime  = System.currentTimeMillis() - FacebookPages.getLastTimestamp(activity);
                canShow = passTime < secondsBeforeFirstIntAd * 1000 ? false : true;
                passed = canShow;
            }
        }

        if (DebugLog.isVerbose) {
            DebugLog.log("AppMetaDataBase", "canShowFirstInterstitialAd, "
                    + "----------- mFirstIntAdMode - " + firstIntAdMode
                    + ", mSecondsBeforeAll1stIntAd - " + secondsBeforeFirstIntAd
                    + ", appOpenTimes - " + appOpenTimes
                    + ", passTime - " + passTime
                    + ", passed - " + passed
                    + ", can - " + canShow);
        }

        return canShow;
    }

	
	/**
	 * Any non-zero hs_nativ_ad_type counts as set.
	 */
	public boolean isHouseNativeAdTypeSet() {
	    return !(houseNativeAdType == 0);
    }

	/**
	 * The JSON switch and the device check must both allow banners. The device flags are computed
	 * on the first call of either enabled method.
	 */
	public final boolean isAdBannerEnabled() {
	    if(!isDeviceFlagsInited){
	    	initDeviceFlags();
	    }
	    	
	    if(DebugLog.isVerbose) DebugLog.log(AppMetaDataBase.class.getSimpleName(),"mIsAdBannerEnable - " + isAdBannerEnable + ", mSpecialCheckFor3rdPartyBannerEnable - " + isSpecialCheckFor3rdPartyBannerEnable);
	    return isAdBannerEnable && isSpecialCheckFor3rdPartyBannerEnable;
    }
	
	public boolean isAdInterstitialEnabled() {
	    if(!isDeviceFlagsInited){
	    	initDeviceFlags();
	    }
	    	
	    if(DebugLog.isVerbose) DebugLog.log(AppMetaDataBase.class.getSimpleName(),"mIsAdInterstitialEnable - " + isAdInterstitialEnable + ", mSpecialCheckForInterstitialEnable - " + isSpecialCheckForInterstitialEnable);
        return isAdInterstitialEnable && isSpecialCheckForInterstitialEnable;
    }

	// disables third-party banners and/or interstitials on specific API level / device combinations
	private static void initDeviceFlags() {
		// Marked done first, and both flags are reset to true and then only cleared. On KitKat,
		// third-party banners are off for every device and interstitials for three named devices;
		// on Lollipop, one device loses both.
		isDeviceFlagsInited = true;
		
		isSpecialCheckForInterstitialEnable = true;
		isSpecialCheckFor3rdPartyBannerEnable = true;
		
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
        	isSpecialCheckFor3rdPartyBannerEnable =  false;
        	
        	if(isDeviceMatch("luv90ss") || isDeviceMatch("htc_v01a_dug") || isDeviceMatch("j13g")){
        	    isSpecialCheckForInterstitialEnable = false;
        	}
        							   		
        }  
		
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
        	if(isDeviceMatch("hermes")){
        	    isSpecialCheckForInterstitialEnable = false;
        	    isSpecialCheckFor3rdPartyBannerEnable =  false;
        	}
        }
	}

	/**
	 * Matches when either Build.DEVICE or Build.PRODUCT equals the name, ignoring case; a null
	 * field fails only its own half.
	 */
	private static boolean isDeviceMatch(String deviceName) {
		return (android.os.Build.DEVICE != null && android.os.Build.DEVICE.toLowerCase().equalsIgnoreCase(deviceName) ) || (android.os.Build.PRODUCT != null && android.os.Build.PRODUCT.toLowerCase().equalsIgnoreCase(deviceName) );
	}


    /**
     * The app's package, known once a config has been applied; null before.
     */
    public String getAppPackageName() {
        return appPackageName;
    }

    /**
     * Unlike getShortName, this does not check the placeholder, and it shows tagRealProject even
     * while that is still -1.
     */
    public String getDescription() {
        return shortName + ", project " + tagRealProject + ", md_version " + metaDataVersion;
    }

    public String getShortName() {
        // The default "n_" in any letter case counts as undefined.
        if (shortName.equalsIgnoreCase("n_")) {
            throw new IllegalStateException("You need to define ShortName for this app in AppMetaData!");
        }

        return shortName;
    }

}
