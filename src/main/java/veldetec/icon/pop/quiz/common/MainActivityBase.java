/*
 * Runs the app's main menu. It builds the menu layout, applies per-project styling, hides paid
 * features in premium builds and may connect a games client for the leaderboard, then routes each
 * button to another screen or dialog. The activity is registered with the shared data-change
 * notifier from onCreate to onDestroy, and each change re-runs refreshUi on the UI thread to
 * redraw the star and coin counters. onStart grants the first-launch coin award, refreshes the
 * counters, submits the star count when a games client exists and may show a promo bubble; onStop
 * undoes the client and bubble parts. Child screens opened for a result use request codes 1 to 4,
 * and every result is also passed to the games client.
 */
package veldetec.icon.pop.quiz.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.ad.interstitial.InterstitialAdType;
import com.mimetra.ad.view.MoreGamesActivity;
import com.mimetra.ad.view.PromoAppOfferBubble;
import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.events.DataChangeNotifier;
import com.mimetra.games.GamesHelper;
import com.mimetra.tasks.ReportTask;
import com.mimetra.tasks.StartupTask;
import com.mimetra.tasks.SurveyTask;
import com.mimetra.tasks.TaskScheduler;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.IntentUtil;

import veldetec.icon.pop.quiz.common.model.GameData;
import veldetec.icon.pop.quiz.common.resource.DataValidator;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;
import veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog;
import veldetec.icon.pop.quiz.common.view.OldFreeCoinsDialog;
import veldetec.icon.pop.quiz.common.view.OptionActivityDialog;
import veldetec.icon.pop.quiz.common.view.SettingsDialog;
import veldetec.icon.pop.quiz.common.view.StoreWordActivityDialog;

public abstract class MainActivityBase extends BaseQuizActivity implements DataChangeNotifier.DataChangeListener {
    protected TextView unlockWordText;
    protected TextView coinsText;

    /**
     * Cached by refreshUi and read in onStart as the leaderboard score, so it is only current
     * after refreshUi has run.
     */
    private int starCount = 0;

    private Button leaderboardButton;
    /**
     * Null until onStart creates it on a qualifying launch. Every caller checks for null before
     * hiding it.
     */
    private PromoAppOfferBubble promoAd;

    /**
     * Stays null unless games are enabled in the app metadata and the SDK is supported. All
     * lifecycle forwards check for null first.
     */
    private GamesHelper gamesClient;

    @Override
    protected boolean isApiCompatEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the shared notifier from calling refreshUi on a destroyed
        // activity.
        DataChangeNotifier.getInstance().removeListener(this);

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the removal in onDestroy; onDataChanged is the callback this registration
        // receives.
        DataChangeNotifier.getInstance().addListener(this);

        // set content view
        setContentView(QuizResources.getMainLayout(this));

        StartupTask.runStartup(this);

        if (!AppMetaDataHandler.getAppMetaData(this).premium) {
            // Background tasks are scheduled only for non-premium builds.
            TaskScheduler.schedule(this, 3, 3, 4, 2, false);
        }

        findStatusViews();

        applyButtonStyles();

        if (AppMetaDataHandler.getAppMetaData(MainActivityBase.this).gamesEnabled) {
            setupGooglePlayServices();
        }

        handleBannerAd();
        AdTracker.getInstance(this).trackView(getWindow().getDecorView());

        setBannerVisible(true);

        // This runs after applyButtonStyles, so in premium builds the shop button that project 10
        // made visible is hidden again.
        hideMenuButtons();

        hideMoreGamesButton();

        runFirstLaunchSetup();

