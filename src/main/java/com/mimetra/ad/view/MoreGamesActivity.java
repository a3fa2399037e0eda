/*
 * Full-screen grid of promoted apps. onCreate loads the validated promo apps, sorts them by promo
 * priority and hands them to a grid adapter. If the loader returns null, the activity finishes at
 * once. The overrides turn off the banner and interstitial handling of the shared base activity
 * for this screen. Each cell shows an icon, a name, a description and a button. The button
 * launches the app when it is installed; otherwise it opens the app page and marks the app for an
 * install award. A cell also shows a coin badge when install awards are enabled.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.SimpleBaseActivity;
import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.IntentUtil;

import java.util.ArrayList;
import java.util.Collections;

public class MoreGamesActivity extends SimpleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_games_2017);

        // The loader's flags and interstitial-check mode decide which apps qualify. Only a null
        // result makes the activity finish; an empty list still shows an empty grid.
        ArrayList<PromoApp> apps = PromoAppLoader.getValidatedPromoApps(getApplicationContext(), true, false, PromoApp.InterstitialCheck.Dont_Care, true);
        if (apps != null) {
            // The list is sorted in place before the adapter gets it, because the adapter keeps
            // this same list and reads positions straight from it.
            Collections.sort(apps, new PromoApp.PromoPriorityComparator());
            MoreGamesGridAdapter adapter = new MoreGamesGridAdapter(this);
            adapter.setPromoApps(apps);
            GridView grid = findViewById(R.id.more_games_grid);
            grid.setAdapter(adapter);

            // View tracking and the list-shown event happen only when there is a list to show.
            AdTracker.getInstance(this).trackView(getWindow().getDecorView());

            FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.HsAdMoreListShow);
        } else {
            finish();
        }
    }

    /**
     * Banners and interstitials are reported as disabled, inactive and unblocked, so the base
     * activity does not try to show ads on this screen.
     */
    @Override
    protected boolean isBannerEnabled() {
        return false;
    }

    @Override
    protected boolean canShowInterstitial() {
        return false;
    }

    @Override
    protected boolean isInterstitialActive() {
        return false;
    }

    @Override
    protected boolean isInterstitialBlocked() {
        return false;
    }

    /**
     * Left empty, so this screen takes no action when the base activity reports an installed-app
     * check.
     */
    @Override
    protected void onInstalledAppChecked(final boolean isFirstTime, final String appName, boolean isHighPriority) {
    }

    @Override
    protected int getAdViewId() {
        return 0;
    }

    @Override
    protected int getBannerAdId() {
        return -1;
    }

    /**
     * Has a View parameter so it can be bound as a click handler, and it behaves like the system
     * back key.
     */
    public void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Adapter over the sorted promo list. getItem returns null and getItemId returns 0, so code
     * must index promoApps directly rather than rely on those two methods.
     */
    private class MoreGamesGridAdapter extends BaseAdapter {

        private Activity activity;

        private LayoutInflater inflater;

        /**
         * Must be set through setPromoApps before the grid asks for a count, because getCount
         * dereferences it.
         */
        ArrayList<PromoApp> promoApps;

        MoreGamesGridAdapter(Activity activity) {
            this.activity = activity;
            inflater = LayoutInflater.from(activity);
        }

        void setPromoApps(ArrayList<PromoApp> apps) {
            promoApps = apps;
        }

        @Override
        public int getCount() {
            return promoApps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (DebugLog.enabled)
                DebugLog.log("MoreGamesGridAdapter", "MoreGamesGridAdapter.getView(), position - " + position);

            // Only newly inflated cells are registered with the tracker. Recycled convertViews
            // were registered when they were first inflated, so each cell view is tracked once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.widget_moregames_list_item, null);

                AdTracker.getInstance(activity).trackView(convertView);
            }

            PromoApp promoApp = promoApps.get(position);

            // Recycled views are fully rebound, so every text, visibility and click listener is
            // overwritten on each call.
            return bindItemView(activity, promoApp, convertView);
        }

        private View bindItemView(Activity activity, final PromoApp promoApp, View itemView) {
            // Each child view is looked up and null-checked, so the item layout may omit any of
            // them.
            View iconView = itemView.findViewById(R.id.promo_app_icon);
            if (iconView != null) {
                Bitmap bitmap = AppResourceManager.getInstance().getPromoAppIcon(activity, promoApp, "MoreGamesActivity.createListItemView");
                ((ImageView) iconView).setImageBitmap(bitmap);
            }

            View textView = itemView.findViewById(R.id.promo_app_name);
            if (textView != null) {
                ((TextView) textView).setText(promoApp.appName);
            }

            textView = itemView.findViewById(R.id.promo_app_words);
            if (textView != null) {
                ((TextView) textView).setText(promoApp.promoDesc);
            }

            Button downloadBtn = itemView.findViewById(R.id.button_download);
            if (downloadBtn != null) {
                // Install state is read here for the label and read again at click time, since the
                // app may be installed or removed between binding and tapping.
                if (AppUtil.isPackageInstalled(activity, promoApp.packageName)) {
                    downloadBtn.setText(R.string.play__capital);
                } else {
                    downloadBtn.setText(R.string.install__capital);
                }
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (AppUtil.isPackageInstalled(activity, promoApp.packageName)) {
                            FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.HsAdMoreListPlay);

                            AppUtil.launchApp(activity, promoApp.packageName);
                        } else {
                            openPromoApp(activity, promoApp);
                        }
                    }
                });
            }

            View rewardCoinsView = itemView.findViewById(R.id.layout_award_coins);
            if (rewardCoinsView != null) {
                // The badge shows only when install awards are enabled in the app metadata and the
                // app is not yet installed. Example: a high-priority app yields 400 and any other
                // app 250, and that number is passed as the string "400" or "250" into the plus_xx
                // format.
                if (AppMetaDataHandler.getAppMetaData(activity).isAwardInstallEnable && !AppUtil.isPackageInstalled(activity, promoApp.packageName)) {
                    rewardCoinsView.setVisibility(View.VISIBLE);
                    TextView textPlusXx = itemView.findViewById(R.id.text_plus_xx);
                    int awardCoins = promoApp.isHighPriority() ? 400 : 250;
                    textPlusXx.setText(String.format(activity.getString(R.string.plus_xx), String.valueOf(awardCoins)));
                } else {
                    // GONE rather than INVISIBLE, so a recycled cell that had a badge takes no
                    // space for it.
                    rewardCoinsView.setVisibility(View.GONE);
                }
            }

            return itemView;
        }

        /**
         * Logs the click with the package name and opens the app page. It then marks the package,
         * with its app name, in the installation tracker for an award.
         */
        private void openPromoApp(Activity activity, final PromoApp promoApp) {
            FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdMoreListClick, promoApp.packageName);

            IntentUtil.openAppPage(activity, promoApp.packageName);

            PromoAppInstallationTracker.markToAward(activity, promoApp.packageName, promoApp.appName);
        }
    }
}
