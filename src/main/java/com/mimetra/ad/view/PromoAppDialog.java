/*
 * Full-screen house ad for one promoted app. The constructor builds a PromoAppView into the root
 * container and wires the close and download buttons. show() counts the display with the loader,
 * resets the back-press state and logs a show event. Download logs a click, opens the app page,
 * marks the package for an award and marks an interstitial as shown, but leaves the dialog open.
 * Close and a qualifying back press dismiss it, and the overridden onBackPressed alone decides
 * when back closes the dialog.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.mimetra.R;
import com.mimetra.ad.HouseAdConfig;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.IntentUtil;

public class PromoAppDialog extends Dialog {

    private Activity activity;

    private PromoApp promoApp;

    /**
     * When false, show() also raises the loader's promo-way count by one. The constructor always
     * overwrites this default.
     */
    private boolean immediate = true;

    /**
     * Back-press state. It is reset on every show, so a dialog shown again starts its 2-second
     * window and its press count over.
     */
    private int backPressCount = 0;

    private long showTimeMillis = 0;


    public PromoAppDialog(Activity activity, PromoApp promoApp, final boolean immediate, Runnable exitCallback) {
        super(activity, R.style.FadeInOutDialog);

        setContentView(R.layout.promo_app_view_2017);

        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.activity = activity;

        this.promoApp = promoApp;

        this.immediate = immediate;

        // The view is built only for what it adds to the root container; no reference to it is
        // kept.
        new PromoAppView(activity, this.promoApp, (ViewGroup) findViewById(R.id.promo_app_view_root));

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        Button closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });

        View downloadBtn = findViewById(R.id.button_download);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClicked(view);
            }
        });

        AdTracker.getInstance(activity.getApplicationContext()).trackView(getWindow().getDecorView());
    }

    @Override
    public void show() {
        if (!immediate) {
            PromoAppLoader.incrementPromoWayCount(1);
        }

        super.show();

        // Reset after super.show(), with the time taken now, so onBackPressed measures from this
        // showing.
        backPressCount = 0;
        showTimeMillis = System.currentTimeMillis();

        // The show count for this app rises on every call to show(), including repeat showings of
        // the same dialog.
        PromoAppLoader.increaseShowCount(promoApp);

        logShown();
    }

    private void onDownloadClicked(View view) {
        logClicked();

        IntentUtil.openAppPage(activity, promoApp.packageName);

        PromoAppInstallationTracker.markToAward(activity.getApplicationContext(), promoApp.packageName, promoApp.appName);

        // The label is built only when debug logging is on; otherwise null is passed.
        String debugLabel = DebugLog.enabled ? "PromoAppDialog.onClickDownloadButton()" : null;
        HouseAdConfig.markInterstitialShown(activity.getApplicationContext(), debugLabel);
    }

    private void onCloseClicked(View view) {
        dismiss();

        String debugLabel = DebugLog.enabled ? "PromoAppDialog.onClickCloseButton()" : null;
        HouseAdConfig.markInterstitialShown(activity.getApplicationContext(), debugLabel);

        // Close and the back path both mark the interstitial shown and call touchNormalAd;
        // download only marks it.
        InterstitialAdManager.touchNormalAd(activity.getApplicationContext());
    }

    // Back only closes the dialog after at least two presses, once 2 seconds have passed since it was shown.
    @Override
    public void onBackPressed() {
        backPressCount++;
        // Presses before the 2 seconds are up still count. Example: presses at 0.5 s and 1.5 s
        // reach counts 1 and 2 but the interval is under 2000, so nothing happens. A third press
        // at 2.1 s has count 3 and interval 2100, so the dialog closes.
        long interval = System.currentTimeMillis() - showTimeMillis;
        if (interval >= 2000 && backPressCount >= 2) {
            dismiss();

            String debugLabel = DebugLog.enabled ? "PromoAppDialog click back button for more than 2 times" : null;
            HouseAdConfig.markInterstitialShown(activity.getApplicationContext(), debugLabel);

            InterstitialAdManager.touchNormalAd(activity.getApplicationContext());
        }
    }

    /**
     * Show and click events both carry the promoted app's package name.
     */
    private void logShown() {
        FlurryAnalytics.logHsAdShow(activity.getApplicationContext(), promoApp.packageName);
    }

    private void logClicked() {
        FlurryAnalytics.logHsAdClick(activity.getApplicationContext(), promoApp.packageName);
    }

}
