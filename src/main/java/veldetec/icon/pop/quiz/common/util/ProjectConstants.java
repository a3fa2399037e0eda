/*
 * Maps the running app variant, as reported by the AppConfig predicates on a Context, to layout
 * and style resource ids, font asset paths, help and share text, and boolean feature flags. Each
 * method tests its predicates in order and returns on the first match, so an app that satisfies
 * several predicates gets the earliest branch. The ask and share text methods also read the
 * answer, category and candidate letters from a Word to fill format strings. Only the word-quiz
 * and main layout getters keep state: each caches its choice in its own static field. Every other
 * method works its answer out again on each call, so no call order is required.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

import com.mimetra.content.AppConfig;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.pojo.Word;

/**
 * All members are static, and each method works its answer out from AppConfig predicates on the
 * passed Context, plus the Word where one is given.
 */
public class ProjectConstants {
	static final String TAG = "ProjectConstants";
	static final String TAG_Real_Project = "tag_real_project";
	
	/**
	 * Cache for getWordQuizLayout. A value of -1 means no layout has been chosen yet. Once set, it
	 * holds for the rest of the process, so later calls ignore the Context they are given.
	 */
	static int Res_Layout_Id_Word_Quiz = -1;
	/**
	 * Cache for getMainLayout, kept apart from the word-quiz cache so the two are filled
	 * independently.
	 */
	static int Res_Layout_Id_Main = -1;
	
	//The chosen layout is cached after the first lookup.
	public static int getWordQuizLayout(Context context) {
		// The cache check comes first, so the AppConfig predicates are tested only until a layout
		// has been stored.
		if (Res_Layout_Id_Word_Quiz != -1) {
			return Res_Layout_Id_Word_Quiz;
		} else if (AppConfig.isGuessTheBrand_1(context) || AppConfig.isGuessTheBrand_2(context)){
			Res_Layout_Id_Word_Quiz = R.layout.gtb_1_word_quiz_layout;
		} else {
			if (AppConfig.is4Pics1Word_4(context)) {
				Res_Layout_Id_Word_Quiz = R.layout.f4pics_word_quiz_layout;
			} else if (AppConfig.isRiddle_1(context)) {
				Res_Layout_Id_Word_Quiz = R.layout.riddle_1_word_quiz_layout;
			} else if (AppConfig.isRiddle_2(context)) {
				Res_Layout_Id_Word_Quiz = R.layout.riddle_2_word_quiz_layout;
			} else if (AppConfig.is4Pics1Song_1(context)) {
				Res_Layout_Id_Word_Quiz = R.layout.f4pics1song_word_quiz_layout;
			} else if (AppConfig.isLogoQuizCar_2(context) || AppConfig.isGuessTheBrand_3(context) || 
					AppConfig.isGuessTheBrand_4(context) || AppConfig.isMovieQuiz_1(context) || 
					AppConfig.isFootballLogoQuiz_3(context)) {
				// One shared layout serves all five of these app predicates.
				Res_Layout_Id_Word_Quiz = R.layout.loqz_quiz_layout;
			} else if (AppConfig.isEmojiQuiz_1(context)) {
				Res_Layout_Id_Word_Quiz = R.layout.emojiq_1_quiz_layout;
			} else if (AppConfig.isGuessTheBrand_5(context)) {
				Res_Layout_Id_Word_Quiz = R.layout.gtb_5_word_quiz_layout;
			} else {
				// Fallback for any app that none of the predicates above matches. It is cached
				// like every other choice.
				Res_Layout_Id_Word_Quiz = R.layout.word_quiz_layout;
			}
		}
		   
		return Res_Layout_Id_Word_Quiz;
	}
	
