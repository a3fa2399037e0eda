/*
 * Full-screen options dialog whose rows send feedback mail, toggle sound, open rating, reset
 * progress and open the privacy policy. Sound state lives in PrefsStore and is mirrored by the
 * visibility of a tick view. Reset goes through a confirmation dialog, then asks the owning main
 * activity to refresh its screen.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.FontUtils;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.MainActivityBase;
import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.ResourceIds.StringIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ViewIds;
import veldetec.icon.pop.quiz.common.resource.PrefsStore;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

public class SettingsDialog extends Dialog {
	MainActivityBase activity;
	GameProcessor game;

	public SettingsDialog(MainActivityBase activity, GameProcessor game) {
		super(activity, ResourceIds.ButtonColorIds.Dialog);
		this.activity = activity;
		
		this.game = game;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(QuizResources.getDialogOption(activity));
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		View v = findViewById(ViewIds.layout_send_feedback);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Feedback mail goes to the support address from FacebookPages, with a subject
				// that ApplicationMetaInfo builds from the app name text.
				AppUtil.sendMail(activity,
						FacebookPages.getSupportEmail(activity),
						ApplicationMetaInfo.buildFeedbackSubject(activity,
						activity.getText(StringIds.app_name).toString()), null);
				SoundManager.playButton(activity);
			}
		});

		final View soundTick = findViewById(ViewIds.sound_tick);
		// The tick starts from the stored preference. INVISIBLE rather than GONE keeps its space,
		// so the row layout does not shift when toggled.
		if (PrefsStore.isSoundEnabled(activity)) {
			soundTick.setVisibility(View.VISIBLE);
		} else {
			soundTick.setVisibility(View.INVISIBLE);
		}

		// One handler serves both the whole row and the square. Each click reads the stored value
		// and writes its opposite; for example, stored true becomes false and the tick hides. The
		// button sound plays after the write in both branches.
		View.OnClickListener soundHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PrefsStore.isSoundEnabled(activity)) {
					PrefsStore.setSoundEnabled(activity, false);
					soundTick.setVisibility(View.INVISIBLE);
					SoundManager.playButton(activity);
				} else {
					PrefsStore.setSoundEnabled(activity, true);
					soundTick.setVisibility(View.VISIBLE);
					SoundManager.playButton(activity);
				}
			}
		};

		findViewById(ViewIds.layout_sound_setting).setOnClickListener(
				soundHandler);
		findViewById(ViewIds.sound_squre).setOnClickListener(soundHandler);

		View rateGameEntry = findViewById(ViewIds.layout_to_rate_app);
		rateGameEntry.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				SoundManager.playButton(activity);
				
				game.rateApp(activity, false);
			}
		});

		View resetEntry = findViewById(ViewIds.layout_reset);
		resetEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Progress is reset only from the confirm dialog's listener. refreshUi follows so
				// the main screen redraws from the cleared state.
				Dialog resetDialog = DialogUtil.createConfirmDialog(
						activity,
						null,
						StringIds.reset_dialog_content,
						StringIds.reset_dialog_title,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								game.resetProgress();
								activity.refreshUi();
							}
						}, null, false);
				resetDialog.show();
			}
		});

		View privacyEntry = findViewById(ViewIds.layout_privacypolicy);
		// findViewById returns null when the layout chosen by getDialogOption has no privacy row,
		// so the listener is attached only when that row exists.
		if (privacyEntry != null)
			privacyEntry
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SoundManager.playButton(activity);
									
							FontUtils.openPrivacyPolicy(activity);
							
							FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.VisitPrivacyPolicy);
						}
					});
		
		// Unlike the other rows, closing plays no sound.
		findViewById(ViewIds.btn_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
					}
				});

		AdTracker.getInstance(activity).trackView(
				getWindow().getDecorView());
	}
}