        if (DebugLog.enabled) {
            DebugLog.logInfo("MainActivityBase", "device name, model name, -- ["
                    + Settings.Secure.getString(getContentResolver(), "bluetooth_name") + "] 1 ["
                    + Build.MODEL + "] 2 [" + Build.MANUFACTURER + "] 3 [" + Build.DEVICE + "] 4 [" + Build.BRAND
                    + "] 5 [" + Build.DISPLAY + "] 6 [" + Build.BOARD + "] 7 [" + Build.HOST + "] 8 [" + Build.PRODUCT
                    + "] 9 [" + Build.HARDWARE + "] ");
        }
    }

    private void hideMoreGamesButton() {
        Button moreGamesButton = findViewById(ResourceIds.ViewIds.more_games_btn);
        // The null check lets layouts without this button pass through unchanged.
        if(moreGamesButton != null){
            moreGamesButton.setVisibility(View.GONE);
        }
    }

    private void setupGooglePlayServices() {
        this.leaderboardButton = findViewById(ResourceIds.ViewIds.ldb_btn);
        // With SDK support the button opens the leaderboard and the client starts connecting.
        // Without it, the button shows a message instead and gamesClient stays null.
        if (ApplicationMetaInfo.isSdkSupported()) {
            bindLeaderboardButton();

            gamesClient = new GamesHelper(this);
            if (DebugLog.enabled) {
                DebugLog.logInfo("MainActivityBase", "setupGooglePlayServices --- ");
            }
            gamesClient.connect();
        } else {
            // device without Google Play services support
            setLeaderboardFallback(false);
        }
    }

    /**
     * hide SHOP, EARN COINS, RATE and leaderboard buttons for premium apps
     */
    private void hideMenuButtons() {
        // Each view is null-checked, so layouts that lack any of these sections are skipped
        // without error.
        if (AppMetaDataHandler.getAppMetaData(this).premium) {
            View shopBtnLayout = findViewById(ResourceIds.ViewIds.shop_btn_layout);
            if (shopBtnLayout != null) {
                shopBtnLayout.setVisibility(View.GONE);
            }

            View btnEarnCoins = findViewById(ResourceIds.ViewIds.btn_earn_coins);
            if (btnEarnCoins != null) {
                btnEarnCoins.setVisibility(View.GONE);
            }
            View rateBtnLayout = findViewById(ResourceIds.ViewIds.rate_btn_layout);
            if (rateBtnLayout != null) {
                rateBtnLayout.setVisibility(View.GONE);
            }
            View ldbBtnLayout = findViewById(ResourceIds.ViewIds.ldb_btn_layout);
            if (ldbBtnLayout != null) {
                ldbBtnLayout.setVisibility(View.GONE);
            }
            View menuEarnCoinsLayout = findViewById(ResourceIds.ViewIds.layout_menu_earn_coins);
            if (menuEarnCoinsLayout != null) {
                menuEarnCoinsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindLeaderboardButton() {
        // The button is null when the layout has no leaderboard button, and then no listener is
        // set.
        if (leaderboardButton != null) {
            leaderboardButton.setBackgroundResource(ResourceIds.DrawableIds.btn_leaderboard);
            final MainActivityBase activity = this;
            leaderboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onClickLeaderboard(v);
                }
            });
        }
    }

    /**
     * Chooses the button's behaviour: true routes clicks to onClickLeaderboard, false shows the
     * unsupported-service dialog. The call does nothing if the button is absent.
     */
    private void setLeaderboardFallback(boolean showLeaderboard) {
        if (leaderboardButton != null) {
            if (showLeaderboard) {
                leaderboardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickLeaderboard(v);
                    }
                });
            } else {
                leaderboardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGooglePlayUnsupported();
                    }
                });
            }
        }
    }

    private void showGooglePlayUnsupported() {
        DialogUtil.createDialog(this, getString(ResourceIds.StringIds.not_support_google_play_service), -1, -1).show();
    }

    private void applyButtonStyles() {
        // This branch calls findViewById without null checks, so project 10 layouts must contain
        // all six of these views.
        if (FacebookPages.isProject10(this)) {
            // hide RATE button, show SHOP button
            findViewById(ResourceIds.ViewIds.rate_btn_layout).setVisibility(View.GONE);
            findViewById(ResourceIds.ViewIds.shop_btn_layout).setVisibility(View.VISIBLE);

            // update font color
            ((TextView) findViewById(ResourceIds.ViewIds.settings_btn_text)).setTextColor(getResources().getColor(ResourceIds.ColorIds.white));
            ((TextView) findViewById(ResourceIds.ViewIds.earn_coins_btn_text)).setTextColor(getResources().getColor(ResourceIds.ColorIds.white));
            ((TextView) findViewById(ResourceIds.ViewIds.rate_btn_text)).setTextColor(getResources().getColor(ResourceIds.ColorIds.white));
            ((TextView) findViewById(ResourceIds.ViewIds.shop_btn_text)).setTextColor(getResources().getColor(ResourceIds.ColorIds.white));
        }

        if (FacebookPages.isProject26Or27Or30(this)) {
            // The icon font is loaded from assets on each call, once per matching branch.
            Typeface fontAwesome = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
            ((TextView) findViewById(ResourceIds.ViewIds.play_btn_awesome_font)).setTypeface(fontAwesome);
            ((TextView) findViewById(ResourceIds.ViewIds.earn_coins_btn_awesome_font)).setTypeface(fontAwesome);
        }

        if (FacebookPages.isProject32(this) || FacebookPages.isProject20(this)) {
            Typeface fontAwesome = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
            ((TextView) findViewById(ResourceIds.ViewIds.text_start_game_fa)).setTypeface(fontAwesome);
        }
    }

    private void findStatusViews() {
        // find star/coins text
        this.unlockWordText = findViewById(ResourceIds.ViewIds.unlock_word_text);
        this.coinsText = findViewById(ResourceIds.ViewIds.coins_text);
    }

    private void runFirstLaunchSetup() {
        // Runs only when ads are disabled in the app info. It checks hints, pictures and app
        // strings, clears awarded coins, marks words below the given count as guessed and shows a
        // reminder dialog. Daemon task type 1 then starts a ReportTask, type 2 starts a
        // SurveyTask, and any other type starts neither.
        if (ApplicationMetaInfo.isAdsDisabled(this)) {
            DataValidator.checkHints(this, gameProcessor.dataStore.getAllEnableWords());
            DataValidator.checkPictures(this, gameProcessor, gameProcessor.dataStore.getAllEnableWords());

            DataValidator.checkAppStrings(this);
            DataValidator.checkFbPage2(this);
            {
                gameProcessor.coinManager.clearAwardCoins();
                gameProcessor.markWordsGuessedBelow(300);
            }
            DialogUtil.createDialog(this, "Make sure you upload the NEW IMAGES to content.example", -1, -1).show();

            int taskType = AppMetaDataHandler.getDaemonTaskType(this);
            if (taskType == 1) {
                new ReportTask(this).execute(this, "activity");
            } else if (taskType == 2) {
                new SurveyTask(this).execute(this, "activity");
            }
        }
    }

    @Override
    public void refreshUi() {

        GameData gameData = gameProcessor.getCoinState();
        // starCount is refreshed before the top-bar check, so later score submission works even
        // when no counters are drawn.
        this.starCount = gameData.stars;

        // Only apps with the main-menu top bar write the counters. starCount is updated either way, so score
        // submission still works.
        if (QuizResources.showsTopBarInMainActivity(MainActivityBase.this)) {
            this.unlockWordText.setText("" + this.starCount);
            int coins = gameData.awardCoins + gameData.buyCoins;
            this.coinsText.setText("" + coins);

            if (DebugLog.enabled) {
                DebugLog.logWarn("MainActivityBase", "updateStarAndCoins(), star:" + gameData.stars + ", coins:"
                        + coins);
            }
        }

    }

    // /////////////////////////////////////////////////////////////////////
    // ON CLICKS
    //
    public void onClickPlayButton(View view) {
        SoundManager.playButton(this);
        Class<?> screenLauncher;
        // The playAltScreen metadata flag sends play straight to the word quiz; otherwise the
        // stage list opens first.
        if (AppMetaDataHandler.getAppMetaData(this).playAltScreen) {
            screenLauncher = getActivityClassGetter().getWordQuizActivity();
        } else {
            screenLauncher = getActivityClassGetter().getStageListActivity();
        }

        startActivity(new Intent(MainActivityBase.this, screenLauncher));
    }

    public void onClickMoreGamesButton(View view) {

        SoundManager.playButton(this);
        Intent intent = new Intent(MainActivityBase.this, MoreGamesActivity.class);
        startActivity(intent);
    }

    public void onClickSettingsButton(View view) {
        SoundManager.playButton(this);
        // Apps that show dialogs as activities open the options screen for a result with request
        // code 3. The others show SettingsDialog in this window, which reports back through no
        // request code.
        if (QuizResources.showsDialogsAsActivities(this)) {
            Intent intent = new Intent();
            intent.setClass(MainActivityBase.this, OptionActivityDialog.class);
            startActivityForResult(intent, 3);
        } else {
            new SettingsDialog(MainActivityBase.this, gameProcessor).show();
        }
    }

    public void onClickShareButton(View view) {
        SoundManager.playButton(this);
        String shareText = getText(ResourceIds.StringIds.play_this_fun_app).toString();
        // The shared text combines the localized invitation with the game's short description.
        IntentUtil.shareText(this, shareText, gameProcessor.getShortDescription(this.getApplicationContext()));
    }

    public void onClickEarnCoinsButton(View view) {
        SoundManager.playButton(this);
        // The promo bubble is hidden before a coin dialog opens. The leaderboard and store
        // handlers do the same.
        if (promoAd != null) {
            promoAd.hideBubble();
        }

        // different dialog for apps that show dialogs as activities
        if (QuizResources.showsDialogsAsActivities(this)) {
            // Both calls pass false because this handler already played the button sound, which
            // avoids a second click sound.
            openFreeCoinsDialog(false);
        } else {
            openOldFreeCoinsDialog(false);
        }
    }

    public void onClickRateButton(View view) {
        SoundManager.playButton(this);

        gameProcessor.rateApp(MainActivityBase.this, false);
    }

    public void onClickLeaderboard(View view) {
        SoundManager.playButton(this);

        if (promoAd != null) {
            promoAd.hideBubble();
        }

        final Activity activity = this;

        // The Runnable re-binds the button and opens the leaderboard with request code 5001. That
        // result comes back through onActivityResult and is forwarded to gamesClient.
        Runnable runnable = new Runnable() {
            public void run() {
                bindLeaderboardButton();
                gamesClient.showLeaderboard(activity, activity.getString(ResourceIds.StringIds.gps_leaderboard_1),
                        5001, null, true);
            }
        };

        // gamesClient is created in the same step that binds the leaderboard listener. Connected
        // clients show the leaderboard at once; otherwise the Runnable is queued until the
        // connection completes.
        if (gamesClient.isConnected()) {
            runnable.run();
        } else {
            gamesClient.runWhenConnected(runnable, null);
        }
    }

    public void info(View view) {
        DialogUtil.createDialog(this, ResourceIds.StringIds.info_content, -1, -1).show();
    }

    public void facebook(View view) {
    }

    public void mail(View view) {
        // Opens a mail to the project's support address, with a subject built from the app name.
        AppUtil
                .sendMail(this, FacebookPages.getSupportEmail(this), ApplicationMetaInfo.buildFeedbackSubject(this,
                        getText(ResourceIds.StringIds.app_name).toString()), null);
    }

    public void onClickStoreDialog(View view) {
        if (promoAd != null) {
            promoAd.hideBubble();
        }

        SoundManager.playButton(this);
        Intent intent = new Intent();
        intent.setClass(MainActivityBase.this, StoreWordActivityDialog.class);
        // The store screen uses request code 1, distinct from the coin dialogs (2 and 4) and
        // options (3).
        startActivityForResult(intent, 1);
    }

    /**
     * open the new FreeCoinsActivityDialog dialog
     *
     */
    private void openFreeCoinsDialog(boolean withSound) {
        // Plays the sound only when asked; both callers in this class pass false.
        if (withSound) {
            SoundManager.playButton(this);
        }
        Intent intent = new Intent();
        intent.setClass(MainActivityBase.this, FreeCoinsActivityDialog.class);
        startActivityForResult(intent, 2);
    }

    /**
     * open the OldFreeCoinsDialog dialog
     *
     */
    private void openOldFreeCoinsDialog(boolean withSound) {
        if (withSound) {
            SoundManager.playButton(this);
        }
        Intent intent = new Intent();
        intent.setClass(MainActivityBase.this, OldFreeCoinsDialog.class);
        // The older coin dialog uses request code 4, so its result is told apart from the newer
        // dialog's code 2.
        startActivityForResult(intent, 4);
    }

    // Hook for Back button - runs the default back action through AppUtil
    @Override
    public void onBackPressed() {
        // The default back action runs only when the helper invokes this Runnable. It calls super
        // directly because calling this.onBackPressed would loop back into this method.
        AppUtil.showAdOrDialog(this, new Runnable() {
            @Override
            public void run() {
                MainActivityBase.super.onBackPressed();
            }
        });
    }

    /**
     *
     * @return false (ads are never skipped on this activity)
     */
    @Override
    protected boolean shouldSkipAds() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // awardFirstLaunchCoins returns true only when it granted coins on this call. The dialog
        // text embeds COINS_AWARD_FIRST_LAUNCH as a string.
        if (gameProcessor.awardFirstLaunchCoins(this)) {
            DialogUtil.createDialog(MainActivityBase.this, String.format(getString(ResourceIds.StringIds.award_hint_day_logon),
                    String.valueOf(GameProcessor.COINS_AWARD_FIRST_LAUNCH)), ResourceIds.StringIds.award_coins_everyday, -1).show();

            if (DebugLog.enabled) {
                DebugLog.logWarn("MainActivityBase", "award added for today");
            }
        } else {
            if (DebugLog.enabled) {
                DebugLog.logWarn("MainActivityBase", "no award added for today");
            }
        }

        // refreshUi runs after the award, so the counters include it. It also runs before
        // submitScore because it loads starCount; for example 12 stars read here become the
        // submitted score of 12.
        refreshUi();
        if (gamesClient != null) {
            gamesClient.onStart();

            gamesClient.submitScore(this.getString(ResourceIds.StringIds.gps_leaderboard_1), this.starCount, null);
        }

        // Add promotion of PromoApp
        InterstitialAdType interstitialAdType = InterstitialAdType.None;
        if (!AppMetaDataHandler.getAppMetaData(this).premium) {
        }
        // Only from the third counted launch on (a count of 3 or more) and only in non-premium
        // builds. One bubble is created lazily and reused on later starts.
        if (AppOpenCounter.getLaunchCount(this) > 2) {
            if (!AppMetaDataHandler.getAppMetaData(this).premium) {
                if (promoAd == null) {
                    promoAd = new PromoAppOfferBubble(this, 2);
                }
                // only display on monetized or without interstitial ad
                if (interstitialAdType == InterstitialAdType.None || interstitialAdType == InterstitialAdType.Monetization) {
                    promoAd.showBubble(this, 1, true);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // The games client is stopped and the bubble hidden before the base class stops the
        // activity.
        if (gamesClient != null) {
            gamesClient.onStop();
        }

        if (promoAd != null) {
            promoAd.hideBubble();
        }

        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (gamesClient != null) {
            // Every result, including codes 1 to 4 from this screen's dialogs, is passed to the
            // games client along with 5001.
            gamesClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDataChanged() {

        // runOnUiThread keeps the view updates on the UI thread, whichever thread the notifier
        // calls from.
        runOnUiThread(new Runnable() {
            public void run() {
                refreshUi();

            }
        });

    }

}
