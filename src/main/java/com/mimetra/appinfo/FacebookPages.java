/*
 * Picks project-specific values for the running app: a Facebook page for the Like button, a
 * privacy policy address, a support email, an image extension and a share MIME type. The project
 * is a numeric tag that loadProjectTag reads once from the app meta data and caches in
 * cachedProject. Every isProject check loads the tag on first use and compares it, and the named
 * variant checks delegate to those checks. A tag left at -1 makes whichever check runs first throw
 * IllegalStateException, even a check that always answers false. recordTimestamp and
 * getLastTimestamp keep a separate static time value.
 */
package com.mimetra.appinfo;

import android.content.Context;

import com.mimetra.appmeta.AppMetaDataHandler;

import java.util.HashMap;

public class FacebookPages {
	/**
	 * Milliseconds since the epoch from the last recordTimestamp call, 0 until then; not kept
	 * across processes.
	 */
	private static long lastTimestamp = 0;

	/**
	 * -1 means not loaded yet. loadProjectTag never returns -1, so once loaded the tag is not read
	 * again.
	 */
	static int cachedProject = -1;

	private static int fallbackProject = 17;

	/**
	 * An exact package-name match here takes precedence over the project-tag fallback in
	 * getPageUrl; several packages may map to the same page.
	 */
	private static HashMap<String, String> packageToPageUrl = new HashMap<String, String>();

	static {
		packageToPageUrl.put("fourpics1song.a4pics1song.logo.quiz.a4pics1movie.veldetec.sudoku", 	"http://www.facebook.com/pages/Page-One/100000000000001");
		packageToPageUrl.put("veldetec.logoquiz.a4pics1word.b4pics1song.colormania.sudoku", 	"http://www.facebook.com/pages/Page-Two/100000000000002");
		packageToPageUrl.put("logo.quiz.veldetec.guess.the.brand.a4pics1song", 					"http://www.facebook.com/pages/Page-Three/100000000000003");
		packageToPageUrl.put("guess.the.brand.logo.quiz.logos.game", 							"http://www.facebook.com/pages/Page-Three/100000000000003");
		packageToPageUrl.put("car.logoquiz.flappybird.logosquiz.veldetec.sudoku.car.game", 		"http://www.facebook.com/pages/Page-Four/100000000000004");
		packageToPageUrl.put("guess.the.shadow.play.shadow.quiz.veldetec.logoquiz.sudoku", 		"http://www.facebook.com/pages/Page-Five/100000000000005");
		packageToPageUrl.put("little.riddles.riddle.me.that.guess.the.riddles.swing.copters.logo.quiz.t2048.riddle2", "http://www.facebook.com/pages/Page-Six/100000000000006");
	}

	/**
	 * Get corresponding url for Like Button
	 */
	public static String getPageUrl(Context ctx) {
		final String packageName = ctx.getPackageName();

		// A package that is not in the map gives null, which triggers the fallback by project tag.
		String likeUrl = FacebookPages.packageToPageUrl.get(packageName);
		
		if (likeUrl == null) {
			//	If can not find the package page mapping, then use fallback config
			if (isProject16(ctx) || isProject21(ctx) || isProject32(ctx)) {
				return "http://www.facebook.com/pages/Page-Two/100000000000002";
			} else if (isProject20(ctx)) {	// football
				return "http://www.facebook.com/pages/Page-Seven/100000000000007";
			} else if (isProject22(ctx) || isProject28(ctx)) {	// logo
				return "http://www.facebook.com/pages/Page-Three/100000000000003";
			} else if (isProject25(ctx)) {	//	guess the movie
				return "http://www.facebook.com/pages/Page-Eight/100000000000008";
			} else if (isProject26Or27Or30(ctx)) {	//	guess the emoji
				return "http://www.facebook.com/page-nine";
			}
		}

		// Still null when neither the package nor the tag matched, so callers then receive null.
		return likeUrl;
	}

	private static int loadProjectTag(Context ctx) {
		// -1 in the concrete app's meta data means the tag was left unset.
		final int realProject = AppMetaDataHandler.getAppMetaData(ctx).tagRealProject;
		if (realProject != -1) {
			return realProject;
		} else {
			throw new IllegalStateException("Error!!! You have NOT set mTagRealProject attribute in the concrete project's AppMetaData class!!!");
		}
	}

	public static boolean isProject1(Context ctx) {
		// The first check of any kind loads the tag; later checks only compare it.
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 1;
	}
	
	public static boolean isProject8(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 8;
	}
	
	public static boolean isProject2(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 2;
	}
	
	public static boolean isProject6(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 6;
	}
	
	public static boolean isProject3(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 3;
	}
	
	public static boolean isProject5(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 5;
	}
	
	public static boolean isProject9(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 9;
	}
	
	public static boolean isProject10(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 10;
	}
	
	public static boolean isProject11(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 11;
	}
	
	public static boolean isProject12(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 12;
	}
	
	public static boolean isProject13(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 13;
	}
	
	public static boolean isProject15(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 15;
	}
	
	public static boolean isProject22(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 22;
	}
	
