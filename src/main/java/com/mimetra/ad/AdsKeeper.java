/*
 * Keeps one shared third-party banner and an optional house-ad image in whatever container layout
 * the calling activity names. putAdsHere places the house ad first, then loads and caches the
 * banner id from resources and builds a banner on the first call and on every sixth call after
 * that. placeBannerAd then moves that banner's view into the container. Because the banner, its
 * visibility flag and the call counter are shared by every activity that calls in, one banner view
 * moves from container to container rather than each screen owning its own. onResumeBannerAd and
 * onPauseBannerAd pass lifecycle calls on to that banner, and removeBannerAd only takes its view
 * out of a container.
 */
package com.mimetra.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimetra.R;
import com.mimetra.ad.banner.BannerAd;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.DebugLog;

public class AdsKeeper {

    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static AdsKeeper instance;

    /**
     * The only banner held; createBannerAd destroys it before assigning a replacement.
     */
    private BannerAd bannerAd;

    /**
     * Filled by loadAdmobId on the first third-party call; null means it has not been read yet.
     */
    private String admobId = null;

    /**
     * Result of the most recent createBannerAd; when no rebuild happens on a call, the previous
     * value still decides whether the banner is placed.
     */
    private boolean bannerVisible = false;

    public static AdsKeeper getInstance() {
        if (instance == null)
            instance = new AdsKeeper();
        return instance;
    }

    /**
     * Counts only calls that reach the third-party path; it drives the rebuild on every sixth
     * call.
     */
    private int bannerCounter = 0;

    // house ad banner's container and image view
    public void putAdsHere(final Activity activity, int superLayoutId, int imageViewId, boolean isAdBannerEnable, String debugTag) {
        // The house ad is handled before, and regardless of, isAdBannerEnable, so both ads can
        // share the same container.
        if (AppMetaDataHandler.getAppMetaData(activity).isHouseAdBannerEnable) {
            if (DebugLog.enabled) {
                DebugLog.debug(TAG, "putAdsHere -- mIsHouseBannerAdEnable is true.");
            }
            putHouseAd(activity, superLayoutId, imageViewId);
        }
        if (!isAdBannerEnable) {
            if (DebugLog.enabled) {
                DebugLog.info(TAG, "putAdsHere -- isAdBannerEnable is false. 3rd party banner ad will NOT be shown.");
            }
            return;
        }

        // third party ad banner
        if (admobId == null) {
            admobId = loadAdmobId(activity);
        }
        if (admobId == null)
            throw new IllegalStateException("admobId is null!");
        // Example: across twelve calls, a banner is created on call 1 (none exists yet), then
        // rebuilt on calls 6 and 12; the other calls reuse it.
        bannerCounter++;
        if (DebugLog.enabled) {
            DebugLog.info(TAG, "putAdsHere(), Activity [" + activity.getClass().getSimpleName() + "], countToCheckAdmobBanner - " + bannerCounter + ", mBannerAd = " + bannerAd);
        }
        // A banner that failed at creation leaves bannerAd null, so the next call tries again at
        // once instead of waiting for a multiple of six.
        if (bannerAd == null) {

            bannerVisible = createBannerAd(activity);

        } else {
            if (bannerCounter % 6 == 0) {
                bannerVisible = createBannerAd(activity);
            }
        }

        // A banner that exists but did not reach Loading is not placed until a later rebuild
        // succeeds.
        if (!bannerVisible) {
            return;
        }

        placeBannerAd(activity, superLayoutId, imageViewId, debugTag);

    }

