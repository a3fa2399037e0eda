/*
 * Supplies this app's ad, purchase and startup setup to the shared meta-context base class.
 * initAdSdk builds the ad definitions from string tags. The getters that group them into all,
 * interstitial, primary, secondary and banner sets read those fields, so they hold nulls until
 * initAdSdk has run. Video ads come from the Unity Ads provider and a video provider factory,
 * while the interstitial, banner, reward-video and reward adapter getters return null. Startup
 * work, the purchasable item list and a coin reward calculator are also handed to the base class.
 */
package logo.quiz.game.f5.logos.quiz.game;

import android.content.Context;

import com.mimetra.ad.adapter.BannerAdapter;
import com.mimetra.ad.adapter.AdInitializer;
import com.mimetra.ad.adapter.InterstitialAdapter;
import com.mimetra.ad.adapter.InterstitialProvider;
import com.mimetra.ad.adapter.RewardAdapter;
import com.mimetra.ad.adapter.RewardVideoAdapter;
import com.mimetra.ad.adapter.VideoProvider;
import com.mimetra.ad.adapter.impl.video.AdProviderFactory;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.ad.unityads.UnityAdsProvider;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.compat.ApiCompat;
import com.mimetra.iap.IapProduct;
import com.mimetra.sdk.SdkHelper;
import com.mimetra.promo2.RewardCalculator;

import veldetec.icon.pop.quiz.common.iap.IapProductCatalog;
import veldetec.icon.pop.quiz.common.resource.AwardInitializer;
import veldetec.icon.pop.quiz.common.resource.SoundManager;
import logo.quiz.game.f5.logos.quiz.game.config.AppConfig;
import logo.quiz.game.f5.logos.quiz.game.config.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class AppMetaContext extends BaseAppMetaContext {

	/**
	 * Cached config: built once by createMetaData and then returned on every later call.
	 */
	private AppMetaDataBase appAdConfig;

	private AdInstanceDefinition admobInterstitial1, admobInterstitial2, admobInterstitial3;

	private AdInstanceDefinition unityVideoAd1;

	/**
	 * Like the other definitions, this stays null until initAdSdk runs, and it stays null
	 * afterwards too when hasRewardAds is false.
	 */
	private AdInstanceDefinition unityRewardedVideoAd;

	private AdInstanceDefinition admobRewardedVideoAd;

	private AdInstanceDefinition admobBannerAd;

	@Override
	public void onCreateContext(Context context) {
		super.onCreateContext(context);
	}

	@Override
	public AppMetaDataBase createMetaData() {
		if (appAdConfig == null) {
			appAdConfig = new AppConfig();
		}
		return appAdConfig;
	}

	@Override
	public InterstitialAdapter getInterstitialAdapter() {
		return null;
	}

	@Override
	public AdInitializer getVideoAdapter(Context context) {
		return UnityAdsProvider.getInstance(context);
	}

	@Override
	public InterstitialProvider getInterstitialProvider() {
		return null;
	}

	@Override
	public BannerAdapter getBannerAdapter() {
		return null;
	}

	@Override
	public RewardVideoAdapter getRewardVideoAdapter() {
		return null;
	}

	@Override
	public VideoProvider getVideoProvider() {
		return AdProviderFactory.getInstance();
	}

	@Override
	protected void configureAds(Context context) {
		// configureAds only shows notifications here; this override changes no ad settings.
		NotificationHelper.showNotifications(context);
	}

	@Override
	public Runnable[] getStartupTasks(final Context context) {
		// A single task runs the four setup steps in this order: awards, sounds, the SDK helper,
		// then the compat layer.
		return new Runnable[] { new Runnable() {
			@Override
			public void run() {
				AwardInitializer.init(context);
				SoundManager.load(context);
				SdkHelper.initialize(context);
				ApiCompat.getInstance(context).setup(context);
			}
		} };
	}

	@Override
	public RewardAdapter getRewardAdapter() {
		return null;
	}

	@Override
	protected AdInstanceDefinition[] getAllAdDefs() {
		// Seven slots in a fixed order; any definition not yet built by initAdSdk, or skipped
		// because reward ads are off, is passed as null.
		return new AdInstanceDefinition[] { admobInterstitial1, admobInterstitial2, admobInterstitial3,
				unityVideoAd1, unityRewardedVideoAd, admobRewardedVideoAd, admobBannerAd };
	}

	@Override
	protected void initAdSdk(Context context) {
		// Each definition is looked up by its tag and given a category number; the numbers are
		// passed through as written.
		admobInterstitial1 = AdInstanceDefinition.forTag(context, "admob_1").setCategory(25);
		admobInterstitial2 = AdInstanceDefinition.forTag(context, "admob_2").setCategory(15);
		admobInterstitial3 = AdInstanceDefinition.forTag(context, "admob_3").setCategory(9);
		admobRewardedVideoAd = AdInstanceDefinition.forTag(context, "admob_rwva_1").setCategory(9);
		admobBannerAd = AdInstanceDefinition.forTag(context, "admob_bar_3").setCategory(9);

		if (hasRewardAds(context)) {
			unityVideoAd1 = AdInstanceDefinition.forTag(context, "unityva_1").setCategory(33);
			unityRewardedVideoAd = AdInstanceDefinition.forTag(context, "unity_rwva_1").setCategory(10);
		}
	}

	@Override
	protected AdInstanceDefinition[] getInterstitialAdDefs() {
		return new AdInstanceDefinition[] { admobInterstitial1, admobInterstitial2, admobInterstitial3 };
	}

	@Override
	protected AdInstanceDefinition[] getEnabledAdDefs() {
		List<AdInstanceDefinition> defs = new ArrayList<AdInstanceDefinition>(3);
		return defs.toArray(new AdInstanceDefinition[defs.size()]);
	}

	@Override
	protected AdInstanceDefinition[] getPrimaryAdDefs(Context context) {
		// Returns null, not an empty array, when the video adapter reports no ads available;
		// otherwise it returns a one-element array holding the Unity video definition.
		return getVideoAdapter(context).isAvailable() ? new AdInstanceDefinition[] { unityVideoAd1 } : null;
	}

	@Override
	protected AdInstanceDefinition[] getSecondaryAdDefs(Context context) {
		// Yields zero to two entries, depending on the two checks: the Unity rewarded definition
		// first and the AdMob rewarded one second.
		List<AdInstanceDefinition> defs = new ArrayList<AdInstanceDefinition>(2);
		if (hasRewardAds(context)) {
			defs.add(unityRewardedVideoAd);
		}
		if (hasVideoAds()) {
			defs.add(admobRewardedVideoAd);
		}
		return defs.toArray(new AdInstanceDefinition[defs.size()]);
	}

	@Override
	protected AdInstanceDefinition[] getBannerAdDefs() {
		List<AdInstanceDefinition> defs = new ArrayList<AdInstanceDefinition>(2);
		// The banner list holds the AdMob banner only when hasVideoAds is true; otherwise the
		// array is empty.
		if (hasVideoAds()) {
			defs.add(admobBannerAd);
		}
		return defs.toArray(new AdInstanceDefinition[defs.size()]);
	}

	@Override
	public ArrayList<IapProduct> getExtraItems(Context context) {
		// Purchasable items come straight from the shared product catalog for this context.
		return IapProductCatalog.getInstance(context).getProducts();
	}

	@Override
	public RewardCalculator getRewardCalculator(Context context) {
		// A new calculator is built on every call, always set to award coins.
		RewardCalculator rewardCalculator = new RewardCalculator();
		rewardCalculator.rewardType = RewardCalculator.RewardType.Award_Coins;
		return rewardCalculator;
	}

}
