/*
 * Utility methods for the app: they build and start mail and launch intents through IntentUtil,
 * check installed packages and permissions, choose which dialog to show before running a follow-up
 * action, and count app opens in the permanent preferences. recordHardOpen stores the first-open
 * timestamp on its first run, and getFirstOpenTime later reads that value and caches it in a
 * static field. The debug timers pair up by key, so startTimer must run for a key before endTimer
 * or logElapsedTime is called with the same key.
 */
package com.mimetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.mimetra.R;
import com.mimetra.ad.HouseAdConfig;
import com.mimetra.ad.view.PromoAppDialogOld;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AppUtil {

    /**
     * The sum equals 2 only when passcodeState is 1, so 1 gives "passcode^" and every other value,
     * such as 0 or 2, gives "nocode".
     */
    public static String getPasscodeFlag(int passcodeState) {
        return (passcodeState + 1 == 2) ? "passcode^" : "nocode";
    }

    public static void sendMail(Activity activity, String mailUser, String subject, String messageBody) {
        final Intent actionSend = new Intent(Intent.ACTION_SEND);

        actionSend.putExtra(Intent.EXTRA_EMAIL,
                new String[]{mailUser});
        actionSend.putExtra(Intent.EXTRA_SUBJECT, subject);

        // A null body leaves EXTRA_TEXT unset rather than putting a null extra.
        if (messageBody != null)
            actionSend.putExtra(Intent.EXTRA_TEXT, messageBody);

        actionSend.setType("plain/text");
        IntentUtil.startChooser(activity, actionSend, activity.getString(R.string.send_mail));
    }

    public static boolean isPackageInstalled(Context context, final String targetPackage) {
        // Null and empty names return false before the package manager is asked.
        if (targetPackage == null || targetPackage.equalsIgnoreCase("")) {
            return false;
        }
        final PackageManager pkMgr = context.getPackageManager();
        try {
            // Only whether the lookup throws matters here; the returned PackageInfo and its
            // metadata are ignored.
            pkMgr.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    public static void showAdOrDialog(final Activity activity, final Runnable runnable) {
        // Chooses one of three dialogs: a plain dialog when promo apps are disabled in the app
        // metadata, a promo dialog when a promo app is found, and otherwise a no-promo dialog;
        // each path passes runnable along so it runs from that dialog.
        if (AppMetaDataHandler.getAppMetaData(activity).disablePromoApps) {
            DialogUtil.createPlainDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    runnable.run();
                }
            }).show();
        } else {
            final PromoApp promoApp = PromoAppLoader.getPlanPromoAppForWay(activity.getApplicationContext(), 1, true, HouseAdConfig.shouldShowInterstitialAfterLimit(activity), PromoApp.InterstitialCheck.Dont_Care);
            if (promoApp != null) {
                final PromoAppDialogOld dialog = new PromoAppDialogOld(2, activity, promoApp, false, runnable);
                // Of the three dialogs, only the promo dialog is posted to the UI thread; the
                // other two call show() on the current thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });
            } else {
                DialogUtil.createNoPromoDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        runnable.run();
                    }
                }).show();
            }
        }
    }

    public static void recordHardOpen(Context context) {
        SharedPreferences perSet = SettingsPrefs.getPermanentSettings(context);
        // -1 marks an open count that was never recorded, which is how the first open is detected.
        int hard_open_count = perSet.getInt("app_hard_open_count", -1);
        if (hard_open_count == -1) {
            // On the first open the count becomes 1 and the current time is saved as the
            // first-open time; a later call that finds 4 writes 5.
            hard_open_count = 1;
            SharedPreferences.Editor setEditor = perSet.edit();
            setEditor.putLong("app_first_hard_open_times", System.currentTimeMillis()).apply();
        } else {
            hard_open_count++;
        }

        SharedPreferences.Editor setEditor = perSet.edit();
        setEditor.putInt("app_hard_open_count", hard_open_count).apply();

    }

    /**
     * Zero means "not loaded yet", so a stored value of 0 is never treated as cached.
     */
    private static long firstOpenTimeCache = 0;

    public static long getFirstOpenTime(Context context) {
        // When no first-open time was ever recorded, the stored default 0 is returned and
        // preferences are read again on each call. Once a non-zero value is cached, later writes
        // to the preference are not seen while the process lives.
        if (firstOpenTimeCache == 0) {
            SharedPreferences perSet = SettingsPrefs.getPermanentSettings(context);
            firstOpenTimeCache = perSet.getLong("app_first_hard_open_times", 0);
        }

        return firstOpenTimeCache;
    }

    public static Activity getRootActivity(Activity context) {
        Activity parent;
        // Follows getParent() up the chain of embedded activities and returns the topmost one, or
        // the argument itself when it has no parent.
        while ((parent = context.getParent()) != null) {
            context = parent;
        }
        return context;
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Checks the permission against this app's own package name.
        int permissionState = packageManager.checkPermission(permission, packageName);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    public static void launchApp(Activity activity, String promoAppPackage) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(promoAppPackage);
        // When the package has no launch intent, the store page for it is opened instead.
        if (launchIntent == null) {
            IntentUtil.openAppPage(activity, promoAppPackage);
        } else {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            activity.startActivity(launchIntent);
        }
    }

    private static HashMap<String, Long> timeMarks;

    public static void startTimer(String what) {
        if (DebugLog.enabled) {
            // The map is created lazily and only when debug logging is on, so nothing is recorded
            // in other builds.
            if (timeMarks == null) {
                timeMarks = new HashMap<String, Long>();
            }
            // Starting the same key again replaces its earlier mark.
            timeMarks.put(what, System.currentTimeMillis());
        }
    }

    public static void endTimer(String what) {
        logElapsedTime(what, null);
    }


    public static void logElapsedTime(String what, String tag) {
        if (DebugLog.enabled) {
            // Elapsed time is now minus the stored mark in milliseconds; a mark at 1000 read at
            // 1250 logs "... -- 250".
            String logContent = " -- pass time debug -- " + what + " -- " + (System.currentTimeMillis() - timeMarks.get(what));
            if (tag != null) {
                logContent = logContent + ", " + tag;
            }
            DebugLog.debug("debugTime", logContent);
        }
    }
}
