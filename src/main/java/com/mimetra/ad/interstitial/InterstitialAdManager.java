/*
 * Chooses between a house (promo app) interstitial and a monetization interstitial, then shows it.
 * showNormalAd runs a chain of gates: time gap since first open, allowed type, first-interstitial
 * check, interval since the last ad, and a conflicting suggested type. It then either calls
 * decideAdType for a full decision or takes the allowed or suggested type directly, and shows the
 * ad through the primary ad controller or a PromoAppDialog. Static state is shared across calls:
 * the interval and allowed type cached by init and refresh, a latched flag set once 15 seconds
 * have passed since a launch timestamp, and counters that drive video rotation in decideAdSubType.
 * Only touchNormalAd and refresh are synchronized.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.HouseAdConfig;
import com.mimetra.ad.interstitial.InterstitialAdType.MonetizationAdSubType;
import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.NetworkUtil;

import java.util.Random;

/**
 * Decides which interstitial ad to show and shows it.
 */
public class InterstitialAdManager {
	/**
	 * Set only at the end of init; touchNormalAd checks it so that init runs once. showNormalAd
	 * never calls init.
	 */
	private static boolean initialized = false;
	/**
	 * Compared with elapsed milliseconds since the last interstitial. Until init or refresh runs
	 * it keeps the default 0, so the interval gate in showNormalAd passes for any non-negative
	 * elapsed time.
	 */
	private static long showAdInterval;

	/**
	 * Not synchronized, unlike refresh(). touchNormalAd calls this lazily while it holds the
	 * class lock.
	 */
	public static void init(Context context) {
		if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
				"InterstitialAdManager init()");

		AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(context);
		showAdInterval = appMetaData.interstitialAdInterval;

		allowedAdType = computeAllowedAdType(context);

		// Runs on every init call, including the lazy call from touchNormalAd. refresh
		// deliberately leaves it out.
		HouseAdConfig.reset(context);

