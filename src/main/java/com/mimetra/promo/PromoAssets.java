/*
 * Holds the promo image asset folder name as a mutable static, so code can point lookups
 * elsewhere.
 */
package com.mimetra.promo;

/**
 * Asset folder holding the bundled promo-app icons and images (named by icon_local_name and
 * image_local_name); a file found there is never downloaded.
 */
public class PromoAssets {
    public static String assetFolder = "house_ads";
}
