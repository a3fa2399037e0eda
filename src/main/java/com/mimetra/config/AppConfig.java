/*
 * Classifies the current screen by its height in dp or by its size bucket; each call reads the
 * live configuration, so the result can change with rotation.
 */
package com.mimetra.config;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen classes that size the letter palette (HintProgress.computeLetterSlots).
 */
public class AppConfig {
	/** Very short screens (under 400dp) get the 12-letter palette for every answer. */
	public static boolean isMinimalPalette(Context context) {
		return context.getResources().getConfiguration().screenHeightDp < 400;
	}

	/** Screens under 480dp high get 12 letters instead of 14 for short answers. */
	public static boolean isCompactScreen(Context context) {
		return context.getResources().getConfiguration().screenHeightDp < 480;
	}

	/**
	 * True only for the small size bucket; normal, large, xlarge and undefined layouts all give
	 * false.
	 */
	public static boolean isCompactDevice(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}
}
