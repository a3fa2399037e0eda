/*
 * Game-logic helper shared by the quiz screens: it holds the coin store, the word store and the
 * picture store, and wraps their calls with the game's fixed coin amounts. Spending, crediting and
 * affordability checks go through coinManager; word selection, guess state and level counts go
 * through dataStore. getCoinState merges the two by reading the coin record and overwriting its
 * stars with the unlocked word count. The remaining methods build share text, image and store URLs
 * and the short description, choosing wording by the app variant that QuizResources or
 * FacebookPages reports.
 */
package veldetec.icon.pop.quiz.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.image.ImageLoader;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.DateUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.IntentUtil;
import veldetec.icon.pop.quiz.common.db.GameDataDb;
import veldetec.icon.pop.quiz.common.db.PicturesDb;
import veldetec.icon.pop.quiz.common.db.WordsDb;
import veldetec.icon.pop.quiz.common.model.EmojiItem;
import veldetec.icon.pop.quiz.common.model.GameData;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.ImageCredit;
import veldetec.icon.pop.quiz.common.model.LetterSet;
import veldetec.icon.pop.quiz.common.model.RiddleItem;
import veldetec.icon.pop.quiz.common.resource.PossibleLetters;
import veldetec.icon.pop.quiz.common.resource.QuizResources;

import java.util.ArrayList;
import java.util.Random;

public class GameProcessor {

	private static String logTag = "GameProcessor";

	/**
	 * Static, yet replaced by each new GameProcessor, so all instances share the generator of the
	 * most recently created one.
	 */
	private static Random random;

	private static final String[] consonants = { "b", "c", "d", "f", "g", "h",
			"j", "k", "l", "m", "n", "p", "q", "r", "s", "t", "v", "w", "x",
			"y", "z" };
	private static final String[] vowels = { "a", "e", "i", "o", "u" };

	/**
	 * Candidate string resources for randomGuessRightMessage. A 0 or -1 entry is replaced with
	 * guess_right_ok_2 when drawn.
	 */
	private static final int[] guessRightMessages = {
			ResourceIds.StringIds.guess_right_ok_1,
			ResourceIds.StringIds.guess_right_ok_2,
			ResourceIds.StringIds.guess_right_ok_3,
			ResourceIds.StringIds.guess_right_ok_4 };

	public WordsDb dataStore;
	public GameDataDb coinManager;

	/**
	 * Holds the last GameData read. getCoinState and the canAfford checks overwrite it on each
	 * call, so no value carries over from one call to the next.
	 */
	private GameData currentGameState;
	ArrayList<LetterSet> stages;
	private PicturesDb picturesDb;

	public GameProcessor(Context context) {
		coinManager = new GameDataDb(context);
		dataStore = WordsDb.createForProject(context);
		picturesDb = new PicturesDb(context);
		random = new Random();
	}

	/**
	 * There is no balance check here. canAfford40Coins performs the matching check against the
	 * same constant.
	 */
	public void spend40Coins() {
		coinManager.reduceAwardCoins(COINS_SPEND_ON_PEEK_AND_SOLD);
	}

	public void spend20Coins() {
		coinManager.reduceAwardCoins(HINT_COST);
	}

	/**
	 * Reads a fresh coin total on each call, so changes made through coinManager elsewhere are
	 * seen at once. Example: 19 coins gives false, 20 gives true.
	 */
	public boolean canAfford20Coins() {
		currentGameState = getCoinState();
		return currentGameState.getCoins() >= HINT_COST;
	}

	public boolean canAfford40Coins() {
		currentGameState = getCoinState();
		return currentGameState.getCoins() >= COINS_SPEND_ON_PEEK_AND_SOLD;
	}

	public boolean canAfford25Coins() {
		currentGameState = getCoinState();
		return currentGameState.getCoins() >= COINS_SPEND_ON_PIC;
	}

	/**
	 * Credits SMALL_BONUS (10), sets the word's guessed flag, then writes that flag to the word
	 * store by id.
	 */
	public void markWordRevealed(HintProgress currentWord) {
		coinManager.addAwardCoins(SMALL_BONUS);
		currentWord.guessed = true;
		dataStore.updateGuessState(currentWord.id, currentWord.guessed);
	}

