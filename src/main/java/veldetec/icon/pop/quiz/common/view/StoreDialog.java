/*
 * Full-screen store offering two paid letter helpers plus a route to free coins. Each paid row
 * checks the balance first. If the user can afford it, the click goes to the game activity's own
 * handler and the store closes. Otherwise a promo app is offered when one is available, or a
 * not-enough-coins dialog appears whose button runs the closeListener given by the caller.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mimetra.ad.HouseAdConfig;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.DialogUtil;
import veldetec.icon.pop.quiz.common.GameActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.ResourceIds.StringIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ViewIds;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

public class StoreDialog extends Dialog {

	GameActivity activity;
	/**
	 * Given by the caller and used only as the close-button action of the not-enough-coins dialog.
	 */
	private android.content.DialogInterface.OnClickListener closeListener;

	private GameProcessor game;
	
	public StoreDialog(GameActivity activity, GameProcessor game,
			android.content.DialogInterface.OnClickListener closeListener) {
		super(activity, ResourceIds.ButtonColorIds.Dialog);
		this.activity = activity;
		
		this.game = game;

		this.closeListener = closeListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content layout comes from QuizResources.getDialogHelper and must contain the price
		// labels and rows looked up below.
		setContentView(QuizResources.getDialogHelper(activity));

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		((TextView)findViewById(ViewIds.tv_remove_letters_coins))
				.setText(String.valueOf(GameProcessor.COINS_SPEND_ON_PEEK_AND_SOLD));
		((TextView)findViewById(ViewIds.tv_reveal_letters_coins))
				.setText(String.valueOf(GameProcessor.HINT_COST));

		// The prices written above are the same constants that the canAfford40Coins and
		// canAfford20Coins checks used below compare against.
		findViewById(ViewIds.lyt_remove_letters).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButton(activity);

						 // The spending itself is left to activity.onClickRemoveButton; this
						 // dialog only checks the balance and dismisses itself after delegating.
						 if (game.canAfford40Coins()) {
							activity.onClickRemoveButton(v);
							dismiss();
						} else {
							 // When coins are short, PromoAppLoader is asked for a promo app using
							 // the house-ad interstitial setting; a null result means none is
							 // available, and the text dialog is used instead.
							 PromoApp promoApp = PromoAppLoader.getPlanPromoAppForWay(activity.getApplicationContext(), 1, true, HouseAdConfig.shouldShowInterstitialAfterLimit(activity), PromoApp.InterstitialCheck.Dont_Care
) ;
							 
							 if (promoApp != null) {
								 final PromoAppDialog promoDialog = new PromoAppDialog(activity, promoApp, false, null);
								
								 // Showing goes through runOnUiThread, which runs at once when
								 // already on the UI thread, as a click handler is.
								 activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										promoDialog.show();							
									}
								 });
							 } else {
										 
								 DialogUtil.createConfirmDialog(
										activity,
										activity.
												getString(StringIds.not_enough_coins),
										StringIds.not_enough_coins_title, StringIds.close, closeListener,
										false).show();
							 }
						}
					}
				});

		findViewById(ViewIds.lyt_reveal_letter).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButton(activity);

						// Same flow as the remove row, but gated by canAfford20Coins and
						// delegating to onClickRevealButton.
						if (game.canAfford20Coins()) {
							activity.onClickRevealButton(v);
							dismiss();
						} else {
							 PromoApp promoApp = PromoAppLoader.getPlanPromoAppForWay(activity.getApplicationContext(), 1, true, HouseAdConfig.shouldShowInterstitialAfterLimit(activity), PromoApp.InterstitialCheck.Dont_Care
);
							 if (promoApp != null) {
								 final PromoAppDialog promoDialog = new PromoAppDialog(activity, promoApp, false, null);
								
								 activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										promoDialog.show();							
									}
								 });
							 } else {
										 
								 DialogUtil.createConfirmDialog(
										activity,
										activity.
												getString(StringIds.not_enough_coins),
										StringIds.not_enough_coins_title, StringIds.close, closeListener,
										false).show();
							 }
					
						}
					}
				});

		findViewById(ViewIds.layout_get_free_coins).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButton(activity);
						
						// Apps that show dialogs as activities open FreeCoinsActivityDialog as its own activity. Others
						// show FreeCoinsDialog on top of this store, which stays open.
						if (QuizResources.showsDialogsAsActivities(activity)) {
							// The explicit intent names the activity class and carries no extras,
							// and the store dialog is not dismissed before the new activity
							// starts.
							Intent intent = new Intent();
							intent.setClass(activity, FreeCoinsActivityDialog.class);
							activity.startActivity(intent);
						} else {						
							new FreeCoinsDialog(activity, game).show();
						}
					}
				});

		findViewById(ViewIds.btn_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike FreeCoinsDialog's close button, this one plays the button sound
						// before cancelling.
						SoundManager.playButton(activity);
						cancel();
					}
				});

		AdTracker.getInstance(activity).trackView(getWindow().getDecorView());
	}
}