    /**
     * Returns early when there is no banner, no activity or no container in this layout. Otherwise
     * it clears older wrappers and moves the shared view here.
     */
    public void placeBannerAd(final Activity activity, int superLayoutId, int imageViewId, String debugTag) {
        if (bannerAd == null || activity == null) {
            return;
        }

        ViewGroup viewGroup = activity.findViewById(superLayoutId);

        if (viewGroup == null) {
            return;
        }
        // The container is shown before the banner has finished loading.
        viewGroup.setVisibility(View.VISIBLE);
        ViewGroup adView = bannerAd.getAdView();
        ViewGroup adViewParent = (ViewGroup) adView.getParent();
        // Already attached here, so nothing is removed, added or brought to the front.
        if (adViewParent != null && adViewParent == viewGroup) {
            return;
        }

        int indexOfView = viewGroup.indexOfChild(adView);
        if (indexOfView == -1) {
            // clear previous banner ad first
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View v = viewGroup.getChildAt(i);

                if (v instanceof ViewGroup) {
                    // The first child of each removed wrapper is treated as an earlier banner view
                    // and handed to detachView before the wrapper goes.
                    View child = ((ViewGroup) v).getChildAt(0);
                    if (child != null) {
                        bannerAd.detachView(child);
                    }
                    try {
                        // remove current third-party ad view
                        viewGroup.removeView(v);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        DebugLog.error(TAG, e.getLocalizedMessage());
                    }
                }
            }

            // add new ad view
            if (adViewParent != null) {
                // The view must leave its old parent before addView will accept it. If that
                // removal throws, a fresh banner is built and its view is used instead, and
                // placement stops if that banner is not Loading.
                try {
                    adViewParent.removeView(adView);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    DebugLog.error(TAG, e.getLocalizedMessage());
                    if (DebugLog.enabled) {
                        DebugLog.debug(TAG, "putAdsHere - removeView Error, to create new banner ad");
                    }
                    bannerVisible = createBannerAd(activity);
                    if (!bannerVisible) {
                        return;
                    }
                    adView = bannerAd.getAdView();
                }
            }
            // Wrap-content size, centred horizontally when the container is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewGroup.addView(adView, layoutParam);
        }

