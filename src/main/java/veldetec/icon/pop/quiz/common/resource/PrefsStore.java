/*
 * Stores per-install boolean flags for sound and social actions in a private SharedPreferences
 * file named after the app package. Every method opens that same file, so all keys share one
 * namespace. Getters read with a default, which is true for sound and false for everything else.
 * Setters write through commit, which blocks the caller until the write finishes and returns a
 * success value that is ignored here. Most social actions keep two keys: one records that the
 * action happened and one records that its reward was granted, so each can change without the
 * other.
 */
package veldetec.icon.pop.quiz.common.resource;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    /**
     * The default of true means a fresh install, or one with cleared data, plays sounds until the
     * user turns them off; SoundManager.play checks this before every sound.
     */
    public static boolean isSoundEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("sound_enable", true);
    }

    /**
     * commit writes synchronously, so calling this on the UI thread performs disk I/O there; the
     * new value is readable by the getter right after.
     */
    public static void setSoundEnabled(Context context, boolean soundEnabled) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("sound_enable", soundEnabled).commit();
    }

    /*
     * twitter functions below
     */
    public static boolean isTwitterShared(Context context) {
        // Sharing and its reward are separate keys, so a share can be recorded without marking the
        // reward given, and the reverse.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("twitter_shared", false);
    }

    public static void setTwitterShared(Context context, boolean shared) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("twitter_shared", shared).commit();
    }

    public static boolean isTwitterSharedAwarded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("twitter_shared_awarded", false);
    }

    public static void setTwitterSharedAwarded(Context context, boolean awarded) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("twitter_shared_awarded", awarded).commit();
    }

    /*
     * youtube functions below
     */
    public static boolean isYoutubeSubscribed(Context context) {
        // Mirrors the Twitter pair: youtube_subscribed records the action and
        // youtube_subscribed_awarded records that its reward was granted.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("youtube_subscribed", false);
    }

    public static void setYoutubeSubscribed(Context context, boolean subscribed) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("youtube_subscribed", subscribed).commit();
    }

    public static boolean isYoutubeSubscribedAwarded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("youtube_subscribed_awarded", false);
    }

    public static void setYoutubeSubscribedAwarded(Context context, boolean awarded) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("youtube_subscribed_awarded", awarded).commit();
    }

    /*
     * twitter functions below
     */
    public static boolean isTwitterFollowed(Context context) {
        // These keys differ from the twitter_shared keys above, so following and sharing on
        // Twitter are tracked independently.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("twitter_followed", false);
    }

    public static void setTwitterFollowed(Context context, boolean followed) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("twitter_followed", followed).commit();
    }

    public static boolean isTwitterFollowedAwarded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("twitter_followed_awarded", false);
    }

    public static void setTwitterFollowedAwarded(Context context, boolean awarded) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("twitter_followed_awarded", awarded).commit();
    }

    /*
     * Facebook like function below
     */
    public static boolean isFbLiked(Context context, int likePageIndex) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Only index 2 selects the second page's key; any other index, for example 0, 1 or 3,
        // reads the first page's key "fb_like".
        String fbLikeField = (likePageIndex == 2) ? "fb_like_2" : "fb_like";
        return prefs.getBoolean(fbLikeField, false);
    }

    public static void setFbLiked(Context context, boolean liked, int likePageIndex) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The index must map exactly as in isFbLiked; otherwise a value written here would be read
        // back under a different key.
        String fbLikeField = (likePageIndex == 2) ? "fb_like_2" : "fb_like";
        prefs.edit().putBoolean(fbLikeField, liked).commit();
    }

    public static boolean isFbLikeAwarded(Context context, int likePageIndex) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The awarded flag uses the same mapping: index 2 gives "fb_like_2_awarded", and any other
        // index gives "fb_like_awarded".
        String fbLikeAwarded = (likePageIndex == 2) ? "fb_like_2_awarded" : "fb_like_awarded";
        return prefs.getBoolean(fbLikeAwarded, false);
    }

    public static void setFbLikeAwarded(Context context, boolean awarded, int likePageIndex) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String fbLikeAwarded = (likePageIndex == 2) ? "fb_like_2_awarded" : "fb_like_awarded";
        prefs.edit().putBoolean(fbLikeAwarded, awarded).commit();
    }

    /*
     * Facebook share function below
     */
    public static boolean isFbShared(Context context) {
        // "fb_share" is read here, but no method of this class writes it; only its awarded flag
        // has a setter.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("fb_share", false);
    }

    public static boolean isFbShareAwarded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("fb_share_awarded", false);
    }

    public static void setFbShareAwarded(Context context, boolean awarded) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("fb_share_awarded", awarded).commit();
    }

    /*
     * Google plus +1 functions below
     */
    public static boolean isGooglePlusOneAwarded(Context context) {
        // For +1, only the awarded flag is stored; no separate flag records that the action itself
        // happened.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("google_plus_one_awarded", false);
    }

    public static void setGooglePlusOneAwarded(Context context, boolean awarded) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("google_plus_one_awarded", awarded).commit();
    }
}
