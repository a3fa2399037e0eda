/*
 * Starts platform intents for store pages, web URLs and sharing, with a fallback when no activity
 * can handle them. A store link is tried first and then the web store URL through openWebUrl.
 * Sharing builds an ACTION_SEND intent and passes it to startChooser, which shows a toast if
 * nothing can handle it. The direct share looks for one specific activity by class name and
 * otherwise opens a website from a string resource. Image sharing saves the bitmap as a JPEG file
 * and attaches it as a stream.
 */
package com.mimetra.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import com.mimetra.R;
import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.image.ImageLoader;

public class IntentUtil {

    public static void openAppPage(Activity activity, String packageName) {
        // -100 is the value that openMarketWithFlags reads as "leave the intent's flags
        // untouched".
        openMarketWithFlags(activity, packageName, -100);
    }

    /**
     * Tries the store URI first. If no activity resolves it, falls back to the web store URL,
     * which is getStoreUrl followed by packageName.
     */
    public static void openMarketWithFlags(Activity activity, String packageName, int flags) {
        Uri uri = Uri.parse(ApplicationMetaInfo.getStoreUrlPrefix(activity) + packageName);
        if (DebugLog.enabled) {
            DebugLog.info("IntentUtil", "market Uri - " + uri);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        if (flags != -100) {
            // setFlags replaces all existing flags with the given value rather than adding to
            // them.
            intent.setFlags(flags);
        }

        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anf) {
            anf.printStackTrace();
            DebugLog.error("IntentUtil", anf.getLocalizedMessage());

            // The web fallback goes through openWebUrl, which handles its own failure with a
            // toast, so this path does not throw ActivityNotFoundException again.
            openWebUrl(activity, ApplicationMetaInfo.getStoreUrl(activity) + packageName);

            if (DebugLog.enabled) {
                DebugLog.debug("IntentUtil", "Error when using MarketLinkPrefix, now try to use WebMarketLinkPrefix to open app page in Google Play");
            }
        }
    }

    public static void openWebUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // A missing handler and a SecurityException both end in the same toast instead of reaching
        // the caller.
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anf) {
            anf.printStackTrace();
            DebugLog.error("IntentUtil", anf.getLocalizedMessage());
            Toast.makeText(activity, R.string.cannot_open_web_url, Toast.LENGTH_LONG).show();
        } catch (SecurityException se) {
            se.printStackTrace();
            DebugLog.error("IntentUtil", se.getLocalizedMessage());
            Toast.makeText(activity, R.string.cannot_open_web_url, Toast.LENGTH_LONG).show();
        }
    }

    public static void shareText(Activity activity, String title, String words) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, words);
        startChooser(activity, shareIntent, activity.getString(R.string.share));
    }

    public static void shareViaTwitter(Activity activity, String title, String words) {
        try {
            startTwitterShare(activity, title, words);
        } catch (final Exception e) {
            DebugLog.error("IntentUtil", "Error when invoking simpleShareViaTwitter()!");
            e.printStackTrace();
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(activity.getText(R.string.twitter_website_url).toString())));
        }
    }

    private static void startTwitterShare(Activity activity, String title, String words) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, words);

        // Lists every activity that accepts a plain-text ACTION_SEND and picks the first whose
        // class name matches exactly.
        for (final ResolveInfo app : activity.getPackageManager().queryIntentActivities(shareIntent, 0)) {
            if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
                final ActivityInfo activityInfo = app.activityInfo;
                final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The found activity is addressed explicitly by its ComponentName and started in a
                // new task.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(name);
                activity.startActivity(shareIntent);
                return;
            }
        }
        // Signals the caller, shareViaTwitter, to use its website fallback.
        throw new RuntimeException("There's no twitter app installed.");
    }

    public static void shareWithImage(Activity activity, String title, String words, String chooserTitle,
                                      String image, boolean asHighQuality) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type and the extension checked below both come from FacebookPages, so the
        // declared type follows that configuration even though the file is always written as JPEG.
        shareIntent.setType(FacebookPages.getImageMimeType(activity));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, words);

        if (DebugLog.enabled) {
            DebugLog.debug("IntentUtil", "askFriendInShareIntent, image - " + image);
        }
        if (image != null) {
            Bitmap img = asHighQuality ?
                    ImageLoader.loadHighQualityBitmap(activity, image, Bitmap.Config.ARGB_8888)
                    : ImageLoader.loadBitmap(activity, image, Bitmap.Config.ARGB_8888);

            Uri fileToSend = null;
            // 4 share picture with white background, we need overlap the image
            if (FacebookPages.getImageExtension(activity).trim().toLowerCase().equalsIgnoreCase("png")) {
                Bitmap target = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
                Canvas canvas = new Canvas(target);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(img, 0, 0, null);
                fileToSend = BitmapFileUtil.saveBitmap(activity, target, "quiz_img_temp.jpg", Bitmap.CompressFormat.JPEG);
            } else {
                fileToSend = BitmapFileUtil.saveBitmap(activity, img, "quiz_img_temp.jpg", Bitmap.CompressFormat.JPEG);
            }
            // When saving fails the intent is still shared, with text only and no attached image.
            if (fileToSend != null) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileToSend);
            }
        }
        startChooser(activity, shareIntent, chooserTitle);
    }

    public static void startChooser(Activity activity, Intent intent, String title) {
        try {
            // Wrapping the intent in a chooser always makes the user pick a target, even when
            // there is only one.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (android.content.ActivityNotFoundException anf) {
            anf.printStackTrace();
            DebugLog.error("IntentUtil", anf.getLocalizedMessage());
            // The application context is used for the toast, so it does not depend on the activity
            // staying in the foreground.
            Toast.makeText(activity.getApplicationContext(), R.string.cannot_handle_action, Toast.LENGTH_LONG).show();
        }
    }
}
