/*
 * Older promo-app dialog whose layout and analytics depend on an int type. Type 2 is the exit
 * dialog and types 2 and 3 share a restyled title bar. The constructor binds the name,
 * description, icon and typeface, asks the reward calculator how much an install gives, and shows
 * the reward lines only when that amount is nonzero. Type 2 swaps in an exit panel whose buttons
 * run the caller's exit callback. show() raises the loader's promo-way count when not immediate
 * and logs a type-specific event, and both download and close mark an interstitial as shown.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.ad.HouseAdConfig;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.promo2.RewardCalculator;
import com.mimetra.promo2.RewardCalculator.RewardType;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.IntentUtil;

public class PromoAppDialogOld extends Dialog {

    private Activity activity;

    private PromoApp promoApp;

    /**
     * Selects the styling and the event names. Types 1, 2 and 3 have their own branches; any other
     * value keeps the base layout and logs no show or click events.
     */
    private int dialogType;

    private boolean immediate = true;

    public PromoAppDialogOld(int type, Activity activity, PromoApp promoApp, final boolean immediate, Runnable exitCallback) {
        super(activity, R.style.FadeInOutDialog);

        setContentView(R.layout.dialog_promo_app_2016);

        this.dialogType = type;

        this.activity = activity;

        this.promoApp = promoApp;

        this.immediate = immediate;

        // The typeface is created from assets again on every construction.
        final Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Montserrat-Regular.ttf");

        // rewardType is a field on the returned calculator, and this constructor writes to it when
        // there is no reward.
        RewardCalculator rewardCalculator = BaseAppMetaContext.getInstance(activity).getRewardCalculator(this.activity);

        final ViewGroup topTitleBarPanel = findViewById(R.id.top_title_bar);
        final ImageView iconView = findViewById(R.id.promo_app_icon);
        final TextView topTitleBar = findViewById(R.id.top_title_bar_text);
        final TextView promoAppName = findViewById(R.id.promo_app_name);
        final TextView promoAppWords = findViewById(R.id.promo_app_words);
        final TextView downloadWords2 = findViewById(R.id.download_words_2);
        final TextView downloadWords1 = findViewById(R.id.download_words_1);
        final Button downloadBtn = findViewById(R.id.button_download);
        final Button close = findViewById(R.id.button_close);
        final Button cancel = findViewById(R.id.button_cancel);
        final Button exit = findViewById(R.id.button_exit_2);
        final ViewGroup buttonPanel2 = findViewById(R.id.button_panel_2);
        // The exit-button panel is hidden by default; only type 2 makes it visible.
        buttonPanel2.setVisibility(View.GONE);

        topTitleBar.setTypeface(typeface);
        promoAppName.setTypeface(typeface);
        promoAppWords.setTypeface(typeface);
        downloadWords2.setTypeface(typeface);
        downloadWords1.setTypeface(typeface);
        downloadBtn.setTypeface(typeface);
        close.setTypeface(typeface);
        cancel.setTypeface(typeface);
        exit.setTypeface(typeface);

        promoAppName.setText(this.promoApp.appName);
        promoAppWords.setText(this.promoApp.promoDesc);

        iconView.setImageBitmap(AppResourceManager.getInstance().getPromoAppIcon(activity, promoApp, "PromoAppDialogOld_2()"));

        // A reward of 0 means nothing to award: the download lines are hidden and rewardType is
        // set to No_Award. Example: a value of 50 with Award_Coins fills the xx_free_coins text
        // with 50.
        int rewardValue = rewardCalculator.calculateReward(this.activity, this.promoApp);
        boolean canAward = rewardValue != 0;

        setDownloadWordsVisible(canAward);

        if (!canAward) {
            rewardCalculator.rewardType = RewardType.No_Award;
        }

        // Any reward type other than Award_Coins falls through to the hints text.
        if (canAward) {
            if (rewardCalculator.rewardType == RewardType.Award_Coins) {
                downloadWords2.setText(String.format(this.activity.getString(R.string.xx_free_coins), rewardValue));
            } else {
                downloadWords2.setText(String.format(this.activity.getString(R.string.xx_free_hints), rewardValue));
            }
        }

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        // Types 2 and 3 turn cancelable back on below. For those types the back key cancels the
        // dialog and the cancel listener dismisses it, without marking an interstitial as shown.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClicked(view);
            }
        });

        // Close, cancel and exit all start with the same close handler. Type 2 may later replace
        // the close and exit handlers with the exit listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });

        // Types 2 (exit dialog) and 3 use the white title bar and show the cancel button
        if (this.dialogType == 2 || this.dialogType == 3) {
            // When the reward lines are shown, the description is hidden.
            if (canAward) {
                promoAppWords.setVisibility(View.GONE);
            }
            setCancelable(true);

            topTitleBarPanel.setBackgroundResource(R.drawable.shape_top_roundcorner_white);
            topTitleBar.setTextColor(this.activity.getResources().getColor(R.color.red_2));

            downloadBtn.setBackgroundResource(R.drawable.btn_rc_blue_1_normal);

            cancel.setVisibility(View.VISIBLE);

            if (this.dialogType == 2) {
                topTitleBar.setText(R.string.exit_game);

                close.setText(R.string.exit);
                close.setTextColor(this.activity.getResources().getColor(R.color.white));
                close.setBackgroundResource(R.drawable.btn_rc_red_1_normal);
                // Without a callback, close and exit keep the plain close handler, so they only
                // dismiss the dialog.
                if (exitCallback != null) {
                    close.setOnClickListener(createExitListener(exitCallback));
                    exit.setOnClickListener(createExitListener(exitCallback));
                }

                buttonPanel2.setVisibility(View.VISIBLE);
                // The close button is restyled but then hidden, so the exit button in the second
                // panel is the one the user sees.
                close.setVisibility(View.GONE);
            } else if (this.dialogType == 3) {
                // With No_Award, neither branch matches and the title keeps its layout text.
                if (rewardCalculator.rewardType == RewardType.Award_Coins) {
                    topTitleBar.setText(R.string.need_free_coins);
                } else if (rewardCalculator.rewardType == RewardType.Award_Hints) {
                    topTitleBar.setText(R.string.need_free_hints);
                }
            }
        }

        AdTracker.getInstance(this.activity).trackView(getWindow().getDecorView());
    }

    @Override
    public void show() {
        if (!immediate) {
            PromoAppLoader.incrementPromoWayCount(1);
        }

        super.show();

        logShown();
    }

    /**
     * Shows or hides the first download line and the second line's panel together.
     */
    private void setDownloadWordsVisible(boolean visible) {
        View downloadWords1Panel = findViewById(R.id.download_words_1);
        View downloadWords2Panel = findViewById(R.id.download_words_2_panel);

        if (visible) {
            downloadWords1Panel.setVisibility(View.VISIBLE);
            downloadWords2Panel.setVisibility(View.VISIBLE);
        } else {
            downloadWords1Panel.setVisibility(View.GONE);
            downloadWords2Panel.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the dialog open after opening the app page, and always passes a fixed debug label.
     */
    public void onDownloadClicked(View view) {
        logClicked();

        IntentUtil.openAppPage(activity, promoApp.packageName);

        PromoAppInstallationTracker.markToAward(activity, promoApp.packageName, promoApp.appName);

        HouseAdConfig.markInterstitialShown(activity, "PromoAppDialog.onClickDownloadButton()");
    }

    /**
     * Dismisses the dialog, then marks an interstitial as shown with a fixed label whether or not
     * debug logging is on.
     */
    public void onCloseClicked(View view) {
        dismiss();

        HouseAdConfig.markInterstitialShown(activity, "PromoAppDialog.onClickCloseButton()");
    }

    /**
     * Dismisses the dialog before running the callback, so the callback runs after the dialog has
     * begun closing.
     */
    private View.OnClickListener createExitListener(final Runnable exitCallback) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                exitCallback.run();
            }
        };
    }

    /**
     * Type 1 uses the generic house-ad show event, while types 2 and 3 use their own exit-dialog
     * and more-dialog events.
     */
    private void logShown() {
        if (dialogType == 1) {
            FlurryAnalytics.logHsAdShow(activity, promoApp.packageName);
        } else if (dialogType == 2) {
            FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdExitDialogShow, promoApp.packageName);
        } else if (dialogType == 3) {
            FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdMoreDialogShow, promoApp.packageName);
        }
    }

    private void logClicked() {
        if (dialogType == 1) {
            FlurryAnalytics.logHsAdClick(activity, promoApp.packageName);
        } else if (dialogType == 2) {
            FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdExitDialogClick, promoApp.packageName);
        } else if (dialogType == 3) {
            FlurryAnalytics.logEvent(activity, FlurryAnalytics.EventType.HsAdMoreDialogClick, promoApp.packageName);
        }
    }

}