	/**
	 * Uses the same cache-then-resolve scheme as getWordQuizLayout, but with its own -1 sentinel
	 * field.
	 */
	public static int getMainLayout(Context context) {
		if (Res_Layout_Id_Main != -1) {
			return Res_Layout_Id_Main;
		} else if (AppConfig.is4Pics1Word_4(context)) {
			Res_Layout_Id_Main = R.layout.f4pics_main;
		} else if (AppConfig.isGuessTheBrand_2(context) || AppConfig.isLogoQuizCar_2(context)) {
			Res_Layout_Id_Main = R.layout.gtb_2_main;
		} else if (AppConfig.isGuessTheBrand_3(context) || AppConfig.isVeldeTec_3(context)) {
			Res_Layout_Id_Main = R.layout.gtb_3_main;
		} else if (AppConfig.isRiddle_2(context)) {
			Res_Layout_Id_Main = R.layout.riddle_main;
		} else if (AppConfig.isFootballLogoQuiz_3(context)) {
			Res_Layout_Id_Main = R.layout.fblq_3_main;
		} else if (AppConfig.isVeldeTec_4(context)) {
			Res_Layout_Id_Main = R.layout.icom_4_main;
		} else if (AppConfig.isGuessTheBrand_4(context)) {
			Res_Layout_Id_Main = R.layout.gtb_4_main;
		} else if (AppConfig.isGuessTheBrand_5(context)) {
			Res_Layout_Id_Main = R.layout.gtb_5_main;
		} else if (AppConfig.isMovieQuiz_1(context)) {
			Res_Layout_Id_Main = R.layout.movq_1_main;
		} else if (AppConfig.isEmojiQuiz_1(context)) {
			Res_Layout_Id_Main = R.layout.emojiq_1_main;
		} else {
			Res_Layout_Id_Main = R.layout.main;
		}
		
		return Res_Layout_Id_Main;
	}
	