	public void addCoins160() {
		coinManager.addAwardCoins(COINS_EARN_IN_AD);
	}

	/**
	 * Coin amounts for awards, bonuses and costs, used by the methods here and by the activity's
	 * reward dialogs.
	 */
	public static final int INSTALL_COINS = 5;
	public static final int INSTALL_COINS_LARGE_BONUS = 400;
	public static final int INSTALL_COINS_NO_1 = 250;
	public static final int FACEBOOK_SHARE_COINS = 100;
	public static final int FACEBOOK_LIKE_COINS = 100;
	public static final int TWITTER_SHARE_COINS = 100;
	public static final int TWITTER_FOLLOW_COINS = 100;
	public static final int GOOGLE_PLUS_COINS = 100;
	public static final int YOUTUBE_SUBSCRIBE_COINS = 100;
	public static final int SMALL_BONUS = 10;
	public static final int COINS_EARN_IN_AD = 160;
	public static final int COINS_AWARD_FIRST_LAUNCH = 60;
	public static final int COINS_SPEND_ON_PEEK_AND_SOLD = 40;

	public static final int COINS_SPEND_ON_PIC = 25;
	public static final int HINT_COST = 20;

	public void awardFacebookLikeCoins() {
		coinManager.addAwardCoins(FACEBOOK_LIKE_COINS);
	}

	public void awardFacebookShareCoins() {
		coinManager.addAwardCoins(FACEBOOK_SHARE_COINS);
	}

	public void awardTwitterFollowCoins() {
		coinManager.addAwardCoins(TWITTER_FOLLOW_COINS);
	}

	public void awardTwitterShareCoins() {
		coinManager.addAwardCoins(TWITTER_SHARE_COINS);
	}

	public void awardGooglePlusCoins() {
		coinManager.addAwardCoins(GOOGLE_PLUS_COINS);
	}

	public void awardYoutubeSubscribeCoins() {
		coinManager.addAwardCoins(YOUTUBE_SUBSCRIBE_COINS);
	}

	public void awardSmallBonus() {
		coinManager.addAwardCoins(SMALL_BONUS);
	}

	/**
	 * Each call reads the coin record anew and replaces its stars with dataStore's unlocked word
	 * count, so stars never come from the coin store.
	 */
	public GameData getCoinState() {
		currentGameState = coinManager.getGameData();
		currentGameState.stars = dataStore.getUnlockedWordCount();
		return currentGameState;
	}

	/**
	 * Word choice is left entirely to dataStore. previous and optionsStageMode are passed through
	 * unchanged.
	 */
	public HintProgress pickStageWord(boolean previous, int currentWordId, int stage,
			boolean optionsStageMode) {
		return dataStore.getNextWordToGuess(previous, currentWordId, stage, optionsStageMode);
	}

	/**
	 * Pictures are attached only for the 4-pics games.
	 */
	public HintProgress loadWordForStage(Context context,
			int wordId) {
		HintProgress currentWord = dataStore.getWordById(wordId);
		// For 4-pics games the word must be an EmojiItem, since getPicturesForWord casts it.
		if (QuizResources.is4PicsGame(context)) {
			currentWord.pictures = getPicturesForWord(currentWord);
		}
		return currentWord;
	}

	public ArrayList<ImageCredit> getPicturesForWord(
			HintProgress currentWord) {
		// Gathers up to five picture names in order, pic1 to pic5, skipping nulls. pic5 is also
		// skipped when its trimmed text is "NA". Example: pic1 to pic4 set and pic5 " NA " gives
		// four names.
		ArrayList<String> names = new ArrayList<String>(5);
		// This cast throws ClassCastException if the word is not an EmojiItem.
		EmojiItem pictureWord = (EmojiItem) currentWord;
		if (pictureWord.pic1 != null) {
			names.add(pictureWord.pic1);
		}
		if (pictureWord.pic2 != null) {
			names.add(pictureWord.pic2);
		}
		if (pictureWord.pic3 != null) {
			names.add(pictureWord.pic3);
		}
		if (pictureWord.pic4 != null) {
			names.add(pictureWord.pic4);
		}
		if (pictureWord.pic5 != null
				&& !pictureWord.pic5.trim().equals(
						"NA")) {
			names.add(pictureWord.pic5);
		}

		return picturesDb.queryPicturesByNames(names);
	}

