/*
 * Runs a full-screen store dialog where the player buys coin packs or an ad-removal subscription,
 * and earns free coins by rating the app, installing a promoted app, taking a survey or watching a
 * rewarded video. onCreate wires every row once: it starts the billing helper, binds the purchase
 * buttons to purchaseSku and calls the setup methods, most of which pass their row to
 * setupAwardRow for its icon, title, coin badge and click handler. Purchases go out through
 * iabHelper with request code 10001 and come back through onActivityResult. refreshUi runs on each
 * resume and after a video reward; it reloads the balance from gameProcessor and hides the
 * remove-ads button once that product is entitled. The billing helper is created only on
 * non-Amazon builds and is released in onDestroy.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.ad.adapter.InterstitialProvider;
import com.mimetra.ad.instance.RewardedVideoMediator;
import com.mimetra.ad.marker.AdMarker;
import com.mimetra.ad.reward.RewardedVideoAdListener;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.image.ImageLoader;
import com.mimetra.iab.util.IabHelper;
import com.mimetra.tracking.AdTracker;
import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.NetworkUtil;

import veldetec.icon.pop.quiz.common.BaseQuizActivity;
import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.iap.IapManager;
import veldetec.icon.pop.quiz.common.iap.IapProductCatalog;
import veldetec.icon.pop.quiz.common.iap.OwnedSkuRestorer;
import veldetec.icon.pop.quiz.common.resource.Colors;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

public class StoreWordActivityDialog extends BaseQuizActivity {
    /**
     * Gates the survey button: while false, a tap shows the no-survey dialog instead of the
     * interstitial.
     */
    boolean surveyAvailable = false;
    /**
     * Coin count shown on the survey row's badge, which setupAwardRow prints as "+50".
     */
    int surveyCoins = 50;
    /**
     * Application context used by the Toast fallbacks in the video callbacks, which run when a
     * dialog on this activity's window fails with BadTokenException.
     */
    Context appContext;
    /**
     * Billing helper. It stays null on Amazon builds and after disposeIab, and onActivityResult
     * relies on that null to send results straight to the superclass.
     */
    IabHelper iabHelper = null;
    /**
     * Same object as this, set in onCreate; the listeners use it as the Context for sounds,
     * intents and dialogs.
     */
    BaseQuizActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is set, because Android rejects window features that
        // are requested after that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(QuizResources.getDialogStoreWord(StoreWordActivityDialog.this));
        // setLayout after setContentView stretches the window to the whole screen, and with the
        // transparent background only what the layout itself draws is visible.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        activity = this;
        appContext = this.getApplicationContext();
        View btnRate = this.findViewById(ResourceIds.ViewIds.coins_rate);

        // The rate row is hidden when the app metadata turns rating off, and also once the player
        // has tapped it, because the click stores that flag through AppOpenCounter.
        boolean supportRate = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).rateEnabled;
        if (!supportRate) {
            btnRate.setVisibility(View.GONE);
        } else {
            //rate
            btnRate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundManager.playButton(activity);
                    IntentUtil.openAppPage(activity, activity.getPackageName());
                    // Recorded after the store page opens, so the next onCreate hides this row.
                    AppOpenCounter.setRateClicked(activity, true);
                }
            });

            boolean rateClicked = AppOpenCounter.isRateClicked(activity);
            if (rateClicked) {
                btnRate.setVisibility(View.GONE);
            }
        }

        // Billing is set up before the purchase buttons get their listeners, so on non-Amazon
        // builds purchaseSku finds iabHelper already created.
        initIab();

        //set up the IAP buttons
        final IapProductCatalog iapProductList = IapProductCatalog.getInstance(StoreWordActivityDialog.this);
        // Each of the six purchase buttons passes one catalog SKU to purchaseSku; the coin packs
        // and the ad-removal subscription share the same flow.
        findViewById(ResourceIds.ViewIds.btn_1_dollar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                purchaseSku(iapProductList.oneCoinPack.sku);
            }
        });

        findViewById(ResourceIds.ViewIds.btn_2_dollar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                purchaseSku(iapProductList.twoCoinPack.sku);
            }
        });

        findViewById(ResourceIds.ViewIds.btn_5_dollar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                purchaseSku(iapProductList.fiveCoinPack.sku);
            }
        });

        findViewById(ResourceIds.ViewIds.btn_10_dollar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                purchaseSku(iapProductList.tenCoinPack.sku);
            }
        });

        findViewById(ResourceIds.ViewIds.btn_20_dollar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                purchaseSku(iapProductList.twentyCoinPack.sku);
            }
        });

        findViewById(ResourceIds.ViewIds.btn_remove_ad).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                purchaseSku(iapProductList.removeAdsSubscription.sku);
            }
        });

        findViewById(ResourceIds.ViewIds.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeWithResult();
            }
        });

        // Runs once here and again in refreshUi on every resume.
        hideRemoveAdIfOwned();

        setupFreeCoinsButton();

        setupSurveyRow();

        //setup the row to watch video
        setupVideoRow();

        // The activity is passed in so the promo lookup and the row's click handler can use it as
        // their Context.
        setupDownloadRow(activity);

        //setup the track of clicks
        AdTracker.getInstance(activity).track(getWindow().getDecorView());

        //survey and video
        setupOptionalRows();
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkOnResume();
        // A balance that changed while this screen was in the background is shown again on return.
        refreshUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        checkOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initIab() {
        // Amazon builds skip the helper entirely, which leaves iabHelper null.
        boolean isAmazon = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isAmazon;
        if (!isAmazon) {
            //init Iab if needed
            iabHelper = new IabHelper(this, new OwnedSkuRestorer());
            iabHelper.startSetup();
        }
    }

    private void checkOnStart() {
        boolean isAmazon = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isAmazon;
        if (isAmazon) {
        }
    }

    private void checkOnResume() {
        boolean isAmazon = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isAmazon;
        if (isAmazon) {
        }
    }

    private void checkOnPause() {
        boolean isAmazon = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isAmazon;
        if (isAmazon) {
        }
    }

    private void disposeIabIfNeeded() {
        boolean isAmazon = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isAmazon;
        if (!isAmazon) {
            disposeIab();
        }
    }

    /**
     * Clears the field after dispose, so a second call does nothing and onActivityResult treats
     * the helper as gone.
     */
    private void disposeIab() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Billing is released after the superclass teardown.
        disposeIabIfNeeded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugLog.enabled) {
            DebugLog.log("StoreWordActivityDialog", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        }
        // There are three cases. With no helper, the superclass gets the result. A helper that
        // claims the result, such as the 10001 purchase from purchaseSku, only logs here. A helper
        // that declines it passes it on, so results from other screens still reach the superclass.
        if (iabHelper == null || iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            if (iabHelper == null) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                if (DebugLog.enabled) {
                    DebugLog.log("StoreWordActivityDialog", "onActivityResult handled by IABUtil - GpIapWrapper");
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On Amazon builds this only logs. Otherwise it starts the purchase flow with request code
     * 10001 on the helper that initIab created, and the result comes back through
     * onActivityResult.
     */
    private void purchaseSku(String sku) {
        boolean isAmazon = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isAmazon;
        if (isAmazon) {
            if (DebugLog.enabled) {
                DebugLog.log("StoreWordActivityDialog", "doing Amazon V2 IAP");
            }
        } else {
            iabHelper.launchPurchaseFlow(this, sku, 10001);
        }
    }

    private void setupOptionalRows() {
        // If either the video flag or the survey flag is set in the app metadata,
        // onOptionalRowsReady is called.
        boolean showVideo = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isVideoAdEnable;
        boolean showSurvey = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).surveyEnabled;
        if (showVideo || showSurvey) {
            onOptionalRowsReady();
        }
    }

    private void setupDownloadRow(final Activity activity) {
        View downloadRow = this.findViewById(ResourceIds.ViewIds.layout_download_game_coins);
        // Asks for one promoted app; null means none qualifies, and then the whole download row is
        // hidden.
        final PromoApp promoApp = PromoAppLoader.getPlanPromoAppForWay(activity.getApplicationContext(), 1, true, false,
                PromoApp.InterstitialCheck.Dont_Care);
        if (promoApp == null) {
            downloadRow.setVisibility(View.GONE);
        } else {
            TextView appNameView = downloadRow.findViewById(ResourceIds.ViewIds.free_award_name_text);
            appNameView.setText(promoApp.appName);
            // Coin reward: a high-priority promo pays INSTALL_COINS_LARGE_BONUS and any other pays
            // INSTALL_COINS_NO_1. The reward becomes 0 when install awards are off, so
            // setupAwardRow hides the badge but the row stays clickable.
            int numberCoins = promoApp.isHighPriority() ? GameProcessor.INSTALL_COINS_LARGE_BONUS : GameProcessor.INSTALL_COINS_NO_1;
            boolean enabledDownload = AppMetaDataHandler.getAppMetaData(activity).isAwardInstallEnable;
            if (!enabledDownload) {
                numberCoins = 0;
            }
            setupAwardRow(downloadRow, AppResourceManager
                            .getInstance().getPromoAppIcon(activity, promoApp, "StoreWordActivityDialog"), ResourceIds.StringIds.install_open_app_2_lines,
                    numberCoins, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SoundManager.playButton(activity);
                            IntentUtil.openAppPage(activity, promoApp.packageName);
                            // The store page opens first, and the package is then marked, so
                            // PromoAppInstallationTracker can award coins for the install later.
                            PromoAppInstallationTracker.markToAward(activity, promoApp.packageName, promoApp.appName);
                            FlurryAnalytics.logEvent(activity.getApplicationContext(), FlurryAnalytics.EventType.HsAdInFreeCoinsClick,
                                    promoApp.packageName);
                        }
                    }, true, false
            );
            // The show event is logged on each onCreate that finds a promo, and it pairs with the
            // click event logged in the listener.
            FlurryAnalytics.logEvent(activity.getApplicationContext(), FlurryAnalytics.EventType.HsAdInFreeCoinsShow,
                    promoApp.packageName);

            //hide the share rows
            View fbCoinRow = this.findViewById(ResourceIds.ViewIds.layout_fb_2_coins);
            if (fbCoinRow != null) {
                fbCoinRow.setVisibility(View.GONE);
            }

            View twitterRow = this.findViewById(ResourceIds.ViewIds.layout_twitter_share_coins);
            if (twitterRow != null) {
                twitterRow.setVisibility(View.GONE);
            }
        }
    }

    private void setupSurveyRow() {
        // The hide path null-checks the row because a layout may not contain it; the enabled path
        // passes it to setupAwardRow directly.
        final View takeSurveyButton = this.findViewById(ResourceIds.ViewIds.btn_take_survey);
        boolean showSurvey = AppMetaDataHandler.getAppMetaData(activity).surveyEnabled;
        if (!showSurvey) {
            if (takeSurveyButton != null) {
                takeSurveyButton.setVisibility(View.GONE);
            }
        } else {
            // The provider is fetched once and captured by the click listener, which shows it when
            // a survey is available.
            final InterstitialProvider interstitialProvider = BaseAppMetaContext.getInstance(this).getInterstitialProvider();
            final StoreWordActivityDialog host = this;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    setupAwardRow(takeSurveyButton, ImageLoader.loadBitmap(host, ResourceIds.DrawableIds.icon_form), ResourceIds.StringIds.take_survey,
                            surveyCoins, new OnClickListener() {

                                @Override
                                public void onClick(final View v) {
                                    SoundManager.playButton(activity);
                                    if (!surveyAvailable) {
                                        DialogUtil.createDialog(activity, ResourceIds.StringIds.no_survey_available, ResourceIds.StringIds.take_survey, -1).show();
                                    } else {
                                        interstitialProvider.show();
                                    }
                                }
                            }, true, false);
                }
            };
            // The Runnable runs at once on the current thread, so the row is configured before
            // onCreate continues.
            r.run();

            AdMarker marker = new AdMarker() {
            };
            interstitialProvider.addMarker(marker);
        }
    }

    private void onOptionalRowsReady() {
    }

    /**
     * Returns result code 1 with the unchanged launching intent, then finishes; in this class the
     * close button is the only caller.
     */
    private void closeWithResult() {
        //always close the activity
        setResult(1, getIntent());
        finish();
    }

    private void setupFreeCoinsButton() {
        final StoreWordActivityDialog activity = this;
        findViewById(ResourceIds.ViewIds.layout_get_free_coins).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Apps that show dialogs as activities reuse this activity's own intent, so its extras travel to the
                // free-coins screen (request code 2); other variants start the old dialog with an
                // empty intent (request code 4).
                if (QuizResources.showsDialogsAsActivities(activity)) {
                    Intent i = activity.getIntent();
                    // setClass retargets the same Intent object this activity was started with, so
                    // the extras go along without being copied.
                    i.setClass(activity, FreeCoinsActivityDialog.class);
                    activity.startActivityForResult(i, 2);
                    if (DebugLog.enabled) {
                        DebugLog.log("StoreWordActivityDialog", "Open Free Coins Activity Dialog");
                    }
                } else {
                    Intent i = new Intent();
                    i.setClass(activity, OldFreeCoinsDialog.class);
                    activity.startActivityForResult(i, 4);
                }

            }
        });

        // Color 0 means no override: the title turns brown only when isProject28 is true.
        // setupAwardRow applies the same rule to its rows.
        int color = FacebookPages.isProject28(this) ? getResources().getColor(Colors.brownColor) : 0;
        TextView title = this.findViewById(ResourceIds.ViewIds.tv_get_free_coins);
        if (color != 0) {
            title.setTextColor(color);
        }
    }

    private void setupVideoRow() {
        // The mediator lookup uses the application context, while isLoaded and showAd receive the
        // activity itself.
        final Context context = this.getApplicationContext();
        final View watchVideoButton = this.findViewById(ResourceIds.ViewIds.layout_watch_video_coins);
        boolean showVideo = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isVideoAdEnable;
        if (!showVideo) {
            if (watchVideoButton != null) {
                watchVideoButton.setVisibility(View.GONE);
            }
        } else {
            final StoreWordActivityDialog host = this;
            // The badge shows GameProcessor.SMALL_BONUS.
            setupAwardRow(watchVideoButton, ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.icon_watch_video), ResourceIds.StringIds.watch_video_ad,
                    GameProcessor.SMALL_BONUS, new OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            SoundManager.playButton(activity);
                            // A tap checks two things in order: the network, and then whether an
                            // ad is loaded. Each failure shows a dialog instead of an ad, and an
                            // ad that is not ready is also logged to analytics.
                            if (!NetworkUtil.haveInternet(activity)) {
                                DialogUtil.createDialog(activity, ResourceIds.StringIds.no_internet,
                                        ResourceIds.StringIds.watch_video_ad, -1).show();
                            } else {
                                final RewardedVideoMediator mediator = BaseAppMetaContext.getInstance(context).getSecondaryAdController(context);
                                boolean isAdReady = mediator.isLoaded(host);
                                if (isAdReady) {
                                    // Each callback posts its work with runOnUiThread, so the
                                    // dialogs, toasts and the coin refresh run on the main thread
                                    // whatever thread the mediator calls back from.
                                    RewardedVideoAdListener listener = new RewardedVideoAdListener() {

                                        @Override
                                        public void onRewardCompleted() {
                                            host.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (DebugLog.enabled) {
                                                        DebugLog.log("StoreWordActivityDialog", "onRewardedVideoAdFinishCompleted() activity [" +
                                                                host.getClass().getSimpleName() + "] isFinishing [" + host.isFinishing() + "]");
                                                    }
                                                    // Paid and refreshed before the dialog is built, so
                                                    // the coin display updates even when the dialog
                                                    // cannot be shown.
                                                    gameProcessor.awardSmallBonus();
                                                    refreshUi();
                                                    try {
                                                        //show award Dialog,
                                                        DialogUtil.createDialog(host, "\nYou have been awarded " + 10 + " coins for watching the video.\n",
                                                                ResourceIds.StringIds.award_free_coins, -1).show();
                                                    } catch (WindowManager.BadTokenException e) {
                                                        // BadTokenException arises when the window can no
                                                        // longer host a dialog, for example after the
                                                        // activity has finished. The toast uses the
                                                        // application context, so the message still appears.
                                                        e.printStackTrace();
                                                        DebugLog.error("StoreWordActivityDialog", e.getLocalizedMessage());
                                                        Toast.makeText(appContext, "You have been awarded " + 10 + " coins for watching the video.", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onRewardSkipped() {
                                            // Skipping and errors show the same no-award message
                                            // and leave the coin balance unchanged.
                                            host.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (DebugLog.enabled) {
                                                        DebugLog.log("StoreWordActivityDialog", "onRewardedVideoAdFinishSkipped()");
                                                    }
                                                    try {
                                                        //show a message that the user get no reward
                                                        DialogUtil.createDialog(host, ResourceIds.StringIds.video_complete_no_award,
                                                                ResourceIds.StringIds.watch_video_ad, -1).show();
                                                    } catch (WindowManager.BadTokenException e) {
                                                        e.printStackTrace();
                                                        DebugLog.error("StoreWordActivityDialog", e.getLocalizedMessage());
                                                        Toast.makeText(appContext, ResourceIds.StringIds.video_complete_no_award, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onRewardError() {
                                            host.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (DebugLog.enabled) {
                                                        DebugLog.log("StoreWordActivityDialog", "onRewardedVideoAdFinishError()");
                                                    }
                                                    try {
                                                        //show a message that the user get no reward
                                                        DialogUtil.createDialog(host, ResourceIds.StringIds.video_complete_no_award,
                                                                ResourceIds.StringIds.watch_video_ad, -1).show();
                                                    } catch (WindowManager.BadTokenException e) {
                                                        e.printStackTrace();
                                                        DebugLog.error("StoreWordActivityDialog", e.getLocalizedMessage());
                                                        Toast.makeText(appContext, ResourceIds.StringIds.video_complete_no_award, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    // Coins are awarded only in onRewardCompleted; the skip and
                                    // error callbacks just report that no reward was given.
                                    mediator.showAd(host, listener);
                                } else {
                                    FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.RewardVideoAdNotReady);
                                    DialogUtil.createDialog(activity, ResourceIds.StringIds.no_video_ad_available,
                                            ResourceIds.StringIds.watch_video_ad, -1).show();
                                }
                            }

                        }
                    }, true, false
            );
        }
    }

    @Override
    protected ActivityClassGetterBase getActivityClassGetter() {
        // Nothing on this screen asks for the next screen's class, so none is supplied.
        return null;
    }

    @Override
    protected boolean isApiCompatEnabled() {
        return true;
    }

    /**
     * This screen blocks interstitials and never allows one; the banner is off and
     * isApiCompatEnabled is on.
     */
    @Override
    protected boolean isInterstitialBlocked() {
        return true;
    }

    @Override
    protected boolean isBannerEnabled() {
        return false;
    }

    @Override
    protected boolean canShowInterstitial() {
        return false;
    }

    /**
     * Runs on resume and after a video award: the coins shown and the remove-ads button follow the
     * stored balance and entitlement.
     */
    @Override
    protected void refreshUi() {
        // The text is the coin count from gameProcessor's coin state, so a balance of 120 becomes
        // "120".
        TextView coinsText = findViewById(ResourceIds.ViewIds.coins_text);
        coinsText.setText(String.valueOf(gameProcessor.getCoinState().getCoins()));
        hideRemoveAdIfOwned();
    }

    /**
     * Fills one award row: icon, title, optional coin badge, enabled state and click listener,
     * plus an optional hide on Amazon builds when disableForAdFree is set. The row view must
     * contain the free_award_icon, free_award_text, free_award_coins_number, coins_icon_0 and
     * disabled_line children, because those views are used directly.
     */
    private void setupAwardRow(View rowView, Bitmap iconBitmap, int titleId, int coinsNumber, OnClickListener onClickListener,
                               boolean enable, boolean disableForAdFree) {

        ImageView awardIcon = rowView.findViewById(ResourceIds.ViewIds.free_award_icon);
        awardIcon.setImageBitmap(iconBitmap);

        int color = FacebookPages.isProject28(this) ? getResources().getColor(Colors.brownColor) : 0;

        TextView title = rowView.findViewById(ResourceIds.ViewIds.free_award_text);
        title.setText(titleId);
        if (color != 0 && title != null) {
            title.setTextColor(color);
        }

        // The name text is optional. The download row fills it before this call, and it is only
        // recolored when it exists.
        TextView appName = rowView.findViewById(ResourceIds.ViewIds.free_award_name_text);
        if (color != 0 && appName != null) {
            appName.setTextColor(color);
        }

        TextView coins = rowView.findViewById(ResourceIds.ViewIds.free_award_coins_number);
        // A positive count shows the coin icon and "+N" (50 becomes "+50"). Zero or a negative
        // count hides both with INVISIBLE, so the row keeps its layout width.
        if (coinsNumber > 0) {
            rowView.findViewById(ResourceIds.ViewIds.coins_icon_0).setVisibility(View.VISIBLE);
            coins.setVisibility(View.VISIBLE);
            coins.setText("+" + String.valueOf(coinsNumber));
            if (color != 0 && coins != null) {
                coins.setTextColor(color);
            }
        } else {
            rowView.findViewById(ResourceIds.ViewIds.coins_icon_0).setVisibility(View.INVISIBLE);
            coins.setVisibility(View.INVISIBLE);
        }
        // A disabled row shows the strike line and is made non-clickable without getting a
        // listener; an enabled row hides the line and takes the listener.
        if (!enable) {
            rowView.findViewById(ResourceIds.ViewIds.disabled_line).setVisibility(View.VISIBLE);
            rowView.setClickable(false);
        } else {
            rowView.findViewById(ResourceIds.ViewIds.disabled_line).setVisibility(View.GONE);
            rowView.setClickable(true);
            rowView.setOnClickListener(onClickListener);
        }
        // Visibility changes here only when disableForAdFree is set, and it depends on the
        // isAmazon flag.
        if (disableForAdFree) {
            boolean isAdFreemode = AppMetaDataHandler.getAppMetaData(StoreWordActivityDialog.this).isAmazon;
            if (isAdFreemode) {
                rowView.setVisibility(View.GONE);
            } else {
                rowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the remove-ads button when the subscription is already entitled (onCreate and
     * refreshUi).
     */
    public void hideRemoveAdIfOwned() {
        // This only ever hides the button; nothing here shows it again if the entitlement later
        // reads false.
        IapManager iapManager = IapManager.getInstance(this);

        boolean isRemoveAdOwned = iapManager.isSkuEntitled(this.getApplicationContext(),
                IapProductCatalog.getInstance(this).removeAdsSubscription.sku);
        if (isRemoveAdOwned) {
            findViewById(ResourceIds.ViewIds.btn_remove_ad).setVisibility(View.GONE);
        }
    }
}
