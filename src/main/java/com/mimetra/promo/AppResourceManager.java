/*
 * Resolves promo app icons and feature images to Bitmaps and downloads missing ones into the app's
 * private files, through one lazily created singleton. A lookup tries the promo asset folder, then
 * the private files folder, and otherwise returns a bundled fallback drawable while starting a
 * download. Downloads are deduplicated by file name in downloadingFiles: an entry is added when a
 * download is scheduled and removed by markDownloadFinished on failure or through
 * DownloadCompleteTask, and the map is set to null whenever it empties. The synchronized methods
 * share the instance lock, so checking and marking a download happen as one step.
 */
package com.mimetra.promo;

import android.content.Context;
import android.graphics.Bitmap;

import com.mimetra.R;
import com.mimetra.promo2.PromoApp;
import com.mimetra.image.ImageLoader;
import com.mimetra.util.BitmapFileUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.HandlerHolder;
import com.mimetra.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Used to assist the promo app to download necessary images, and display them.
 */
public class AppResourceManager {

    /**
     * Created on the first getInstance call. The synchronized getter keeps two threads from making
     * separate instances.
     */
    private static AppResourceManager instance;
    /**
     * Cache of the asset folder listing, filled on the first successful getHouseAdImageNames call.
     */
    private List<String> houseAdImageNames = null;

    /**
     * Only the keys matter, since values are placeholder objects checked for non-null. A null map
     * means no download is in progress.
     */
    private HashMap<String, Object> downloadingFiles; // Names of the files currently being downloaded.

    private AppResourceManager() {
    }

    public static synchronized AppResourceManager getInstance() {
        if (instance == null) {
            instance = new AppResourceManager();
        }

        return instance;
    }

    /**
     * promoApp must be non-null, since its fields are read directly.
     */
    public Bitmap getPromoAppIcon(Context context, PromoApp promoApp, String debugTag) {
        return getPromoAppImageBitmap(context, promoApp, promoApp.iconLocalName, R.drawable.ic_play_game_icon, promoApp.iconUrl, debugTag);
    }

    public Bitmap getPromoAppImage(Context context, PromoApp promoApp, String debugTag) {
        return getPromoAppImageBitmap(context, promoApp, promoApp.imageLocalName, R.drawable.common_feature_img_0, promoApp.imageUrl, debugTag);
    }