	public void addAwardCoins(int coins) {
		if (DebugLog.enabled) {
			DebugLog.info(logTag, "addAwardCoins(), coins:" + coins);
		}
		coinManager.addAwardCoins(coins);
	}

	/**
	 * Returns whatever count coinManager.addBuyCoins gives back.
	 */
	public int addBuyCoins(int coins) {
		if (DebugLog.enabled) {
			DebugLog.info(logTag, "addBuyCoins(), coins:" + coins);
		}
		return coinManager.addBuyCoins(coins);
	}

	public void reduceBuyCoins(int coins) {
		if (DebugLog.enabled) {
			DebugLog.info(logTag, "reduceBuyCoins(), coins:" + coins);
		}
		coinManager.reduceBuyCoins(coins);
	}

	/**
	 * Credits COINS_AWARD_FIRST_LAUNCH (60) when no award date is stored or at least one day has
	 * passed since it, then stores today as the award date. Example: a last award yesterday gives
	 * days 1 and a credit. A second call the same day gives days 0 and returns false.
	 */
	public boolean awardFirstLaunchCoins(Context context) {
		String todayStr = DateUtil.today();
		String lastAwardDate = AppOpenCounter.getCoinAwardDate(context);
		int days = DateUtil.daysBetween(lastAwardDate, todayStr);
		boolean awarded = true;
		if (lastAwardDate.equals("") || days > 0) {
			coinManager.addAwardCoins(COINS_AWARD_FIRST_LAUNCH);
			AppOpenCounter.setCoinAwardDate(context, todayStr);
		} else {
			awarded = false;
		}

		return awarded;
	}

	/**
	 * Credits whose source names the stock-image site get a fixed two-site line. Any other source
	 * is shown unchanged after the author.
	 */
	public String buildCreditText(ImageCredit credit) {
		String photographer = credit.author;
		String creditText;
		if (credit.fromSite.indexOf("Stock Free Images") != -1) {
			creditText = "\u00A9 " + photographer
					+ ", www.stockfreeimages.com & www.dreamstime.com";
		} else {
			creditText = "\u00A9 " + photographer + ", " + credit.fromSite;
		}
		return creditText;
	}

	public enum ShareTarget {
		Default,
		ShareOnFb,
		ShareOnOthers,
		AskInFB,
		AskInOthers;
	}

