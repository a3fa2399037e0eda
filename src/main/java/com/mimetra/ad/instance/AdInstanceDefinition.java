/*
 * Builds per-tag ad configuration records and lazily creates the ad object for each one. forTag
 * matches a tag string without regard to case and, for some tags, also checks an app-metadata
 * flag. On a match it fetches the id from HouseAdConfig and builds a record holding a network key,
 * a lowercase tag, a label and that id. When a matched tag has no id, it returns one shared record
 * flagged invalid; when no branch matches, it returns null. Callers set category afterwards, and
 * the tier predicates classify that value. getAdInstance creates the ad through
 * InterstitialAdFactory on first use and reuses it afterwards.
 */
package com.mimetra.ad.instance;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.HouseAdConfig;
import com.mimetra.ad.InterstitialAdFactory;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.util.DebugLog;

/*
先创建AdInstanceDefinition，再创建AdInstance
*/

public class AdInstanceDefinition
{
    /**
     * Network key chosen in forTag, such as "admob", "fan_rwv" or "admob_bar"; the whole
     * definition, this key included, is passed to InterstitialAdFactory.createAd.
     */
    public String network;
    public String instanceTag;/*GUID: network_number*/
    public String displayName; /* more a label, for debug*/
    public String adId;
    public String extras;
    /**
     * Starts at 0 in the constructor and is only raised by the package-private incrementLoadCount.
     */
    public int loadCount;
    /**
     * Volatile, so a value written through setCategory on one thread is seen by tier checks on
     * another; the default 0 falls in no tier.
     */
    public volatile int category; /* set after construction through setCategory() */

    /*only once if instance not recreated.*/
    private AdInterface adInstance;

    /**
     * Created on first need and then handed out for every tag whose id is missing, so all such
     * results are the same object, with empty-string fields.
     */
    private static AdInstanceDefinition fallbackInstance;
    /**
     * True for every definition built with a real id; only the shared fallback has it false.
     */
    private boolean valid;

    /**
     * Private, so definitions are obtained only through forTag, and only forTag decides the
     * network key and label for a tag.
     */
    private AdInstanceDefinition(String network, String instanceTag, String displayName, String adId, String extras){
        this.network = network;
        this.instanceTag = instanceTag;
        this.displayName = displayName;
        this.adId = adId;
        this.extras = extras;
        this.loadCount = 0;
        this.valid = true;
    }

    /**
     * Synchronized, so two threads asking at once still get a single ad object; the context of the
     * first call is the one used to create it, and later contexts are ignored.
     */
    public synchronized AdInterface getAdInstance(Context context){
        if (adInstance==null) {
            adInstance = InterstitialAdFactory.createAd(context, this);
        }
        return adInstance;
    }

    /**
     * Returns a new array on each call, so a caller may change it without affecting later calls.
     */
    public static String[] getAllInstanceTags(){
        return new String[]{"admob_1", "admob_2", "admob_3", "fan_1", "fan_2", "fan_3",
                "appodeal_1", "ogury_1", "heyzap_1",
                "unityva_1", "admob_rwva_1", "unity_rwva_1", "fan_rwva_1", "admob_bar_1", "fan_bar_1"};
    }

