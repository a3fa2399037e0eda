/*
 * Shows the enabled words of one stage in a grid, with an optional promotional tile at a random
 * position. onCreate reads the stage number from the launch extras and asks shouldShowPromo
 * whether to fetch a promo. It then passes the stage's words, the promo position and the promo to
 * IconGridAdapter. When a child screen returns, onActivityResult re-reads the words and feeds them
 * to the same adapter with the same promo, then redraws the top bar. The static counters
 * sessionStartCount and launchCount are shared by every instance in the process and drive the
 * alternating promo rule, while refreshUi writes the stage number and the summed coin count.
 */
package veldetec.icon.pop.quiz.common;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo2.PromoApp;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.DebugLog;

import veldetec.icon.pop.quiz.common.ads.nativead.NativeAdHandler;
import veldetec.icon.pop.quiz.common.model.GameData;
import veldetec.icon.pop.quiz.common.resource.SoundManager;
import veldetec.icon.pop.quiz.common.stagelist.IconGridAdapter;

import java.util.Random;

public abstract class IconListActivityBase extends BaseQuizActivity {
	/**
	 * Static, so it counts onStart calls across every instance of this screen in the process and
	 * is never reset here. shouldShowPromo reads its parity for daemon task type 2.
	 */
	private static int sessionStartCount = 0;
	/**
	 * Incremented in onStart only when shouldShowPromo passes at that moment.
	 */
	public static int launchCount = 0;
	int stage;
	Bundle extras;
	IconGridAdapter adapter;

