/*
 * Builds a full-screen list of ways to earn free coins, and setupRewardItem fills each row from an
 * icon, a label, a coin count, a click action and an enabled flag. onCreate goes through the rows
 * in the layout. Rows that app metadata switches off are hidden, and rows already completed are
 * greyed out. An enabled row's click opens a store page, a web page or a share sheet, then records
 * completion in PrefsStore or AppOpenCounter, so the row is disabled the next time the dialog is
 * built. The video row differs: it stays clickable, and coins are granted through the game object
 * only when the rewarded-video mediator reports completion.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.ad.instance.RewardedVideoMediator;
import com.mimetra.ad.reward.RewardedVideoAdListener;
import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.compat.ApiCompat;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.IntentUtil;
import veldetec.icon.pop.quiz.common.BaseQuizActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.ResourceIds.DrawableIds;
import veldetec.icon.pop.quiz.common.ResourceIds.StringIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ViewIds;
import veldetec.icon.pop.quiz.common.resource.PrefsStore;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

/**
 * Keeps the activity and game processor given by the caller; onCreate and the click listeners
 * dereference both, so neither may be null when the dialog is shown.
 */
class FreeCoinsDialog extends Dialog {
	private BaseQuizActivity activity;

	private GameProcessor game;
	
	FreeCoinsDialog(BaseQuizActivity activity, GameProcessor game) {
		super(activity, ResourceIds.ButtonColorIds.Dialog);
		this.activity = activity;
		this.game = game;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout comes from QuizResources, so it must contain every row id looked up below; a
		// missing row makes findViewById return null, and setting its visibility or contents would
		// then throw.
		setContentView(QuizResources.getDialogFreeCoins(activity));
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// This local copy, typed as Activity, shadows the field. Listeners that say plain activity
		// read this copy, the rest go through FreeCoinsDialog.this.activity, and both refer to the
		// same object.
		final Activity activity = this.activity;
		
		View v = findViewById(ViewIds.layout_rate_coins);
		if (!AppMetaDataHandler.getAppMetaData(activity).rateEnabled) {
			v.setVisibility(View.GONE);
		} else {
			// The rate row shows a literal 160 coins rather than a GameProcessor constant, and it
			// stays enabled until AppOpenCounter records a rating.
			setupRewardItem(v, DrawableIds.icon_rate_star,
					StringIds.to_rate_game, 160,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SoundManager.playButton(FreeCoinsDialog.this.activity);
							IntentUtil.openAppPage(FreeCoinsDialog.this.activity,
									FreeCoinsDialog.this.activity.getPackageName());
							// The rated flag is set right after the store page is requested, so
							// the row is greyed out the next time the dialog opens.
							AppOpenCounter.setRated(FreeCoinsDialog.this.activity, true);
						}
					}, !AppOpenCounter.isRated(this.activity), false);
		}

		final View fbCoinsView = findViewById(ViewIds.layout_fb_coins);
		// A liked first page hides the row entirely, so the enabled flag passed below repeats this
		// same check in the branch where it is false.
		if (PrefsStore.isFbLiked(activity, 1)) {
			fbCoinsView.setVisibility(View.GONE);
		} else {
			setupRewardItem(fbCoinsView, DrawableIds.icon_fb_like_1,
					StringIds.like_on_facebook_page_1, GameProcessor.FACEBOOK_LIKE_COINS,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SoundManager
									.playButton(FreeCoinsDialog.this.activity);
							IntentUtil.openWebUrl(activity, activity
									.getString(StringIds.like_facebook_url));
							PrefsStore.setFbLiked(FreeCoinsDialog.this.activity, true, 1);
						}
					}, !PrefsStore.isFbLiked(this.activity, 1), false);
		}

		final View fbCoins2View = findViewById(ViewIds.layout_fb_2_coins);
		// The second-page row appears only when the app declares a second page that has not been
		// liked. A declared page with no URL from FacebookPages aborts onCreate with
		// IllegalStateException.
		if (QuizResources.hasSecondFbPageToLike(activity) && !PrefsStore.isFbLiked(activity, 2)) {
			final String pageUrl = FacebookPages.getPageUrl(activity);
			
			if (pageUrl == null) {
				throw new IllegalStateException("The FB Like Page 2 has not been set! ");
			}
				
			setupRewardItem(fbCoins2View, DrawableIds.icon_fb_like_2,
					StringIds.like_on_facebook_page_2, GameProcessor.FACEBOOK_LIKE_COINS,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SoundManager
									.playButton(FreeCoinsDialog.this.activity);
							IntentUtil.openWebUrl(activity, pageUrl);
							
							PrefsStore.setFbLiked(FreeCoinsDialog.this.activity, true, 2);
						}
					}, !PrefsStore.isFbLiked(this.activity, 2), false);
		} else {
			fbCoins2View.setVisibility(View.GONE);
		}

		View fbShareView = findViewById(ViewIds.layout_fb_share_coins);
		// Enabled only when nothing has been shared yet and ApplicationMetaInfo reports the newer
		// API. A click first checks ApiCompat; if unsupported, it shows an explanatory message
		// dialog instead of playing the button sound.
		setupRewardItem(fbShareView, DrawableIds.facebook_icon,
				StringIds.share_on_facebook_1, GameProcessor.FACEBOOK_SHARE_COINS, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ApiCompat.getInstance(activity).isSupported()) {
							DialogUtil.createMessageDialog(activity,
									activity.getString(StringIds.android_api_low_not_match_facebook), -1, -1).show();
						} else {
							SoundManager.playButton(FreeCoinsDialog.this.activity);
						}
					}
				}, !PrefsStore.isFbShared(this.activity) && ApplicationMetaInfo.isNewApiSupported(this.activity), false);

		View twitterShareView = findViewById(ViewIds.layout_twitter_share_coins);
		setupRewardItem(twitterShareView, DrawableIds.icon_twitter_2, StringIds.share_twitter_1,
				GameProcessor.TWITTER_SHARE_COINS, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButton(FreeCoinsDialog.this.activity);

						// Shares the app share string with the game's short description, built
						// from the application context, then marks the Twitter share as done.
						IntentUtil
								.shareText(
										FreeCoinsDialog.this.activity,
										FreeCoinsDialog.this.activity
												.getString(StringIds.app_share_string),
										game.getShortDescription(FreeCoinsDialog.this.activity.getApplicationContext()));
						PrefsStore.setTwitterShared(FreeCoinsDialog.this.activity, true);
					}
				}, !PrefsStore.isTwitterShared(this.activity), false);

		View twitterFollowView = findViewById(ViewIds.layout_twitter_coins);
		setupRewardItem(twitterFollowView, DrawableIds.twitter_icon,
				StringIds.follow_twitter_1, GameProcessor.TWITTER_FOLLOW_COINS, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButton(FreeCoinsDialog.this.activity);
						IntentUtil.openWebUrl(activity, activity.getString(StringIds.follow_twitter_url));
						PrefsStore.setTwitterFollowed(FreeCoinsDialog.this.activity, true);
					}
				}, !PrefsStore.isTwitterFollowed(this.activity), false);

		// Remove Google
		View googleplusLayout=findViewById(ViewIds.layout_googleplus_coins);
		// The Google+ row never passes through setupRewardItem, so its icon, text and coin number
		// stay as the layout defines them.
		googleplusLayout.setVisibility(View.GONE);

		View youtubeLayout = findViewById(ViewIds.layout_subscribe_youtube_coins);
		setupRewardItem(youtubeLayout, DrawableIds.icon_youtube,
				StringIds.subscribe_youtube, GameProcessor.YOUTUBE_SUBSCRIBE_COINS, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButton(FreeCoinsDialog.this.activity);
						IntentUtil.openWebUrl(activity, activity.getString(StringIds.subscribe_youtube_url));
						PrefsStore.setYoutubeSubscribed(FreeCoinsDialog.this.activity, true);
					}
				}, !PrefsStore.isYoutubeSubscribed(this.activity), false);

		// The video row is configured in its own method, since its click talks to the ad mediator
		// and grants coins only on a completion callback.
		setupWatchVideoReward();

		findViewById(ViewIds.btn_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FreeCoinsDialog.this.cancel();
					}
				});

		// Hands the dialog window's root view to AdTracker once all rows are configured.
		AdTracker.getInstance(this.activity).trackView(getWindow().getDecorView());
	}

	/**
	 * Hides the video row when video ads are off in app metadata. Otherwise it wires the row with
	 * enabled and applyHideRewards both true: it is never greyed out, can be repeated, and only
	 * the metadata hideRewards flag decides whether it shows.
	 */
	private void setupWatchVideoReward() {
		final BaseQuizActivity activity = this.activity;
		final Context context = activity.getApplicationContext();
		
		View v = findViewById(ViewIds.layout_watch_video_coins);
		
		if (!AppMetaDataHandler.getAppMetaData(this.activity).isVideoAdEnable
			) {
			v.setVisibility(View.GONE);
		} else {
			setupRewardItem(v, DrawableIds.icon_watch_video,
				StringIds.watch_video_ad, GameProcessor.SMALL_BONUS,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButton(activity);
						
						// The mediator is fetched on every click, so an ad loaded since the dialog
						// opened is picked up. When nothing is loaded, the event goes to Flurry
						// and a no-video message is shown instead.
						final RewardedVideoMediator mediator = BaseAppMetaContext.getInstance(context)
								.getSecondaryAdController(context);
						
						if (mediator.isLoaded(activity)) { 
							RewardedVideoAdListener listener = new RewardedVideoAdListener() {
								
								@Override
								public void onRewardSkipped() {
									// Each callback posts its work with runOnUiThread, so the
									// message dialog is created on the UI thread whichever thread
									// the mediator calls back on.
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (DebugLog.enabled) 
												DebugLog.log("FreeCoinsDialog", "onRewardedVideoAdFinishSkipped()");
											
											// Skipped and error outcomes show the same no-award
											// message; only onRewardCompleted changes coins.
											DialogUtil.createMessageDialog(
												activity,
												StringIds.video_complete_no_award,
												StringIds.watch_video_ad, -1)
												.show();
										}
									});
								}
								
								@Override
								public void onRewardError() {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (DebugLog.enabled) 
												DebugLog.log("FreeCoinsDialog", "onRewardedVideoAdFinishError()");
											
											DialogUtil.createMessageDialog(
												activity,
												StringIds.video_complete_no_award,
												StringIds.watch_video_ad, -1)
												.show();
										}
									});
								}
								
								@Override
								public void onRewardCompleted() {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (DebugLog.enabled) 
												DebugLog.log("FreeCoinsDialog", "onRewardedVideoAdFinishCompleted()");
											
											// The award happens before the confirmation dialog is
											// built, so the coin balance is already updated when
											// the message appears.
											game.awardSmallBonus();
											
											DialogUtil.createMessageDialog(
												activity,
												"\nYou have been awarded 10 coins for watching the video.\n",
												StringIds.award_free_coins, -1)
												.show();
										}
									});
								}
							};
							// The listener is handed over with showAd; this dialog keeps no
							// reference to it afterwards.
							mediator.showAd(activity, listener);
						} else {
							// log event and show a message
							FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.RewardVideoAdNotReady);
							DialogUtil.createMessageDialog(FreeCoinsDialog.this.activity, StringIds.no_video_ad_available, StringIds.watch_video_ad, -1).show();
						}
					}
				}, true, true);
		}
	}

	/**
	 * Fills the shared row layout with its icon, label and coin number, then sets its state. A
	 * disabled row shows the disabled_line overlay, becomes unclickable and shows the
	 * already-awarded toast, so each disabled row adds one toast when the dialog opens. An enabled
	 * row hides the overlay and takes the click listener.
	 */
	private void setupRewardItem(View view, int iconId, int textId,
			int coinsCount, View.OnClickListener click, boolean enabled, boolean applyHideRewards) {
		((ImageView) view.findViewById(ViewIds.free_award_icon))
				.setImageResource(iconId);
		((TextView) view.findViewById(ViewIds.free_award_text)).setText(textId);
		((TextView) view.findViewById(ViewIds.free_award_coins_number))
				.setText(String.valueOf(coinsCount));
		if (!enabled) {
			view.findViewById(ViewIds.disabled_line).setVisibility(View.VISIBLE);
			view.setClickable(false);

			Toast.makeText(this.activity, StringIds.free_coins_already_awarded,
					Toast.LENGTH_SHORT).show();
		} else {
			view.findViewById(ViewIds.disabled_line).setVisibility(View.GONE);
			view.setClickable(true);
			// A disabled row gets no listener here, and setClickable(false) keeps taps on it
			// inert.
			view.setOnClickListener(click);
		}
		
		// Only callers passing applyHideRewards let the metadata hideRewards flag set visibility.
		// This runs after the enabled branch, so a row hidden here stays hidden even when enabled.
		if (applyHideRewards) {
			if (AppMetaDataHandler.getAppMetaData(activity).hideRewards) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
}
