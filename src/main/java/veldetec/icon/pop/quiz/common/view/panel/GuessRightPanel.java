/*
 * Drives the panel shown after a correct guess. It reveals the answer, a congratulation message
 * and the coin award, then after a zoom animation offers either a rate prompt or share buttons.
 * The constructor looks up and hides the rate and share views and wires the rate button; show must
 * be called afterwards to fill and animate the panel. How often the rate prompt appears depends on
 * the current level and on how many times the user has rated, read from AppOpenCounter.
 */
package veldetec.icon.pop.quiz.common.view.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.DebugLog;
import com.mimetra.util.IntentUtil;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.ResourceIds.AnimIds;
import veldetec.icon.pop.quiz.common.ResourceIds.DrawableIds;
import veldetec.icon.pop.quiz.common.ResourceIds.StringIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ViewIds;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.PicsWordItem;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

public class GuessRightPanel {

	private Activity activity;

	private GameProcessor gameProcessor;

	private HintProgress hintProgress;

	private ViewGroup container;

	private View askToRateContainer;

	private TextView askToRateText;

	private Button toRateButton;

	private View askToShareContainer;

	private Button toShareOnFbButton;

	private Button toShareOnOthersButton;

	public GuessRightPanel(

	Activity activity, ViewGroup container, GameProcessor gameProcessor,

	HintProgress hintProgress) {
		this.activity = activity;
		this.gameProcessor = gameProcessor;
		this.hintProgress = hintProgress;
		this.container = container;

		// rate layout
		this.askToRateContainer = this.container.findViewById(ViewIds.container_ask_to_rate);
		this.askToRateText = this.container.findViewById(ViewIds.ask_to_rate_text);
		this.toRateButton = this.container.findViewById(ViewIds.btn_to_rate);
		// hide first, will be showing when has data
		askToRateContainer.setVisibility(View.INVISIBLE);
		askToRateText.setVisibility(View.INVISIBLE);
		toRateButton.setVisibility(View.INVISIBLE);

		// share layout
		this.askToShareContainer = this.container.findViewById(ViewIds.container_ask_to_share);
		this.toShareOnFbButton = this.container.findViewById(ViewIds.btn_to_share_on_fb);
		this.toShareOnOthersButton = this.container.findViewById(ViewIds.btn_to_share_on_others);
		// hide first, will be showing when has data
		askToShareContainer.setVisibility(View.GONE);
		// For these project checks or a white app, the share buttons and their text are made
		// invisible; each view is null-checked because the layout may not contain it.
		if (FacebookPages.isProject5(activity)
				|| FacebookPages.isProject19(activity)
				|| AppMetaDataHandler.getAppMetaData(activity).isWhiteApp) {
			if (toShareOnFbButton != null) {
				toShareOnFbButton.setVisibility(View.INVISIBLE);
			}
			if (toShareOnOthersButton != null) {
				toShareOnOthersButton.setVisibility(View.INVISIBLE);
			}
			View askToShare = this.container.findViewById(ViewIds.ask_to_share_text);
			if (askToShare != null) {
				askToShare.setVisibility(View.INVISIBLE);
			}
		}

		toRateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// play sound
				SoundManager.playButton(GuessRightPanel.this.activity);
				GuessRightPanel.this.gameProcessor.rateApp(GuessRightPanel.this.activity, true);
			}
		});

		// This runs for every app, so the Facebook share button ends up GONE even when the block
		// above made it INVISIBLE.
		if (toShareOnFbButton != null) {
			toShareOnFbButton.setVisibility(View.GONE);
		}
	}

	public void show() {
		// Project 9 shows the song title and artist; every other app shows the answer word.
		if (FacebookPages.isProject9(activity)) {
			showSongAnswer();
		} else {
			container.findViewById(ViewIds.container_words_4pics1song).setVisibility(View.GONE);
			String text = this.hintProgress.word;
			// Order matters: "-~" is removed before each "~" becomes a space, so "ICE-~CREAM~BAR"
			// becomes "ICECREAM BAR"; reversing the calls would give "ICE- CREAM BAR".
			text = text.replaceAll("-~", "").replaceAll("~", " ");
			((TextView) container.findViewById(ViewIds.text_answer_words)).setText(text);
		}

		((TextView) container.findViewById(ViewIds.tv_good_work)).setText(gameProcessor.randomGuessRightMessage());

		TextView awardCoinsCountTxt = container.findViewById(ViewIds.text_count_award_coins);
		// The award shown is fixed text, not read from the game processor.
		awardCoinsCountTxt.setText("+10");

		Animation guessRightAnim = AnimationUtils.loadAnimation(activity, AnimIds.zoom_in);
		// The choice between rating and sharing happens only after the zoom-in animation of the
		// whole panel ends.
		guessRightAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// show ask rate
				showAskToRatePanel();
			}
		});
		container.setVisibility(View.VISIBLE);
		container.startAnimation(guessRightAnim);
	}

	/**
	 * Shows either the ask-to-rate panel or the share buttons, depending on the
	 * guessed word count and how often the user has rated.
	 */
	private void showAskToRatePanel() {
		// Guarded so the log string is only built when debug logging is on.
		if (DebugLog.enabled) {
			DebugLog.log("GuessRightPanel", "showAskToRatePanel()");
		}

		// The current level is the count tested against the interval.
		int guessedWordCount = this.gameProcessor.getCurrentLevel();

		// The interval grows with past ratings: 0 ratings gives 6, 1 gives 8, 2 or 3 give 16, and
		// more than 3 give 25.
		int askRateInteval = 6;
		int rateCount = AppOpenCounter.getRateCount(activity);
		if (rateCount == 1) {
			askRateInteval = 8;
		} else if (rateCount > 1 && rateCount <= 3) { // ask for less
			askRateInteval = 16;
		} else if (rateCount > 3) {
			askRateInteval = 25;
		}

		if (DebugLog.enabled) {
			DebugLog.log("GuessRightPanel", "guessedWordCount: " + guessedWordCount + ", rateCount: " + rateCount
					+ ", askRateInteval: " + askRateInteval);
		}

		// Level 0 never asks. For example, with 2 ratings the interval is 16, so levels 16, 32 and
		// 48 ask, and every other level falls through to sharing.
		if (guessedWordCount > 0 && guessedWordCount % askRateInteval == 0) {
			// ask "if like to rate"
			askToRateText.setText(StringIds.ask_if_like_to_rate);
			toRateButton.setBackgroundResource(DrawableIds.btn_rate_2);
			toRateButton.setText(StringIds.to_rate_app);

			Animation guessRightAnim = AnimationUtils.loadAnimation(activity, AnimIds.zoom_in);
			guessRightAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clears the finished animation from the container once it has played.
					askToRateContainer.clearAnimation();
				}
			});

			askToRateContainer.setVisibility(View.VISIBLE);
			askToRateText.setVisibility(View.VISIBLE);
			toRateButton.setVisibility(View.VISIBLE);
			askToRateContainer.startAnimation(guessRightAnim);
		}
		else {
			// show share buttons
			this.askToShareContainer.setVisibility(View.VISIBLE);
			// The listeners are set each time this branch runs, and each new one replaces the
			// previous one on that button.
			this.toShareOnOthersButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// sound
					SoundManager.playButton(activity);
					// Shares the invitation string together with the game processor's short
					// description, built from the application context.
					IntentUtil.shareText(activity,

					activity.getString(StringIds.play_this_fun_app),
							GuessRightPanel.this.gameProcessor.getShortDescription(activity.getApplicationContext()));
				}
			});
			// The Facebook button only plays a sound when clicked.
			this.toShareOnFbButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// sound
					SoundManager.playButton(activity);
				}
			});
		}// end of show either ask-to-rate / ask-to-share button
	}

	/**
	 * Precondition: hintProgress must be a PicsWordItem here, since its wordMeta1 is shown as the
	 * artist; any other type throws ClassCastException.
	 */
	private void showSongAnswer() {
		container.findViewById(ViewIds.container_words).setVisibility(View.GONE);
		container.findViewById(ViewIds.container_words_4pics1song).setVisibility(View.VISIBLE);
		TextView songTitleTextView = container.findViewById(ViewIds.tv_guess_right_song);
		TextView songArtistTextView = container.findViewById(ViewIds.tv_guess_right_artist);
		songTitleTextView.setText(hintProgress.getDisplayText());
		songArtistTextView.setText(((PicsWordItem) hintProgress).wordMeta1);
	}
}
