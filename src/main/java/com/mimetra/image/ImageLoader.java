/*
 * Static helpers that turn an image name into a Bitmap or Drawable. The general loadBitmap tries
 * three sources in turn: assets, then a drawable resource by name, then a file path. It stops at
 * the first that decodes. The many one-line loaders forward to it or to the asset and resource
 * decoders, and decoding options differ only in the preferred Bitmap.Config. releaseImages is the
 * counterpart that drops the drawables from a view tree.
 */
package com.mimetra.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimetra.util.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps and drawables from the assets, the drawable resources or files. Every loader
 * returns null for an image that is missing or cannot be decoded.
 */
public class ImageLoader {

    /**
     * Assets only, with no resource or file fallback, unlike loadBitmap.
     */
    public static Bitmap loadFromAssets(Context context, String assetPath) {
        return decodeAsset(context, assetPath, null);
    }

    public static Bitmap loadFromAsset(Context context, String assetPath) {
        return decodeAsset(context, assetPath, null);
    }

    public static Bitmap loadFromFile(Context context, String path) {
        // Checking isFile first turns a missing path or a directory into null without calling the
        // decoder.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadFromResource(Context context, int resId) {
        // 0 is never a valid resource id and -1 is used as the not-set marker, so both give null
        // without a lookup.
        if (resId == -1 || resId == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return loadFromResource(context, resId);
    }

    /**
     * Looks for the name as an asset path, then as a drawable resource name (without extension),
     * then as a file path.
     */
    public static Bitmap loadBitmap(Context context, String name) {
        return loadBitmap(context, name, null);
    }

    public static Bitmap loadBitmap(Context context, String name, Bitmap.Config config) {
        if (name == null) {
            return null;
        }
        Bitmap bitmap = decodeAsset(context, name, config);
        if (bitmap == null) {
            // Only the last extension is cut: "star.png" looks up drawable "star", "a.b.png" looks
            // up "a.b", and a name without a dot is used as it is.
            String resName = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            // getIdentifier gives 0 when no drawable has that name, which skips the decode.
            int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            if (resId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options(config));
            }
        }
        // A relative name is resolved against the process working directory, as java.io.File does.
        if (bitmap == null && new File(name).isFile()) {
            bitmap = BitmapFactory.decodeFile(name, options(config));
        }
        if (bitmap == null && DebugLog.enabled) {
            DebugLog.debug("ImageLoader", "no image [" + name + "]");
        }
        return bitmap;
    }

    public static Bitmap loadHighQualityBitmap(Context context, String name, Bitmap.Config config) {
        return loadBitmap(context, name, config);
    }

    public static Bitmap loadBitmapAlt(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Bitmap loadByName(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Bitmap loadImage(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Bitmap loadFileImage(Context context, String path) {
        return loadBitmap(context, path);
    }

    public static Drawable loadDrawableFromAssets(Context context, String assetPath) {
        return toDrawable(context, loadFromAssets(context, assetPath));
    }

    /**
     * fromAssets limits the search to the assets.
     */
    public static Drawable loadDrawable(Context context, String name, boolean fromAssets) {
        // With fromAssets false, the asset lookup still runs first as part of loadBitmap.
        return toDrawable(context, fromAssets ? loadFromAssets(context, name) : loadBitmap(context, name));
    }

    /**
     * Clears the images of the ImageViews under the view so a closed screen holds none; null is
     * allowed.
     */
    public static void releaseImages(View view) {
        // Clearing the drawable drops the view's hold on its bitmap; the view itself stays in the
        // tree.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first over the children; a view that is neither an ImageView nor a ViewGroup
            // is left as it is.
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseImages(group.getChildAt(i));
            }
        }
    }

    private static Drawable toDrawable(Context context, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static BitmapFactory.Options options(Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (config != null) {
            options.inPreferredConfig = config;
        }
        return options;
    }

    private static Bitmap decodeAsset(Context context, String assetPath, Bitmap.Config config) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            // decodeStream gives null for data it cannot decode, so a corrupt asset also gives
            // null.
            return BitmapFactory.decodeStream(in, null, options(config));
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path; a close failure is logged and does not change
            // the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DebugLog.error("ImageLoader", e.getLocalizedMessage());
                }
            }
        }
    }
}