	/**
	 * Builds default text from the riddle question (riddle variants only), the letter count and
	 * the bracketed letter pool, then appends a variant-specific tail. Some variants discard all
	 * of that with setLength(0) and write their own text instead. Example: 4 letters with pool a b
	 * c gives "It has 4 letters. Possible letters: [a b c]" followed by the tail.
	 */
	public String buildShareText(Context context, HintProgress currentWord) {
		ArrayList<String> letters = currentWord.getLetters();
		StringBuilder shareTxtBuilder = new StringBuilder("");
		String lineSeparator = System.getProperty("line.separator");
		if (FacebookPages.isRiddleQuiz(context)
				|| FacebookPages.isRiddleQuizPlus(context)) {
			// In the riddle variants the word must be a RiddleItem for this cast to succeed.
			shareTxtBuilder.append(((RiddleItem) currentWord).question).append(lineSeparator);
		}
		shareTxtBuilder.append("It has ").append(letters.size())
				.append(" letters. Possible letters: [");
		String[] possibleLetters = PossibleLetters.build(currentWord
				.getLetterPool(context));
		// Letters are separated by single spaces, with none after the last.
		for (int i = 0; i < possibleLetters.length; i++) {
			shareTxtBuilder.append(possibleLetters[i]);
			if (i < possibleLetters.length - 1) {
				shareTxtBuilder.append(" ");
			}
		}
		shareTxtBuilder.append("]");
		if (FacebookPages.isRiddleQuiz(context)
				|| FacebookPages.isRiddleQuizPlus(context)) {
			shareTxtBuilder.append(" Join the Riddle Quiz fun on iOS and Android!");
		} else if (FacebookPages.isSimpleShareApp(context)
				|| FacebookPages.isPlainShareApp(context)
				|| FacebookPages.isBasicShareApp(context)
				|| FacebookPages.isShortShareApp(context)
				|| FacebookPages.isInviteShareApp(context)
				|| FacebookPages.isLevelShareApp(context)) {
			shareTxtBuilder.setLength(0);
			shareTxtBuilder.append("Download the game and play with me!");
		} else if (FacebookPages.isShadowQuiz(context)) {
			shareTxtBuilder
					.append(" Join the Shadow Quiz fun on iOS and Android!");
		} else if (FacebookPages.isSongQuiz(context)) {
			shareTxtBuilder
					.append(" Join the Song quiz fun on iOS and Android!");
		} else if (FacebookPages.isLettersOnlyShareApp(context)) {
			shareTxtBuilder.setLength(0);
			shareTxtBuilder.append("[");
			for (int i = 0; i < possibleLetters.length; i++) {
				shareTxtBuilder.append(possibleLetters[i]);
				if (i < possibleLetters.length - 1) {
					shareTxtBuilder.append(" ");
				}
			}
			shareTxtBuilder.append("]");
		} else if (FacebookPages.isFootballLogoQuiz(context)) {
			shareTxtBuilder
					.append(" Download the Football Logo Quiz game and play with me!");
		} else {
			shareTxtBuilder
					.append(" Join the puzzle brand/logo quiz fun on iOS and Android!");
		}
		return shareTxtBuilder.toString();
	}

	public String getImageUrl(Context context, String word) {
		String url;
		if (FacebookPages.isRiddleQuiz(context)
				|| FacebookPages.isRiddleQuizPlus(context)) {
			url = context.getString(ResourceIds.StringIds.app_share_icon_url);
		} else {
			String extension = QuizResources.getImageExtension(context);
			String imageUrlSuffix;
			// Only the word is lowercased before the search, and the extension may match anywhere
			// in it. Example: with extension ".png", "Cat" becomes "Cat.png", while "cat.png" is
			// kept unchanged.
			if (word.toLowerCase().indexOf(extension) == -1) {
				// append the image extension
				imageUrlSuffix = word + extension;

			} else {
				imageUrlSuffix = word;
			}
			url = context.getText(ResourceIds.StringIds.image_in_server_url)
					.toString()
					+ imageUrlSuffix;
			if (DebugLog.enabled) {
				DebugLog.info(logTag, "getImgUrl(), url - " + url);
			}
		}
		return url;
	}

	public static String getAppInStoreUrl(Context context, ShareTarget shareTarget) {
		String appLink = "";
		
		// The Amazon link is used only where the Amazon store URL is used, on an Amazon build. Otherwise the
		// link depends on the share target.
		if (AppMetaDataHandler.getAppMetaData(context).isAmazon && QuizResources.usesAmazonStoreUrl(context)) {
			appLink = context.getText(ResourceIds.StringIds.app_in_store_url_amazon)
					.toString();
		} else {
			if (shareTarget == ShareTarget.Default) {
				appLink = context.getString(ResourceIds.StringIds.app_in_store_url);
			} else if (shareTarget == ShareTarget.ShareOnFb) {
				appLink = context.getString(ResourceIds.StringIds.app_in_store_url_share_fb);
			} else if (shareTarget == ShareTarget.ShareOnOthers) {
				appLink = context.getString(ResourceIds.StringIds.app_in_store_url_share_others);
			} else if (shareTarget == ShareTarget.AskInFB) {
				appLink = context.getString(ResourceIds.StringIds.app_in_store_url_ask_fb);
			} else if (shareTarget == ShareTarget.AskInOthers) {
				appLink = context.getString(ResourceIds.StringIds.app_in_store_url_ask_others);
			}
			// A target whose configured link equals FAKE_APP_URL, in any letter case, falls back
			// to the default store link. If no target branch matched, the link stays empty.
			if (appLink.equalsIgnoreCase("FAKE_APP_URL")) {
				appLink = context.getString(ResourceIds.StringIds.app_in_store_url);
			} 
		}
		// for debugging purpose
		if (DebugLog.enabled) {
			DebugLog.info(logTag, "getAppInStoreUrl(), url - " + appLink);
		}
		return appLink;
	}

