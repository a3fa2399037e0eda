/*
 * Shows the quiz's stages in a grid, with an optional house native ad spliced into the list, and
 * opens a stage's icon list when it is tapped. onCreate loads the stages and checks the static
 * resumeCount against the ad interval to decide whether this opening gets an ad. It then picks the
 * ad's slot and builds the adapter over the combined list. onStart runs after onCreate: it
 * refreshes the coin and star counters and bumps resumeCount, and on later starts it rebuilds the
 * list with the same ad and slot. canShowInterstitial holds back interstitials while a native ad
 * is in the list.
 */
package veldetec.icon.pop.quiz.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo2.PromoApp;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import veldetec.icon.pop.quiz.common.ads.nativead.NativeAdHandler;
import veldetec.icon.pop.quiz.common.model.GameData;
import veldetec.icon.pop.quiz.common.model.LetterSet;
import veldetec.icon.pop.quiz.common.resource.SoundManager;
import veldetec.icon.pop.quiz.common.stagelist.StageListAdapter;

import java.util.ArrayList;
import java.util.Random;

public abstract class StageListActivityBase extends BaseQuizActivity {

	TextView coinsView;
	StageListAdapter adapter;
	TextView unlockWordView;

	boolean firstResume = true;
	/**
	 * Stages and at most one PromoApp, in display order; grid click positions index straight into
	 * this list.
	 */
	ArrayList<Object> items;

	/**
	 * Position of the native ad in the list; -1 when no ad is shown
	 */
	int adPosition = -1;

	/**
	 * index of the last stage in the leading run of unlocked stages
	 */
	int unlockedCount = 0;

	PromoApp promoAd;

