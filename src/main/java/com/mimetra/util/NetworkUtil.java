/*
 * Checks network availability and downloads files over HTTP. haveInternet answers at once from a
 * cached state and schedules a background refresh when that state is unknown or older than three
 * minutes. It counts an unknown state as connected, so a result of false only comes from a
 * completed check. downloadFile runs on the calling thread, streams the response into the caller's
 * output stream and closes that stream itself.
 */
package com.mimetra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkUtil {

    /**
     * Set only by a successful background check, so a failed check does not restart the
     * three-minute window.
     */
    private static long lastCheckTime = 0;

    /**
     * Volatile because the background task clears it while haveInternet reads it on other threads;
     * it stops a second check from being scheduled while one is still running.
     */
    private static volatile boolean checkingNetworkState = false;

    // Current network state, valid for 3 minutes:
    // 0 -- unknown; 1 -- yes we have internet; 2 -- no internet
    private static int networkState = 0; // unknown

    public static synchronized boolean haveInternet(final Context context) {
        // Refresh the cached state in the background when it is unknown or older than the time gap,
        // unless a check is already running; otherwise the last state is used.
        boolean needUpdate = (networkState == 0 || (System.currentTimeMillis() - lastCheckTime >= 180000L)) && !checkingNetworkState;
        if (needUpdate) {
            checkingNetworkState = true;
            // The check runs through HandlerHolder with a zero delay; haveInternet does not wait
            // for it, so the new state is only seen on a later call.
            HandlerHolder.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        ConnectivityManager cm = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo netinfo = cm.getActiveNetworkInfo();
                        if (netinfo != null && netinfo.isConnected()) {
                            networkState = 1; // yes we have Internet.
                        } else {
                            networkState = 2; // no we have no Internet
                        }
                        lastCheckTime = System.currentTimeMillis();
                        checkingNetworkState = false;
                    } catch (SecurityException se) {
                        se.printStackTrace();
                        DebugLog.error("NetworkUtil", se.getLocalizedMessage());
                        checkingNetworkState = false;
                    }
                }
            }, 0, TimeUnit.SECONDS, "NetworkUtil.haveInternet");
        }

        // An unknown state counts as connected, so the first call after start-up returns true
        // before any check has finished.
        boolean hasInternet = (networkState == 0 || networkState == 1);

        if (DebugLog.enabled) {
            DebugLog.debug("NetworkUtil", "haveInternet - " + hasInternet + ", mHasInternet [" + networkState + "], pass mLastCheckInternetStateTime ["
                    + (System.currentTimeMillis() - lastCheckTime) + "], passed ["
                    + ((System.currentTimeMillis() - lastCheckTime) >= 180000L)
                    + "], TimeGap ["
                    + 180000
                    + "], mIsCheckingNetworkState [" + checkingNetworkState + "]");
        }
        return hasInternet;
    }

    /**
     * Download data to file stream, this function will be run in current thread. Returns whether
     * it succeeded; an HTTP status of 300 or more counts as a failure.
     */
    public static boolean downloadFile(String fileName, String stringUrl, FileOutputStream fos, Runnable finishedCallback) {
        InputStream is = null;
        int total = 0;
        boolean succeeded = false;

        long timeBegin = System.currentTimeMillis();
        try {
            URL url = new URL(stringUrl);
            HttpGet get = new HttpGet(url.toURI());
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(get);
            // A 404 or a redirect status throws here and is handled by the IOException branch, so
            // the method returns false.
            if (response.getStatusLine().getStatusCode() >= 300) {
                throw new IOException("HTTP status " + response.getStatusLine().getStatusCode());
            }
            HttpEntity entity = response.getEntity();
            // BufferedHttpEntity reads a non-repeatable response body fully into memory before it
            // is streamed to the file.
            BufferedHttpEntity buf = new BufferedHttpEntity(entity);
            is = buf.getContent();
            byte data[] = new byte[1024];

            int count;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((count = is.read(data)) > 0) {
                fos.write(data, 0, count);
                total += count;
            }
            succeeded = true;
        } catch (ConnectException ce) {
            long timePast = System.currentTimeMillis() - timeBegin;
            DebugLog.error("NetworkUtil", "downloadFile(), catch ConnectException, " + ce.getLocalizedMessage() + ", " + timePast + " time passed.");
            ce.printStackTrace();
        } catch (MalformedURLException me) {
            long timePast = System.currentTimeMillis() - timeBegin;
            DebugLog.error("NetworkUtil", "downloadFile(), catch MalformedURLException, " + me.getLocalizedMessage() + ", " + timePast + " time passed.");
            me.printStackTrace();
        } catch (IOException e) {
            long timePast = System.currentTimeMillis() - timeBegin;
            DebugLog.error("NetworkUtil", "downloadFile(), catch IOException, " + e.getLocalizedMessage() + ", " + timePast + " time passed.");
            e.printStackTrace();
        } catch (URISyntaxException e) {
            long timePast = System.currentTimeMillis() - timeBegin;
            DebugLog.error("NetworkUtil", "downloadFile(), catch URISyntaxException, " + e.getLocalizedMessage() + ", " + timePast + " time passed.");
            e.printStackTrace();
        } finally {
            try {
                // fos is closed before is, and one IOException in this block skips any close that
                // comes after it.
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!succeeded && DebugLog.enabled) {
                DebugLog.debug("NetworkUtil", "file [" + fileName + "] downloaded failed.");
            }
        }

        if (succeeded) {
            if (DebugLog.enabled) {
                DebugLog.debug("NetworkUtil", "file [" + fileName + "] has been downloaded.");
            }
            if (finishedCallback != null) {
                finishedCallback.run();
            }
        }
        return succeeded;
    }
}
