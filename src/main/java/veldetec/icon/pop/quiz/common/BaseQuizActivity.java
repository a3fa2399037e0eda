/*
 * Base activity for the quiz screens: it builds a GameProcessor on create, uses it to credit
 * coins, and supplies the ad hooks the parent activity asks for. For each social action,
 * checkAwardRewards compares a stored "done" flag with a stored "awarded" flag, credits coins once
 * per action and shows a dialog each time. onInstalledAppChecked credits a bonus for installing
 * another app. Subclasses must supply refreshUi, which runs after rewards change the coin total,
 * and getActivityClassGetter. The banner, interstitial and ApiCompat hooks return fixed defaults
 * that subclasses can override.
 */
package veldetec.icon.pop.quiz.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.SimpleBaseActivity;
import com.mimetra.compat.ApiCompat;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import veldetec.icon.pop.quiz.common.ads.AdListenerRegistry;
import veldetec.icon.pop.quiz.common.db.GameDataDb;
import veldetec.icon.pop.quiz.common.iap.IapManager;
import veldetec.icon.pop.quiz.common.iap.IapProductCatalog;
import veldetec.icon.pop.quiz.common.resource.PrefsStore;
import veldetec.icon.pop.quiz.common.resource.QuizResources;

public abstract class BaseQuizActivity extends SimpleBaseActivity {

    /**
     * Created in onCreate. Every coin operation in this class goes through it, so it is null until
     * onCreate has run.
     */
    public GameProcessor gameProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameProcessor = new GameProcessor(this);

        if (isApiCompatEnabled() && ApplicationMetaInfo.isNewApiSupported(this)) {

        }