	/**
	 * Static, so it counts onStart calls across every instance of this activity in the process,
	 * not only the current one.
	 */
	private static int resumeCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stage_list_layout);

		initViews();

		// When this metadata flag is set, the click handler below opens every stage whatever its
		// own lock state.
		final boolean locked = AppMetaDataHandler.getAppMetaData(this).locked;

		ArrayList<LetterSet> stages = gameProcessor.loadStages(getApplicationContext());
		final Activity activity = this;
		int adInterval = NativeAdHandler.getAdInterval(activity);
		// getAdInterval returns 2 or 3. The very first creation sees 0, so it
		// gets no ad; with interval 3 the ad appears when the count is 1, 4, 7 and so on.
		if(resumeCount % adInterval == 1) {
			promoAd = NativeAdHandler.fetchPromoAd(activity);
		} else
			promoAd = null;
		
		if(promoAd != null) {
			updateUnlockedCount(stages);
	
			// With seven or more leading unlocked stages the ad takes the last unlocked stage's
			// index. For example, stages 0 to 8 unlocked give unlockedCount 8, so the ad sits at
			// index 8 and stage 8 moves to index 9.
			if(unlockedCount >= 7)
				adPosition = unlockedCount;
			else {
				Random random = new Random();
				
				// put native ad between 2 and 3		
				adPosition = random.nextInt(2) + 2;
			}
		}

		items = NativeAdHandler.insertAdIntoList(promoAd, adPosition, stages);

		adapter = new StageListAdapter(this, items, adPosition);

		GridView gridView = findViewById(R.id.logo_stage_grid);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(DebugLog.enabled) DebugLog.log("StageListActivityBase", "onItemClick, position - " + position);

				Activity activity = StageListActivityBase.this;

				Object item = items.get(position);

				if(item instanceof LetterSet) {
					LetterSet stage = (LetterSet)item;

					// With the flag set, a toast reports the stage's real lock state and
					// toastShown is reset; the else-if branch then opens the stage anyway.
					if(locked) {
						Toast.makeText(getApplicationContext(), "isLocked - " + stage.isLocked(activity.getApplicationContext()), Toast.LENGTH_LONG).show();

						stage.toastShown = false;
					}

					// Without the flag, a locked stage plays an alert and shows its unlock
					// condition, indexed by stageNumber - 1 because stage numbers start at 1.
					if(stage.isLocked(activity.getApplicationContext()) && !locked) {
						SoundManager.playAlert(getApplicationContext());

						DialogUtil.createDialog(
								activity, 
								String.format(
										activity.getText(R.string.stage_condition).toString(), 
										LetterSet.getUnlockConditions(activity)[stage.stageNumber - 1]),
										R.string.stage_condition_title, 
										R.string.close).show();

					} else if(!stage.isLocked(getApplicationContext()) || locked) {
						SoundManager.playButton(getApplicationContext());

						// The stage number travels in the "stage" extra to the icon list screen.
						Intent nextItem = new Intent(activity, getActivityClassGetter().getIconListActivity());
						nextItem.putExtra("stage", stage.stageNumber);
						activity.startActivity(nextItem);

					}
				}
				else if(item instanceof PromoApp) {
					NativeAdHandler.onAdClicked(
							activity, 
							(PromoApp)item,
							"HsAd_StageList_Click");
				}
			}
		});

		handleBannerAd();
		AdTracker.getInstance(this).trackView(this.getWindow().getDecorView());
	}			

	protected void initViews() {
		coinsView = findViewById(R.id.coins_text); // coins_text
		unlockWordView = findViewById(R.id.unlock_word_text); // unlock_word_text

		if(FacebookPages.isProject26Or27Or30(this)) {
			coinsView.setTextAppearance(this, R.style.normalButtonTextNoShadow);
			coinsView.setTypeface(null, Typeface.BOLD);

			unlockWordView.setTextAppearance(this, R.style.normalButtonTextNoShadow);
			unlockWordView.setTypeface(null, Typeface.BOLD);
		} else {
			coinsView.setTextAppearance(this, R.style.normalButtonText);
			unlockWordView.setTextAppearance(this, R.style.normalButtonText);
		}

		// null means no override, so the color from the text appearance stays.
		Integer textColor = null;

		if(FacebookPages.isProject25(this)) {
			textColor = getResources().getColor(R.color.brown_2);
		} else if(FacebookPages.isProject26Or27Or30(this)) {
			textColor = getResources().getColor(R.color.quiz_top_bar_text_color);
		} else if(FacebookPages.isProject8(this)) {
			textColor = getResources().getColor(R.color.white);
		}

		if(textColor != null) {
			coinsView.setTextColor(textColor);
			unlockWordView.setTextColor(textColor);
		}
	}

	@Override
	protected void refreshUi() {
		GameData data = gameProcessor.getCoinState();
		// For example, 40 award coins and 60 bought coins show as 100; the second counter shows
		// the star total.
		int baseCoins = data.awardCoins;
		int coins =  baseCoins + data.buyCoins;

		coinsView.setText(String.valueOf(coins));
		unlockWordView.setText(String.valueOf(data.stars));
	}

	public void back(View view) {
		SoundManager.playButton(this);
		onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		refreshUi();

		resumeCount++;

		// Skipped on the first start because onCreate has just built the list. Later starts reload
		// the stages so lock changes appear, while keeping the promoAd and adPosition chosen in
		// onCreate.
		if(adapter != null && !firstResume) {
			items = NativeAdHandler.insertAdIntoList(promoAd, adPosition, gameProcessor.loadStages(getApplicationContext()));		
			adapter.updateItems(items, adPosition);
			adapter.notifyDataSetChanged();
		}

		firstResume = false;
	}

	/**
	 * helper method to not show ad on some projects    
	 */
	@Override
	protected boolean canShowInterstitial() {
		// Interstitials are blocked on projects 6 and 11, and whenever onCreate fetched a native
		// ad for this list.
		return  !FacebookPages.isProject6(this) &&  
				!FacebookPages.isProject11(this) &&
				promoAd == null && 
				super.canShowInterstitial();
	}

	/**
	 * Walks from index 0 and stops at the first locked stage, leaving unlockedCount at the index
	 * of the last unlocked one. It stays 0 both when only stage 0 is unlocked and when stage 0 is
	 * locked.
	 */
	private void updateUnlockedCount(ArrayList<LetterSet> stages) {
		for (int i = 0; i < stages.size(); i++) {
			if(!stages.get(i).isLocked(getApplicationContext())) {
				unlockedCount = i;
			} else {
				break;
			}
		}
	}
}