		// Set last, so if an earlier step throws, the flag stays false and the next touchNormalAd
		// call retries init.
		initialized = true;
	}

	/**
	 * Same reload as init, but it neither resets HouseAdConfig nor marks the manager initialized.
	 */
	public static synchronized void refresh(Context context) {
		AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(context);
		showAdInterval = appMetaData.interstitialAdInterval;

		allowedAdType = computeAllowedAdType(context);
	}

	/**
	 * Null until first computed; getAllowedAdType fills it on demand.
	 */
	private static InterstitialAdType allowedAdType;

	/**
	 * Maps the two metadata switches to one type: house and monetization both on gives All, house
	 * only gives HouseAd, monetization only gives Monetization, and both off gives None.
	 */
	private static InterstitialAdType computeAllowedAdType(Context context) {
		AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(context);
		if (appMetaData.isHouseAdInterstitialEnable
				&& appMetaData.isAdInterstitialEnabled()) {
			return InterstitialAdType.All;
		}
		else if (appMetaData.isHouseAdInterstitialEnable
				&& !appMetaData.isAdInterstitialEnabled()) {
			return InterstitialAdType.HouseAd;
		}
		else if (!appMetaData.isHouseAdInterstitialEnable
				&& appMetaData.isAdInterstitialEnabled()) {
			return InterstitialAdType.Monetization;
		}
		else {
			return InterstitialAdType.None;
		}
	}

	/**
	 * Computes lazily on first use. After that only init() or refresh() updates the cached value.
	 */
	private static InterstitialAdType getAllowedAdType(Context context) {
		if (allowedAdType == null) {
			allowedAdType = computeAllowedAdType(context);
		}
		return allowedAdType;
	}

	/**
	 * Alternates ad kinds using the last shown tag. With no tag yet, the launch rules pick by
	 * priority. After a house ad, monetization comes next. Otherwise HouseAdConfig says whether a
	 * house ad is due, and an empty promo pool turns that into monetization. A monetization choice
	 * whose ad is not loaded then falls back to a house ad, or to None.
	 */
	private static AdDecision decideAdType(Context context, AdDecision adDecision, boolean isLaunch) {
		boolean shouldShowHouseAd = false;

		// popupHouseAdDialog writes the HouseAd tag here, which is what makes the next decision
		// pick Monetization.
		String lastShowAdTag = HouseAdConfig.getLastTag(context);
		if (lastShowAdTag == null) {
			adDecision = decideAdTypeForLaunch(context, adDecision);
		}
		else if (lastShowAdTag.equalsIgnoreCase(InterstitialAdType.HouseAd.toString())) {
			adDecision.adType = InterstitialAdType.Monetization;
		}
		else {
			shouldShowHouseAd = HouseAdConfig.shouldShowHouseInterstitial(context, lastShowAdTag);
			if (shouldShowHouseAd) {
				// Find out what house-ad to show
				PromoApp decidedHouseAd = PromoAppLoader.getPlanPromoAppForInterstitial(context, 1);
				if (decidedHouseAd == null) {
					adDecision.adType = InterstitialAdType.Monetization;
				}
				else {
					adDecision.adType = InterstitialAdType.HouseAd;
					adDecision.promoApp = decidedHouseAd;
				}
			}
			else // Must be Monetization Ad
			{
				adDecision.adType = InterstitialAdType.Monetization;
			}
		}

		// Best effort. If we want to show Monetization ad, but can't load it, so fall back on house ad (if it exists).
		if (adDecision.adType == InterstitialAdType.Monetization) {
			// Fills the sub-type and loaded flag, and may switch a missing Display ad to a loaded
			// Video ad.
			adDecision = decideMonetizationAd(context, isLaunch, adDecision);
		}
		// Reached only when monetization is wanted but nothing of the chosen sub-type is loaded.
		if (adDecision.adType == InterstitialAdType.Monetization
				&& !adDecision.monetizationLoaded) {
			// First of all, wait at least 15 seconds after AppLaunch, only then we start showing the house ad.
			if (!passedAppLaunch15Seconds) {
				// Latching flag: once true it is never recomputed, because it is static and only
				// assigned while false.
				passedAppLaunch15Seconds = (System.currentTimeMillis() - FacebookPages.getLastTimestamp(context)) > 15 * 1000;
			}

			if (passedAppLaunch15Seconds) {
				PromoApp houseAdReplaceMonetizationAd = null;
				// If a house ad was already due, the pool came back empty above, so querying it
				// again is skipped and the result becomes None.
				if (!shouldShowHouseAd) {
					houseAdReplaceMonetizationAd = PromoAppLoader.getPlanPromoAppForInterstitial(context, 1);
				}
				if (shouldShowHouseAd || houseAdReplaceMonetizationAd == null) {
					adDecision.adType = InterstitialAdType.None;
					if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
							"InterstitialAdManager.decideAdType(), want to show Monetization Ad, but not loaded, turn to show House Ad Instead. \nBut there's NO House Ad exist, so return InterstitialAdType of None!!");
				}

				// Overrides the None set above whenever the pool supplied a house ad.
				if (houseAdReplaceMonetizationAd != null) {
					adDecision.adType = InterstitialAdType.HouseAd;
					adDecision.promoApp = houseAdReplaceMonetizationAd;
					if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
							"InterstitialAdManager.decideAdType(), want to show Monetization Ad, but not loaded, turn to show House Ad Instead.");
				}
			}
			else {
				adDecision.adType = InterstitialAdType.None;
				if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
						"InterstitialAdManager.decideAdType(), even though Monetization Ad not loaded, but passedAppLaunch=<15*1000, so still not to show House Ad.");
			}
		}

		if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
				"InterstitialAdManager.decideAdType(), adTypeToShow ["
						+ adDecision.adType + ", "
						+ adDecision.adSubType + "], lastShowAdType ["
						+ lastShowAdTag + "], mPassedAppLaunch_15_Seconds ["
						+ passedAppLaunch15Seconds + "], MonetizaAd-Loaded ["
						+ adDecision.monetizationLoaded + "]");

		return adDecision;
	}

	/**
	 * Mutable holder passed through the decision methods. Each method mutates the instance and
	 * returns it, except decideAdType, which may return the instance produced by its helpers. It
	 * starts as Display, not loaded, with no promo app.
	 */
	private static class AdDecision {
		InterstitialAdType adType;
		InterstitialAdType.MonetizationAdSubType adSubType;
		boolean monetizationLoaded;
		PromoApp promoApp;

		AdDecision(InterstitialAdType inAdType) {
			adType = inAdType;
			adSubType = InterstitialAdType.MonetizationAdSubType.Display;
			monetizationLoaded = false;
		}
	}

	/**
	 * Picks by the top promo app's priority. Priority 2 or lower always gives HouseAd. Priority 3
	 * to 4 gives HouseAd half the time. Priority 5 to 6 gives HouseAd a third of the time. Higher
	 * priorities, or no promo app, give Monetization. For example, with priority 5, nextInt(3)
	 * returning 0 gives HouseAd, and 1 or 2 gives Monetization.
	 */
	private static AdDecision decideAdTypeForLaunch(Context context, AdDecision adDecision) {
		PromoApp promoApp = PromoAppLoader
				.getTopPriorityPromoApp(context, true, HouseAdConfig.shouldShowInterstitialAfterLimit(context), PromoApp.InterstitialCheck.Check_True);
		if (promoApp != null) {
			int rand = -1;
			if (promoApp.priority <= 2) {
				adDecision.adType = InterstitialAdType.HouseAd;
			}
			else if (promoApp.priority <= 4) {
				rand = new Random().nextInt(2); // 0 or 1
				adDecision.adType = rand == 0 ? InterstitialAdType.HouseAd : InterstitialAdType.Monetization;
			}
			else if (promoApp.priority <= 6) {
				rand = new Random().nextInt(3); // 0, 1 or 2
				adDecision.adType = rand == 0 ? InterstitialAdType.HouseAd : InterstitialAdType.Monetization;
			}
			else {
				adDecision.adType = InterstitialAdType.Monetization;
			}

			// The promo app is kept only for a house ad, so popupHouseAdDialog shows this exact
			// app instead of drawing from the pool.
			if (adDecision.adType == InterstitialAdType.HouseAd) {
				adDecision.promoApp = promoApp;
			}

			if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
					"InterstitialAdManager.decideAdTypeForLaunch(), the promo-house-app's priority is "
							+ promoApp.priority + ", random is " + rand);
		}
		else {
			adDecision.adType = InterstitialAdType.Monetization;
		}

		return adDecision;
	}

	/**
	 * Initialises on the first call, whatever type is allowed, so the interval also spaces house
	 * ads. The secondary controller is touched on every call. The primary preload happens only
	 * when monetization ads are allowed.
	 */
	public static synchronized void touchNormalAd(Context context) {
		// Runs init on the first call whatever type is allowed, so showAdInterval is loaded here
		// even for house-ad-only setups.
		if (!initialized)
			init(context);
		BaseAppMetaContext.getInstance(context).getSecondaryAdController(context).touchAds(context);
		// Passes only for All or Monetization, the types under which a monetization ad may be
		// shown.
		if (getAllowedAdType(context) != InterstitialAdType.HouseAd
				&& getAllowedAdType(context) != InterstitialAdType.None) {
			if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
					"InterstitialAdManager-------touchNormalAd()    -----------------------   BEGIN --------------------- ");

			BaseAppMetaContext.getInstance(context).getPrimaryAdController(context).touchNormalAd(context);
		} else {
			if (DebugLog.DEBUG)	DebugLog.log("InterstitialAdManager",
					"touchNormalAd(). allowedAdType - [" + getAllowedAdType(context) + "]. Do nothing, return.");
		}
	}

	private static boolean passedAppLaunch15Seconds = false;
	private static int monetizationAdShownCount = 0;
	private static int lastVideoShowCount = -1;

	/**
	 * Returns the type actually shown, HouseAd or Monetization, or None when a gate stops the call
	 * or nothing could be shown. The counters it updates are touched without the class lock.
	 */
	public static InterstitialAdType showNormalAd(
			Activity activity, InterstitialAdType suggestAdTypeIn,
			boolean shouldCheckTimeInterval,
			String adCallerFrom) {
		InterstitialAdType ret = InterstitialAdType.None;
		boolean adShown = false;

		AppUtil.startTimer("Mgr.showNormalAd");

		AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(activity);
		if (!appMetaData.isTimeGapPassed(activity)) {
			if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager", "-------- {{{ showNormalAd }}} ---------, passTimeGapToShowAdSinceFirstAppOpen is FALSE, tag ["
					+ adCallerFrom + "]");
			return ret;
		}

		final InterstitialAdType allowedAdType = getAllowedAdType(activity);
		if (allowedAdType == InterstitialAdType.None) {
			if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager", "-------- {{{ showNormalAd }}} ---------, allowed-Ad-Type [NONE], tag ["
					+ adCallerFrom + "]");
			return ret;
		}

		if (!appMetaData.canShowFirstInterstitial(activity)) {
			if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager", "-------- {{{ showNormalAd }}} ---------, appMetaData.canShowFirstInterstitialAd() returns FALSE, tag ["
					+ adCallerFrom + "]");
			return ret;
		}

		// Stays -1 when the interval is not checked; it is then used only in the verbose log.
		long timeSinceLastAd = -1L;
		if (shouldCheckTimeInterval) {
			timeSinceLastAd = timeSinceLastAd(activity);
			// Example: interval 30000, last interstitial at time 0, now 20000. Since 20000 <
			// 30000, the call returns None.
			boolean timePassedEnough = timeSinceLastAd >= showAdInterval; 
			if (!timePassedEnough) {
				if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
						"-=-=-=-=-=- {{{ showNormalAd }}} -=-=-=-=-=-, timePassedEnough - false, showAdInterval ["
								+ showAdInterval + "], timePassed ["
								+ timeSinceLastAd + "], do nothing");
				return ret;
			}
		}

		// If both of them are specific type, but are different, then DON'T SHOW AD at all!
		if ((allowedAdType == InterstitialAdType.HouseAd && suggestAdTypeIn == InterstitialAdType.Monetization) 
			||
		    (allowedAdType == InterstitialAdType.Monetization && suggestAdTypeIn == InterstitialAdType.HouseAd) 
			)
		{
			return ret;
		}

		String lastShowAdTag = HouseAdConfig.getLastTag(activity);
		AdDecision adDecision = new AdDecision(InterstitialAdType.All);
		boolean decidedAd = false;
		// A suggestion of All with All allowed runs the full alternating decision. A suggestion of
		// All with one type allowed takes that type. Any specific suggestion, including None, is
		// used as is and skips the alternation.
		if (suggestAdTypeIn == InterstitialAdType.All) {
			if (allowedAdType == InterstitialAdType.All) {
				// Passed false for isLaunch, so decideAdSubType applies the configured video
				// rotation rather than forcing Display.
				adDecision = decideAdType(activity.getApplicationContext(), adDecision, false);
				decidedAd = true;
			}
			else {
				adDecision.adType = allowedAdType;
			}
		}
		else {
			adDecision.adType = suggestAdTypeIn;
		}

		// A Monetization ad that was not decided above still needs its sub-type and loaded state.
		if (!decidedAd && adDecision.adType == InterstitialAdType.Monetization) {
			adDecision = decideMonetizationAd(activity, false, adDecision);
		}

		PromoApp promoAppShown = null;
		InterstitialAd adShownInstance = null;
		if (adDecision.adType == InterstitialAdType.Monetization) {
			// Only the monetization path checks connectivity; a house ad is still shown offline.
			if (!NetworkUtil.haveInternet(activity)) {
				if (DebugLog.DEBUG) {
					DebugLog.log("InterstitialAdManager",
							"-=-=-=-=-=- {{{ showNormalAd }}} -=-=-=-=-=-, NO internet, do nothing, tag ["
									+ adCallerFrom + "], adTypeToShow ["
									+ adDecision.adType + "]");
				}
				return ret;
			}

			// The controller's showAd both displays the ad and returns it; a null return means
			// nothing was shown.
			adShownInstance = loadMonetizationAd(activity, adDecision.adSubType);
			if (adShownInstance != null) {
				adShown = true;
			}
		}
		else if (adDecision.adType == InterstitialAdType.HouseAd) {
			// promoApp is null when the type came from the allowed or suggested type, and
			// popupHouseAdDialog then draws one from the pool.
			promoAppShown = popupHouseAdDialog(activity, adDecision.promoApp);
			if (promoAppShown != null) {
				adShown = true;
			}
		}

		if (DebugLog.VERBOSE) {
			DebugLog.log("InterstitialAdManager",
					" ---------------- showNormalAd ---------------- \nallowAdType - ["
							+ allowedAdType
							+ "], last ad type ["
							+ lastShowAdTag
							+ "], timeInterval ["
							+ shouldCheckTimeInterval
							+ "], showAdInterval ["
							+ showAdInterval
							+ "], time passed since last ad ["
							+ timeSinceLastAd
							+ "],\nSpecified-AdType ["
							+ suggestAdTypeIn
							+ "], ad-instance-tag to show ["
							+ (adShownInstance != null ? adShownInstance.getAdName() : null) 
							+ "], AdType to show ["
							+ adDecision.adType
							+ "], MonetizationAdSubType ["
							+ (adShownInstance != null ? adShownInstance.getAdSubType() : adDecision.adSubType)
							+ "],\nPromoApp ["
							+ (promoAppShown != null ? promoAppShown.appName : null)
							+ "], PromoApp priority ["
							+ (promoAppShown != null ? promoAppShown.priority : -1)
							+ "], Ad Shown ["
							+ adShown + "]"
							+ ", tag [" + adCallerFrom + "]");
		}

		AppUtil.endTimer("Mgr.showNormalAd");

		if (adShown)
			ret = adDecision.adType;
		return ret;
	}

	/**
	 * Each shown ad increments the count. A Video ad also records that count, which
	 * decideAdSubType uses to space videos. For example, Display, Display, then Video gives a
	 * count of 3 and a last-video count of 3.
	 */
	private static InterstitialAd loadMonetizationAd(Activity activity, InterstitialAdType.MonetizationAdSubType adSubTypeToShow) {
		InterstitialAd ad = BaseAppMetaContext.getInstance(activity).getPrimaryAdController(activity.getApplicationContext()).showAd(activity, adSubTypeToShow);
		if (ad != null) {
			monetizationAdShownCount++;
			if (ad.getAdSubType() == InterstitialAdType.MonetizationAdSubType.Video) {
				lastVideoShowCount = monetizationAdShownCount;
			}
		}
		return ad;
	}

	private static PromoApp popupHouseAdDialog(Activity activity, PromoApp appToPromo) {
		return popupHouseAdDialog(activity, appToPromo, true);
	}
	
	/**
	 * Builds the dialog on the caller's thread but posts show() to the UI thread. The
	 * HouseAdConfig bookkeeping runs right after posting, not after the dialog appears. Any
	 * exception is logged, and the chosen app is still returned, so the caller reports a house ad
	 * as shown.
	 */
	private static PromoApp popupHouseAdDialog(Activity activity, PromoApp appToPromo, boolean toCountTheClick) {
		Activity rootActivity = AppUtil.getRootActivity(activity);
		
		PromoApp ret = appToPromo;
		// Take a house-ad from the to-be-shown pool when none is passed in.
		try {
			if (ret == null) {
				ret = PromoAppLoader.getPlanPromoAppForInterstitial(rootActivity.getApplicationContext(), 1);
			}
			
			// A null here means no app was passed in and the pool was empty.
			if (ret == null) {
				DebugLog.logError("InterstitialAdManager", "Passed-in appToPromo is null! Also there's no house ad to promo!");
				return null;
			}
			
			final PromoAppDialog houseAdDialog = new PromoAppDialog(rootActivity, ret, false, null);
			rootActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					houseAdDialog.show();
				}
			});
			
			HouseAdConfig.incrementInterstitialCount(rootActivity);
			HouseAdConfig.setLastTag(rootActivity, InterstitialAdType.HouseAd.toString());
			// The two-argument overload always passes true, so every shown code path marks the
			// interstitial shown.
			if (toCountTheClick) {
				HouseAdConfig.markInterstitialShown(rootActivity, "InterstitialAdManager.popupHouseAdDialog()");
			}
				
			HouseAdConfig.incrementShowCount(rootActivity, ret.packageName);
		}
		catch (Exception e) {
			e.printStackTrace();
			DebugLog.logError("InterstitialAdManager", e.getMessage());
		}
		
		return ret;
	}

	/**
	 * Elapsed milliseconds since the time HouseAdConfig recorded for the last interstitial.
	 */
	private static long timeSinceLastAd(Context context) {
		return System.currentTimeMillis()
				- HouseAdConfig.getLastInterstitialTime(context);
	}

	/**
	 * The Display-to-Video fallback needs three things: Display requested (not All), Display not
	 * loaded, and either a monetization ad already shown this process or the 15-second flag set.
	 * If Video is not loaded either, the decision stays Display and not loaded.
	 */
	private static AdDecision decideMonetizationAd(Context context, boolean isLaunch, AdDecision adDecision) {
		adDecision.adSubType = decideAdSubType(context, isLaunch);
		adDecision.monetizationLoaded = BaseAppMetaContext.getInstance(context).getPrimaryAdController(context).isAdLoaded(context, adDecision.adSubType);
		
		// Updates the same latched launch flag as decideAdType, so whichever method runs first
		// sets it.
		if (!passedAppLaunch15Seconds) {
			passedAppLaunch15Seconds = (System.currentTimeMillis() - FacebookPages
					.getLastTimestamp(context)) > 15 * 1000;
		}

		// If the Display ad is not loaded, fall back on a loaded Video ad IF
		//   (a). there's previous Ad shown OR (b). passedAppLaunch15Seconds
		if (adDecision.adSubType == InterstitialAdType.MonetizationAdSubType.Display 
			&& !adDecision.monetizationLoaded 
			&& (monetizationAdShownCount > 0 || passedAppLaunch15Seconds)) {
			
			boolean videoloaded = BaseAppMetaContext.getInstance(context).getPrimaryAdController(context).isAdLoaded(context, InterstitialAdType.MonetizationAdSubType.Video);
			if (videoloaded) {
				adDecision.adSubType = InterstitialAdType.MonetizationAdSubType.Video;
				adDecision.monetizationLoaded = true;
				
				FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.VideoAdBackupShow);
			}

			if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager",
					"MonetizationAdSubType was [Display], but NO ad loaded, and mShowMonetizationAdCount["
							+ monetizationAdShownCount + "]>0. Now try if VideoOnly ad is loaded ["
							+ videoloaded + "]");
		}
		
		return adDecision;
	}

	/**
	 * On launch the result is always Display. Switch 0, or any unknown value, gives Display.
	 * Switch 1 always gives All. Switches 2 to 5 set a video gap N from 1 to 4. The result is All
	 * once at least N monetization ads have been shown since the last video, or since process
	 * start if no video has been shown, and Display otherwise.
	 */
	private static MonetizationAdSubType decideAdSubType(Context context, boolean isLaunch) {
		// Now decide subType should be displayed
		AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(context);
		int interstialAdTypeSwitch = appMetaData.showInterstitialSwitchType;
		MonetizationAdSubType adSubTypeToShow = MonetizationAdSubType.Display;

		int showVideoEveryNth = 0;
		if (isLaunch)
		{
			showVideoEveryNth = 0;
			adSubTypeToShow = MonetizationAdSubType.Display;
		}
		else { 
			switch (interstialAdTypeSwitch) {
			case 0:
				adSubTypeToShow = MonetizationAdSubType.Display;
				showVideoEveryNth = 0;
				break;
			case 1:
				adSubTypeToShow = MonetizationAdSubType.All;
				showVideoEveryNth = 0;
				break;
			case 2:
				showVideoEveryNth = 1;
				break;
			case 3:
				showVideoEveryNth = 2;
				break;
			case 4:
				showVideoEveryNth = 3;
				break;
			case 5:
				showVideoEveryNth = 4;
				break;
			default:
				adSubTypeToShow = MonetizationAdSubType.Display;
				showVideoEveryNth = 0;
				break;
			}
	
			// Example: switch 3 gives N = 2. With the last video at count 4, a count of 5 gives 1
			// < 2, so Display; a count of 6 gives 2 >= 2, so All. The result is All, not Video, so
			// the last-video count moves only if the shown ad reports Video.
			if (showVideoEveryNth != 0) {
				if (lastVideoShowCount > -1) {
					if (monetizationAdShownCount - lastVideoShowCount >= showVideoEveryNth) {				
						adSubTypeToShow = MonetizationAdSubType.All;
					} else {
						adSubTypeToShow = MonetizationAdSubType.Display;
					}
				} else {
					if (monetizationAdShownCount >= showVideoEveryNth) {
						adSubTypeToShow = MonetizationAdSubType.All;
					} else {
						adSubTypeToShow = MonetizationAdSubType.Display;
					}
				} 
			}
		}
	
		if (DebugLog.DEBUG) DebugLog.log("InterstitialAdManager", "decideAdSubTypeShouldShow - isLaunchAd ["
				+ isLaunch + "], mShowMonetizationAdCount ["
				+ monetizationAdShownCount + "], mLastTimeShowVideoMonetizationAd ["
				+ lastVideoShowCount + "], MonetizationAdSubType [" + adSubTypeToShow + "]");
		return adSubTypeToShow;
	}

}
