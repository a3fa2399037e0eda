/*
 * Abstract per-app context. Its single instance is the app's own "<package>.AppMetaContext"
 * subclass, created by reflection. Subclasses supply ad SDK setup, the metadata object and the
 * lists of ad definitions. This base class lazily builds the interstitial, rewarded-video and
 * banner mediators from the valid definitions, applies ecpm categories and then refreshes the
 * first two mediators. It also tracks the current activity by simple class name and holds a set of
 * registered BaseAppMetaTask objects that runAppMetaTasks runs. getInstance runs the steps in this
 * order: create, then onCreateContext (configure ads, record a hard open), then allocate the task
 * set.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdHelper;
import com.mimetra.ad.adapter.AdInitializer;
import com.mimetra.ad.adapter.BannerAdapter;
import com.mimetra.ad.adapter.InterstitialAdapter;
import com.mimetra.ad.adapter.InterstitialProvider;
import com.mimetra.ad.adapter.NativeAdapter;
import com.mimetra.ad.adapter.RewardAdapter;
import com.mimetra.ad.adapter.RewardVideoAdapter;
import com.mimetra.ad.adapter.VideoProvider;
import com.mimetra.ad.banner.BannerAdManager;
import com.mimetra.ad.instance.AdInstanceDefinition;
import com.mimetra.ad.instance.BannerAdsMediator;
import com.mimetra.ad.instance.InterstitialAdsMediator;
import com.mimetra.ad.instance.RewardedVideoMediator;
import com.mimetra.analytics.Analytics;
import com.mimetra.promo2.RewardCalculator;
import com.mimetra.iap.IapProduct;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseAppMetaContext {
    private static final String TAG = "BaseAppMetaContext";
    /**
     * Set once by the first getInstance call and never reset, so every later call returns the same
     * object whatever context is passed.
     */
    private static BaseAppMetaContext instance;
    protected abstract void initAdSdk(Context context);
    protected abstract void configureAds(Context context);
    protected abstract AppMetaDataBase createMetaData();
    protected abstract AdInstanceDefinition[] getAllAdDefs();

    protected abstract AdInstanceDefinition[] getEnabledAdDefs();

    protected abstract AdInstanceDefinition[] getPrimaryAdDefs(Context context);
    protected abstract AdInstanceDefinition[] getBannerAdDefs();
    protected abstract AdInstanceDefinition[] getInterstitialAdDefs();
    protected abstract AdInstanceDefinition[] getSecondaryAdDefs(Context context);



    
    public static BaseAppMetaContext getInstance(Context context)
    {
        if(instance == null)
        {
            instance = createContext(context);

            // instance is assigned before this call, so a getInstance made from inside
            // onCreateContext returns the same object rather than creating another.
            instance.onCreateContext(context);

            // The task set is null until onCreateContext returns, so tasks can only be registered
            // after getInstance has finished.
            instance.tasks = new HashSet<BaseAppMetaTask>();
        }

        return instance;
    }
    
    // instantiates the app's own "<package>.AppMetaContext" subclass by reflection
    private static BaseAppMetaContext createContext(Context context)
    {
        // Example: package "com.example.game" resolves to "com.example.game.AppMetaContext". That
        // class needs an accessible no-arg constructor, and each of the three reflection failures
        // is rethrown as IllegalStateException carrying the original message.
        String appMetaContextClassName = context.getPackageName() + ".AppMetaContext";
        try
        {
            if(DebugLog.debugEnabled)
            {
                DebugLog.info(TAG, "AppMetaContext (app_meta_context), class name - [" + appMetaContextClassName + "]");
            }
            
            Class<?> appMetaContextClass = Class.forName(appMetaContextClassName);
            return (BaseAppMetaContext)appMetaContextClass.newInstance();
        }
        catch(ClassNotFoundException e)
        {
            DebugLog.error(TAG, "ClassNotFound - " + e.getMessage());
            throw new IllegalStateException(e.getMessage());
        }
        catch(InstantiationException e)
        {
            DebugLog.error(TAG, "InstantiationException - " + e.getMessage());
            throw new IllegalStateException(e.getMessage());
        }
        catch(IllegalAccessException e)
        {
            DebugLog.error(TAG, "IllegalAccessException - " + e.getMessage());
            throw new IllegalStateException(e.getMessage());
        }
    }



    /**
     * configureAds runs before the hard open is recorded; the ad SDK itself is started later by
     * ensureInitialized.
     */
    protected void onCreateContext(Context context) {
        configureAds(context);
        DebugLog.info(TAG, "BaseAppMetaContext.onCreate()");
        AppUtil.recordHardOpen(context);

    }


    // =====================================================================================
    // current activity control
    // =====================================================================================

    private String currentActivityName;

    void setCurrentActivity(Activity activity) {
        // Only the simple class name is kept, so any instance of the same activity class matches
        // later.
        currentActivityName = (activity != null? activity.getClass().getSimpleName() : null);
    }

    public boolean isCurrentActivity(Activity activity) {
        // The comparison ignores case and is false when no activity is set or the argument is
        // null.
        return (activity != null && currentActivityName != null && currentActivityName.equalsIgnoreCase(activity.getClass().getSimpleName()));
    }

    // =====================================================================================
    // data initialization
    // =====================================================================================

    private boolean initialized = false;
    final void ensureInitialized(Context context)
    {
        // initAdSdk runs at most once per context object; if it throws, the flag stays false and
        // the next call tries again.
        if(!initialized)
        {
            initAdSdk(context);
            initialized = true;
        }
    }

    private InterstitialAdsMediator primaryAdController;
    HashSet<BaseAppMetaTask> tasks;

    public final InterstitialAdsMediator getPrimaryAdController(Context context)
    {
        // Built on first use and cached; applyEcpms may also build it first. The lists passed in
        // are filtered at the moment of creation.
        if(primaryAdController == null)
        {
            primaryAdController = createPrimaryAdController(context);
        }

        return primaryAdController;
    }

    private InterstitialAdsMediator createPrimaryAdController(Context context) {
        // Arguments in order: interstitial defs, primary defs, enabled defs. Each is filtered to valid,
        // non-null entries.
        return new InterstitialAdsMediator(context,filterValid(getInterstitialAdDefs()),filterValid(getPrimaryAdDefs(context)),filterValid(getEnabledAdDefs()),false);
    }

    private RewardedVideoMediator secondaryAdController;
    public final RewardedVideoMediator getSecondaryAdController(Context context)
    {
        if(secondaryAdController == null)
        {
            // Same lazy pattern as the primary controller, using only the valid secondary
            // definitions.
            secondaryAdController = createSecondaryAdController(context);
        }

        return secondaryAdController;
    }

    private RewardedVideoMediator createSecondaryAdController(Context context) {
        return new RewardedVideoMediator(context,filterValid(getSecondaryAdDefs(context)));
    }

    private BannerAdsMediator bannerAdController;
    public final BannerAdsMediator getBannerAdController(Context context)
    {
        if(bannerAdController == null)
        {
            // The banner mediator is built here only and is not refreshed by applyEcpms.
            bannerAdController = createBannerAdController(context);
        }

        return bannerAdController;
    }

    private BannerAdsMediator createBannerAdController(Context context) {
        return new BannerAdsMediator(context,filterValid(getBannerAdDefs()));
    }

    private BannerAdManager adLoader;
    final BannerAdManager getAdLoader()
    {
        if(adLoader == null)
        {
            // Lazily created and cached for the life of this context.
            adLoader = new BannerAdManager();
        }

        return adLoader;
    }

    private AdHelper adHelper;
    public final AdHelper getAdHelper()
    {
        if(adHelper == null)
        {
            adHelper = new AdHelper();
        }

        return adHelper;
    }


    /**
     * Serialized so that two configs cannot update categories at the same time. Only valid
     * definitions whose tag is in the map change. The others keep their previous category.
     * bannerAdController is not refreshed here.
     */
    synchronized void applyEcpms(Context context,Map<String,Integer> ecpms,String configName)
    {
        // A null map returns before the controllers are built or refreshed.
        if(ecpms == null)
            return;

        boolean verboseEnabled = DebugLog.verboseEnabled;
        // The array may contain nulls; both loops below skip them.
        AdInstanceDefinition[] adInstanceDefs = getAllAdDefs();
        // apply Ecpms
        ArrayList<AdInstanceDefinition> adList = verboseEnabled? new ArrayList<AdInstanceDefinition>() : null;

        // debug invalid AdInstanceDefinitions
        if(verboseEnabled)
        {
            DebugLog.error(TAG, "--------------------------- invalid AdInstanceDefinitions ---------------------------");
            int invalidCount =0;
            for(AdInstanceDefinition adDef : adInstanceDefs)
            {
                // Counts only definitions that are non-null and invalid.
                if(adDef == null || adDef.getValid()) continue;

                invalidCount++;
                DebugLog.error(TAG, "" + adDef.instanceTag);
            }

            DebugLog.error(TAG, "--------------------------- invalid AdInstanceDefinitions ["+ invalidCount +"] ---------------------------");
        }
        ArrayList<AdInstanceDefinition> validAdInstanceDefs = filterValid(adInstanceDefs);
        for(AdInstanceDefinition adDef : validAdInstanceDefs) {
            // only set category if present
            if(ecpms.get(adDef.instanceTag) != null) {
                adDef.setCategory(ecpms.get(adDef.instanceTag));

                if(verboseEnabled)
                {
                    adList.add(adDef);
                }
            }

        }

        // Building the controllers here when absent means every applied ecpm map leaves both
        // mediators in existence and refreshed.
        if(primaryAdController == null) {
            primaryAdController = createPrimaryAdController(context);
        }
        primaryAdController.applyDefinitionChanges(configName);
        // Tasks are rebuilt from a fresh filter of the enabled definitions, labelled for example
        // "BaseAppMetaContext.Local-Asset-Config".
        primaryAdController.createTasks(context,filterValid(getEnabledAdDefs()),TAG + "." + configName);

        if(secondaryAdController == null) {
            secondaryAdController = createSecondaryAdController(context);
        }
        secondaryAdController.applyDefinitionChanges(configName);

        // test log
        if(verboseEnabled)
        {
            String testMsg = "AppMetaData - Apply Ecpms [" + configName + "] to AdInstanceDefinitions finished. ";
            // Sorting affects only the order of the log message; the definitions themselves are
            // not reordered.
            InterstitialAdsMediator.sortByPriority(adList);
            for(AdInstanceDefinition adDef : adList)
            {
                testMsg += adDef.instanceTag + ":" + adDef.category + ", ";
            }
            DebugLog.info(TAG, testMsg);
        }
    }

    // =====================================================================================
    // override methods to initialize various components / settings
    // =====================================================================================
    public InterstitialProvider getInterstitialProvider() {
        // These optional components default to null, and subclasses override the ones they
        // provide.
        return null;
    }

    public BannerAdapter getBannerAdapter() {
        return null;
    }

    public NativeAdapter getNativeAdapter() {
        return null;
    }

    public VideoProvider getVideoProvider() {
        return null;
    }

    public abstract RewardCalculator getRewardCalculator(Context context);

    public abstract InterstitialAdapter getInterstitialAdapter();

    public abstract RewardAdapter getRewardAdapter();

    public abstract RewardVideoAdapter getRewardVideoAdapter();

    public abstract AdInitializer getVideoAdapter(Context context);

    public ArrayList<IapProduct> getExtraItems(Context context) {
        return null;
    }

    public final boolean hasVideoAds() {
        // True as soon as a provider exists; no availability check is made.
        return getVideoProvider() != null;
    }

    public final boolean hasInterstitialAds() {
        // hasInterstitialAds, hasNativeAds and hasRewardAds each require their adapter to be
        // non-null and to report isAvailable(), calling the getter twice to check both.
        return getRewardAdapter() != null && getRewardAdapter().isAvailable();
    }

    public final boolean hasNativeAds() {
        return getRewardVideoAdapter() != null && getRewardVideoAdapter().isAvailable();
    }

    public final boolean hasRewardAds(Context context) {
        return getVideoAdapter(context) != null && getVideoAdapter(context).isAvailable();
    }

    // =====================================================================================
    // helpers
    // =====================================================================================
    private ArrayList<AdInstanceDefinition> filterValid(AdInstanceDefinition[] adDefs)
    {
        // Never returns null: a null array gives an empty list, and the surviving entries keep
        // their input order.
        ArrayList<AdInstanceDefinition> validatedList = new ArrayList<AdInstanceDefinition>();

        if(adDefs != null)
        {
            for(AdInstanceDefinition adDef : adDefs)
            {
                if(adDef != null && adDef.getValid())
                {
                    validatedList.add(adDef);
                }
            }
        }

        return validatedList;
    }

    public abstract Runnable[] getStartupTasks(Context context);

    public boolean isTestMode() {
        return false;
    }

    public Analytics getAnalytics() {
        return null;
    }

    // run app meta tasks
    void runAppMetaTasks(Activity act)
    {
        // The set is iterated, so the run order is unspecified. A task must not register or
        // unregister during run, because changing a HashSet while it is iterated throws
        // ConcurrentModificationException.
        if(DebugLog.debugEnabled)
        {
            DebugLog.verbose(TAG, "runAppMetaTasks, start running tasks ... " + tasks.size());
        }

        for(BaseAppMetaTask task : tasks)
        {
            task.run(act);
        }
    }
}
