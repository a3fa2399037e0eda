/*
 * Shows a full-screen activity with a transparent background that lists ways to earn free coins:
 * rating the app, liking Facebook pages, sharing on or following Twitter, subscribing on YouTube,
 * watching a rewarded video, taking a survey and installing a promoted app. onCreate decides which
 * rows appear and fills each one through setupAwardRow, which sets the icon, label, "+N" coin
 * badge, strike-through line and click handler. The social and install handlers open an external
 * page and store a flag or a pending award; none of them adds coins itself. onResume and
 * onActivityResult call checkAwardRewards, and refreshUi strikes through rows whose flags are set.
 * The close button returns result code 1.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.ad.instance.RewardedVideoMediator;
import com.mimetra.ad.adapter.InterstitialProvider;
import com.mimetra.ad.marker.AdMarker;
import com.mimetra.ad.reward.RewardedVideoAdListener;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.image.ImageLoader;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.NetworkUtil;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.BaseQuizActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.resource.Colors;
import veldetec.icon.pop.quiz.common.resource.PrefsStore;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

/**
 * Extends BaseQuizActivity, which provides the gameProcessor field, checkAwardRewards and
 * setBannerVisible used below.
 */
public class FreeCoinsActivityDialog extends BaseQuizActivity {
    /**
     * Application context, used by the video callbacks for fallback Toasts when the activity
     * window can no longer show an alert.
     */
    Context appContext;
    /**
     * Read by the survey row's click handler: true asks the provider to show a survey, false shows
     * a no-survey alert. It starts as false.
     */
    boolean surveyAvailable = false;
    /**
     * Coin count shown on the survey row's badge; setupSurveyRow reads it when it builds that row.
     */
    int surveyCoins = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before any content view is set, or Android rejects the feature request; it
        // removes the title bar so the screen looks like a dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A transparent window background lets the previous screen show around the layout's own
        // dialog shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(QuizResources.getDialogFreeCoins(this));
        // Applied after setContentView so the window spans the whole screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.appContext = getApplicationContext();

