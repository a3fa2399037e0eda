/*
 * Configures the application for its base class: it supplies the app settings, the ad managers,
 * the ad network lists and the startup work. The settings and the interstitial manager are created
 * lazily on first request and then reused, while the other managers are shared instances or null.
 * Network fields are filled only in initAdNetworks, so the list getters must be called after it
 * has run, or they hand back nulls. Two networks exist only when their enable checks pass, so
 * their fields can stay null and show up as null entries in the lists.
 */
package logo.quiz.game.f5.logos.quiz.game;

import android.app.Activity;

import com.mimetra.ad.AdProvider;
import com.mimetra.ad.manager.BannerAdManager;
import com.mimetra.ad.manager.HouseAdManager;
import com.mimetra.ad.manager.InterstitialAdManager;
import com.mimetra.ad.manager.NativeAdManager;
import com.mimetra.ad.manager.OfferwallManager;
import com.mimetra.ad.manager.PromoAdManager;
import com.mimetra.ad.manager.VideoAdManager;
import com.mimetra.ad.manager.impl.banner.DefaultBannerAdManager;
import com.mimetra.ad.manager.impl.interstitial.TimedInterstitialAdManager;
import com.mimetra.ad.manager.impl.promo.DefaultPromoAdManager;
import com.mimetra.ad.manager.impl.video.DefaultVideoAdManager;
import com.mimetra.ad.manager.reward.RewardedAdManager;
import com.mimetra.ad.network.AdNetwork;
import com.mimetra.analytics.AnalyticsTracker;
import com.mimetra.app.AppConfig;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.reward.model.RewardConfig;
import com.mimetra.promo.PromoApp;
import com.mimetra.util.ContextHelper;

import veldetec.icon.pop.quiz.common.promo.PromoAppRepository;
import veldetec.icon.pop.quiz.common.startup.ActivityStartupTask;
import veldetec.icon.pop.quiz.common.startup.ContextStartupTask;

import logo.quiz.game.f5.logos.quiz.game.config.AppInitializer;
import logo.quiz.game.f5.logos.quiz.game.config.LogosAppConfig;

import java.util.ArrayList;

public class MyApplication extends BaseApplication {
    AppConfig settings;
    InterstitialAdManager adConfig;

    /**
     * These network fields hold null until initAdNetworks runs.
     */
    AdNetwork admob1Network;
    AdNetwork admob2Network;
    AdNetwork admob3Network;

    /**
     * unityNetwork and oguryNetwork stay null when their enable checks fail in initAdNetworks.
     */
    AdNetwork unityNetwork;
    AdNetwork oguryNetwork;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void initApp() {
        AppInitializer.init(this);
    }

    @Override
    public AppConfig getAppConfig() {
        // Lazy creation means every caller gets the same LogosAppConfig instance.
        if (settings == null) {
            settings = new LogosAppConfig(this);
        }
        return settings;
    }

    @Override
    public AdProvider getAdProvider() {
        return null;
    }

    @Override
    public NativeAdManager getNativeAdManager() {
        return null;
    }

    @Override
    public VideoAdManager getVideoAdManager(){
        return DefaultVideoAdManager.getInstance();
    }

    @Override
    public RewardedAdManager getRewardedAdManager() {
        return null;
    }

    @Override
    public InterstitialAdManager getInterstitialAdManager() {

        if (adConfig == null) {
            // Built once, so the excluded-activity list below is set only on the first call and
            // kept afterwards.
            adConfig = new TimedInterstitialAdManager(0L, 0L);
            // Interstitials are not shown over these three dialog activities.
            adConfig.setExcludedActivities(new String[]{"veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog",
                    "veldetec.icon.pop.quiz.common.view.StoreWordActivityDialog",
                    "veldetec.icon.pop.quiz.common.view.OldFreeCoinsDialog"});
        }
        return adConfig;
    }

    @Override
    public OfferwallManager getOfferwallManager() {
        return null;
    }


    @Override
    public Runnable[] getStartupTasks(final Activity activity) {
        return new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        // All four steps run in order on the one Runnable, activity-scoped setup
                        // first and analytics start last.
                        ActivityStartupTask.run(activity, MyApplication.this);
                        ContextStartupTask.run(MyApplication.this.getApplicationContext());
                        ContextHelper.prepare(MyApplication.this.getApplicationContext());
                        AnalyticsTracker.getInstance(activity).start(MyApplication.this.getApplicationContext());
                    }
                }
        };
    }

    @Override
    public HouseAdManager getHouseAdManager() {
        return null;
    }

    @Override
    public PromoAdManager getPromoAdManager() {
        return DefaultPromoAdManager.getInstance();
    }

    @Override
    public BannerAdManager getBannerAdManager() {
        return DefaultBannerAdManager.getInstance();
    }

    @Override
    public ArrayList<PromoApp> getPromoApps() {
        return PromoAppRepository.getInstance(this).getPromoApps();
    }

    @Override
    protected AdNetwork[] getAllAdNetworks() {
        // Includes unityNetwork and oguryNetwork even when they were never created, so entries can
        // be null.
        return new AdNetwork[]{admob1Network, admob2Network, admob3Network, unityNetwork, oguryNetwork};
    }

    @Override
    protected void initAdNetworks() {
        // Each network is created with its own key and weight; nothing is reread later, so the
        // values take effect only through this call.
        admob1Network = AdNetwork.create(this, "admob_1").withWeight(25);
        admob2Network = AdNetwork.create(this, "admob_2").withWeight(15);
        admob3Network = AdNetwork.create(this, "admob_3").withWeight(9);

        if (isUnityAdsEnabled()) {
            unityNetwork = AdNetwork.create(this, "unityva_1").withWeight(33);
        }

        if (isOguryEnabled()) {
            oguryNetwork = AdNetwork.create(this, "ogury_1").withWeight(91);
        }

    }

    @Override
    protected AdNetwork[] getBannerAdNetworks() {
        // Only the first three networks serve banners; the other two are never listed here.
        return new AdNetwork[]{admob1Network, admob2Network, admob3Network};
    }

    @Override
    protected AdNetwork[] getInterstitialAdNetworks() {
        // The list holds at most the one oguryNetwork entry, so the result is an empty array when
        // it is disabled.
        ArrayList<AdNetwork> tmpList = new ArrayList<>(3);
        if (isOguryEnabled()) {
            tmpList.add(oguryNetwork);
        }
        return tmpList.toArray(new AdNetwork[tmpList.size()]);
    }

    @Override
    protected AdNetwork[] getVideoAdNetworks() {
        // Returns null rather than an empty array when the video manager is unavailable, and the
        // single entry is null if unityNetwork was never created.
        return getVideoAdManager().isAvailable() ? new AdNetwork[]{unityNetwork} : null;
    }

    @Override
    public RewardConfig getRewardConfig() {
        // A new config is made on every call, with only its reward type set to coins.
        RewardConfig conf = new RewardConfig();
        conf.type = RewardConfig.RewardType.Award_Coins;
        return conf;
    }
}