        // Subclasses that override setBannerVisible see it called with false during creation,
        // after gameProcessor already exists.
        setBannerVisible(false);
        // This only registers the activity with AdListenerRegistry, and only
        // when app metadata enables the ad listener.
        registerAdListenerIfEnabled(this);

    }

    /**
     * Takes an Activity for reading the app metadata but registers this instance. At its only call
     * site both are the same object.
     */
    private void registerAdListenerIfEnabled(Activity activity) {
        if (AppMetaDataHandler.getAppMetaData(activity).adListenerEnabled) {
            AdListenerRegistry.register(this);
        }
    }

    /**
     * Empty hook. Overriding classes decide what hiding or showing the banner does.
     */
    protected void setBannerVisible(boolean visible) {

    }

    protected void updateHouseAdVisibility() {
        // A layout may lack this view, and then nothing changes. It is shown only where the little
        // top bar is used.
        View littleBar = findViewById(ResourceIds.ViewIds.little_bar);
        if (littleBar != null) {
            if (QuizResources.showsLittleTopBar(this)) {
                littleBar.setVisibility(View.VISIBLE);
            } else {
                littleBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isBannerEnabled() {
        // The banner stays on until the billing manager reports the remove-ads subscription SKU as
        // entitled for this app.
        return !IapManager.getInstance(this).isSkuEntitled(getApplicationContext(),
                IapProductCatalog.getInstance(this).removeAdsSubscription.sku);
    }

    @Override
    protected boolean isInterstitialActive() {
        // Interstitials are reported active and never blocked here. Subclasses override these two
        // hooks to change that.
        return true;
    }

    @Override
    protected boolean isInterstitialBlocked() {
        return false;
    }

    /**
     * Each block below checks that an action was done and not yet rewarded, reads the coin total,
     * credits the coins, then sets the awarded flag so later calls skip that action. Several
     * blocks can pass in one call, and each shows its own dialog. Example: with 250 coins and only
     * a new share, the dialog reads "Now you have 350 coins (originally 250 coins)".
     */
    public void checkAwardRewards() {
        boolean rewarded = false;
        if (!PrefsStore.isFbShareAwarded(this) && PrefsStore.isFbShared(this)) {
            String titleMsg;

            // Read before crediting so the dialog can show both the old total and the old total
            // plus the award.
            int currentCoins = gameProcessor.getCoinState().getCoins();
            gameProcessor.awardFacebookShareCoins();
            PrefsStore.setFbShareAwarded(this, true);
            titleMsg = "You have been awarded " + GameProcessor.FACEBOOK_SHARE_COINS
                    + " coins for share the app on facebook. Thank you!";
            titleMsg += " \n\n" + "Now you have " + (currentCoins + GameProcessor.FACEBOOK_SHARE_COINS) + " coins (originally " + currentCoins
                    + " coins).";
            Dialog dialog = DialogUtil.createDialog(this, titleMsg, ResourceIds.StringIds.award_free_coins,
                    ResourceIds.StringIds.close);
            dialog.show();
            rewarded = true;
        }
        // Like slots are numbered. Slot 1 is always checked, and both slots credit
        // FACEBOOK_LIKE_COINS.
        if (!PrefsStore.isFbLikeAwarded(this, 1) && PrefsStore.isFbLiked(this, 1)) {
            String titleMsg;
            int currentCoins = gameProcessor.getCoinState().getCoins();
            gameProcessor.awardFacebookLikeCoins();
            PrefsStore.setFbLikeAwarded(this, true, 1);

            titleMsg = "You have been awarded " + GameProcessor.FACEBOOK_LIKE_COINS + " coins for liking us on facebook 1. Thank you!";
            if (DebugLog.enabled) {
                DebugLog.debug("BaseActivity", "checkIfAwardFacebookOrTwitter - " + this.getClass().getSimpleName());
            }
            titleMsg += " \n\n" + "Now you have " + (currentCoins + GameProcessor.FACEBOOK_LIKE_COINS) + " coins (originally " + currentCoins
                    + " coins).";
            Dialog dialog = DialogUtil.createDialog(this, titleMsg, ResourceIds.StringIds.award_free_coins,
                    ResourceIds.StringIds.close);
            dialog.show();
            rewarded = true;
        }

        // The second Facebook like slot is only checked where the app has a second page to like.
        if (QuizResources.hasSecondFbPageToLike(this)) {
            if (!PrefsStore.isFbLikeAwarded(this, 2) && PrefsStore.isFbLiked(this, 2)) {
                String titleMsg;
                int currentCoins = gameProcessor.getCoinState().getCoins();
                gameProcessor.awardFacebookLikeCoins();
                PrefsStore.setFbLikeAwarded(this, true, 2);

                titleMsg = "You have been awarded " + GameProcessor.FACEBOOK_LIKE_COINS + " coins for liking us on facebook 2. Thank you!";
                titleMsg += " \n\n" + "Now you have " + (currentCoins + GameProcessor.FACEBOOK_LIKE_COINS) + " coins (originally " + currentCoins
                        + " coins).";
                Dialog dialog = DialogUtil.createDialog(this, titleMsg, ResourceIds.StringIds.award_free_coins,
                        ResourceIds.StringIds.close);
                dialog.show();
                rewarded = true;
            }
        }

        // Twitter sharing and following use separate done and awarded flags, so each is credited
        // at most once.
        if (!PrefsStore.isTwitterSharedAwarded(this) && PrefsStore.isTwitterShared(this)) {
            String titleMsg;

            int currentCoins = gameProcessor.getCoinState().getCoins();
            gameProcessor.awardTwitterShareCoins();
            PrefsStore.setTwitterSharedAwarded(this, true);

            titleMsg = "You have been awarded " + GameProcessor.TWITTER_SHARE_COINS + " coins for sharing on twitter. Thank you!";
            titleMsg += " \n\n" + "Now you have " + (currentCoins + GameProcessor.TWITTER_SHARE_COINS) + " coins (originally " + currentCoins
                    + " coins).";

            Dialog dialog = DialogUtil.createDialog(this, titleMsg, ResourceIds.StringIds.award_free_coins,
                    ResourceIds.StringIds.close);
            dialog.show();
            rewarded = true;
        }
        if (!PrefsStore.isTwitterFollowedAwarded(this) && PrefsStore.isTwitterFollowed(this)) {
            String titleMsg;

            int currentCoins = gameProcessor.getCoinState().getCoins();
            gameProcessor.awardTwitterFollowCoins();
            PrefsStore.setTwitterFollowedAwarded(this, true);
            titleMsg = "You have been awarded " + GameProcessor.TWITTER_FOLLOW_COINS + " coins for following us on twitter. Thank you!";
            if (DebugLog.enabled) {
                DebugLog.debug("BaseActivity", "checkIfAwardFacebookOrTwitter - " + this.getClass().getSimpleName());
            }
            titleMsg += " \n\n" + "Now you have " + (currentCoins + GameProcessor.TWITTER_FOLLOW_COINS) + " coins (originally " + currentCoins
                    + " coins).";
            Dialog dialog = DialogUtil.createDialog(this, titleMsg, ResourceIds.StringIds.award_free_coins,
                    ResourceIds.StringIds.close);
            dialog.show();
            rewarded = true;
        }
        // Unlike the other actions, the done state for the +1 comes from AppOpenCounter rather
        // than PrefsStore.
        if (!PrefsStore.isGooglePlusOneAwarded(this) && AppOpenCounter.isPlusOneDone(this)) {
            String titleMsg;

            int currentCoins = gameProcessor.getCoinState().getCoins();
            gameProcessor.awardGooglePlusCoins();
            PrefsStore.setGooglePlusOneAwarded(this, true);

            titleMsg = "You have been awarded " + GameProcessor.GOOGLE_PLUS_COINS + " coins for +1 on Google Play. Thank you!";
            titleMsg += " \n\n" + "Now you have " + (currentCoins + GameProcessor.GOOGLE_PLUS_COINS) + " coins (originally " + currentCoins
                    + " coins).";

            Dialog dialog = DialogUtil.createDialog(this, titleMsg, ResourceIds.StringIds.award_free_coins,
                    ResourceIds.StringIds.close);
            dialog.show();
            rewarded = true;
        }
        if (!PrefsStore.isYoutubeSubscribedAwarded(this) && PrefsStore.isYoutubeSubscribed(this)) {
            String titleMsg;

            int currentCoins = gameProcessor.getCoinState().getCoins();
            gameProcessor.awardYoutubeSubscribeCoins();
            PrefsStore.setYoutubeSubscribedAwarded(this, true);

            titleMsg = "You have been awarded " + GameProcessor.YOUTUBE_SUBSCRIBE_COINS + " coins for subscribing youtube. Thank you!";
            if (DebugLog.enabled) {
                DebugLog.debug("BaseActivity", "checkIfAwardFacebookOrTwitter - " + this.getClass().getSimpleName());
            }
            titleMsg += " \n\n" + "Now you have " + (currentCoins + GameProcessor.YOUTUBE_SUBSCRIBE_COINS) + " coins (originally " + currentCoins
                    + " coins).";

            Dialog dialog = DialogUtil.createDialog(this, titleMsg, ResourceIds.StringIds.award_free_coins,
                    ResourceIds.StringIds.close);
            dialog.show();
            rewarded = true;
        }
        // refreshUi runs once, after all dialogs are created, and only if at least one action was
        // credited.
        if (rewarded) {
            refreshUi();
        }
    }

    @Override
    protected void onInstalledAppChecked(boolean installedNo1, String appName, boolean largeBonus) {

        // getCoinState and the crediting below both use coinManager, so it is recreated here if it
        // is null, before anything reads it.
        if (gameProcessor.coinManager == null) {
            gameProcessor.coinManager = new GameDataDb(this);
        }
        int currentCoins = gameProcessor.getCoinState().getCoins();

        // The amount is picked in two steps: largeBonus chooses 400 or 250, then a repeat install
        // overrides either with 5. Example: installedNo1 false with largeBonus true gives 5 coins,
        // not 400.
        int actualInstallCoins;
        if (largeBonus) {
            actualInstallCoins = GameProcessor.INSTALL_COINS_LARGE_BONUS;
        } else {
            actualInstallCoins = GameProcessor.INSTALL_COINS_NO_1;
        }
        if (!installedNo1) {
            actualInstallCoins = GameProcessor.INSTALL_COINS;
        }
        // Coins are credited before the dialog is built. The dialog's new total is computed from
        // the earlier read, not read back from the store.
        gameProcessor.coinManager.addAwardCoins(actualInstallCoins);
        // The dialog wording depends only on installedNo1. A repeat install says "only" to explain
        // the small amount.
        if (installedNo1) {

            Dialog dialog = DialogUtil
                    .createDialog(this,
                            "You have been awarded " + actualInstallCoins + " coins for installing " + appName + ". Thank you!" + " \n\n"
                                    + "Now you have " + (currentCoins + actualInstallCoins) + " coins (originally " + currentCoins + " coins).",
                            ResourceIds.StringIds.award_coins, ResourceIds.StringIds.close);
            dialog.show();
        } else {
            Dialog dialog = DialogUtil.createDialog(this,
                    "You have been awarded only " + actualInstallCoins + " coins, since it's not the first time installing " + appName + ". Thank you!"
                            + " \n\n" + "Now you have " + (currentCoins + actualInstallCoins) + " coins (originally " + currentCoins + " coins).",
                    ResourceIds.StringIds.award_coins, ResourceIds.StringIds.close);
            dialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The base isApiCompatEnabled returns false, so results reach ApiCompat only when a subclass
        // turns it on.
        if (isApiCompatEnabled() && ApplicationMetaInfo.isNewApiSupported(this)) {
            ApiCompat.getInstance(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the little bar matches QuizResources each time the screen
        // becomes visible.
        updateHouseAdVisibility();
    }

    /**
     * Called by checkAwardRewards after any credit, so subclasses can redraw their coin displays.
     */
    protected abstract void refreshUi();

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isApiCompatEnabled() && ApplicationMetaInfo.isNewApiSupported(this)) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getAdViewId() {
        return ResourceIds.ViewIds.adsBottom;
    }

    @Override
    protected int getBannerAdId() {
        return ResourceIds.ViewIds.houseAdImgView;
    }

    /**
     * Off by default. This flag guards the ApiCompat checks in onCreate, onResume and
     * onActivityResult.
     */
    protected boolean isApiCompatEnabled() {
        return false;
    }

    /**
     * Each concrete screen supplies this. Nothing in this class calls it.
     */
    protected abstract ActivityClassGetterBase getActivityClassGetter();

}
