/*
 * Shows a slide-up offer bubble for one promoted app inside the host activity's
 * todayOfferContainer layout. showBubble first checks a counter shared by all instances, then asks
 * PromoAppLoader for an app for the chosen promo way, fills the bubble's icon, texts and click
 * handlers, and finally makes the container visible. Clicking any child of the container opens the
 * app's store page, passes the app to PromoAppInstallationTracker and logs an analytics event. The
 * close button hides the bubble with a slide-down animation.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.IntentUtil;

public class PromoAppOfferBubble {

    private Activity activity;
    /**
     * Overwritten by the constructor, which accepts only 2 or 3.
     */
    private int promoWay = 2;
    private PromoApp promoApp;
    /**
     * Static, so the interval counting in isIntervalDue spans every bubble instance; nothing in
     * this class resets it.
     */
    private static int showCount = 0;


    public PromoAppOfferBubble(Activity activity, int promoWay) {
        this.activity = activity;
        // only the bubble promo ways (2 and 3) are accepted
        if (promoWay != 2 && promoWay != 3) {
            throw new IllegalArgumentException("Error! " + promoWay + " is wrong for promoWay parameter.");
        }
        this.promoWay = promoWay;
    }

    /**
     *
     * @param activity                     - the activity that hosts the bubble
     * @param intervalCountToDisplay       - how often show this bubble
     * @param countToDisplayForFirstOpen   - the bubble will show on first open regardless intervalCountToDisplay if value of this param is true
     * @return  true if showContainer() take effect
     */
    public boolean showBubble(final Activity activity, int intervalCountToDisplay,
                                 boolean countToDisplayForFirstOpen) {
        if (!isIntervalDue(intervalCountToDisplay, countToDisplayForFirstOpen)) {
            if (DebugLog.isVerbose) DebugLog.log("PromoAppOfferBubble", "NOT meet interval.  intervalCountToDisplay is "
                    + intervalCountToDisplay + ", Show_Bubble_Count is " + showCount);
            return false;
        }

        // The app is looked up with the activity given to the constructor, before the activity
        // passed here replaces it. A null result ends the call after isIntervalDue has already
        // advanced the counter.
        promoApp = PromoAppLoader.getPlanPromoAppForWay(this.activity, promoWay, true, false, PromoApp.InterstitialCheck.Dont_Care);
        if (promoApp == null) {
            if (DebugLog.isDebug) DebugLog.log("PromoAppOfferBubble", "There's no house ad to promo in bubble for promoWay - " + promoWay);
            return false;
        }

        // From here on, setupBubble, the click handlers, hideBubble and showContainer all use this
        // activity.
        this.activity = activity;
        setupBubble();
        // setupBubble has already read the icon through getPromoAppIcon, so the download is
        // requested only after the views are filled.
        AppResourceManager.getInstance().downloadPromoAppIcon(this.activity, promoApp, "PromoAppOfferBubble.showBubble()");

        // Returns false when the container is missing or already visible, even though its views
        // were refilled above.
        return showContainer();
    }


    /**
     * Intervals of 0 or 1 return true without touching the counter. Otherwise each call bumps
     * showCount and shows on multiples of the interval, and the first call is also shown when the
     * first-open flag is set. For example, interval 3 with the flag gives true on calls 1, 3 and
     * 6; without the flag it gives true on calls 3 and 6.
     */
    private static boolean isIntervalDue(int intervalCount, boolean isCountToDisplayFirstOpen) {
        if (intervalCount <= 1) {
            return true;
        }

        showCount++;

        boolean bShowBubble = true;

        if (isCountToDisplayFirstOpen == false || showCount != 1) {
            bShowBubble = showCount % intervalCount == 0;
        }

        return bShowBubble;
    }


    private void setupBubble() {
        ImageView appIv = activity.findViewById(R.id.todayOfferAppIcon);
        appIv.setImageBitmap(AppResourceManager.getInstance().getPromoAppIcon(activity, promoApp,
                PromoAppOfferBubble.class.getSimpleName() + ".setupBubble()"));

        TextView titleTv2 = activity.findViewById(R.id.todayOfferLabel2);
        titleTv2.setText(promoApp.appName);

        TextView titleTv1 = activity.findViewById(R.id.todayOfferLabel1);
        // Credits stay 0 unless award installs are enabled in the app meta-data. When they are
        // enabled, high-priority apps offer 400 and others 250.
        int awardCredits = 0;
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaData(activity);
        if (appMetaData.isAwardInstallEnable) {
            awardCredits = promoApp.isHighPriority() ? 400 : 250;
        }

        // Without credits, the plain download text is shown and the app name is set in bold blue.
        // With credits, the install string is formatted with the credit count first and then the
        // label from getAwardLabel.
        if (awardCredits == 0) {
            titleTv1.setText(Html.fromHtml(activity.getText(R.string.download_our_new_game).toString()));
            titleTv2.setTextColor(activity.getResources().getColor(R.color.blue));
            titleTv2.setTypeface(titleTv2.getTypeface(), Typeface.BOLD);
        } else {
            String awardOfferText = activity.getText(R.string.install_and_earn_xx).toString();
            String awardCreditsName = com.mimetra.appinfo.AwardSettings.getAwardLabel(activity);
            titleTv1.setText(Html.fromHtml(String.format(awardOfferText, awardCredits, awardCreditsName)));
        }


        // The listener goes on each direct child rather than on the container itself. It reads
        // promoApp at click time, so it follows the app chosen by the latest showBubble.
        ViewGroup todayOfferContaier = activity.findViewById(R.id.todayOfferContainer);
        int childCount = todayOfferContaier.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = todayOfferContaier.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackBubbleClick();
                }
            });
        }

        View closeBtn = activity.findViewById(R.id.todaysOfferClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBubble();
            }
        });
    }

    /**
     * Opens the store page first, then passes the package and name to markToAward, then logs the
     * click event; all three use the current promoApp.
     */
    private void trackBubbleClick() {
        IntentUtil.openAppPage(activity, promoApp.packageName);
        PromoAppInstallationTracker.markToAward(activity, promoApp.packageName, promoApp.appName);

        FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdPromoBubbleClick, promoApp.packageName);
    }


    /**
     * Does nothing when the container is missing or not visible. Visibility is set to GONE before
     * the slide-down animation starts.
     */
    public void hideBubble() {
        View todayOfferContainer = activity.findViewById(R.id.todayOfferContainer);
        if ( todayOfferContainer != null && todayOfferContainer.getVisibility() == View.VISIBLE) {
            todayOfferContainer.setVisibility(View.GONE);
            Animation slideDwonAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_down);
            todayOfferContainer.startAnimation(slideDwonAnim);
        }
    }


    /**
     * Only a hidden container is shown, and only then is the promo way's count incremented and
     * true returned. A bubble already on screen is therefore not counted twice.
     */
    private boolean showContainer() {
        View todayOfferContainerView = activity.findViewById(R.id.todayOfferContainer);
        if (todayOfferContainerView != null && todayOfferContainerView.getVisibility() != View.VISIBLE) {
            todayOfferContainerView.setVisibility(View.VISIBLE);
            Animation slideUpAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
            todayOfferContainerView.startAnimation(slideUpAnim);

            PromoAppLoader.incrementPromoWayCount(promoWay);

            return true;
        }

        return false;
    }


}
