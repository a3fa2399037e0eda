/*
 * Base Activity that wires banner, interstitial and rewarded ads into the Android lifecycle and
 * checks for installed promo apps to reward. Each lifecycle callback forwards to
 * BaseActivityHelper, to the interstitial and rewarded ads handed in through the AdListener
 * setters, and to one of two banner paths chosen by useBannerAdHelper: BannerAdManager or the
 * AdsKeeper singleton. Most ad work is skipped when shouldSkipAds() is true, and banner work also
 * needs isBannerEnabled() and the app metadata flags. onResume records this Activity as current in
 * BaseAppMetaContext, and the next onStart reads that to decide whether an interstitial may show.
 * handleBannerAd places or hides the banner once the content view exists.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mimetra.R;
import com.mimetra.ad.AdListener;
import com.mimetra.ad.AdsKeeper;
import com.mimetra.ad.HouseAdManager;
import com.mimetra.ad.banner.BannerAdManager;
import com.mimetra.ad.interstitial.InterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.ad.interstitial.InterstitialAdType;
import com.mimetra.ad.reward.RewardedVideoAd;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.image.ImageLoader;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;

import java.util.ArrayList;

public abstract class SimpleBaseActivity extends Activity implements AdListener {
    private static final String TAG = "SimpleBaseActivity";

    /**
     * Set only in handleBannerAd's hiding branch, to the container it hides.
     */
    View adView;
    /**
     * Assigned through setUsedInterstitialAd. It is null until then and after onDestroy, and every
     * lifecycle forward checks for null.
     */
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;

    /**
     * Picks the banner path in handleBannerAd, onResume, onPause and onDestroy: true uses
     * bannerAd, false uses the AdsKeeper singleton.
     */
    boolean useBannerAdHelper = false;

    /**
     * Assigned only in handleBannerAd. With useBannerAdHelper true, that method must have run
     * before onResume, onPause or onDestroy reach their bannerAd calls.
     */
    BannerAdManager bannerAd;

    /**
     * Id of the ViewGroup that holds the banner. It is looked up with findViewById, so it must be
     * in the content view for any banner work to happen.
     */
    protected abstract int getAdViewId();
    protected abstract int getBannerAdId();
    /**
     * Read through canShowInterstitial. When true, it stops workOnInterstitialAd from showing an
     * ad.
     */
    protected abstract boolean isInterstitialBlocked();
    protected abstract boolean isInterstitialActive();
    /**
     * Called by checkAwardHintForDownloadApp once for each awardable promo package that is
     * installed. isFirstTime comes from markAwarded, and isHighPriority is false when no PromoApp
     * matches the package.
     */
    protected abstract void onInstalledAppChecked(boolean isFirstTime, String appName, boolean isHighPriority);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugLog.enabled) DebugLog.debug(TAG, "onCreate() - " + getClass().getSimpleName());
        // requestWindowFeature only takes effect before a content view is set, so a subclass must
        // not set its content view before calling super.onCreate.
        if (isFullscreen()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        BaseAppMetaContext.getInstance(getApplicationContext());
        BaseActivityHelper.handleCreate(this, savedInstanceState, shouldSkipAds());

        if (!shouldSkipAds()) {
            // Forwards only when an ad was handed in through setUsedInterstitialAd or
            // setUsedRewardedVideoAd before this point.
            if (interstitialAd != null)
                interstitialAd.onCreate(this);

            if (rewardedVideoAd != null)
                rewardedVideoAd.onCreate(this);
        }
    }

    /**
     * Override to return true for screens without ads. Every lifecycle method still calls
     * BaseActivityHelper and passes this flag on.
     */
    protected boolean shouldSkipAds() {
        return false;
    }

    protected boolean isFullscreen() {
        return true;
    }

    protected boolean isBannerEnabled() {
        return true;
    }

    /**
     * Must run after the content view is set, since it finds the container by id. For example,
     * with isBannerEnabled() true, isAdBannerEnabled() false and isHouseAdBannerEnable true,
     * adShowable is true and AdsKeeper receives bannerAdShowable false. With both flags false, the
     * container is hidden instead.
     */
    protected void handleBannerAd() {
        ViewGroup rootLayout = findViewById(getAdViewId());
        if (rootLayout == null) {
            if (DebugLog.enabled) DebugLog.debug(TAG, "handleBannerAd() -- No View match getAdViewId() in Activity - " + getClass().getSimpleName() + ", do NOTHING.");
            return;
        }

        if (useBannerAdHelper) {
            // Fetches the banner manager from the shared context and binds it to this Activity's
            // container before any placement call uses it.
            bannerAd = BaseAppMetaContext.getInstance(this).getAdLoader();
            bannerAd.onActivityCreate(this, rootLayout);
        }

        boolean bannerAdShowable = AppMetaDataHandler.getAppMetaData(this).isAdBannerEnabled();
        boolean appmetaAvailable = AppMetaDataHandler.getAppMetaData(this).isHouseAdBannerEnable;
        // If either ad source is available, the ad is showable.
        boolean adShowable = bannerAdShowable || appmetaAvailable;
        if (DebugLog.enabled) DebugLog.debug(TAG, "handleBannerAd(), adShowable is " + adShowable +
                ", displayBannerAd() - " + isBannerEnabled());

        if (isBannerEnabled() && adShowable) {
            // tipText is only a debug label and is null when logging is off.
            String tipText = DebugLog.enabled ? "handleBannerAd(), " + getClass().getSimpleName() : null;
            if (useBannerAdHelper) {
                bannerAd.putHouseAd(this, getBannerAdId());
            } else {
                // bannerAdShowable is passed separately because adShowable can also be true from
                // isHouseAdBannerEnable alone.
                AdsKeeper.getInstance().putAdsHere(this, getAdViewId(), getBannerAdId(), bannerAdShowable, tipText);
            }
        } else if (!isBannerEnabled() || !adShowable) {
            // Reached when the banner is off for this screen or neither source is available. GONE
            // removes the container from layout so it takes no space.
            adView = findViewById(getAdViewId());
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            if (DebugLog.enabled) DebugLog.debug(TAG, "handleBannerAd() mAdView - " + adView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DebugLog.enabled) DebugLog.debug(TAG, "onResume() - " + getClass().getSimpleName());
        // These two forwards run whether or not shouldSkipAds() is true.
        if (interstitialAd != null)
            interstitialAd.onResume(this);
        if (rewardedVideoAd != null)
            rewardedVideoAd.onResume(this);

        // Recording this Activity as current lets the next onStart's workOnInterstitialAd tell
        // whether the user is coming back to the same screen.
        BaseAppMetaContext.getInstance(this).setCurrentActivity(this);
        BaseAppMetaContext.getInstance(this).runAppMetaTasks(this);
        BaseActivityHelper.handleResume(this, shouldSkipAds());
        if (!shouldSkipAds()) {
            // Resume, pause and destroy gate the banner on isAdBannerEnabled() only, not on
            // isHouseAdBannerEnable as handleBannerAd does.
            if (isBannerEnabled() && AppMetaDataHandler.getAppMetaData(this).isAdBannerEnabled()) {
                if (useBannerAdHelper) {
                    ViewGroup rootLayout = findViewById(getAdViewId());
                    bannerAd.onActivityResume(this, rootLayout);
                } else {
                    // Place the banner ad again.
                    AdsKeeper.getInstance().placeBannerAd(this, getAdViewId(), getBannerAdId(), "onResume(), " + getClass().getSimpleName());

                    AdsKeeper.getInstance().onResumeBannerAd(this, getAdViewId());
                }
            }
            AppOpenCounter.update(this, false);
        }
    }

    /**
     * Ads and banner are paused before super.onPause, the reverse of onResume, where super runs
     * first.
     */
    @Override
    protected void onPause() {
        if (DebugLog.enabled) DebugLog.debug(TAG, "onPause() - " + getClass().getSimpleName());
        BaseActivityHelper.handlePause(this, shouldSkipAds());
        if (!shouldSkipAds()) {
            if (interstitialAd != null)
                interstitialAd.onPause(this);
            if (rewardedVideoAd != null)
                rewardedVideoAd.onPause(this);

            if (isBannerEnabled() && AppMetaDataHandler.getAppMetaData(this).isAdBannerEnabled()) {
                if (useBannerAdHelper) {
                    ViewGroup rootLayout = findViewById(getAdViewId());
                    bannerAd.onActivityPause(this, rootLayout);
                } else {
                    AdsKeeper.getInstance().onPauseBannerAd(this, getAdViewId());
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (DebugLog.enabled) DebugLog.debug(TAG, "onStart() - " + getClass().getSimpleName());
        BaseActivityHelper.handleStart(this, shouldSkipAds());
        if (!shouldSkipAds()) {
            if (interstitialAd != null)
                interstitialAd.onStart(this);
            if (rewardedVideoAd != null)
                rewardedVideoAd.onStart(this);

            checkAwardHintForDownloadApp();
            // Try to work on interstitial ad
            workOnInterstitialAd(true);
        }
    }

    /**
     * Ads are stopped before super.onStop, mirroring onStart, where super runs first.
     */
    @Override
    protected void onStop() {
        if (DebugLog.enabled) DebugLog.debug(TAG, "onStop() - " + getClass().getSimpleName());
        BaseActivityHelper.handleStop(this, shouldSkipAds());
        if (!shouldSkipAds()) {
            if (interstitialAd != null)
                interstitialAd.onStop(this);
            if (rewardedVideoAd != null)
                rewardedVideoAd.onStop(this);
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        if (DebugLog.enabled) DebugLog.debug(TAG, "onDestroy() - " + getClass().getSimpleName());
        // Helper cleanup runs first, then the ads and the banner, with super.onDestroy last.
        BaseActivityHelper.collectGarbage(this, shouldSkipAds());
        if (!shouldSkipAds()) {
            if (interstitialAd != null) {
                interstitialAd.onDestroy(this);
                // Cleared so the Activity keeps no reference to the destroyed ad.
                interstitialAd = null;
            }
            if (rewardedVideoAd != null) {
                rewardedVideoAd.onDestroy(this);
                rewardedVideoAd = null;
            }

            if (isBannerEnabled() && AppMetaDataHandler.getAppMetaData(this).isAdBannerEnabled()) {
                if (useBannerAdHelper) {
                    ViewGroup rootLayout = findViewById(getAdViewId());
                    bannerAd.onActivityDestroy(this, rootLayout);
                } else {
                    AdsKeeper.getInstance().removeBannerAd(this, getAdViewId());
                }
            }
            // R.id.root_view is looked up separately from getAdViewId(), and findViewById gives
            // null when the layout lacks it.
            View rootView = findViewById(R.id.root_view);
            if (DebugLog.enabled) DebugLog.verbose(TAG, "root view is : " + rootView);
            ImageLoader.releaseImages(rootView);
        }
        super.onDestroy();
    }

    /**
     * An IllegalStateException from the default back handling is caught, and the Activity finishes
     * instead.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each entry has the form "package___appName". For example, "com.example.game___Example Game" gives
     * package "com.example.game" and app name "Example Game". Only packages now installed are reported.
     * markAwarded says whether this is the first award. Any exception ends the loop for the
     * remaining entries and is only logged.
     */
    private void checkAwardHintForDownloadApp() {
        if (!AppMetaDataHandler.getAppMetaData(this).isAwardInstallEnable) {
            if (DebugLog.enabled) DebugLog.debug(TAG, "checkAwardHintForDownloadApp() -- Award install app is disabled, so it does not check the app to be awarded.");
            return;
        }

        try {
            ArrayList<String> pkgsInfo = PromoAppInstallationTracker.getPackagesToAward(this);
            if (pkgsInfo != null && pkgsInfo.size() > 0) {
                for (String pkgInfo : pkgsInfo) {
                    // An entry without "___" gives splitStr of length 1, so reading index 1 throws
                    // and the catch below ends the loop.
                    String[] splitStr = pkgInfo.split("___");
                    String pkgName = splitStr[0];
                    String appName = splitStr[1];
                    // Packages not yet installed are skipped without calling markAwarded.
                    if (AppUtil.isPackageInstalled(this, pkgName)) {
                        boolean isFirstTime = PromoAppInstallationTracker.markAwarded(this, pkgName, appName);
                        PromoApp promoApp = PromoAppLoader.getPromoAppByPackage(this, pkgName);
                        // Stays false when no PromoApp matches the package.
                        boolean isHighPriority = false;
                        if (promoApp != null) {
                            isHighPriority = promoApp.isHighPriority();
                        }
                        if (isFirstTime)  {
                            FlurryAnalytics.logEvent(this, FlurryAnalytics.EventType.HsAdInstalled1st, pkgName);
                            onInstalledAppChecked(true, appName, isHighPriority);
                        } else {
                            FlurryAnalytics.logEvent(this, FlurryAnalytics.EventType.HsAdInstalledManyTime, pkgName);
                            onInstalledAppChecked(false, appName, isHighPriority);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error(TAG, e.toString());
        }
    }

    /**
     * Override to add conditions. By default only isInterstitialBlocked() decides.
     */
    protected boolean canShowInterstitial() {
        return !isInterstitialBlocked();
    }

    /**
     * A white app never touches interstitials. Otherwise touchNormalAd always runs, even when no
     * ad is shown. When checkCurrentActivity is true, nothing is shown if the context's current
     * Activity is this one, as when returning to the same screen.
     */
    protected void workOnInterstitialAd(boolean checkCurrentActivity) {
        if (AppMetaDataHandler.getAppMetaData(this).isWhiteApp) {
            if (DebugLog.enabled) DebugLog.debug(TAG, "workOnInterstitialAd() isWhiteApp - true. Not work on interstitial ad");
            return;
        }

        InterstitialAdManager.touchNormalAd(this);

        // In the onStart call this is read before this Activity's own onResume, so it reports the
        // Activity set by the previous resume. For example, returning from the home screen to this
        // same Activity gives true, and with checkCurrentActivity true no interstitial is shown.
        boolean isPreviousActivityTheSameAsThis = BaseAppMetaContext.getInstance(this).isCurrentActivity(this);
        if (DebugLog.enabled) DebugLog.debug(TAG, "workOnInterstitialAd, isPreviousActivityTheSameAsThis (" +
                getClass().getSimpleName() + ") - " + isPreviousActivityTheSameAsThis +
                ", checkSameActivity - " + checkCurrentActivity + ", will " +
                ((checkCurrentActivity && isPreviousActivityTheSameAsThis) ? "NOT " : "") + "work on interstitial ad!");

        // Check if we should work on Interstitial ad.
        if (!checkCurrentActivity || !isPreviousActivityTheSameAsThis) {
            if (canShowInterstitial() && isInterstitialActive()) {
                InterstitialAdManager.showNormalAd(this, InterstitialAdType.All, true, TAG + ".workOnInterstitialAd");
            }
        }
    }

    /**
     * The public (View) signature lets a layout bind this through android:onClick.
     */
    public void onClickHouseBannerAd(View v) {
        // Promote the house ad
        if (DebugLog.enabled) DebugLog.info(TAG, "promo the house ad -- " + HouseAdManager.clickUrl);
        HouseAdManager.getInstance().onBannerClick(this);
    }

    /**
     * Called through AdListener. A null ad clears the field, and a new ad replaces any earlier one
     * in the field.
     */
    @Override
    public void setUsedInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
        if (DebugLog.enabled) DebugLog.info(TAG, "setUsedInterstitialAd() .. Set InterstitialAdInterface [" +
                (ad == null ? null : ad.getAdName()) + "] to Activity - " + getClass().getSimpleName());
    }

    /**
     * Same contract as setUsedInterstitialAd, for the rewarded ad.
     */
    @Override
    public void setUsedRewardedVideoAd(RewardedVideoAd ad) {
        rewardedVideoAd = ad;
        if (DebugLog.enabled) DebugLog.info(TAG, "setUsedRewardedVideoAd() .. Set RewardedVideoAdInterface [" +
                (ad == null ? null : ad.getAdName()) + "] to Activity - " + getClass().getSimpleName());
    }
}
