/*
 * Builds a full-screen dialog telling the player a level was unlocked, and fills its title and
 * body with the level number and award coins. The layout comes from QuizResources and decides
 * which title view and strings are used. The rate button opens the app's store page and marks the
 * app rated. Close cancels the dialog, and the cancel listener then dismisses it. The rate views
 * are hidden once the player has rated.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.tracking.AdTracker;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.IntentUtil;

import veldetec.icon.pop.quiz.common.GameActivity;
import veldetec.icon.pop.quiz.common.ResourceIds.ButtonColorIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ResIds;
import veldetec.icon.pop.quiz.common.ResourceIds.StringIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ViewIds;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

public class UnlockLevelDialog extends Dialog {

	TextView titleText;

	TextView contentText;

	Button rateButton;

	View closeButton;

	GameActivity activity;

	public UnlockLevelDialog(final GameActivity activity, int currentLevel, int awardCoins) {
		super(activity, ButtonColorIds.Dialog);
		this.activity = activity;
		int layout = QuizResources.getDialogUnlockLevel(this.activity);
		setContentView(layout);
		// Stretches the dialog window to the full screen width and height.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		activity.onShowDialog();

		rateButton = findViewById(ViewIds.btnRate);
		closeButton = findViewById(ViewIds.btn_close);
		CharSequence title;
		CharSequence content;
		contentText = findViewById(ViewIds.unlock_level_content);

		// Only the dialog_unlock_level layout uses the unlock_level_title view; any other layout
		// uses the promo popup title view and the coin award text.
		if (layout == ResIds.dialog_unlock_level) {
			titleText = findViewById(ViewIds.unlock_level_title);
			title = activity.getText(StringIds.unlock_level_title);
			content = activity.getText(StringIds.unlock_level_content_2);
		} else {
			titleText = findViewById(ViewIds.promo_popup_title);
			title = activity.getText(StringIds.unlock_level_title_2);
			content = activity.getText(StringIds.unlock_level_award_coins);
		}
		// The chosen layout may lack the title view, in which case findViewById gives null and the
		// title is skipped.
		if (titleText != null) {
			titleText.setText(Html.fromHtml(String.format(title.toString(), currentLevel)));
		}

		// The content format gets three arguments in order: level, coins and the coins unit text,
		// for example level 5 and 100 coins; each string uses only the ones it needs.
		contentText.setText(Html.fromHtml(String.format(content.toString(), currentLevel, awardCoins, activity
				.getText(StringIds.coins_unit))));

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playButton(activity);
				IntentUtil.openAppPage(activity, activity.getPackageName());
				AppOpenCounter.setRated(activity, true);
				dismiss();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel fires the cancel listener below, which then dismisses the dialog.
				cancel();
			}
		});

		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});

		// check if users rated, if so, hide rate buttons
		boolean rated = AppOpenCounter.isRated(activity);
		if (rated) {
			hideRateViews();
		}

		AdTracker.getInstance(activity).trackView(getWindow().getDecorView());
	}

	/**
	 * Hides the rate prompt text and its button container; because it is public, it can also be
	 * called after construction.
	 */
	public void hideRateViews() {
		findViewById(ViewIds.tv_rate_when_unlock_level).setVisibility(View.GONE);
		findViewById(ViewIds.view_btn_to_rate).setVisibility(View.GONE);
	}
}
