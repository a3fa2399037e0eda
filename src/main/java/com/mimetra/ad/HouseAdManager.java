/*
 * Builds a list of house ads for packages that are not installed, picks one at random for the
 * banner, and opens the store page of the chosen package when the banner is clicked.
 * AdsKeeper.putHouseAd writes the static click fields, and onBannerClick reads them, so a click
 * always targets the ad placed most recently.
 */
package com.mimetra.ad;

import android.app.Activity;
import android.content.Intent;

import com.mimetra.R;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.AppUtil;
import com.mimetra.util.IntentUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Manager for house ads
 */
public class HouseAdManager {

    /**
     * Built on the first getHouseAds call and never rebuilt, so a package installed later stays in
     * the list.
     */
    private ArrayList<HouseAdItem> houseAds;

    // save state
    public static String clickUrl;
    /**
     * Written with clickUrl by AdsKeeper.putHouseAd.
     */
    public static int bannerImageResId;

    private static HouseAdManager instance;

    public static HouseAdManager getInstance() {
        if (instance == null)
            instance = new HouseAdManager();
        return instance;
    }

    /**
     * Adds an entry only for a package that is not installed, so the list may be empty.
     */
    private void buildHouseAds(Activity context) {
        houseAds = new ArrayList<>();
        if (!AppUtil.isPackageInstalled(context, "com.example.nationflagquiz")) {
            houseAds.add(new HouseAdItem("com.example.nationflagquiz", R.drawable.ha_nflq,
                    "Nation Flag Logo Quiz", "Quiz all nations' flag"));
        }
        if (!AppUtil.isPackageInstalled(context, "com.example.logoquiz")) {
            houseAds.add(new HouseAdItem("com.example.logoquiz", R.drawable.ha_lqfp,
                    "Logo Quiz Fun Plus", "The best logo quiz game for brands!"));
        }
        if (!AppUtil.isPackageInstalled(context, "com.example.fblogoquiz")) {
            houseAds.add(new HouseAdItem("com.example.fblogoquiz", R.drawable.ha_fclq,
                    "Football Club Logo Quiz", "Football Club Logo Quiz - choices"));
        }
    }

    public ArrayList<HouseAdItem> getHouseAds(Activity context) {

        // When house ads are disabled this returns null before building anything, which
        // pickHouseAd treats the same as an empty list.
        if (!AppMetaDataHandler.getAppMetaData(context).isHouseAdBannerEnable) {
            return null;
        }

        if (houseAds == null)
            buildHouseAds(context);
        return houseAds;
    }

    /**
     * Example: three entries give an index drawn uniformly from 0 to 2; one entry is returned
     * without drawing; a null or empty list gives null.
     */
    public HouseAdItem pickHouseAd(Activity context) {
        HouseAdItem ret = null;
        ArrayList<HouseAdItem> ads = getHouseAds(context);
        if (ads == null || ads.size() == 0) {
            ret = null;
        } else if (ads.size() == 1) {
            ret = ads.get(0);
        } else {
            Random r = new Random();
            int index = r.nextInt(ads.size());
            ret = ads.get(index);
        }
        return ret;
    }

    public void onBannerClick(Activity activity) {
        String url = clickUrl;
        // Nothing happens before any house ad has been placed, or when the stored value is blank.
        if (url == null || url.trim().equals("")) {
            return;
        }
        FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdBannerClick, clickUrl);
        // The package name is passed as the store target, and the no-history flag keeps the store
        // screen out of the back stack.
        IntentUtil.openMarketWithFlags(activity, url, Intent.FLAG_ACTIVITY_NO_HISTORY);
    }

    public static class HouseAdItem {

        public String packageName;
        public int imageResId;
        public String title;
        public String description;

        HouseAdItem(String packageName, int imageResId, String title, String description) {
            this.packageName = packageName;
            this.imageResId = imageResId;
            this.title = title;
            this.description = description;
        }

    }
}
