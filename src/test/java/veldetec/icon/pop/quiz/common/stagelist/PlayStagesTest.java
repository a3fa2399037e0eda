/*
 * Walks the app with Robolectric from the main menu's Play button to the stage list, a stage's
 * logo grid and the quiz, checking what each screen shows and which intent it starts. Each helper
 * builds the next activity by hand from the intent the previous one recorded with its shadow, so
 * every test follows the same path a player taps. Progress is changed through a GameProcessor made
 * on the stage list's context, and the screens show those changes once they reload. The main
 * looper is idled after each setup or restart so that posted UI work has run before views are
 * read.
 */
package veldetec.icon.pop.quiz.common.stagelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.image.ImageLoader;

import logo.quiz.game.f5.logos.quiz.game.IconListActivity;
import logo.quiz.game.f5.logos.quiz.game.MainActivity;
import logo.quiz.game.f5.logos.quiz.game.StageListActivity;
import logo.quiz.game.f5.logos.quiz.game.WordQuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.model.HintProgress;

/**
 * Jobs 3 and 4: Play on the main menu, the stage list, a stage's logo list and the way to the quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStagesTest {
	/**
	 * Ids of the three cells in one logo-list row, in column order; cell() picks one with index %
	 * 3, so the grid is taken to hold three logos per row.
	 */
	private static final int[] CELLS = { R.id.icon_item_1, R.id.icon_item_2, R.id.icon_item_3 };

	/**
	 * Runs every task queued on the paused main looper so that posted view updates are done before
	 * a test reads them.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first Button whose
	 * text equals the given text, or null when none does, in which case play() fails with a
	 * NullPointerException.
	 */
	private static View findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts the app's main menu and taps Play. */
	private static ActivityController<StageListActivity> play() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		findButton(menu.getWindow().getDecorView(), "Play").performClick();
		// The tap only records the intent and launches nothing, so the stage list is built from
		// that intent on the next line.
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(StageListActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<StageListActivity> controller = Robolectric.buildActivity(StageListActivity.class, started).setup();
		idle();
		return controller;
	}

	private static View stageRow(Activity stages, int position) {
		GridView grid = (GridView) stages.findViewById(R.id.logo_stage_grid);
		// Asks the adapter for a new row with no recycled view, so the row always reflects the
		// adapter's current data, not what is laid out on screen.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a stage; returns the logo list's intent, or null when none was started. */
	private static Intent tapStage(Activity stages, int position) {
		GridView grid = (GridView) stages.findViewById(R.id.logo_stage_grid);
		// Calls the grid's item-click listener directly with the row, its position and id 0,
		// without needing a layout pass.
		grid.performItemClick(stageRow(stages, position), position, 0);
		// Null here means the tap started no activity, which is how the tests detect a locked
		// stage.
		return shadowOf(stages).getNextStartedActivity();
	}

	/**
	 * Looks through every dialog shown so far for one still showing whose standard message view
	 * holds exactly this text; returns null if none matches.
	 */
	private static Dialog shownDialogSaying(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) dialog.findViewById(android.R.id.message);
			if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
				return dialog;
			}
		}
		return null;
	}

	private static IconListActivity openStage(Activity stages, int position) {
		Intent intent = tapStage(stages, position);
		assertEquals(IconListActivity.class.getName(), intent.getComponent().getClassName());
		IconListActivity list = Robolectric.buildActivity(IconListActivity.class, intent).setup().get();
		idle();
		return list;
	}

	private static View cell(IconListActivity list, int index) {
		GridView grid = (GridView) list.findViewById(R.id.logo_list_grid);
		// For index 4 this asks for row 4 / 3 = 1 and takes CELLS[4 % 3], the middle cell
		// icon_item_2.
		View row = grid.getAdapter().getView(index / 3, null, grid);
		return row.findViewById(CELLS[index % 3]);
	}

	private static void restart(ActivityController<StageListActivity> controller) {
		// Takes the stage list through a full stop and restart so that progress changed outside
		// the screen shows up in its rows.
		controller.pause().stop().restart().start().resume();
		idle();
	}

	@Test
	public void stageListShowsTheStagesWithTheirCountsAndLockState() {
		StageListActivity stages = play().get();
		GameProcessor gp = new GameProcessor(stages);

		assertEquals(3, ((GridView) stages.findViewById(R.id.logo_stage_grid)).getAdapter().getCount());
		// A fresh install has stages of 12, 12 and 8 logos with none guessed.
		String[] counts = { "0 / 12", "0 / 12", "0 / 8" };
		for (int i = 0; i < 3; i++) {
			View row = stageRow(stages, i);
			assertEquals("Stage " + (i + 1), text(row, R.id.tv_stage));
			assertEquals(counts[i], text(row, R.id.tv_icon_counts));
		}
		// Stage 1 is open, so its unlock note is hidden, while stage 3 still shows the number of
		// guesses it needs.
		assertEquals(View.GONE, stageRow(stages, 0).findViewById(R.id.text_unlock_info).getVisibility());
		View locked = stageRow(stages, 2);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.text_unlock_info).getVisibility());
		assertEquals("Guess 20 logos to unlock", text(locked, R.id.text_unlock_info));
		assertEquals(String.valueOf(gp.getCoinState().getCoins()), ((TextView) stages.findViewById(R.id.coins_text)).getText().toString());
		assertEquals("0", ((TextView) stages.findViewById(R.id.unlock_word_text)).getText().toString());

		// The logo list gets the 1-based stage number under "stage"; the default 0 would mean the
		// extra is missing.
		assertEquals(1, tapStage(stages, 0).getIntExtra("stage", 0));
		assertEquals(2, tapStage(stages, 1).getIntExtra("stage", 0));

		// Tapping the locked stage starts nothing and shows a dialog instead.
		assertNull(tapStage(stages, 2));
		assertNotNull(shownDialogSaying("Guess 20 logos to unlock this stage."));

		stages.findViewById(R.id.btn_back).performClick();
		assertTrue(stages.isFinishing());
	}

	@Test
	public void logoListShowsTheStageWordsAndMarksTheGuessedOne() {
		StageListActivity stages = play().get();
		GameProcessor gp = new GameProcessor(stages);
		// Marks the fifth enabled word of stage 2 as guessed before the list opens, so only cell 4
		// should carry the tick.
		ArrayList<HintProgress> words = gp.dataStore.getEnableWordsByStage(2);
		gp.markWordRevealed(words.get(4));

		IconListActivity list = openStage(stages, 1);
		assertEquals("2", ((TextView) list.findViewById(R.id.text_level_no)).getText().toString());
		// Stage 2's 12 words at three per row make 4 rows.
		assertEquals(4, ((GridView) list.findViewById(R.id.logo_list_grid)).getAdapter().getCount());
		for (int i = 0; i < words.size(); i++) {
			View cell = cell(list, i);
			Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.logo_image_view)).getDrawable()).getBitmap();
			// Compares by pixels with the bitmap loaded from pics_lg/_<id>.png, so each cell must
			// show its own word's picture in list order.
			assertTrue(shown.sameAs(ImageLoader.loadBitmap(list, "pics_lg/_" + words.get(i).id + ".png")));
			assertEquals(i == 4 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.logo_check_view).getVisibility());
		}

		list.findViewById(R.id.btn_back).performClick();
		assertTrue(list.isFinishing());

		// the row count follows a new list: 3 logos make one row
		IconGridAdapter adapter = (IconGridAdapter) ((GridView) list.findViewById(R.id.logo_list_grid)).getAdapter();
		// A 3-word list fills exactly one row, so the count is 1.
		adapter.updateItems(new ArrayList<HintProgress>(words.subList(0, 3)), -1, null);
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void aLogoOpensTheQuizAndTheListReloadsOnReturn() {
		StageListActivity stages = play().get();
		GameProcessor gp = new GameProcessor(stages);
		// Index 4 of stage 1 is the middle cell of the second row, the cell tapped below.
		HintProgress word = gp.dataStore.getEnableWordsByStage(1).get(4);
		IconListActivity list = openStage(stages, 0);
		int coins = gp.getCoinState().getCoins();

		// Tapping a cell starts the quiz for a result with request code 1; "_icon_pos" carries the
		// 1-based position, so index 4 gives 5.
		cell(list, 4).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(WordQuizActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.intent.getIntExtra("stage", 0));
		assertEquals(5, started.intent.getIntExtra("_icon_pos", 0));
		assertEquals(word.id, started.intent.getIntExtra("_id", 0));
		// Builds the quiz from that intent so its own setup runs against the same word.
		Robolectric.buildActivity(WordQuizActivity.class, started.intent).setup();
		idle();

		// the quiz's right answer, then back to the list
		gp.markWordRevealed(word);
		// Handing RESULT_OK back makes the list reload: the cell's tick now shows and the coin
		// label is 10 higher than before the guess.
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
		assertEquals(View.VISIBLE, cell(list, 4).findViewById(R.id.logo_check_view).getVisibility());
		assertEquals(String.valueOf(coins + 10), ((TextView) list.findViewById(R.id.coins_text)).getText().toString());
	}

	@Test
	public void guessingEnoughLogosOpensTheNextStage() {
		ActivityController<StageListActivity> controller = play();
		StageListActivity stages = controller.get();
		GameProcessor gp = new GameProcessor(stages);
		// Stage 1's 12 words followed by stage 2's first 8 give 20 words in guessing order.
		ArrayList<HintProgress> guessed = new ArrayList<HintProgress>(gp.dataStore.getEnableWordsByStage(1));
		guessed.addAll(gp.dataStore.getEnableWordsByStage(2).subList(0, 8));

		// 19 guesses are all 12 in stage 1 plus 7 in stage 2, one short of the 20 that stage 3
		// needs, so it stays locked.
		for (HintProgress word : guessed.subList(0, 19)) {
			gp.markWordRevealed(word);
		}
		restart(controller);
		assertEquals("7 / 12", text(stageRow(stages, 1), R.id.tv_icon_counts));
		assertEquals("Guess 20 logos to unlock", text(stageRow(stages, 2), R.id.text_unlock_info));
		assertNull(tapStage(stages, 2));

		// The 20th guess is stage 2's eighth word and opens stage 3.
		gp.markWordRevealed(guessed.get(19));
		restart(controller);
		assertEquals("12 / 12", text(stageRow(stages, 0), R.id.tv_icon_counts));
		assertEquals("8 / 12", text(stageRow(stages, 1), R.id.tv_icon_counts));
		// The unlock label shows the total guessed across stages, here 12 + 8 = 20.
		assertEquals("20", ((TextView) stages.findViewById(R.id.unlock_word_text)).getText().toString());
		View opened = stageRow(stages, 2);
		assertEquals(View.GONE, opened.findViewById(R.id.text_unlock_info).getVisibility());
		// An opened stage shows its progress bar in place of the unlock note.
		assertEquals(View.VISIBLE, opened.findViewById(R.id.level_progress_bar).getVisibility());
		assertEquals(3, tapStage(stages, 2).getIntExtra("stage", 0));
	}
}