    /**
     * A backupResImg of -1 means no fallback, so null is returned while the download runs.
     */
    private Bitmap getPromoAppImageBitmap(Context context, PromoApp promoApp, String imageFile, int backupResImg, String imageUrl, String debugTag) {
        Bitmap bitmap = null;
        // Asset load failures are caught and logged, leaving bitmap null so the data folder is
        // tried next.
        try {
            // Try to get image file from Asset folder first
            bitmap = ImageLoader.loadFromAsset(context, PromoAssets.assetFolder + File.separator + imageFile);
        } catch (Exception e) {
            DebugLog.debug("AppResourceManager", e.getLocalizedMessage());
            if (DebugLog.enabled) DebugLog.debug("AppResourceManager", "getPromoAppImageBitmap, debugTag [" + debugTag
                    + "], Promo App [" + promoApp.appName + "] image file [" + imageFile + "] is NOT in Asset folder");
        }

        if (bitmap != null) {
            // Found in Asset folder
            if (DebugLog.enabled) DebugLog.debug("AppResourceManager", "getPromoAppImageBitmap, debugTag [" + debugTag
                    + "], Promo App [" + promoApp.appName + "] image file [" + imageFile + "] is in Asset folder");
            // No need to download this image file any more, since we have used the one in asset.

        } else if (BitmapFileUtil.isInDataFolder(context, imageFile)) {
            if (DebugLog.enabled) DebugLog.debug("AppResourceManager", "getPromoAppImageBitmap, debugTag [" + debugTag + "], Promo App ["
                    + promoApp.appName + "] image file [" + imageFile + "] is in Data/Context folder.");
            // getFileStreamPath points into the same private folder that openFileOutput writes
            // downloads to.
            bitmap = ImageLoader.loadFromFile(context, context.getFileStreamPath(imageFile).getPath());

        } else {
            if (DebugLog.enabled) DebugLog.debug("AppResourceManager", "getPromoAppImageBitmap, debugTag [" + debugTag + "], "
                    + "Promo App [" + promoApp.appName + "], image file [" + imageFile + "] is NOT in Asset folder and Data/Context folder, "
                    + (backupResImg == -1 ? "and no specific res drawable" : "now use the backup res image to show")
                    + ", and start to download the image.");

            // Logged on every miss, even when a download for this file is already running.
            FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.HsAdIconPicNotReady);
            // Both existence checks are off because the branches above have already ruled out
            // asset and data copies. A null URL starts no download.
            if (imageUrl != null)
                tryToDownloadFileIfNotExist(context, false, false, imageFile, PromoAssets.assetFolder, imageUrl, debugTag);
            if (backupResImg == -1) {
                bitmap = null;
            } else {
                bitmap = ImageLoader.loadFromResource(context, backupResImg);
            }
        }
        return bitmap;
    }

    /**
     * Checks both the asset and data folders before downloading, unlike the fallback path in
     * getPromoAppImageBitmap.
     */
    public synchronized void downloadPromoAppIcon(Context context, PromoApp promoApp, String debugTag) {
        tryToDownloadFileIfNotExist(context, true, true, promoApp.iconLocalName, PromoAssets.assetFolder, promoApp.iconUrl, debugTag);
    }

    synchronized void downloadPromoAppImage(Context context, PromoApp promoApp, String debugTag) {
        tryToDownloadFileIfNotExist(context, true, true, promoApp.imageLocalName, PromoAssets.assetFolder, promoApp.imageUrl, debugTag);
    }

    /**
     * Try to download promo-app image from server.
     *
     * @param checkAssetFolder true - check if the given file name is in the given asset folder, and if it is, does not download it.
     */
    private synchronized void tryToDownloadFileIfNotExist(final Context context, final boolean checkAssetFolder, final boolean checkDataFolder,
                                                          final String fileName, final String assetFolder, final String url, final String debugTag) {

        // A null or blank name, such as " " which trims to length 0, is refused before any lookup.
        if (fileName == null || fileName.trim().length() == 0) {
            DebugLog.warn("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag + "], fileName ["
                    + fileName + "] is null or empty. Do nothing and return...");
            return;
        }

        // Checked first, so a second caller for the same file returns while the first download is
        // still pending.
        if (isFileDownloading(fileName)) {
            if (DebugLog.enabled) DebugLog.debug("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag + "], fileName ["
                    + fileName + "] is being downloaded, do not download it this time");
            return;
        }

        // First, check if the file exists in the asset folder
        if (checkAssetFolder && BitmapFileUtil.existsInAssetFolder(context, fileName, assetFolder)) {
            if (DebugLog.enabled) DebugLog.debug("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag
                    + "], File of [" + fileName + "] exists in Asset folder [" + assetFolder + "]");
            return;
        }

        // Second, check if the file exists in Data/Context folder
        if (checkDataFolder && BitmapFileUtil.existsInDataOrExternalFolder(context, fileName)) {
            if (DebugLog.enabled) DebugLog.debug("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag + "], "
                    + "File of [" + fileName + "] exists in Data/Context or External folder");
            return;
        }

        // Third, the file is neither exist in External path nor Asset folder, so it needs download.

        // Create the download lock map only when starting downloading.
        ensureDownloadLock();

        // Mark the file is downloading
        downloadingFiles.put(fileName, new Object());

        // The file name is already marked here, under this method's lock and before the task is
        // scheduled, so a call arriving before the task runs sees it as downloading.
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                if (DebugLog.enabled) DebugLog.debug("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag + "], "
                        + "File of [" + fileName + "], "
                        + (checkAssetFolder || checkDataFolder ? "does NOT exists in Data(Context) or External folder and Asset folder, " : "without checking file existence, ")
                        + "start to download it.");

                try {
                    // MODE_PRIVATE creates or truncates the file in the app's private files
                    // folder, the same one getPromoAppImageBitmap reads.
                    FileOutputStream opStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    // On success the mark is left in place until the DownloadCompleteTask handed
                    // to downloadFile runs.
                    if (!NetworkUtil.downloadFile(fileName, url, opStream, new DownloadCompleteTask(fileName))) {
                        // A failed download leaves neither the file nor the mark, so a later call tries again.
                        context.deleteFile(fileName);
                        markDownloadFinished(fileName);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    DebugLog.error("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag + "], " + e.getLocalizedMessage());
                    markDownloadFinished(fileName);
                }
            }
        };

        if (DebugLog.enabled) {
            DebugLog.debug("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag + "], put downloading file [" + fileName + "] into mExecutor");
        }
        // Scheduled with zero delay through HandlerHolder rather than run inline in this
        // synchronized method.
        HandlerHolder.schedule(downloadTask, 0L, TimeUnit.SECONDS, debugTag);
    }

    /**
     * Not synchronized itself. It is only called from tryToDownloadFileIfNotExist, which holds the
     * instance lock.
     */
    private void ensureDownloadLock() {
        if (downloadingFiles == null) {
            if (DebugLog.enabled) {
                DebugLog.debug("AppResourceManager", "createResource, creating mFileDownloadLock ......");
            }

            downloadingFiles = new HashMap<>();
        }
    }

    /**
     * Example: with a and b downloading, finishing a leaves {b}. Finishing b empties the map,
     * which is set to null and recreated by ensureDownloadLock on the next download. An unknown
     * name changes nothing.
     */
    private synchronized void markDownloadFinished(String fileName) {
        if (downloadingFiles == null) {
            return;
        }
        if (downloadingFiles.get(fileName) != null) {
            downloadingFiles.remove(fileName);

            if (downloadingFiles.isEmpty()) {
                downloadingFiles = null;
            }
        }
    }

    /**
     * A null map means nothing is downloading.
     */
    private synchronized boolean isFileDownloading(String fileName) {
        return downloadingFiles != null && downloadingFiles.get(fileName) != null;
    }

    /**
     * Returns the names of the house-ad pictures in the asset folder.
     *
     * @param context is any Context object
     * @return The list of names of house-ad pictures.
     */
    public synchronized List<String> getHouseAdImageNames(Context context) {
        if (DebugLog.enabled) {
            DebugLog.info("AppResourceManager", "getHouseAdImgNameListInAsset - mHouseAdImgNameListInAsset - " + houseAdImageNames);
        }
        // Every caller gets the same cached list. Arrays.asList makes it fixed-size, so entries
        // cannot be added or removed.
        if (houseAdImageNames != null) {
            return houseAdImageNames;
        }

        try {
            houseAdImageNames = Arrays.asList(context.getAssets().list(PromoAssets.assetFolder));
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.error("AppResourceManager", e.getLocalizedMessage());
            // The cache stays null on failure, so the next call lists the folder again. The empty
            // list returned here is not cached.
            return new ArrayList<>(0);
        }

        return houseAdImageNames;
    }

    /**
     * Handed to NetworkUtil.downloadFile with the file name, and running it clears that name's
     * download mark. As an inner class, it calls the enclosing instance's synchronized
     * markDownloadFinished.
     */
    private class DownloadCompleteTask implements Runnable {

        private String fileName;
        private long startTime;

        DownloadCompleteTask(String fileName) {
            this.fileName = fileName;
            // startTime is recorded only when logging is on, since only the debug message reads
            // it.
            if (DebugLog.enabled) startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (DebugLog.enabled) {
                DebugLog.debug("AppResourceManager", "TaskAfterFileDownloaded triggered, file [" + fileName + "] has been downloaded, "
                        + (DebugLog.enabled ? "passed " + (System.currentTimeMillis() - startTime) / 1000.0 + " seconds, " : "")
                        + "mFileDownloadLock [" + downloadingFiles);
            }

            markDownloadFinished(fileName);
        }
    }
}
