/*
 * Robolectric tests of the quiz screen, opened the way the logo list opens it. intentFromList
 * builds IconListActivity, taps a grid cell, and hands the recorded intent to WordQuizActivity.
 * The helpers flatten the answer slots and letter tiles into lists, read the slots as a string
 * with "_" for empty, read the visible tiles as a sorted string, and tap tiles by letter, so the
 * tests play as a user would. Coin and progress checks go through a separate GameProcessor created
 * in setUp, which reads the same stored state the screen writes. Reopens use a copy of the list
 * intent, because the screen rewrites its own intent's "_id" when it moves between words.
 */
package veldetec.icon.pop.quiz.common.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import logo.quiz.game.f5.logos.quiz.game.GuessOverActivity;
import logo.quiz.game.f5.logos.quiz.game.IconListActivity;
import logo.quiz.game.f5.logos.quiz.game.WordQuizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.view.ShowHintsDialog;
import veldetec.icon.pop.quiz.common.view.StoreDialog;
import veldetec.icon.pop.quiz.common.view.UnlockLevelDialog;

/**
 * Jobs 5 and 6: the quiz screen as the logo list opens it, with its helpers, hints and the level
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WordQuizActivityTest {
	private Context context;
	private GameProcessor gp;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		gp = new GameProcessor(context);
	}

	private HintProgress stageWord(int stage, int index) {
		// Indexes the stage's enabled words in dataStore order. The tests rely on this order
		// matching the grid, with index 0 in the first cell.
		return gp.dataStore.getEnableWordsByStage(stage).get(index);
	}

	/**
	 * The intent the logo list starts the quiz with when the logo at index is tapped.
	 */
	private Intent intentFromList(int stage, int index) {
		Intent listIntent = new Intent(context, IconListActivity.class).putExtra("stage", stage);
		IconListActivity list = Robolectric.buildActivity(IconListActivity.class, listIntent).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.logo_list_grid);
		// Each grid row holds three logos. For example, index 7 is in row 2, in cell icon_item_2,
		// since 7 % 3 = 1.
		View row = grid.getAdapter().getView(index / 3, null, grid);
		int[] cells = { R.id.icon_item_1, R.id.icon_item_2, R.id.icon_item_3 };
		row.findViewById(cells[index % 3]).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		// The list must start the quiz for a result with request code 1, so the quiz can report
		// back to it.
		assertEquals(1, started.requestCode);
		return started.intent;
	}

	private ActivityController<WordQuizActivity> open(Intent intent) {
		ActivityController<WordQuizActivity> controller = Robolectric.buildActivity(WordQuizActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private WordQuizActivity openFromList(int stage, int index) {
		return open(intentFromList(stage, index)).get();
	}

	private static ArrayList<TextView> letterViews(Activity activity, int containerId) {
		ArrayList<TextView> views = new ArrayList<TextView>();
		ViewGroup container = (ViewGroup) activity.findViewById(containerId);
		// The layout has two levels, container then rows then TextViews. They are flattened row by
		// row, so index 0 is the first slot or tile.
		for (int r = 0; r < container.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) container.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				views.add((TextView) row.getChildAt(i));
			}
		}
		return views;
	}

	private static ArrayList<TextView> tiles(Activity activity) {
		return letterViews(activity, R.id.letter_tiles);
	}

	private static ArrayList<TextView> slots(Activity activity) {
		return letterViews(activity, R.id.answer_slots);
	}

	private static String slotText(Activity activity) {
		StringBuilder text = new StringBuilder();
		for (TextView slot : slots(activity)) {
			// An empty slot reads as "_". A blank five-letter answer therefore reads "_____",
			// which matches blank.
			text.append(slot.getText().length() == 0 ? "_" : slot.getText());
		}
		return text.toString();
	}

	private static String blank(HintProgress word) {
		return "_".repeat(word.getLetters().size());
	}

	private static String visibleTileLetters(Activity activity) {
		ArrayList<String> letters = new ArrayList<String>();
		for (TextView tile : tiles(activity)) {
			if (tile.getVisibility() == View.VISIBLE) {
				letters.add(tile.getText().toString());
			}
		}
		String[] sorted = letters.toArray(new String[0]);
		// Sorting makes the comparison independent of where the tiles sit.
		Arrays.sort(sorted);
		return String.join("", sorted);
	}

	private static void tapTile(Activity activity, String letter) {
		for (TextView tile : tiles(activity)) {
			// Only visible tiles are candidates. If no visible tile shows the letter, an
			// AssertionError names it.
			if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals(letter)) {
				tile.performClick();
				return;
			}
		}
		throw new AssertionError("no tile " + letter);
	}

	private static void spell(Activity activity, HintProgress word) {
		for (String letter : word.getLetters()) {
			tapTile(activity, letter);
		}
	}

	private static <T extends Dialog> T shownDialog(Class<T> type) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Returns the first still-showing dialog of the given type, or null when there is
			// none.
			if (type.isInstance(dialog) && dialog.isShowing()) {
				return type.cast(dialog);
			}
		}
		return null;
	}

	private StoreDialog openHelpers(Activity activity) {
		activity.findViewById(R.id.btn_helper).performClick();
		StoreDialog store = shownDialog(StoreDialog.class);
		assertNotNull(store);
		return store;
	}

	@Test
	public void rightAnswerPays10AndMarksTheWordSolved() {
		HintProgress word = stageWord(1, 0);
		WordQuizActivity quiz = openFromList(1, 0);
		assertEquals(blank(word), slotText(quiz));
		// The number of tiles must equal computeLetterSlots(context, false) for this word.
		assertEquals(word.computeLetterSlots(context, false), tiles(quiz).size());

		spell(quiz, word);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(10, gp.getCoinState().getCoins());
		assertTrue(gp.loadWordForStage(context, word.id).guessed);
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.guess_right_panel).getVisibility());
		assertEquals(word.word, ((TextView) quiz.findViewById(R.id.text_answer_words)).getText().toString());
		assertEquals("10", ((TextView) quiz.findViewById(R.id.coins_text)).getText().toString());
		// The quiz sets RESULT_OK for the list that started it with request code 1.
		assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
		// A single solved word does not reach any unlock condition, so no level dialog appears.
		assertNull(shownDialog(UnlockLevelDialog.class));
	}

	@Test
	public void wrongAnswerPaysNothing() {
		HintProgress word = stageWord(1, 0);
		WordQuizActivity quiz = openFromList(1, 0);
		// the answer's own letters backwards
		String reversed = new StringBuilder(word.getAnswerLetters()).reverse().toString();
		// This guards against a palindrome, whose reversal would be the right answer.
		assertFalse(reversed.equals(word.getAnswerLetters()));
		for (char letter : reversed.toCharArray()) {
			tapTile(quiz, String.valueOf(letter));
		}

		assertEquals(0, gp.getCoinState().getCoins());
		assertFalse(gp.loadWordForStage(context, word.id).guessed);
		assertEquals(View.GONE, quiz.findViewById(R.id.guess_right_panel).getVisibility());
		// A full but wrong answer colours the slots red.
		assertEquals(Color.RED, slots(quiz).get(0).getCurrentTextColor());

		// a filled slot gives its letter back
		slots(quiz).get(0).performClick();
		// Clicking the first slot empties it and returns its letter. For example, "CBA" becomes
		// "_BA".
		assertEquals("_" + reversed.substring(1), slotText(quiz));
	}

	@Test
	public void removeLettersCharges40AndLeavesTheAnswerLetters() {
		gp.addAwardCoins(100);
		HintProgress word = stageWord(2, 0);
		WordQuizActivity quiz = openFromList(2, 0);

		openHelpers(quiz).findViewById(R.id.lyt_remove_letters).performClick();

		// Removing letters costs 40: 100 - 40 = 60. Afterwards the visible tiles are exactly the
		// answer's letters, compared sorted.
		assertEquals(60, gp.getCoinState().getCoins());
		char[] answer = word.getAnswerLetters().toCharArray();
		Arrays.sort(answer);
		assertEquals(new String(answer), visibleTileLetters(quiz));
		assertEquals("60", ((TextView) quiz.findViewById(R.id.coins_text)).getText().toString());
	}

	@Test
	public void revealLetterCharges20AndPlacesARightLetter() {
		gp.addAwardCoins(100);
		HintProgress word = stageWord(1, 1);
		WordQuizActivity quiz = openFromList(1, 1);
		// A wrong letter goes into the first slot first, so the reveal has to replace it with the
		// right one.
		tapTile(quiz, visibleTileNot(quiz, word.getLetters().get(0)));

		openHelpers(quiz).findViewById(R.id.lyt_reveal_letter).performClick();

		// Revealing a letter costs 20: 100 - 20 = 80. The first slot then holds the answer's first
		// letter.
		assertEquals(80, gp.getCoinState().getCoins());
		assertEquals(word.getLetters().get(0), slots(quiz).get(0).getText().toString());
		// a revealed letter stays in its slot
		slots(quiz).get(0).performClick();
		assertEquals(word.getLetters().get(0), slots(quiz).get(0).getText().toString());
	}

	private static String visibleTileNot(Activity activity, String letter) {
		for (TextView tile : tiles(activity)) {
			// Returns the first visible tile whose letter differs from letter, and fails if every
			// visible tile shows that letter.
			if (tile.getVisibility() == View.VISIBLE && !tile.getText().toString().equals(letter)) {
				return tile.getText().toString();
			}
		}
		throw new AssertionError();
	}

	@Test
	public void helpersAreRefusedWithoutEnoughCoins() {
		// 10 coins is below both the 40-coin and the 20-coin price, so neither helper may run.
		// Coins, tiles and slots must stay unchanged.
		gp.addAwardCoins(10);
		WordQuizActivity quiz = openFromList(1, 0);
		String tilesBefore = visibleTileLetters(quiz);

		StoreDialog store = openHelpers(quiz);
		store.findViewById(R.id.lyt_remove_letters).performClick();
		store.findViewById(R.id.lyt_reveal_letter).performClick();

		assertEquals(10, gp.getCoinState().getCoins());
		assertEquals(tilesBefore, visibleTileLetters(quiz));
		assertEquals(blank(stageWord(1, 0)), slotText(quiz));
	}

	@Test
	public void boughtHintIsKeptOnThatWord() {
		gp.addAwardCoins(100);
		HintProgress word = stageWord(1, 2);
		Intent intent = intentFromList(1, 2);
		// The reopen later in the test uses another copy of the same intent, so both starts see
		// the extras exactly as the list set them.
		ActivityController<WordQuizActivity> controller = open(new Intent(intent));
		WordQuizActivity quiz = controller.get();
		TextView hintLine = (TextView) quiz.findViewById(R.id.text_hint);
		assertEquals(View.GONE, hintLine.getVisibility());

		quiz.findViewById(R.id.btn_hints).performClick();
		ShowHintsDialog hints = shownDialog(ShowHintsDialog.class);
		hints.findViewById(R.id.btn_show_hints_in_panel).performClick();

		// Showing the hint costs 25: 100 - 25 = 75. The flag is saved on this word only.
		assertEquals(75, gp.getCoinState().getCoins());
		assertEquals("Hint 1: " + word.hint1, hintLine.getText().toString());
		assertTrue(gp.loadWordForStage(context, word.id).hint1Used);
		assertFalse(gp.loadWordForStage(context, stageWord(1, 3).id).hint1Used);

		// After the activity is destroyed, a new instance shows the hint from the stored flag.
		// Word index 3, which has no bought hint, keeps its hint line hidden.
		controller.pause().stop().destroy();
		WordQuizActivity again = open(new Intent(intent)).get();
		assertEquals("Hint 1: " + word.hint1, ((TextView) again.findViewById(R.id.text_hint)).getText().toString());
		assertEquals(View.GONE, openFromList(1, 3).findViewById(R.id.text_hint).getVisibility());
	}

	@Test
	public void tileStateSurvivesLeavingAndReopening() {
		HintProgress word = stageWord(2, 1);
		Intent intent = intentFromList(2, 1);
		ActivityController<WordQuizActivity> controller = open(new Intent(intent));
		WordQuizActivity quiz = controller.get();
		// One right letter and one wrong tile are placed, so the reopen must restore both kinds of
		// placement.
		tapTile(quiz, word.getLetters().get(0));
		tapTile(quiz, visibleTileNot(quiz, word.getLetters().get(1)));
		String slotsBefore = slotText(quiz);
		String tilesBefore = visibleTileLetters(quiz);
		controller.pause().stop().destroy();

		WordQuizActivity again = open(new Intent(intent)).get();
		assertEquals(slotsBefore, slotText(again));
		assertEquals(tilesBefore, visibleTileLetters(again));
	}

	@Test
	public void nextAndPreviousStayInTheStage() {
		WordQuizActivity quiz = openFromList(2, 0);
		quiz.findViewById(R.id.btn_next_word).performClick();
		// Next writes the new word's id into the intent's "_id". The position reads 2/12, a
		// 1-based place among the stage's 12 words.
		assertEquals(stageWord(2, 1).id, quiz.getIntent().getIntExtra("_id", -1));
		assertEquals("2/12", ((TextView) quiz.findViewById(R.id.text_word_pos)).getText().toString());
		// Two presses of previous go back to index 0 and then wrap round to index 11, the last
		// word.
		quiz.findViewById(R.id.btn_prev_word).performClick();
		quiz.findViewById(R.id.btn_prev_word).performClick();
		assertEquals(stageWord(2, 11).id, quiz.getIntent().getIntExtra("_id", -1));

		// from a word outside the stage back to its last word; an empty stage has none
		assertEquals(stageWord(2, 11).id, gp.dataStore.getNextWordToGuess(true, stageWord(1, 0).id, 2, false).id);
		// Stage 99 has no enabled words, so the lookup returns null.
		assertNull(gp.dataStore.getNextWordToGuess(false, stageWord(1, 0).id, 99, false));
	}

	@Test
	public void answerLongerThanThePaletteGetsATileForEachLetter() {
		// 26 distinct letters. The sorted tile letters must equal the alphabet, so each letter
		// gets exactly one tile and no extra tiles are added.
		HintProgress word = new HintProgress();
		word.word = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder letters = new StringBuilder();
		for (HintProgress.LetterTile tile : word.loadLetterTiles(context)) {
			letters.append(tile.letter);
		}
		char[] sorted = letters.toString().toCharArray();
		Arrays.sort(sorted);
		assertEquals(word.word, new String(sorted));
	}

	@Test
	public void askFriendsSharesTheHintText() {
		int size = stageWord(1, 0).getLetters().size();
		WordQuizActivity quiz = openFromList(1, 0);
		quiz.findViewById(R.id.btn_ask_friends).performClick();
		Intent chooser = shadowOf(quiz).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// size is the answer's letter count, and it appears twice in the shared sentence.
		assertTrue(text, text.startsWith("I'm stuck! Can you help to guess this logo(" + size + " letters)? It has " + size + " letters."));
		assertTrue(text, text.endsWith("details?id=logo.quiz.game.f5.logos.quiz.game"));
	}

	@Test
	public void lastWordOpensGuessOver() {
		// Every enabled word except the last word of stage 3 is marked guessed, so solving that
		// word leaves none unsolved.
		ArrayList<HintProgress> all = gp.dataStore.getAllEnableWords();
		HintProgress last = stageWord(3, 7);
		for (HintProgress word : all) {
			if (word.id != last.id) {
				gp.markWordRevealed(word);
			}
		}
		WordQuizActivity quiz = openFromList(3, 7);
		spell(quiz, last);
		shadowOf(Looper.getMainLooper()).idle();

		// The next button on the guess-right panel starts GuessOverActivity and finishes the quiz.
		quiz.findViewById(R.id.btn_guess_right_next).performClick();
		Intent next = shadowOf(quiz).getNextStartedActivity();
		assertEquals(GuessOverActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void stageUnlockShowsItsDialog() {
		// 12 words from stage 1 plus 7 from stage 2 make 19 solved. Spelling the eighth stage-2
		// word reaches the 20 that stage 3 needs, so the level dialog appears.
		for (HintProgress word : gp.dataStore.getEnableWordsByStage(1)) {
			gp.markWordRevealed(word);
		}
		for (int i = 0; i < 7; i++) {
			gp.markWordRevealed(stageWord(2, i));
		}
		WordQuizActivity quiz = openFromList(2, 7);
		spell(quiz, stageWord(2, 7));

		UnlockLevelDialog dialog = shownDialog(UnlockLevelDialog.class);
		assertNotNull(dialog);
		assertEquals("Level 3 unlocked!", ((TextView) dialog.findViewById(R.id.promo_popup_title)).getText().toString());
	}
}