	/**
	 * Resets guess state in the word store, then clears the award coins.
	 */
	public void resetProgress() {
		dataStore.resetGuessState();
		coinManager.clearAwardCoins();
	}

	/**
	 * Stores the stage count so getStageCount can return it later without reloading the stages.
	 */
	public ArrayList<LetterSet> loadStages(Context context) {
		stages = dataStore.getStageCounts(context);
		AppOpenCounter.putInt(context,
				"game_processor_stage_count", stages.size());
		return stages;
	}

	/**
	 * Returns the count saved by the most recent loadStages.
	 */
	public int getStageCount(Context context) {
		return AppOpenCounter.getInt(context,
				"game_processor_stage_count");
	}

	public int getCurrentLevel() {
		return dataStore.getGuessedWordCount();
	}

	/**
	 * Draws one of the four message ids with equal chance.
	 */
	public int randomGuessRightMessage() {
		int len = guessRightMessages.length;
		int randomIndex = random.nextInt(len);
		int message = guessRightMessages[randomIndex];
		if (message == 0 || message == -1) {
			message = ResourceIds.StringIds.guess_right_ok_2;
		}
		return message;
	}

	/**
	 * The ask string, the image URL, "&url=" and the store link are concatenated into the tweet
	 * intent URL and opened with ACTION_VIEW.
	 */
	public void shareOnTwitter(Activity context, HintProgress currentWord) {
		String text = context.getText(QuizResources.getTwitterAskStringId(context))
				+ getImageUrl(context, currentWord.getImageName()) + "&url="
				+ getAppInStoreUrl(context, ShareTarget.AskInOthers);
		String url = "https://twitter.com/intent/tweet?text=" + text;
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(i);
	}

	public void markWordsGuessedBelow(int index) {
		dataStore.setWordGuessedForDebug(index);
	}

	/**
	 * Opens this package's store page. The rate popup is disabled only when disableRatePopup is
	 * true.
	 */
	public void rateApp(Activity ctx, boolean disableRatePopup) {
		IntentUtil.openAppPage(ctx, ctx.getPackageName());
		if (disableRatePopup) {
			AppOpenCounter.setRatePopupDisabled(ctx);
		}

	}

	public Bitmap loadImage(Context context, String word) {
		Bitmap bitmap;
		if (QuizResources.hasContentImagesInAssets(context)) {
			// Apps with content images in assets load from "pics/<word><extension>". Other variants
			// load by name.
			bitmap = ImageLoader.loadFromAssets(context, "pics/" + word
					+ QuizResources.getImageExtension(context));
		} else {
			bitmap = ImageLoader.loadByName(context, word);
		}
		return bitmap;
	}

	/**
	 * The description resource is a format string. Level variants fill it with the guessed word
	 * count and the store link, the others with the store link alone, so its placeholders must
	 * match the variant.
	 */
	public String getShortDescription(Context context) {
		String shortDesc = context.getString(ResourceIds.StringIds.app_short_desc);
		if (FacebookPages.isLevelDescApp(context)
				|| FacebookPages.isLevelShareApp(context)
				|| FacebookPages.isLevelCountApp(context)) {
			shortDesc = String.format(shortDesc, getCurrentLevel(),getAppInStoreUrl(context, ShareTarget.Default));
		} else {
		
		shortDesc = String.format(shortDesc,getAppInStoreUrl(context, ShareTarget.Default));
		}
		
		return shortDesc;
	}

}