	PromoApp promoApp;
	/**
	 * Stays -1 when no promo is fetched. Grid positions start at 0, so the promo click check in
	 * onCreate cannot match then.
	 */
	int promoPosition = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DebugLog.enabled) {
			DebugLog.logWarn("IconListActivityBase", "onActivityResult, resultCode:" + resultCode);
		}

		try {
			super.onActivityResult(requestCode, resultCode, data);

			// Re-reads the enabled words for the stage, so the grid reflects changes made while
			// the child screen was open. The promo slot and app stay as chosen in onCreate.
			adapter.updateItems(gameProcessor.dataStore.getEnableWordsByStage(stage), promoPosition, promoApp);
			adapter.notifyDataSetChanged();

			refreshUi();
		} catch (NullPointerException npe) {
			DebugLog.logWarn("IconListActivityBase", npe.getMessage());
			npe.printStackTrace();
			throw npe;
		}

	}

	private TextView coinsText;
	private TextView levelNoText;
	private TextView levelText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.ResIds.icon_list_layout);

		initViews();

		applyTextStyle();

		extras = getIntent().getExtras();
		// Precondition: the launching intent must carry extras, or getExtras() returns null and
		// this line throws. A missing "stage" key yields Bundle's default of 0.
		stage = extras.getInt("stage");

		if (shouldShowPromo()) {
			this.promoApp = NativeAdHandler.fetchPromoAd(this);
			if (promoApp != null) {
				Random r = new Random();
				// nextInt(2) returns 0 or 1, so the promo lands at grid position 2 or 3, the third
				// or fourth tile.
				this.promoPosition = 2 + r.nextInt(2);
			}
			if (DebugLog.enabled) {
				DebugLog.logDebug("IconListActivityBase", "promo app - " + (promoApp != null ? promoApp.appName : promoApp) + " " + AppMetaDataHandler.getAppMetaData(this).getDescription());
			}
		} else {
			this.promoApp = null;
		}
		adapter = new IconGridAdapter(this, gameProcessor.dataStore.getEnableWordsByStage(stage), promoPosition, promoApp);
		GridView gridView = findViewById(ResourceIds.ViewIds.logo_list_grid);
		gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the promo tile is handled in this listener; clicks on word tiles do nothing
                // here.
                if (position == promoPosition) {
                    NativeAdHandler.onAdClicked(IconListActivityBase.this, promoApp, "HsAd_IconList_Click");
                }
            }
        });

		handleBannerAd();

		AdTracker.getInstance(this).trackView(getWindow().getDecorView());
	}

	protected void initViews() {
		coinsText = findViewById(ResourceIds.ViewIds.coins_text);
		levelNoText = findViewById(ResourceIds.ViewIds.text_level_no);
		levelText = findViewById(ResourceIds.ViewIds.text_level);
	}

	private void applyTextStyle() {
		// Projects 26, 27 and 30 get bold text without shadow. Every other project keeps the
		// shadowed style and the typeface from that appearance.
		if (FacebookPages.isProject26Or27Or30(this)) {
			// bold text without shadow
			coinsText.setTextAppearance(this, ResourceIds.ButtonColorIds.normalButtonTextNoShadow);
			coinsText.setTypeface(null, Typeface.BOLD);

			levelNoText.setTextAppearance(this, ResourceIds.ButtonColorIds.normalButtonTextNoShadow);
			levelNoText.setTypeface(null, Typeface.BOLD);

			levelText.setTextAppearance(this, ResourceIds.ButtonColorIds.normalButtonTextNoShadow);
			levelText.setTypeface(null, Typeface.BOLD);
		} else {
			coinsText.setTextAppearance(this, ResourceIds.ButtonColorIds.normalButtonText);

			levelNoText.setTextAppearance(this, ResourceIds.ButtonColorIds.normalButtonText);

			levelText.setTextAppearance(this, ResourceIds.ButtonColorIds.normalButtonText);
		}

		// text color per project, -1 keeps the style's color
		int color = -1;
		if (FacebookPages.isProject25(this)) {
			color = getResources().getColor(ResourceIds.ColorIds.brown_2);
		} else if (FacebookPages.isProject26Or27Or30(this)) {
            color = getResources().getColor(ResourceIds.ColorIds.quiz_top_bar_text_color);
        }
		if (color != -1) {
			coinsText.setTextColor(color);
			levelNoText.setTextColor(color);
			levelText.setTextColor(color);
		}
	}

	@Override
	protected void refreshUi() {
		levelNoText.setText(String.valueOf(stage));

		GameData gameData = gameProcessor.getCoinState();
		// The shown total is the sum of both coin pools, e.g. 40 awarded plus 10 bought displays
		// "50".
		int coins = gameData.awardCoins + gameData.buyCoins;
		coinsText.setText(String.valueOf(coins));

	}

	public void back(View view) {
		SoundManager.playButton(this);
		onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();

		refreshUi();

		// onCreate runs before onStart, so the promo decision in onCreate sees the count from
		// earlier starts, while the check below sees it after this increment. Example: on the
		// first start onCreate sees 0 (even), so type 2 shows no promo; here the count becomes 1,
		// the check passes and launchCount rises.
		sessionStartCount++;
		if (shouldShowPromo()) {
			launchCount++;
		}
	}

    public ActivityClassGetterBase getNextScreen() {
        return getActivityClassGetter();
    }

    @Override
    protected boolean shouldSkipAds() {
		// A promo tile on screen forces ads to stay enabled; otherwise the base class decides.
		if (promoApp != null) {
			return false;
		}

		return super.shouldSkipAds();
	}

	/**
	 *
	 * @return TRUE if the PromoApp Ad should be shown in the list
	 */
	private boolean shouldShowPromo() {
		// Always false without a house native ad type. Types 1, 3, 4 and 5 always show the promo, type
		// 2 shows it on odd start counts, and any other type never does.
		boolean results = false;
		if (AppMetaDataHandler.getAppMetaData(this).isHouseNativeAdTypeSet()) {
			if (AppMetaDataHandler.getAppMetaData(this).daemonTaskType == 1
					|| AppMetaDataHandler.getAppMetaData(this).daemonTaskType == 3
					|| AppMetaDataHandler.getAppMetaData(this).daemonTaskType == 4
					|| AppMetaDataHandler.getAppMetaData(this).daemonTaskType == 5) {
				results = true;
			} else if (AppMetaDataHandler.getAppMetaData(this).daemonTaskType == 2) {
				// With type 2, start counts 1, 3, 5… give true and 0, 2, 4… give false.
				if (sessionStartCount % 2 == 1) {
					results = true;
				}
			}
		}
		return results;
	}
}
