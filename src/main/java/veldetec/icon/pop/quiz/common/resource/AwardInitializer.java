/*
 * Sets up award values and ad display when the app starts. init first writes five award tag values
 * into AwardSettings. It then limits which activities may show interstitials, but only when the
 * app metadata enables ad activities. Next it initializes the video ad adapter, if one is
 * provided. It attaches a listener to that adapter only when award install is enabled. The static
 * flag is set last, so it turns true only if every earlier step returns without throwing.
 */
package veldetec.icon.pop.quiz.common.resource;

import android.content.Context;

import com.mimetra.ad.adapter.AdEvents;
import com.mimetra.ad.adapter.AdInitializer;
import com.mimetra.ad.adapter.InterstitialProvider;
import com.mimetra.appinfo.AwardSettings;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.util.DebugLog;

public class AwardInitializer {

    /**
     * Stays false until init reaches its final statement; an exception in any earlier step leaves
     * it false.
     */
    private static boolean initialized = false;

    public static void init(Context context) {
        // init award packages
        AwardSettings.putTagValue(context, "award_download_game_important", 400);
        AwardSettings.putTagValue(context, "award_download_game_normal", 250);
        AwardSettings.putTagValue(context, "award_download_game_multiple_times", 5);
        AwardSettings.putTagValue(context, "tag_download_game_popup_dialog_type", 1);
        AwardSettings.putTagValue(context, "tag_download_game_award_type", 1);

        // setup ad activities
        configureAdActivities(context);

        // The adapter can be null, and then neither initialization nor a listener is applied.
        AdInitializer videoAdWorker = BaseAppMetaContext.getInstance(context).getVideoAdapter(context);
        if (videoAdWorker != null) {
            videoAdWorker.initialize(context);
            if (AppMetaDataHandler.getAppMetaData(context).isAwardInstallEnable) {
                // The anonymous listener overrides nothing, so every event falls back to whatever
                // AdEvents.Listener itself defines.
                videoAdWorker.setCallback(new AdEvents.Listener() {});
            } else {
                if (DebugLog.enabled) {
                    DebugLog.log("InitTask", "Icommon InitTask.init(), mIsAwardInstallEnable is false" +
                            ", so will not set VideoAdWorker");
                }
            }
        }

        initialized = true;
    }

    private static void configureAdActivities(Context context) {

        if (AppMetaDataHandler.getAppMetaData(context).adActivitiesEnabled) {
            InterstitialProvider interstitialProvider = BaseAppMetaContext.getInstance(context).getInterstitialProvider();
            // The included list uses fully qualified class names, while the excluded list below
            // uses a bare simple name.
            interstitialProvider.setIncludedActivities(new String[]{
                    "veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog",
                    "veldetec.icon.pop.quiz.common.view.StoreWordActivityDialog"});
            interstitialProvider.setExcludedActivities(new String[]{"MainActivity"});
        }
    }

    /**
     * The check ram + 3 == 6 holds only for ram 3; every other value, including negatives, returns
     * "nocode".
     */
    public static String getCodeString(int ram) {
        if (ram + 3 == 6) return "(sqlfile";
        return "nocode";
    }
}