	/**
	 * Picks the grid item layout without caching, so AppConfig is consulted on every call.
	 */
	public static int  getLogoGridAdterLayout(Context context) {
		if (AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context) || AppConfig.isMovieQuiz_1(context)){
			return R.layout.icon_item_layout_2;
		} else if (AppConfig.isEmojiQuiz_1(context)) {
			return R.layout.icon_item_layout_emoji_1;
		}
		return R.layout.icon_item_layout;
	}
	
	/**
	 * The same nine-predicate list selects the "_2" variant here and in the free-coins, store and
	 * unlock-level dialog getters. Keep the four lists in step so that an app gets matching dialog
	 * variants.
	 */
	public static int getOptionDialogLayout(Context context) {
		if (AppConfig.isGuessTheBrand_3(context) || AppConfig.isGuessTheBrand_4(context) || 
				AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context) || 
				AppConfig.isVeldeTec_4(context) || AppConfig.isRiddle_2(context) || 
				AppConfig.isFootballLogoQuiz_3(context) || AppConfig.isMovieQuiz_1(context) || AppConfig.isEmojiQuiz_1(context)) {
			return R.layout.dialog_option_2;
		} else {
			return R.layout.dialog_option;
		}
	}
	
	/**
	 * Only Riddle_2 gets dialog_helper_2, even though it also belongs to the group that gets the
	 * "_2" variant of the other dialogs.
	 */
	public static int getHelperDialogLayout(Context context) {
		if (AppConfig.isRiddle_2(context))
			return R.layout.dialog_helper_2;
		else 
			return R.layout.dialog_helper;
	}
	
	/**
	 * Same predicate list as getOptionDialogLayout.
	 */
	public static int getFreeCoinsDialogLayout(Context context) {
		if (AppConfig.isGuessTheBrand_3(context) || AppConfig.isGuessTheBrand_4(context) || 
				AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context) || 
				AppConfig.isVeldeTec_4(context) || AppConfig.isRiddle_2(context) ||
				AppConfig.isFootballLogoQuiz_3(context) || AppConfig.isMovieQuiz_1(context) || AppConfig.isEmojiQuiz_1(context)) {
			return R.layout.dialog_free_coins_2;
		} else {
			return R.layout.dialog_free_coins;
		}
	}
	
	public static int getStoreDialogLayout(Context context) {
		if (AppConfig.isGuessTheBrand_3(context) || AppConfig.isGuessTheBrand_4(context) ||
				AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context) ||
				AppConfig.isVeldeTec_4(context) || AppConfig.isRiddle_2(context) ||
				AppConfig.isFootballLogoQuiz_3(context) || AppConfig.isMovieQuiz_1(context) || AppConfig.isEmojiQuiz_1(context)) {
			return R.layout.dialog_store_word_2;
		} else {
			return R.layout.dialog_store_word;
		}
	}
	
	public static int getUnlockLevelDialogLayout(Context context) {
		if (AppConfig.isGuessTheBrand_3(context) || AppConfig.isGuessTheBrand_4(context) || 
				AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context) ||
				AppConfig.isVeldeTec_4(context) || AppConfig.isRiddle_2(context) ||
				AppConfig.isFootballLogoQuiz_3(context) || AppConfig.isMovieQuiz_1(context) || AppConfig.isEmojiQuiz_1(context)) {
			return R.layout.dialog_unlock_level_2;
		} else {
			return R.layout.dialog_unlock_level;
		}
	}
	
	//Level icon file name.
	public static String getLevelIconName(Context context, String levelIconBase) {
		if (AppConfig.isVeldeTec_1(context) || AppConfig.isVeldeTec_2(context)) {
			// The result for base "level1" depends on the app: VeldeTec_1/2 give "_icon_level1",
			// the underscore group below gives "_level1", and any other app gives "level1"
			// unchanged.
			return "_icon_" + levelIconBase;
		} else if (AppConfig.isRiddle_1(context) || AppConfig.isRiddle_2(context) || AppConfig.isEmojiQuiz_1(context)) {
			// Riddle_1, Riddle_2 and EmojiQuiz_1 ignore levelIconBase and return one fixed name
			// for every level.
			return "icon_level_unlock";
		} else if (AppConfig.isLogoQuizCar_2(context) || AppConfig.isShadowQuiz_1(context)
				|| AppConfig.isGuessTheBrand_3(context) || AppConfig.isGuessTheBrand_4(context) || 
				AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context) ||
				AppConfig.isFootballLogoQuiz_3(context) || AppConfig.isMovieQuiz_1(context)) {
			return "_" + levelIconBase;
		}
		
		return levelIconBase;
	}
	
	//Text to ask for help in FB.
	static final String BRAND_FB_ASK_TITLE = "I'm stuck! Can you help to guess this logo?";
	static final String BRAND_FB_ASK_TITLE_MORE = "I'm stuck! Can you help to guess this logo(%1$s letters)? ";
	static final String CAR_BRAND_FB_ASK_TITLE = "What's the car brand?";
	static final String FOOTBALL_LOGO_FB_ASK_TITLE = "What's the football logo?";
	/**
	 * Takes three positional arguments: letter count, category and candidate letters. With 5,
	 * "Food" and "ABCDEFG" it reads "Help guess the 5 letter Food in [ABCDEFG]".
	 */
	static final String ICO_MANIA_FB_ASK_TITLE = "Help guess the %1$s letter %2$s in [%3$s]";
	/**
	 * The arguments appear out of order in the text: %2$s is the category and %1$s the letter
	 * count, which matches the call that passes the size first.
	 */
	static final String EMOJI_QUIZ_FB_ASK_TITLE = "Guess this emoji(%2$s), the %1$s answer-letters are in";
	static final String FOUR_PICS_1_WORD_FB_ASK_TITLE = "What's the word in this pictures?";
	static final String FOUR_PICS_1_SONG_FB_ASK_TITLE = "What's the song in this pictures?";
	static final String RIDDLE_FB_ASK_TITLE = "Guess The Riddle! Riddle Me That!";
	
	
	/**
	 * Builds the message body used to ask friends for help. The Word is read only in the
	 * VeldeTec/ShadowQuiz/MovieQuiz/EmojiQuiz branch, so the other branches never touch it.
	 */
	public static String getTextAskContent(Context context, Word word) {
		// Branch order matters: an app matching several predicates gets the text of the first
		// branch that holds.
		if (AppConfig.is4Pics1Word_4(context)) {
			return FOUR_PICS_1_WORD_FB_ASK_TITLE;
		} else if (AppConfig.isRiddle_1(context) || AppConfig.isRiddle_2(context)) {
			return RIDDLE_FB_ASK_TITLE;
		} else if (AppConfig.isVeldeTec_1(context) || AppConfig.isVeldeTec_2(context) || AppConfig.isShadowQuiz_1(context) || AppConfig.isVeldeTec_3(context) ||
				AppConfig.isVeldeTec_4(context) || AppConfig.isMovieQuiz_1(context) || AppConfig.isEmojiQuiz_1(context)) {
			String simpleCategory = word.getSimpleCategory(context);
			// The count is the size of the list Word returns for its answer. It is used twice: in
			// the formatted title and in the sentence appended after it.
			int letterSize = word.getAnswerStringAsListOnlyDigitAndNumber().size();
			// With 5 letters, category "Food" and candidates "ABCDEFGHIJ", the full result is
			// "Help guess the 5 letter Food in [ABCDEFGHIJ]? It has 5 letters. Download it and
			// play with me!".
			String content = String.format(ICO_MANIA_FB_ASK_TITLE, letterSize, simpleCategory, word.getCandLettersAsString()) + "?";
			content += " It has " + letterSize + " letters. Download it and play with me!";
			return content;
		} else if (AppConfig.is4Pics1Song_1(context)) {
			return FOUR_PICS_1_SONG_FB_ASK_TITLE;
		} else if (AppConfig.isLogoQuizCar_2(context)) {
			return CAR_BRAND_FB_ASK_TITLE;
		} else if (AppConfig.isFootballLogoQuiz_3(context)) {
			return FOOTBALL_LOGO_FB_ASK_TITLE;
		}
		
		// GuessTheBrand apps and any app not matched above fall through to the generic logo text.
		return BRAND_FB_ASK_TITLE;
	}
	
	/**
	 * Builds the title rather than the body. It follows getTextAskContent, but gives EmojiQuiz_1
	 * and GuessTheBrand_5 formats of their own and spaces out the candidate letters.
	 */
	public static String getFacebookAskTitle(Context context, Word word) {
		if (AppConfig.is4Pics1Word_4(context)) {
			return FOUR_PICS_1_WORD_FB_ASK_TITLE;
		} else if (AppConfig.isRiddle_1(context) || AppConfig.isRiddle_2(context)) {
			return RIDDLE_FB_ASK_TITLE;
		} else if (AppConfig.isVeldeTec_1(context) || AppConfig.isVeldeTec_2(context) || AppConfig.isShadowQuiz_1(context) || AppConfig.isVeldeTec_3(context)
				|| AppConfig.isVeldeTec_4(context) || AppConfig.isMovieQuiz_1(context)) {
			String simpleCategory = word.getSimpleCategory(context);
			int wordSize = word.getAnswerStringAsListOnlyDigitAndNumber().size();
			StringBuilder sb = new StringBuilder();
			String candLetters = word.getCandLettersAsString();
			String[] chars = TextUtil.getEveryCharAsString(candLetters);
			// Each element is followed by a space, so {"A","B","C"} becomes "A B C ", and that
			// trailing space ends up inside the brackets.
			for (int ii = 0; ii < chars.length; ii++) {
				sb.append(chars[ii]).append(" ");
			}
			return String.format(ICO_MANIA_FB_ASK_TITLE, wordSize, simpleCategory, sb.toString()); 
		} else if (AppConfig.isEmojiQuiz_1(context)) {
			String simpleCategory = word.getSimpleCategory(context);
			int wordSize = word.getAnswerStringAsListOnlyDigitAndNumber().size();
			
			// Only two arguments are passed, because this format has no slot for candidate
			// letters. With 4 letters and category "Food" it reads "Guess this emoji(Food), the 4
			// answer-letters are in".
			return String.format(EMOJI_QUIZ_FB_ASK_TITLE, wordSize, simpleCategory); 
		} else if (AppConfig.is4Pics1Song_1(context)) {
			return FOUR_PICS_1_SONG_FB_ASK_TITLE;
		} else if (AppConfig.isLogoQuizCar_2(context)) {
			return CAR_BRAND_FB_ASK_TITLE;
		} else if (AppConfig.isFootballLogoQuiz_3(context)) {
			return FOOTBALL_LOGO_FB_ASK_TITLE;
		} else if (AppConfig.isGuessTheBrand_5(context)) {
			int size = word.getAnswerStringAsListOnlyDigitAndNumber().size();
			String format = String.format(BRAND_FB_ASK_TITLE_MORE, size);
			return format;
		} else {
			return BRAND_FB_ASK_TITLE;
		}
	}
	
	/**
	 * The two 4-pics apps build image URLs with .jpg; every other app uses .png.
	 */
	public static String getImagePostfixInUrl(Context context) {
		if (AppConfig.is4Pics1Word_4(context) || AppConfig.is4Pics1Song_1(context))
			return ".jpg";
		else
			return ".png";
	}
	
	
	//Text after getting the right answer, and click the Share Button.
	static final String ICON_MANIA_SHARE_JUST_GUESSED = "It's %1$s! I just guessed this icon in the game %2$s.\nDownload it and play with me!";
	static final String LOGO_QUIZ_SHARE_JUST_GUESSED = "It's %1$s! I just guessed this logo in the game %2$s.\nDownload it and play with me!";
	/**
	 * Only the VeldeTec/ShadowQuiz/MovieQuiz/EmojiQuiz group and GuessTheBrand_1/2 have share
	 * text. Any other app reaches the throw, so callers must not invoke this for those apps.
	 */
	public static String getShareJustGuessedText(Context context, Word word) {
		String output = null;
		if (AppConfig.isVeldeTec_1(context) || AppConfig.isVeldeTec_2(context) || AppConfig.isShadowQuiz_1(context) 
				|| AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context) || AppConfig.isMovieQuiz_1(context) || AppConfig.isEmojiQuiz_1(context)) {
			output = String.format(ICON_MANIA_SHARE_JUST_GUESSED, word.getCleanWord(), context.getString(R.string.app_title_agg));
		} else if (AppConfig.isGuessTheBrand_1(context) || AppConfig.isGuessTheBrand_2(context)) {
			output = String.format(LOGO_QUIZ_SHARE_JUST_GUESSED, word.getCleanWord(), context.getString(R.string.app_title_agg));
		} else {
			throw new IllegalStateException("Share Just Guessd text has not been configured.");
		}
		
		return output;
	}
	
	
	//0. Should show amazon short url in top bar.
	public static boolean hmUseSpecificAmazonStoreShortUrl(Context context) {
		// Written as if/else, but it is equivalent to returning the OR of the six predicates.
		if (AppConfig.isVeldeTec_1(context) || AppConfig.isGuessTheBrand_2(context)
				|| AppConfig.isGuessTheBrand_1(context) || AppConfig.isGuessTheBrand_3(context) || AppConfig.isMovieQuiz_1(context)
				|| AppConfig.isEmojiQuiz_1(context)) {
			return true;
		} else {
			return false;
		}
	}
	
	//1. Flag used for if show LittleTopBar.
	public static boolean hmShowTopBarLittleBar(Context context) {
		// True for exactly the eleven listed predicates and false for every other app.
		return AppConfig.isGuessTheBrand_1(context) || AppConfig.isRiddle_1(context) 
				|| AppConfig.isVeldeTec_2(context)|| AppConfig.isGuessTheBrand_2(context) || AppConfig.isShadowQuiz_1(context) 
				|| AppConfig.isGuessTheBrand_3(context) || AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context) ||
				AppConfig.isFootballLogoQuiz_3(context)  || AppConfig.isEmojiQuiz_1(context) || AppConfig.isGuessTheBrand_5(context);
	}
	
	//2. Flag used for showing the current category in the quiz page.
	public static boolean hmShowCategoryInQuizPage(Context context) {
		return AppConfig.isVeldeTec_1(context) || AppConfig.isVeldeTec_2(context) 
				|| AppConfig.isGuessTheBrand_2(context) || AppConfig.isShadowQuiz_1(context) || AppConfig.isVeldeTec_3(context)
				|| AppConfig.isVeldeTec_4(context) || AppConfig.isMovieQuiz_1(context) || AppConfig.isEmojiQuiz_1(context);
	}
	
	//2. The method is used to indicate if show hint button.
	public static boolean hmShowHint2BtnInQuizPage(Context context) {
		// Shows the second hint button only for GuessTheBrand_1/2 and LogoQuizCar_2. This is
		// independent of hmHasHintsToHelpQuiz, which covers a wider set of apps.
		return AppConfig.isGuessTheBrand_1(context) || AppConfig.isGuessTheBrand_2(context)
				|| AppConfig.isLogoQuizCar_2(context);
	}
	

	//3 Flag used for if show 4 Pictures image panel.
	public static boolean hmIs4PicsGame(Context context) {
		if (AppConfig.is4Pics1Word_4(context) || AppConfig.is4Pics1Song_1(context))
			return true;
		else
			return false;
	}
	
	//4. Whether the FB and helper buttons are inside the input candidate panel.
	public static boolean hmIs4FbAndHelperButtonInInputCandPanel(Context context) {
		// 4Pics1Word_4 and Riddle_2 place both buttons inside the candidate input panel; every
		// other app keeps them elsewhere.
		return AppConfig.is4Pics1Word_4(context) || AppConfig.isRiddle_2(context);
	}
	
	
	//5
	//Se if needed to show Hint button.
	public static boolean hmHasHintsToHelpQuiz(Context context) {
		// The Riddle apps, the two 4-pics apps and EmojiQuiz_1 are absent from this list, so they
		// get false.
		return AppConfig.isVeldeTec_1(context) || AppConfig.isGuessTheBrand_1(context)
				|| AppConfig.isVeldeTec_2(context) || AppConfig.isGuessTheBrand_2(context) || AppConfig.isGuessTheBrand_3(context) 
				|| AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context)
				|| AppConfig.isLogoQuizCar_2(context)
				|| AppConfig.isShadowQuiz_1(context) || AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context)
				|| AppConfig.isFootballLogoQuiz_3(context) || AppConfig.isMovieQuiz_1(context);
	}
	
	//6
	//Should show logo/image
	public static boolean hmHasImageToQuiz(Context context) {
		// Of the predicates used in this class, only Riddle_1 and Riddle_2 are missing, so the
		// riddle variants report no image.
		return AppConfig.isVeldeTec_1(context) || AppConfig.isGuessTheBrand_1(context)
				|| AppConfig.is4Pics1Word_4(context)
				|| AppConfig.isVeldeTec_2(context) || AppConfig.isGuessTheBrand_2(context)
				|| AppConfig.is4Pics1Song_1(context)
				|| AppConfig.isLogoQuizCar_2(context)
				|| AppConfig.isShadowQuiz_1(context) || AppConfig.isGuessTheBrand_3(context) 
				|| AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context)
				|| AppConfig.isVeldeTec_4(context) || AppConfig.isFootballLogoQuiz_3(context) || AppConfig.isMovieQuiz_1(context)
				|| AppConfig.isEmojiQuiz_1(context);
	}
	
	//7
	//Show Icon image in IconListPage and IconShowPage
	public static boolean hmShowIconImageInIconListPage(Context context) {
		// Negated form: true for any app, including ones named nowhere in this class, unless it is
		// Riddle_1, Riddle_2 or EmojiQuiz_1. EmojiQuiz_1 still reports an image in
		// hmHasImageToQuiz.
		return !AppConfig.isRiddle_1(context) && !AppConfig.isRiddle_2(context) && !AppConfig.isEmojiQuiz_1(context);
	}
	
	//8
	//The images are integrated in assets directory.
	public static boolean hmIsContentImagesInAssetFolder(Context context) {
		// Only 4Pics1Song_1 reads its content images from the assets folder.
		return AppConfig.is4Pics1Song_1(context);
	}
	
	//9
	//The guess-right panel is shown inside the letters panel.
	public static boolean hmGuessRightPanelInLettersPanel(Context context) {
		return AppConfig.isLogoQuizCar_2(context) || AppConfig.isGuessTheBrand_3(context)
				 || AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context) || AppConfig.isFootballLogoQuiz_3(context)
				 || AppConfig.isMovieQuiz_1(context) || AppConfig.isEmojiQuiz_1(context);
	}
	
	//10
	//Having "Correct Answer" panel, which is in a line comparing with the word letters, instead of in Guess-right panel.
	public static boolean hmGuessRightPanelInWholeLettersPanel(Context context) {
		// GuessTheBrand_5 is also in hmGuessRightPanelInLettersPanel, so both flags are true for
		// it.
		return AppConfig.isGuessTheBrand_5(context);
	}
	
	//11
	//Show complete image or not. 显示完整图片，主要时在猜对以后。
	public static boolean hmShowCompleteImageWhenGuessRight(Context context) {
		return AppConfig.isLogoQuizCar_2(context) || AppConfig.isFootballLogoQuiz_3(context)
				|| AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context);
	}
	
	//11 Whether a word keeps a state telling if it has a complete image.
	public static boolean hmHasStateIndicatingIfHasCompleteImage(Context context) {
		// Both apps here are also in hmShowCompleteImageWhenGuessRight, so this state exists only
		// where the complete image is shown.
		return AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context);
	}
	
	
	//12
	//点击 Continue 按钮直接到下一题。
	public static boolean hmClickContinueToNextWord(Context context) {
		// For these six apps, Continue goes straight to the next word.
		return AppConfig.isVeldeTec_4(context) || AppConfig.isVeldeTec_3(context)
				|| AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context) || AppConfig.isMovieQuiz_1(context)
				|| AppConfig.isEmojiQuiz_1(context);
	}
	
	//13 在QuicPage里面是否显示TOp bar.
	public static boolean hmShowTopBarInMainActivity(Context context) {
		// Negated list, so any unlisted app defaults to showing the top bar.
		return !AppConfig.isVeldeTec_4(context) 
				&& !AppConfig.isGuessTheBrand_4(context) && !AppConfig.isGuessTheBrand_5(context) 
				&& !AppConfig.isMovieQuiz_1(context) && !AppConfig.isEmojiQuiz_1(context);
	}
	
	public static boolean hmHas2FbPageToLike(Context context) {
		// True for the fourteen listed predicates; every other app gets false.
		return AppConfig.isVeldeTec_2(context) || AppConfig.isGuessTheBrand_2(context) 
				|| AppConfig.is4Pics1Song_1(context) 
				|| AppConfig.isLogoQuizCar_2(context) 
				|| AppConfig.isShadowQuiz_1(context) 
				|| AppConfig.isGuessTheBrand_3(context) || AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context) 
				|| AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context) || AppConfig.isMovieQuiz_1(context) 
				|| AppConfig.isRiddle_2(context) 
				|| AppConfig.isFootballLogoQuiz_3(context)
				|| AppConfig.isEmojiQuiz_1(context);
	}
	
	//15
	/**
	 * By default will use hint button to show hint.
	 */
	public static boolean hmUseHintDialogToShowHint(Context context) {
		// The three apps in hmOnlyOneHintAndUseHintDialogToShowHint are all in this list too, so
		// whenever that flag is true this one is as well.
		return AppConfig.isGuessTheBrand_3(context) || AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context)
				|| AppConfig.isVeldeTec_4(context) || AppConfig.isFootballLogoQuiz_3(context) || AppConfig.isMovieQuiz_1(context);
	}
	
	//16. 字母notfound 的 answer 按钮支持直接回答答案。
	public static boolean hmOnlyOneHintAndUseHintDialogToShowHint(Context context) {
		return AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context) || AppConfig.isMovieQuiz_1(context);
	}
	
	public static boolean hmUseTwitterToAsk(Context context) {
		// Only GuessTheBrand_3 and VeldeTec_3 ask through Twitter.
		return AppConfig.isGuessTheBrand_3(context) || AppConfig.isVeldeTec_3(context);
	}
	
	public static boolean hmUseAskWhatever(Context context) {
		// Only GuessTheBrand_5 takes this path.
		return AppConfig.isGuessTheBrand_5(context);
	}
	
	//19 CanInput button 黑色。
	public static boolean hmIsBlackColorForCandInputButtons(Context context) {
		// Works alongside getCandInputButtonsTextStyle: there, GuessTheBrand_1 gets
		// candButtonTextNoShadow and VeldeTec_4 gets normalButtonBoldText.
		return AppConfig.isGuessTheBrand_1(context)
				|| AppConfig.isVeldeTec_4(context);
	}
	
	//20 字符input buttons 的 现实style.
	// Come with hmIsBlackColorForCandInputButtons
	public static int getCandInputButtonsTextStyle(Context context) {
		// The branches are checked in order, so ShadowQuiz_1, VeldeTec_3/4, GuessTheBrand_4,
		// MovieQuiz_1 and EmojiQuiz_1 always get normalButtonBoldText. Only apps that match
		// neither list get the nested VeldeTec_2 check.
		if(AppConfig.isShadowQuiz_1(context) 
				|| AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context) 
				|| AppConfig.isGuessTheBrand_4(context) 
				|| AppConfig.isMovieQuiz_1(context)
				|| AppConfig.isEmojiQuiz_1(context)) {
			return R.style.normalButtonBoldText;
		}else if (AppConfig.isGuessTheBrand_1(context) || AppConfig.isGuessTheBrand_5(context)){
			return R.style.candButtonTextNoShadow;
		} else {
			if (AppConfig.isVeldeTec_2(context)) {
				// VeldeTec_2 is the only app that gets candButtonBoldText2 here. The VeldeTec_2
				// check above is not reached by apps already matched by the earlier branches.
				return R.style.candButtonBoldText2;
			} else {
				return R.style.candButtonText;
			}
		}
	}
	
	//21 字符input buttons 的 现实style.
	// Come with the above
	public static void setCandInputButtonsTextStyle(Context context, Button btn) {
		// Applies the style to an existing button, then forces bold. It does nothing for apps
		// outside the list. VeldeTec_2 is listed here, while getCandInputButtonsTextStyle gives it
		// candButtonBoldText2, so whichever of the two is applied last decides the button's look.
		if (AppConfig.isVeldeTec_2(context) 
				|| AppConfig.isShadowQuiz_1(context) || AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context)
				|| AppConfig.isMovieQuiz_1(context)
				|| AppConfig.isEmojiQuiz_1(context)) {
			btn.setTextAppearance(context, R.style.normalButtonBoldText);
			// A null typeface with BOLD gives the default family in bold, applied after
			// setTextAppearance has set the style.
			btn.setTypeface(null, Typeface.BOLD);
		}
	}
	
	//22 GuessRight Answer's typeface
	public static String getTypeFaceForGuessRight(Context context) {
		// Returns a path relative to the assets folder, or null for apps without a custom font, so
		// callers must check for null before loading it.
		if (AppConfig.isLogoQuizCar_2(context)) {
			return "fonts/TitanOne-Regular.ttf";
		} else if (AppConfig.isGuessTheBrand_3(context)
				|| AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context)
				|| AppConfig.isMovieQuiz_1(context)
				|| AppConfig.isEmojiQuiz_1(context)) {
			return "fonts/TamilSangamBold.ttf";
		}
		return null;
	}
	
	public static boolean hmShowFreeCoinsDialogAsActivity(Context context) {
		// Covers the dialog "_2" group, minus VeldeTec_3's absence check aside, plus
		// GuessTheBrand_1/2 and LogoQuizCar_2.
		return AppConfig.isGuessTheBrand_3(context) || AppConfig.isGuessTheBrand_4(context) || AppConfig.isGuessTheBrand_5(context) || AppConfig.isVeldeTec_3(context)
				|| AppConfig.isVeldeTec_4(context) || AppConfig.isRiddle_2(context) 
				|| AppConfig.isFootballLogoQuiz_3(context)
				|| AppConfig.isMovieQuiz_1(context)
				|| AppConfig.isGuessTheBrand_1(context)
				|| AppConfig.isLogoQuizCar_2(context)
				|| AppConfig.isGuessTheBrand_2(context)
				|| AppConfig.isEmojiQuiz_1(context);
	}
	
	public static boolean hmShowOptionDialogAsActivity(Context context) {
		// Constant false: the Context is not read.
		return false;
	}
	
	//Whether the content database is encrypted.
	public static boolean hmIsSqlEnced(Context context) {
		// 4Pics1Word_4 is always encrypted. For Riddle_1 the answer depends on the installed
		// package name, and all other apps report false.
		if (AppConfig.is4Pics1Word_4(context)) {
			return true;
		} 
		
		if (AppConfig.isRiddle_1(context)) {
			String packageName = context.getPackageName();
			 // Only the exact package name "app.promo" counts as unencrypted; any other Riddle_1
			 // package returns true.
			 if (packageName.equals("app.promo")) {
				 return false;
			 } else {
				 return true;
			 }
		}
		
		return false;
	}
	
	public static int getTwitterAskStringId(Context context) {
		// GuessTheBrand_1/2/3 return the same logo string as the final else. Only the VeldeTec
		// apps get the icon text.
		if (AppConfig.isGuessTheBrand_1(context) || AppConfig.isGuessTheBrand_2(context) || AppConfig.isGuessTheBrand_3(context)) {
			return R.string.twitter_web_intent_ask_logo;
		} else if(AppConfig.isVeldeTec_1(context) || AppConfig.isVeldeTec_2(context) || AppConfig.isVeldeTec_3(context) 
				|| AppConfig.isVeldeTec_4(context)) {
			return R.string.twitter_web_intent_ask_icon;
		} else {
			return R.string.twitter_web_intent_ask_logo;
		}
	}

	/**
	 * True for Riddle_1, Riddle_2 and EmojiQuiz_1, the same three apps that
	 * hmShowIconImageInIconListPage excludes.
	 */
	public static boolean showPositionInHeaderButNotSolvedCount(Context context) {
		return AppConfig.isRiddle_2(context) || AppConfig.isRiddle_1(context)
				|| AppConfig.isEmojiQuiz_1(context);
	}
	
	/**
	 * Constant true for every app; the Context is not read.
	 */
	public static boolean hmIsLoadPopupAdOnStartScreen(Context context) {
		return true;
	}
	
}