        // Rate
        View rateView = findViewById(ResourceIds.ViewIds.layout_rate_coins);
        // The rate row is optional in the layout, so both branches check for null; when rating is
        // switched off in the app metadata, the row is removed with GONE.
        if (null != rateView && !AppMetaDataHandler.getAppMetaData(this).rateEnabled) {
            rateView.setVisibility(View.GONE);
        } else if (null != rateView) {
            // The rate reward is a fixed 160 coins rather than a GameProcessor constant, and the
            // row is enabled only while the rate flag is unset.
            setupAwardRow(rateView,
                    ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.icon_rate_star),
                    ResourceIds.StringIds.to_rate_game,
                    160,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A disabled row gets no listener, so this branch is reached only by a
                            // second tap after the first tap set the flag on this same screen. The
                            // rate row is not among the rows refreshUi strikes through.
                            if (AppOpenCounter.isRateAwarded(FreeCoinsActivityDialog.this)) {
                                Toast.makeText(FreeCoinsActivityDialog.this,
                                        ResourceIds.StringIds.free_coins_already_awarded, Toast.LENGTH_SHORT).show();
                            } else {
                                SoundManager.playButton(FreeCoinsActivityDialog.this);
                                IntentUtil.openAppPage(FreeCoinsActivityDialog.this, FreeCoinsActivityDialog.this.getPackageName());
                                // The flag is stored as soon as the store page is opened; nothing
                                // here confirms that a rating was left.
                                AppOpenCounter.setRateAwarded(FreeCoinsActivityDialog.this, true);
                            }
                        }
                    },
                    !AppOpenCounter.isRateAwarded(this),
                    false);
        }

        // Facebook 1
        View fbCoinsView = findViewById(ResourceIds.ViewIds.layout_fb_coins);
        // The first Facebook row is always filled, so the layout must contain layout_fb_coins,
        // because setupAwardRow dereferences it.
        setupAwardRow(fbCoinsView,
                ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.icon_fb_like_1),
                ResourceIds.StringIds.like_on_facebook_page_1,
                GameProcessor.FACEBOOK_LIKE_COINS,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Catches a repeat tap made after the first tap stored the flag but before
                        // markRowDone strikes the row and removes its listener.
                        if (PrefsStore.isFbLiked(FreeCoinsActivityDialog.this, 1)) {
                            Toast.makeText(FreeCoinsActivityDialog.this,
                                    ResourceIds.StringIds.free_coins_already_awarded, Toast.LENGTH_SHORT).show();
                        } else {
                            SoundManager.playButton(FreeCoinsActivityDialog.this);
                            IntentUtil.openWebUrl(FreeCoinsActivityDialog.this, getString(ResourceIds.StringIds.like_facebook_url));
                            // Stores the liked flag for page 1 right after the page URL is handed
                            // to the browser.
                            PrefsStore.setFbLiked(FreeCoinsActivityDialog.this, true, 1);
                        }
                    }
                },
                !PrefsStore.isFbLiked(this, 1),
                false);

        // Facebook 2
        View fbCoins2View = findViewById(ResourceIds.ViewIds.layout_fb_2_coins);
        // The second page row appears only when the project has a second page and it is not liked
        // yet. Once liked, the row is hidden entirely instead of struck through like the other
        // rows.
        if (QuizResources.hasSecondFbPageToLike(this) && !PrefsStore.isFbLiked(this, 2)) {
            final String fb2Url = FacebookPages.getPageUrl(this);
            // A missing URL for a declared second page stops onCreate with an
            // IllegalStateException, so the screen does not open in that setup.
            if (fb2Url == null) {
                throw new IllegalStateException("The FB Like Page 2 has not been set!");
            }
            setupAwardRow(fbCoins2View,
                    ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.icon_fb_like_2),
                    ResourceIds.StringIds.like_on_facebook_page_2,
                    GameProcessor.FACEBOOK_LIKE_COINS,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PrefsStore.isFbLiked(FreeCoinsActivityDialog.this, 2)) {
                                Toast.makeText(FreeCoinsActivityDialog.this,
                                        ResourceIds.StringIds.free_coins_already_awarded, Toast.LENGTH_SHORT).show();
                            } else {
                                SoundManager.playButton(FreeCoinsActivityDialog.this);
                                IntentUtil.openWebUrl(FreeCoinsActivityDialog.this, fb2Url);
                                PrefsStore.setFbLiked(FreeCoinsActivityDialog.this, true, 2);
                            }
                        }
                    },
                    !PrefsStore.isFbLiked(this, 2),
                    false);
        } else {
            // Both branches dereference fbCoins2View, so the layout must contain
            // layout_fb_2_coins.
            fbCoins2View.setVisibility(View.GONE);
        }

        // Facebook Share (hidden)
        View fbShareView = findViewById(ResourceIds.ViewIds.layout_fb_share_coins);
        // This row is never offered; it is only hidden when the layout has it.
        if (fbShareView != null) {
            fbShareView.setVisibility(View.GONE);
        }

        // Twitter Share
        View twitterShareView = findViewById(ResourceIds.ViewIds.layout_twitter_share_coins);
        setupAwardRow(twitterShareView,
                ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.icon_twitter_2),
                ResourceIds.StringIds.share_twitter_1,
                GameProcessor.TWITTER_SHARE_COINS,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsStore.isTwitterShared(FreeCoinsActivityDialog.this)) {
                            Toast.makeText(FreeCoinsActivityDialog.this,
                                    ResourceIds.StringIds.free_coins_already_awarded, Toast.LENGTH_SHORT).show();
                        } else {
                            SoundManager.playButton(FreeCoinsActivityDialog.this);
                            // The tweet combines the app share string with the game's short
                            // description from the inherited gameProcessor.
                            String shareText = getString(ResourceIds.StringIds.app_share_string);
                            IntentUtil.shareViaTwitter(FreeCoinsActivityDialog.this,
                                    shareText, gameProcessor.getShortDescription(getApplicationContext()));
                            // The flag is stored once the share intent is launched, whether or not
                            // the tweet is actually posted.
                            PrefsStore.setTwitterShared(FreeCoinsActivityDialog.this, true);
                        }
                    }
                },
                !PrefsStore.isTwitterShared(this),
                false);

        // Twitter Follow
        View twitterCoinsView = findViewById(ResourceIds.ViewIds.layout_twitter_coins);
        // Follows the same pattern as the Facebook rows: the first tap opens the follow URL and
        // stores the followed flag.
        setupAwardRow(twitterCoinsView,
                ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.twitter_icon),
                ResourceIds.StringIds.follow_twitter_1,
                GameProcessor.TWITTER_FOLLOW_COINS,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsStore.isTwitterFollowed(FreeCoinsActivityDialog.this)) {
                            Toast.makeText(FreeCoinsActivityDialog.this,
                                    ResourceIds.StringIds.free_coins_already_awarded, Toast.LENGTH_SHORT).show();
                        } else {
                            SoundManager.playButton(FreeCoinsActivityDialog.this);
                            IntentUtil.openWebUrl(FreeCoinsActivityDialog.this, getString(ResourceIds.StringIds.follow_twitter_url));
                            PrefsStore.setTwitterFollowed(FreeCoinsActivityDialog.this, true);
                        }
                    }
                },
                !PrefsStore.isTwitterFollowed(this),
                false);

        // Google Plus (hidden)
        hideGooglePlusRow();

        // YouTube
        View youtubeCoinsView = findViewById(ResourceIds.ViewIds.layout_subscribe_youtube_coins);
        // Same open-then-flag pattern, using the subscribe URL and YOUTUBE_SUBSCRIBE_COINS for the
        // badge.
        setupAwardRow(youtubeCoinsView,
                ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.icon_youtube),
                ResourceIds.StringIds.subscribe_youtube,
                GameProcessor.YOUTUBE_SUBSCRIBE_COINS,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsStore.isYoutubeSubscribed(FreeCoinsActivityDialog.this)) {
                            Toast.makeText(FreeCoinsActivityDialog.this,
                                    ResourceIds.StringIds.free_coins_already_awarded, Toast.LENGTH_SHORT).show();
                        } else {
                            SoundManager.playButton(FreeCoinsActivityDialog.this);
                            IntentUtil.openWebUrl(FreeCoinsActivityDialog.this, getString(ResourceIds.StringIds.subscribe_youtube_url));
                            PrefsStore.setYoutubeSubscribed(FreeCoinsActivityDialog.this, true);
                        }
                    }
                },
                !PrefsStore.isYoutubeSubscribed(this),
                false);

        // These three rows set their own visibility from app metadata and promo data. The download
        // row runs last, so when a promoted app exists it hides the second Facebook row and the
        // Twitter share row filled above.
        setupVideoRow();
        setupSurveyRow();
        setupDownloadRow(this);

        // btn_close must exist in the layout; this button closes through closeWithResult, so the
        // caller gets result code 1 on this path.
        findViewById(ResourceIds.ViewIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult();
            }
        });

        // Passes the window's root view to the ad tracker after every row has been set up.
        AdTracker.getInstance(this).trackView(this.getWindow().getDecorView());
        setBannerVisible(true);
    }

    /**
     * Fills the promoted-app row for promo way 1, or hides it when the loader returns no app. The
     * coin badge depends on the app's priority and on the install-award switch in app metadata. A
     * tap opens the app's store page and records the app through PromoAppInstallationTracker.
     */
    private void setupDownloadRow(Activity activity) {
        final View downloadRow = findViewById(ResourceIds.ViewIds.layout_download_game_coins);
        final PromoApp promoApp =
                PromoAppLoader.getPlanPromoAppForWay(activity.getApplicationContext(),
                        1, true, false, PromoApp.InterstitialCheck.Dont_Care);

        // With no app to promote, only this row is hidden; the second Facebook row and the Twitter
        // share row keep the state onCreate gave them.
        if (promoApp == null) {
            downloadRow.setVisibility(View.GONE);
        } else {
            // The promoted app's name goes into a separate name text, whose colour setupAwardRow
            // sets when the project colour applies.
            TextView nameTv = downloadRow.findViewById(ResourceIds.ViewIds.free_award_name_text);
            nameTv.setText(promoApp.appName);
            // For example, a high-priority app gets INSTALL_COINS_LARGE_BONUS and any other app
            // gets INSTALL_COINS_NO_1.
            int coins = promoApp.isHighPriority() ? GameProcessor.INSTALL_COINS_LARGE_BONUS : GameProcessor.INSTALL_COINS_NO_1;
            if (!AppMetaDataHandler.getAppMetaData(activity).isAwardInstallEnable) {
                // With install awards disabled, coins becomes 0 and setupAwardRow hides the badge.
                // The row stays clickable, and a tap still marks the install for award.
                coins = 0;
            }
            // The icon is fetched through AppResourceManager, with this class name passed as the
            // last argument.
            setupAwardRow(downloadRow,
                    AppResourceManager.getInstance().getPromoAppIcon(activity, promoApp, "FreeCoinsActivityDialog"),
                    ResourceIds.StringIds.install_open_app_2_lines,
                    coins,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SoundManager.playButton(activity);
                            IntentUtil.openAppPage(activity, promoApp.packageName);
                            // Records the package and app name so the install can be found later;
                            // no coins are added here.
                            PromoAppInstallationTracker.markToAward(activity,
                                    promoApp.packageName, promoApp.appName);
                            FlurryAnalytics.logEvent(activity.getApplicationContext(),
                                    FlurryAnalytics.EventType.HsAdInFreeCoinsClick, promoApp.packageName);
                        }
                    },
                    true, false);
            // A show event is logged each time onCreate builds this row, keyed by the same package
            // name as the click event above.
            FlurryAnalytics.logEvent(activity.getApplicationContext(),
                    FlurryAnalytics.EventType.HsAdInFreeCoinsShow, promoApp.packageName);

            // The promoted app row replaces these rows
            View fb2Coins = findViewById(ResourceIds.ViewIds.layout_fb_2_coins);
            // The promoted row takes the place of these two rows; the null checks let layouts
            // without them pass.
            if (fb2Coins != null) fb2Coins.setVisibility(View.GONE);
            View twitterShareCoins = findViewById(ResourceIds.ViewIds.layout_twitter_share_coins);
            if (twitterShareCoins != null) twitterShareCoins.setVisibility(View.GONE);

            // Counts one more display for way 1, the same way number passed to the loader above.
            PromoAppLoader.incrementPromoWayCount(1);
        }
    }

    /**
     * Builds the survey row when surveys are enabled in app metadata, and otherwise hides the row
     * if the layout has it. The interstitial provider from BaseAppMetaContext is captured once,
     * and the click handler uses it to show the survey.
     */
    private void setupSurveyRow() {
        final View surveyRow = findViewById(ResourceIds.ViewIds.layout_survey_coins);
        if (!AppMetaDataHandler.getAppMetaData(this).surveyEnabled) {
            if (surveyRow != null) surveyRow.setVisibility(View.GONE);
        } else {
            final InterstitialProvider challengeProvider = BaseAppMetaContext.getInstance(this).getInterstitialProvider();
            final Activity activity = this;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    setupAwardRow(surveyRow,
                            ImageLoader.loadBitmap(activity, ResourceIds.DrawableIds.icon_form),
                            ResourceIds.StringIds.take_survey,
                            FreeCoinsActivityDialog.this.surveyCoins,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SoundManager.playButton(activity);
                                    // While surveyAvailable is false, a tap shows the no-survey
                                    // alert instead of calling the provider.
                                    if (surveyAvailable) {
                                        challengeProvider.showSurvey();
                                    } else {
                                        DialogUtil.createAlert(activity,
                                                ResourceIds.StringIds.no_survey_available,
                                                ResourceIds.StringIds.take_survey,
                                                -1).show();
                                    }
                                }
                            },
                            true, false);
                }
            };
            // run() is called directly, so the row is built synchronously on the UI thread before
            // the marker is set on the next line.
            runnable.run();
            // Gives the provider a new, empty AdMarker after the row is ready.
            challengeProvider.setMarker(new AdMarker() {});
        }
    }

    /**
     * Builds the rewarded-video row when video ads are enabled in app metadata. A tap checks
     * connectivity and then asks the secondary ad controller whether an ad is loaded. Only a
     * completed video calls awardSmallBonus; a skip or an error ends with a no-award alert.
     */
    private void setupVideoRow() {
        final Context context = this.getApplicationContext();
        final View videoRow = findViewById(ResourceIds.ViewIds.layout_watch_video_coins);
        if (!AppMetaDataHandler.getAppMetaData(this).isVideoAdEnable) {
            // videoRow is dereferenced here and in setupAwardRow, so the layout must contain
            // layout_watch_video_coins.
            videoRow.setVisibility(View.GONE);
        } else {
            // Shown explicitly, because setupAwardRow leaves visibility alone when
            // applyHideRewards is false.
            if (videoRow != null) videoRow.setVisibility(View.VISIBLE);
            final Activity activity = this;
            setupAwardRow(videoRow,
                    ImageLoader.loadBitmap(activity, ResourceIds.DrawableIds.icon_watch_video),
                    ResourceIds.StringIds.watch_video_ad,
                    GameProcessor.SMALL_BONUS,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundManager.playButton(activity);
                            // Without a connection no ad is requested, and the user gets the
                            // no-internet alert.
                            if (!NetworkUtil.haveInternet(activity)) {
                                DialogUtil.createAlert(activity,
                                        ResourceIds.StringIds.no_internet,
                                        ResourceIds.StringIds.watch_video_ad,
                                        -1).show();
                            } else {
                                // The controller is fetched from the application context on each
                                // tap, so each tap checks whatever ad is loaded at that moment.
                                RewardedVideoMediator adController =
                                        BaseAppMetaContext.getInstance(context).getSecondaryAdController(context);
                                if (adController.isLoaded(activity)) {
                                    RewardedVideoAdListener adEventListener = new RewardedVideoAdListener() {
                                        @Override
                                        public void onRewardCompleted() {
                                            // Each callback moves its work to the UI thread, where
                                            // dialogs and Toasts must be created.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (DebugLog.enabled) DebugLog.debug("FreeCoinsActivityDialog", "onRewardedVideoAdFinishCompleted()");
                                                    // Coins are added before any message is shown, so an
                                                    // alert that fails to show does not undo the award.
                                                    gameProcessor.awardSmallBonus();
                                                    try {
                                                        DialogUtil.createAlert(activity,
                                                                "\nYou have been awarded 10 coins for watching the video.\n",
                                                                ResourceIds.StringIds.award_free_coins,
                                                                -1).show();
                                                    } catch (WindowManager.BadTokenException e) {
                                                        e.printStackTrace();
                                                        DebugLog.error("FreeCoinsActivityDialog", e.getLocalizedMessage());
                                                        Toast.makeText(appContext,
                                                                "You have been awarded 10 coins for watching the video.",
                                                                Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                        // A skip grants nothing and shows the no-award message,
                                        // with the same Toast fallback.
                                        @Override
                                        public void onRewardSkipped() {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (DebugLog.enabled) DebugLog.debug("FreeCoinsActivityDialog", "onRewardedVideoAdFinishSkipped()");
                                                    try {
                                                        DialogUtil.createAlert(activity,
                                                                ResourceIds.StringIds.video_complete_no_award,
                                                                ResourceIds.StringIds.watch_video_ad,
                                                                -1).show();
                                                    } catch (WindowManager.BadTokenException e) {
                                                        e.printStackTrace();
                                                        DebugLog.error("FreeCoinsActivityDialog", e.getLocalizedMessage());
                                                        Toast.makeText(appContext,
                                                                ResourceIds.StringIds.video_complete_no_award,
                                                                Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                        // An error is reported to the user exactly like a skip.
                                        @Override
                                        public void onRewardError() {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (DebugLog.enabled) DebugLog.debug("FreeCoinsActivityDialog", "onRewardedVideoAdFinishError()");
                                                    try {
                                                        DialogUtil.createAlert(activity,
                                                                ResourceIds.StringIds.video_complete_no_award,
                                                                ResourceIds.StringIds.watch_video_ad,
                                                                -1).show();
                                                    } catch (WindowManager.BadTokenException e) {
                                                        e.printStackTrace();
                                                        DebugLog.error("FreeCoinsActivityDialog", e.getLocalizedMessage());
                                                        Toast.makeText(appContext,
                                                                ResourceIds.StringIds.video_complete_no_award,
                                                                Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    // The listener is passed with the show call, so the outcome of
                                    // this showing comes back through it.
                                    adController.showAd(activity, adEventListener);
                                } else {
                                    // A tap while no ad is loaded is logged as an analytics event
                                    // before the no-video alert appears.
                                    FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.RewardVideoAdNotReady);
                                    DialogUtil.createAlert(activity,
                                            ResourceIds.StringIds.no_video_ad_available,
                                            ResourceIds.StringIds.watch_video_ad,
                                            -1).show();
                                }
                            }
                        }
                    },
                    true,
                    false);
        }
    }

    /**
     * Fills one award row: icon, label, coin badge, enabled state and click handler. coinsView
     * must be non-null and contain free_award_icon, free_award_text, coins_icon_0,
     * free_award_coins_number and disabled_line, because those lookups are dereferenced without
     * checks. Visibility is changed only when applyHideRewards is true.
     */
    private void setupAwardRow(View coinsView, Bitmap icon, int textStringRes,
                               int coins, View.OnClickListener buttonListener,
                               boolean enabled, boolean applyHideRewards) {
        ImageView iconView = coinsView.findViewById(ResourceIds.ViewIds.free_award_icon);
        iconView.setImageBitmap(icon);

        // 0 means no colour override. Only when FacebookPages.isProject28 is true is the brown
        // colour applied to the label, name and coin texts.
        int textColor = 0;
        if (FacebookPages.isProject28(this)) {
            textColor = getResources().getColor(Colors.brownColor);
        }

        TextView textView = coinsView.findViewById(ResourceIds.ViewIds.free_award_text);
        textView.setText(textStringRes);
        if (textColor != 0 && textView != null) textView.setTextColor(textColor);

        // The name text is optional, and only setupDownloadRow writes a name into it, so here only
        // its colour is set, after a null check.
        TextView nameText = coinsView.findViewById(ResourceIds.ViewIds.free_award_name_text);
        if (textColor != 0 && nameText != null) nameText.setTextColor(textColor);

        TextView coinsNumberView = coinsView.findViewById(ResourceIds.ViewIds.free_award_coins_number);
        // For example, coins of 160 shows the coin icon and "+160", while coins of 0 makes the
        // icon and number INVISIBLE, keeping their space in the layout.
        if (coins > 0) {
            View coinIcon = coinsView.findViewById(ResourceIds.ViewIds.coins_icon_0);
            coinIcon.setVisibility(View.VISIBLE);
            coinsNumberView.setVisibility(View.VISIBLE);
            coinsNumberView.setText("+" + String.valueOf(coins));
            if (textColor != 0 && coinsNumberView != null) coinsNumberView.setTextColor(textColor);
        } else {
            coinsView.findViewById(ResourceIds.ViewIds.coins_icon_0).setVisibility(View.INVISIBLE);
            coinsNumberView.setVisibility(View.INVISIBLE);
        }

        // A disabled row gets the strike-through line and no listener, so taps on it do nothing;
        // an enabled row hides the line and takes buttonListener.
        if (!enabled) {
            coinsView.findViewById(ResourceIds.ViewIds.disabled_line).setVisibility(View.VISIBLE);
            coinsView.setClickable(false);
        } else {
            coinsView.findViewById(ResourceIds.ViewIds.disabled_line).setVisibility(View.GONE);
            coinsView.setClickable(true);
            coinsView.setOnClickListener(buttonListener);
        }

        // Every call in this file passes false, so visibility stays as the caller set it; with
        // true, the hideRewards metadata switch would decide.
        if (applyHideRewards) {
            if (AppMetaDataHandler.getAppMetaData(this).hideRewards) {
                coinsView.setVisibility(View.GONE);
            } else {
                coinsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The layout must contain layout_googleplus_coins, since the row is hidden without a null
     * check.
     */
    private void hideGooglePlusRow() {
        final View googleplusCoins = findViewById(ResourceIds.ViewIds.layout_googleplus_coins);
        googleplusCoins.setVisibility(View.GONE);
    }

    /**
     * Returns result code 1, with the intent that started this activity as the result data, and
     * then finishes.
     */
    private void closeWithResult() {
        setResult(1, getIntent());
        finish();
    }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, for example after the browser,
        // store page or share app opened by a row is closed, so awards are checked at that point.
        checkAwardRewards();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and returned intent are logged only when debug logging is
        // on; checkAwardRewards runs either way.
        if (DebugLog.enabled) {
            DebugLog.info("FreeCoinsActivityDialog",
                    "onActivityResult, request [" + requestCode + "], response [" + resultCode + "]");
            if (data != null) {
                DebugLog.info("FreeCoinsActivityDialog",
                        ", Extras [" + data.getExtras() + "], Action [" + data.getAction() + "], Data [" + data.getData() + "]");
            } else {
                DebugLog.info("FreeCoinsActivityDialog", ", intent = null");
            }
        }
        checkAwardRewards();
    }

    /**
     * Base-class switches for this screen: no banner, API compat on, no interstitial, and
     * interstitials blocked by the last override.
     */
    @Override
    protected boolean isBannerEnabled() { return false; }

    @Override
    protected boolean isApiCompatEnabled() { return true; }

    @Override
    protected boolean canShowInterstitial() { return false; }

    @Override
    protected ActivityClassGetterBase getActivityClassGetter() {
        // This screen supplies no class getter.
        return null;
    }

    /**
     * Called by checkAwardRewards after it paid: a task done since the screen opened is struck
     * through, as onCreate shows a done task.
     */
    @Override
    protected void refreshUi() {
        // Each listed flag is re-read from PrefsStore. The rate, video, survey and download rows
        // are not touched here.
        markRowDone(ResourceIds.ViewIds.layout_fb_coins, PrefsStore.isFbLiked(this, 1));
        markRowDone(ResourceIds.ViewIds.layout_fb_2_coins, PrefsStore.isFbLiked(this, 2));
        markRowDone(ResourceIds.ViewIds.layout_twitter_share_coins, PrefsStore.isTwitterShared(this));
        markRowDone(ResourceIds.ViewIds.layout_twitter_coins, PrefsStore.isTwitterFollowed(this));
        markRowDone(ResourceIds.ViewIds.layout_subscribe_youtube_coins, PrefsStore.isYoutubeSubscribed(this));
    }

    /**
     * Strikes a row only when its task is done and the row exists; a false flag leaves the row
     * untouched, so this method never re-enables a row.
     */
    private void markRowDone(int rowId, boolean done) {
        View row = findViewById(rowId);
        if (done && row != null) {
            row.findViewById(ResourceIds.ViewIds.disabled_line).setVisibility(View.VISIBLE);
            // The listener is cleared before setClickable(false), because View.setOnClickListener
            // marks the view clickable again even for a null listener.
            row.setOnClickListener(null);
            row.setClickable(false);
        }
    }

    @Override
    protected boolean isInterstitialBlocked() {
        // Blocks interstitials on this screen, in addition to canShowInterstitial returning false.
        return true;
    }
}