	public static boolean isProject28(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 28;
	}
	
	public static boolean isProject16(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 16;
	}
	
	public static boolean isProject21(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 21;
	}
	
	public static boolean isProject32(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 32;
	}
	
	public static boolean isProject17(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 17;
	}
	
	public static boolean isProject18(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 18;
	}
	
	public static boolean isProject19(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 19;
	}
	
	public static boolean isProject20(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 20;
	}
	
	public static boolean isProject23(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 23;
	}

	public static boolean isProject25(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return cachedProject == 25;
	}
	
	public static boolean isProject26Or27Or30(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		// One check covers three tags, so each of 26, 27 and 30 answers true.
		return cachedProject == 26 || cachedProject == 27 || cachedProject == 30;
	}

	/**
	 * Variant checks of the shared quiz code, by the project table (WordsDb.createForProject):
	 * 5 riddle_1, 19 riddle_2, 9 4pics1song_1, 11 ShadowQuiz_1, 20 FbLQ_3 (football logos),
	 * 26/27/30 EmojiQ (several images per answer), 28 GTB_5 (brand logos).
	 */
	public static boolean isRiddleQuiz(Context ctx) {
		// Delegates to the tag check, so the same lazy load and the same -1 failure apply.
		return isProject5(ctx);
	}

	public static boolean isRiddleQuizPlus(Context ctx) {
		return isProject19(ctx);
	}

	public static boolean isShadowQuiz(Context ctx) {
		return isProject11(ctx);
	}

	public static boolean isSongQuiz(Context ctx) {
		return isProject9(ctx);
	}

	public static boolean isFootballLogoQuiz(Context ctx) {
		return isProject20(ctx);
	}

	public static boolean isMultiImageVariant(Context ctx) {
		return isProject26Or27Or30(ctx);
	}

	/**
	 * Paired with project 19 by its callers, as 5 and 19 (the riddle apps) are elsewhere.
	 */
	public static boolean isProjectWithoutIconBackground(Context ctx) {
		return isProject5(ctx);
	}

	/**
	 * No project of the table uses these share or level texts, so they answer false for every
	 * tag; the tag must still be set.
	 */
	public static boolean isSimpleShareApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	public static boolean isPlainShareApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	public static boolean isBasicShareApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	public static boolean isShortShareApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	public static boolean isInviteShareApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	public static boolean isLevelShareApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	public static boolean isLettersOnlyShareApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	public static boolean isLevelDescApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	public static boolean isLevelCountApp(Context ctx) {
		return isNoTableProject(ctx);
	}

	/**
	 * Loads the tag only for its side effect, so an unset tag throws here just as it does in the
	 * real checks.
	 */
	private static boolean isNoTableProject(Context ctx) {
		if (cachedProject == -1) {
			cachedProject = loadProjectTag(ctx);
		}
		return false;
	}
	
//	=============================================================

	public static String getPrivacyPolicyUrl(Context ctx) {
		// Checked in order, and tags not listed in either branch get the third address. Example:
		// tag 20 fails the first list and matches the second.
		if (isProject1(ctx) 
				|| isProject15(ctx) || isProject22(ctx) || isProject28(ctx) || isProject13(ctx)
				|| isProject6(ctx) || isProject16(ctx) || isProject21(ctx) 
				|| isProject25(ctx)
				|| isProject12(ctx) || isProject23(ctx) || isProject11(ctx) || isProject10(ctx)
				|| isProject17(ctx) || isProject9(ctx) || isProject5(ctx) || isProject19(ctx) || isProject18(ctx)
				|| isProject26Or27Or30(ctx)) {
			return "http://alpha-studio.example/privacypolicy";
		} else if (isProject20(ctx) || isProject32(ctx)) {
			return "http://beta-studio.example/privacypolicy";
		} else {
			return "http://gamma-studio.example/privacypolicy";
		}
	}
	
	public static String getSupportEmail(Context ctx) {
		// Example: tag 12 skips the first branch and gets the second address; any tag not listed
		// gets the third.
		if (isProject13(ctx) || isProject23(ctx) || isProject21(ctx)) {
			return "support@alpha-studio.example";
		} else if (isProject12(ctx)) {
			return "contact@delta-studio.example";
		} else {
			return "support@gamma-studio.example";
		}
	}
	
	public static String getImageExtension(Context ctx) {
		// Only tags 3 and 9 give jpg; every other tag, including unlisted ones, gives png.
		if (isProject3(ctx) || isProject9(ctx)) {
			return "jpg";
		} else {
			return "png";
		}
	}
	
	public static String getImageMimeType(Context ctx) {
		// Tags 5 and 19 give text/plain; every other tag gives image/jpg.
		if (isProject5(ctx) || isProject19(ctx)) {
			return "text/plain";
		} else {
			return "image/jpg";
		}
	}
	
	public static void recordTimestamp(Context ctx) {
		// The context is unused; the time is kept only in the static field.
		lastTimestamp = System.currentTimeMillis();
	}
	
	public static long getLastTimestamp(Context ctx) {
		return lastTimestamp;
	}
}