    /**
     * Every branch passes the lowercase tag to the constructor, so "ADMOB_1" with an id present
     * yields network "admob", instanceTag "admob_1" and label "Admob_1". A null tag returns null
     * before any metadata lookup.
     */
    public static AdInstanceDefinition forTag(Context context, String tag){
        if(tag == null){
            return null;
        }

        AdInstanceDefinition result = null;
        String adId;

        // Both metadata objects are fetched before matching, even for branches such as admob_1
        // that read neither.
        AppMetaDataBase appMeta = AppMetaDataHandler.getAppMetaData(context);
        BaseAppMetaContext baseAppMetaContext = BaseAppMetaContext.getInstance(context);

        if(tag.equalsIgnoreCase("admob_1")){
            adId = HouseAdConfig.getAdmobInterstitial1Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "admob_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("admob", "admob_1", "Admob_1", adId, "");
            }
        }
        else if(tag.equalsIgnoreCase("admob_2")){
            adId = HouseAdConfig.getAdmobInterstitial2Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "admob_2 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("admob", "admob_2", "Admob_2", adId, "");
            }
        }
        else if(tag.equalsIgnoreCase("admob_3")){
            adId = HouseAdConfig.getAdmobInterstitial3Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "admob_3 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("admob", "admob_3", "Admob_3", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("fan_1") && baseAppMetaContext.hasNativeAds()){
            adId = HouseAdConfig.getFanInterstitial1Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "fan_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("fan", "fan_1", "Fan_1", adId, "");
            }
        }
        else if(tag.equalsIgnoreCase("fan_2") && baseAppMetaContext.hasNativeAds()){
            adId = HouseAdConfig.getFanInterstitial2Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "fan_2 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("fan", "fan_2", "Fan_2", adId, "");
            }
        }
        else if(tag.equalsIgnoreCase("fan_3") && baseAppMetaContext.hasNativeAds()){
            adId = HouseAdConfig.getFanInterstitial3Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "fan_3 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("fan", "fan_3", "Fan_3", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("appodeal_1") && appMeta.isAppodealEnable){
            adId = HouseAdConfig.getAppodealAppKey(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "appodeal_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("appodeal", "appodeal_1", "Appodeal_1", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("ogury_1") && appMeta.isOguryEnable){
            adId = HouseAdConfig.getOguryPresageKey(context);
            // Unlike the other branches, the ogury tag also falls back when hasInterstitialAds()
            // is false, even if a key exists.
            if(adId == null || !baseAppMetaContext.hasInterstitialAds()){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "ogury_1 has no adId or isOgurySuitable() is false! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("ogury", "ogury_1", "Ogury_1", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("heyzap_1") && appMeta.heyzapEnabled){
            adId = HouseAdConfig.getHeyzapPublisherId(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "heyzap_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("heyzap", "heyzap_1", "Heyzap_1", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("unityva_1") && baseAppMetaContext.getVideoAdapter(context)!=null){
            adId = HouseAdConfig.getUnityAdsGameId(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "unityva_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("unityads", "unityva_1", "UnityVa_1", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("unity_rwva_1") && baseAppMetaContext.getVideoAdapter(context)!=null){
            adId = HouseAdConfig.getUnityAdsGameId(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "unity_rwva_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("unityads_rwv", "unity_rwva_1", "Unity_Rwv_1", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("admob_rwva_1")){
            adId = HouseAdConfig.getAdmobRewardedVideoId(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "admob_rwva_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("admob_rwv", "admob_rwva_1", "Admob_Rwv_1", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("fan_rwva_1") && baseAppMetaContext.hasNativeAds()){
            adId = HouseAdConfig.getFanRewardedVideoId(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "fan_rwva_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("fan_rwv", "fan_rwva_1", "Fan_Rwv_1", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("admob_bar_1")){
            adId = HouseAdConfig.getAdmobBanner1Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "admob_bar_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("admob_bar", "admob_bar_1", "Admob_Bar_1", adId, "");
            }
        }
        else if(tag.equalsIgnoreCase("admob_bar_2")){
            adId = HouseAdConfig.getAdmobBanner2Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "admob_bar_2 has no adId! ****************");
                result = getFallbackInstance();
            }else {
                result = new AdInstanceDefinition("admob_bar", "admob_bar_2", "Admob_Bar_2", adId, "");
            }
        }
        else if(tag.equalsIgnoreCase("admob_bar_3")){
            adId = HouseAdConfig.getAdmobBanner3Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "admob_bar_3 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("admob_bar", "admob_bar_3", "Admob_Bar_3", adId, "");
            }
        }

        else if(tag.equalsIgnoreCase("fan_bar_1") && baseAppMetaContext.hasNativeAds()){
            adId = HouseAdConfig.getFanBanner1Id(context);
            if(adId == null){
                if (DebugLog.enabled) DebugLog.logWithContext(context, "AdInstanceDefinition", "fan_bar_1 has no adId! ****************");
                result = getFallbackInstance();
            }else{
                result = new AdInstanceDefinition("fan_bar", "fan_bar_1", "Fan_Bar_1", adId, "");
            }
        }

        else{
            // The error log uses no context, and result stays null, so callers must handle null
            // separately from an invalid fallback.
            if (DebugLog.enabled) DebugLog.e("AdInstanceDefinition", "can NOT find AdInstanceDefinition of instanceTag [" + tag + "], maybe it's wrong or it's disabled (java or json file). Please check!");
        }

        return result;
    }

    /**
     * Returns this so it can be chained on a forTag result. Since the fallback is shared, a
     * category set on it is seen by every holder of it.
     */
    public AdInstanceDefinition setCategory(int category){
        this.category = category;
        return this;
    }

    /**
     * Tier ranges are inclusive and do not overlap: 1..10, 11..20, 21..30 and 90..100. A value
     * such as 0 or 50 is in no tier, so all four checks return false.
     */
    public boolean isTierThree(){
        return this.category >= 21 && this.category <=30;
    }

    public boolean isTierTwo(){
        return this.category >= 11 && this.category <=20;
    }

    public boolean isTierOne(){
        return this.category >= 1 && this.category <=10;
    }

    public boolean isTierFour() {
        return this.category >= 90 && this.category <=100;
    }

    /**
     * Compares instanceTag ignoring case and casts other directly. So a null argument throws
     * NullPointerException and an object of another type throws ClassCastException, instead of
     * returning false.
     */
    @Override
    public boolean equals(Object other) {
        return instanceTag.equalsIgnoreCase(((AdInstanceDefinition)other).instanceTag);
    }

    void incrementLoadCount() {
        loadCount++;
    }


    /**
     * Re-marks the shared object invalid on every call before returning it; getValid() on it is
     * then false.
     */
    private static AdInstanceDefinition getFallbackInstance(){
        if (fallbackInstance == null) {
            fallbackInstance = new AdInstanceDefinition("", "", "", "", "");
        }
        fallbackInstance.valid = false;
        return fallbackInstance;
    }

    /**
     * Lets callers tell the shared fallback (false) from a definition with a real id (true).
     */
    public boolean getValid() {
        return  valid;
    }
}
