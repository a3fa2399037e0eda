/*
 * Helpers for the app's private internal files: write a bitmap or text with openFileOutput, and
 * read text back with openFileInput and readText. Others test whether a named file exists with
 * content in internal storage, in the app's external files folder, or in an asset folder. I/O
 * failures are logged through DebugLog and turned into null, false or a no-op. readText is the
 * exception: it passes them to its caller. Every stream opened here is closed in a finally block
 * through close, which also logs and swallows close errors.
 */
package com.mimetra.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Files in the app's private files folder (where openFileOutput writes) and checks on the assets.
 */
public class BitmapFileUtil {

    /**
     * Writes the bitmap to a private file and returns its Uri, or null when it cannot be written.
     */
    public static Uri saveBitmap(Activity activity, Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        OutputStream out = null;
        try {
            out = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Quality 100 is the highest setting; lossless formats such as PNG ignore it.
            bitmap.compress(format, 100, out);
            // getFileStreamPath resolves the name in the same private folder openFileOutput wrote
            // to, so the Uri names the file just written.
            return Uri.fromFile(activity.getFileStreamPath(fileName));
        } catch (IOException e) {
            DebugLog.error("BitmapFileUtil", e.getLocalizedMessage());
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * The whole file as UTF-8 text, or null when it does not exist.
     */
    public static String readFile(Context context, String fileName) {
        // Checked first, so a missing file returns null without an exception being logged.
        if (!context.getFileStreamPath(fileName).exists()) {
            return null;
        }
        try {
            return readText(context.openFileInput(fileName));
        } catch (IOException e) {
            DebugLog.error("BitmapFileUtil", e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read gives -1 at the end of the stream, which ends the loop; each pass appends only
            // the bytes actually read.
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            close(in);
        }
    }

    public static void writeFile(Context context, String content, String fileName) {
        OutputStream out = null;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Opening with MODE_PRIVATE replaces any existing file of that name rather than
            // appending.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            DebugLog.error("BitmapFileUtil", e.getLocalizedMessage());
        } finally {
            close(out);
        }
    }

    /**
     * An empty file (left by a failed download) does not count.
     */
    public static boolean isInDataFolder(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        return file.exists() && file.length() > 0;
    }

    public static boolean existsInDataOrExternalFolder(Context context, String fileName) {
        if (isInDataFolder(context, fileName)) {
            return true;
        }
        // getExternalFilesDir returns null when shared storage is not available, and that counts
        // as not found.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir == null) {
            return false;
        }
        File file = new File(externalDir, fileName);
        return file.exists() && file.length() > 0;
    }

    public static boolean existsInAssetFolder(Context context, String fileName, String assetFolder) {
        try {
            String[] names = context.getAssets().list(assetFolder);
            // list gives only the direct entries of the folder, so fileName must be a bare name
            // with no subfolder in it.
            return names != null && Arrays.asList(names).contains(fileName);
        } catch (IOException e) {
            return false;
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DebugLog.error("BitmapFileUtil", e.getLocalizedMessage());
            }
        }
    }
}