        // Keeps the banner above siblings that were kept, such as the house-ad image.
        viewGroup.bringChildToFront(adView);
        if (DebugLog.enabled) {
            printViewGroupChildren(activity, viewGroup, debugTag);
        }
    }

    /**
     * Destroys any previous banner before building a new one from the "admob_bar_1" definition.
     * Returns whether the status is Loading right after requestAd, and false when the definition
     * is invalid (FAKE_ID) or no network builds its ad. getAdInstance must return a BannerAd, or
     * the cast throws.
     */
    private boolean createBannerAd(final Activity activity) {
        if (DebugLog.enabled) {
            DebugLog.info(TAG, "createBannerAd, putAdsHere, to create new banner ad");
        }
        // Ensures that at most one banner instance is held at any time.
        if (bannerAd != null) {
            bannerAd.onDestroy(activity);
            bannerAd = null;
        }
        AdInstanceDefinition definition = AdInstanceDefinition.forTag(activity, "admob_bar_1");
        if (definition == null || !definition.getValid()) {
            return false;
        }
        bannerAd = (BannerAd) definition.setCategory(9).getAdInstance(activity);
        if (bannerAd == null) {
            return false;
        }
        bannerAd.requestAd(activity);
        // false also covers a request whose loadAd already reported failure synchronously, because
        // that changes the status away from Loading.
        return bannerAd.getStatus() == AdInterface.AdStatus.Loading;
    }

    /**
     * Get admob id from resource.
     */
    private static String loadAdmobId(Context context) {
        // The resource is read once per process, because putAdsHere caches the result.
        String id = context.getText(R.string.ad_banner_admob_1_id).toString();

        // The placeholder check runs only when debug or verbose logging is on; otherwise any
        // string is returned as-is.
        if (DebugLog.enabled || DebugLog.verbose) {
            if (id.equals("fake_admob_banner_id") || id.equals("FAKE_ID"))
                throw new IllegalStateException("Error! You have not config the Admob Banner Publish id [ad_banner_admob_1_id] in strings.xml or ids.xml");
        }
        if (DebugLog.enabled) {
            DebugLog.info(TAG, "Get the final admob banner id - " + id + ", position - [resource-string]");
        }
        return id;
    }

    /**
     * Picks a house ad and shows its image. It also stores the package and image in
     * HouseAdManager's static fields, so that a later onBannerClick opens that package.
     */
    private static void putHouseAd(final Activity activity, int superLayoutId, int imageViewId) {
        final ViewGroup viewGroup = activity.findViewById(superLayoutId);
        if (viewGroup == null) {
            return;
        }
        HouseAdManager.HouseAdItem houseAd = HouseAdManager.getInstance().pickHouseAd(activity);
        if (houseAd == null) {
            if (DebugLog.enabled) {
                DebugLog.debug(TAG, "putHouseAd, putAdsHere, No house ad to promo.");
            }
            return;
        }
        // The container is made visible only when there is an ad to show.
        viewGroup.setVisibility(View.VISIBLE);
        HouseAdManager.clickUrl = houseAd.packageName;
        HouseAdManager.bannerImageResId = houseAd.imageResId;
        ImageView houseAdImageView = activity.findViewById(imageViewId);
        if (houseAdImageView != null) {
            houseAdImageView.setImageResource(houseAd.imageResId);
        }
        FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdBannerShow, HouseAdManager.clickUrl);
    }

    /**
     * Lifecycle is forwarded only when this activity contains the container, so screens without
     * the banner layout do not resume the shared banner.
     */
    public void onResumeBannerAd(final Activity activity, int superLayoutId) {

        ViewGroup viewGroup = activity.findViewById(superLayoutId);
        if (viewGroup == null) {
            return;
        }

        if (bannerAd != null) {
            bannerAd.onResume(activity);
        }
        if (DebugLog.enabled) {
            printViewGroupChildren(activity, viewGroup, "onResumeBannerAd, " + activity.getClass().getSimpleName());
        }
    }

    /**
     * Like onResumeBannerAd, the pause is skipped when the activity has no such container.
     */
    public void onPauseBannerAd(final Activity activity, int superLayoutId) {

        ViewGroup viewGroup = activity.findViewById(superLayoutId);
        if (viewGroup == null) {
            return;
        }
        if (bannerAd != null) {
            bannerAd.onPause(activity);
        }
        if (DebugLog.enabled) {
            printViewGroupChildren(activity, viewGroup, "onPauseBannerAd, " + activity.getClass().getSimpleName());
        }
    }

    /**
     * Debug listing of the container's children. A child whose id lookup throws (for example one
     * with no id) is logged with the previous child's label, or "no id" if it is the first child.
     */
    private void printViewGroupChildren(final Activity activity, ViewGroup viewGroup, String debugTag) {
        int count = viewGroup.getChildCount();
        String idStr = "no id";
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            if (bannerAd != null && v == bannerAd.getAdView()) {
                idStr = "AdmobBannerView";
            } else {
                try {
                    idStr = v.getResources().getResourceEntryName(v.getId());
                } catch (Exception e) {
                    Log.w(TAG, e.getLocalizedMessage());
                    Log.w(TAG, "printViewGroupChildren - catch exception when getting id");
                }
            }

            if (DebugLog.enabled) {
                DebugLog.debug(TAG, "id [" + idStr + "] index = " + i + ", Activity [" + activity.getClass().getSimpleName() + "], debugTag = " + debugTag);
            }
        }
    }

    /**
     * Only detaches the view; the banner object survives, so a later putAdsHere can add the same
     * view back without reloading it.
     */
    public void removeBannerAd(final Activity activity, int superLayoutId) {
        ViewGroup viewGroup = activity.findViewById(superLayoutId);
        if (viewGroup == null) {
            return;
        }

        try {
            if (bannerAd != null) {
                ViewGroup adView = bannerAd.getAdView();
                int index = viewGroup.indexOfChild(adView);
                if (adView != null && index != -1) {
                    viewGroup.removeView(adView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error(TAG, e.getMessage());
        }
    }

    private final static String TAG = "AdsKeeper";
}
