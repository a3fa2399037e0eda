/*
 * Runs one word at a time. onCreate picks the word from the intent, or else the first open word.
 * showWord rebuilds the slots and tiles from the word's saved tile list. Taps on tiles and slots
 * then move LetterTile objects between the palette and the slots array, and lettersChanged saves
 * and redraws. The slots array, indexed like letters, records which tile sits where, and each
 * tile's state and group must agree with it. A full answer is checked ignoring case; a right one
 * pays through gameProcessor, sets the intent result and may open the unlock dialog.
 */
package veldetec.icon.pop.quiz.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.image.ImageLoader;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.FontUtils;
import com.mimetra.util.IntentUtil;

import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.HintProgress.LetterTile;
import veldetec.icon.pop.quiz.common.model.LetterSet;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;
import veldetec.icon.pop.quiz.common.view.HintDialog;
import veldetec.icon.pop.quiz.common.view.ShowHintsDialog;
import veldetec.icon.pop.quiz.common.view.StoreDialog;
import veldetec.icon.pop.quiz.common.view.UnlockLevelDialog;
import veldetec.icon.pop.quiz.common.view.panel.GuessRightPanel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The quiz screen: one word's picture, its answer slots and the letter tiles of its palette. Opened
 * by the logo list with the extras "stage", "_icon_pos" (1-based) and "_id" (the word id).
 * Tile states as saved with the word: 1 in the palette, 2 placed by the player, 3 placed by the
 * reveal helper (fixed), 0 removed by the remove helper; a placed tile's group is its slot index.
 */
public abstract class GameActivity extends BaseQuizActivity {
	static final int TILE_REMOVED = 0;
	static final int TILE_FREE = 1;
	static final int TILE_PLACED = 2;
	static final int TILE_REVEALED = 3;

	/**
	 * Answer characters that get no slot (HintProgress.getLetters leaves them out); "~" is a word
	 * break.
	 */
	private static final String SEPARATORS = "-.,'& ";

	/**
	 * Null when onCreate found no word and is opening the guess-over screen; refreshUi and the
	 * helpers check for that.
	 */
	HintProgress word;
	int stage;
	/**
	 * The word's tiles in palette order; an index here is the same index in tileViews.
	 */
	private ArrayList<LetterTile> tiles;
	/**
	 * The answer letter for each slot; slots and slotViews have the same length.
	 */
	private ArrayList<String> letters;
	/**
	 * slots[i] is the tile shown in answer slot i, or null. A tile held here has group i and state
	 * placed or revealed.
	 */
	private LetterTile[] slots;
	private TextView[] slotViews;
	private TextView[] tileViews;

	private TextView coinsText;
	private TextView levelNoText;
	private TextView wordPosText;
	private TextView hintText;
	private ImageView quizImage;
	private LinearLayout answerSlots;
	private LinearLayout letterTiles;
	private ViewGroup guessRightContainer;
	private Typeface font;
	private StoreDialog storeDialog;
	/**
	 * True while the unlock dialog is up; isInterstitialBlocked returns it.
	 */
	private boolean dialogShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(QuizResources.getQuizLayout(this));

		initViews();

		handleBannerAd();

		Bundle extras = getIntent().getExtras();
		// -1 marks a missing extra, so loadWordForStage is asked only for a real id.
		int wordId = extras != null ? extras.getInt("_id", -1) : -1;
		HintProgress first = wordId != -1 ? gameProcessor.loadWordForStage(this, wordId) : null;
		int position = extras != null ? extras.getInt("_icon_pos", -1) : -1;
		if (first == null) {
			// Opened without a known word (Play with playAltScreen): the first word left in an open stage.
			first = findWordToGuess();
			// The extra position belonged to the word that could not be loaded, so the n/total
			// text is left empty.
			position = -1;
		}
		if (first == null) {
			// With no word left anywhere, the screen hands over to the guess-over screen and
			// finishes.
			openGuessOver();
		} else {
			showWord(first, position);
		}

		AdTracker.getInstance(this).trackView(getWindow().getDecorView());
	}

	private void initViews() {
		coinsText = findViewById(ResourceIds.ViewIds.coins_text);
		levelNoText = findViewById(ResourceIds.ViewIds.text_level_no);
		wordPosText = findViewById(R.id.text_word_pos);
		hintText = findViewById(R.id.text_hint);
		quizImage = findViewById(R.id.quiz_image);
		answerSlots = findViewById(R.id.answer_slots);
		letterTiles = findViewById(R.id.letter_tiles);
		guessRightContainer = findViewById(R.id.guess_right_panel);

		int color = QuizResources.getBackgroundColor(this);
		// A colour equal to Integer.MIN_VALUE is treated as unset, and the layout's own background
		// stays.
		if (color != Integer.MIN_VALUE) {
			findViewById(R.id.quiz_top_bar).setBackgroundColor(color);
		}
		String fontPath = QuizResources.getFontPath(this);
		// With no font path, or when loading fails, font stays null and the letter cells keep the
		// style's typeface.
		if (fontPath != null) {
			font = FontUtils.loadTypeface(this, fontPath);
		}
	}

	/**
	 * Shows the word with its saved tiles; position is its 1-based place in the stage, or -1 when
	 * unknown.
	 */
	void showWord(HintProgress newWord, int position) {
		word = newWord;
		stage = word.stage;
		// The intent passed to setResult on a right answer then names the word now shown.
		getIntent().putExtra("_id", word.id);

		// Hides the previous word's guess-right panel and stops any animation still running on it.
		guessRightContainer.clearAnimation();
		guessRightContainer.setVisibility(View.GONE);

		letters = word.getLetters();
		slots = new LetterTile[letters.size()];
		tiles = word.loadLetterTiles(this);
		// For example, if two tiles were both saved with group 2, the first one listed takes slot
		// 2 and the second returns to the palette.
		for (LetterTile tile : tiles) {
			boolean placed = tile.state == TILE_PLACED || tile.state == TILE_REVEALED;
			// A group out of range also sends the tile back, so slots is never indexed past its
			// end.
			if (placed && tile.group >= 0 && tile.group < slots.length && slots[tile.group] == null) {
				slots[tile.group] = tile;
			} else if (tile.state != TILE_REMOVED) {
				// a tile saved in an unknown state or in a slot already taken goes back to the palette
				tile.state = TILE_FREE;
				tile.group = -1;
			}
		}

		ArrayList<HintProgress> stageWords = gameProcessor.dataStore.getEnableWordsByStage(stage);
		levelNoText.setText(String.valueOf(stage));
		if (position > 0 && stageWords != null) {
			// For example, position 3 in a stage of 12 enabled words shows 3/12.
			wordPosText.setText(position + "/" + stageWords.size());
		} else {
			wordPosText.setText("");
		}

		// The views are rebuilt before updateLetterViews, which indexes slotViews and tileViews by
		// slot and tile position.
		buildSlotViews();
		buildTileViews();
		showPicture();
		updateLetterViews();
		refreshUi();
	}

	private void showPicture() {
		// A guessed word shows its answer image, otherwise the big quiz image; onRightAnswer calls
		// this again to switch.
		String path = word.guessed ? QuizResources.getAnswerImagePath(this, word) : QuizResources.getBigImagePath(this, word);
		quizImage.setImageBitmap(ImageLoader.loadBitmap(this, path));
	}

	private int dp(int value) {
		// Converts dp to pixels and truncates; for example 40 dp at density 2.0 is 80 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * A letter cell as wide as size, in the font and button text style of the project.
	 */
	private TextView createLetterView(int size, int background) {
		TextView view = new TextView(this);
		view.setTextAppearance(this, QuizResources.getButtonTextStyle(this));
		if (font != null) {
			view.setTypeface(font);
		}
		view.setGravity(Gravity.CENTER);
		view.setIncludeFontPadding(false);
		if (background != 0) {
			view.setBackgroundResource(background);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		// These margins of 2 dp on each side are the dp(4) subtracted from each cell when sizes
		// are computed.
		params.setMargins(dp(2), dp(2), dp(2), dp(2));
		view.setLayoutParams(params);
		return view;
	}

	private LinearLayout addRow(LinearLayout parent) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		parent.addView(row);
		return row;
	}

	/**
	 * One row per word of the answer; characters without a slot are shown as they are, and a
	 * hyphen before a word break is dropped (as HintProgress.getDisplayText does).
	 */
	private void buildSlotViews() {
		answerSlots.removeAllViews();
		String answer = word.word;
		// For example "ICE-~CREAM" gives the rows "ICE" and "CREAM"; a hyphen anywhere else stays
		// and is drawn as a fixed character.
		String[] rows = answer.replaceAll("-~", "~").split("~");
		// Starting at 1 keeps the width division below from dividing by zero on an empty answer.
		int longest = 1;
		for (String row : rows) {
			longest = Math.max(longest, row.length());
		}
		// For example, a screen 1080 px wide at density 3 with a longest row of 10:
		// (1080-24)/10-12 = 93, under the 120 px cap.
		int size = Math.min(dp(40), (getResources().getDisplayMetrics().widthPixels - dp(8)) / longest - dp(4));

		slotViews = new TextView[letters.size()];
		int slot = 0;
		for (String rowText : rows) {
			LinearLayout row = addRow(answerSlots);
			for (int i = 0; i < rowText.length(); i++) {
				String c = String.valueOf(rowText.charAt(i));
				if (SEPARATORS.contains(c)) {
					// Separators take half a cell and get no click listener, so they never use up
					// a slot index.
					TextView fixed = createLetterView(size / 2, 0);
					fixed.setText(c);
					row.addView(fixed);
				} else {
					// slot counts letter cells across all rows, so index i here is the same i as
					// in letters and slots.
					final int index = slot++;
					TextView slotView = createLetterView(size, R.drawable.quiz_answer_slot);
					slotView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onClickSlot(index);
						}
					});
					slotViews[index] = slotView;
					row.addView(slotView);
				}
			}
		}
	}

	/**
	 * The tiles in palette order, in one row up to 8 and in two rows above that.
	 */
	private void buildTileViews() {
		letterTiles.removeAllViews();
		// For example, 8 tiles make one row of 8, and 13 tiles make rows of 7 and 6.
		int perRow = tiles.size() <= 8 ? tiles.size() : (tiles.size() + 1) / 2;
		int size = Math.min(dp(44), (getResources().getDisplayMetrics().widthPixels - dp(8)) / Math.max(1, perRow) - dp(4));

		tileViews = new TextView[tiles.size()];
		LinearLayout row = null;
		for (int i = 0; i < tiles.size(); i++) {
			if (i % perRow == 0) {
				row = addRow(letterTiles);
			}
			final int index = i;
			TextView tileView = createLetterView(size, R.drawable.quiz_letter_tile);
			tileView.setText(tiles.get(i).letter);
			tileView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickTile(index);
				}
			});
			tileViews[i] = tileView;
			row.addView(tileView);
		}
	}

	/**
	 * Tiles in the palette are shown, others keep their place empty. A solved word shows its answer
	 * in the success colour and no palette.
	 */
	private void updateLetterViews() {
		int normalColor = getResources().getColor(ResourceIds.ColorIds.brown_3);
		int successColor = QuizResources.getSuccessColor(this);
		for (int i = 0; i < slotViews.length; i++) {
			if (word.guessed) {
				// A solved word takes its letters from the answer itself, not from the tiles.
				slotViews[i].setText(letters.get(i));
				slotViews[i].setTextColor(successColor != Integer.MIN_VALUE ? successColor : normalColor);
			} else {
				LetterTile tile = slots[i];
				slotViews[i].setText(tile != null ? tile.letter : "");
				// Revealed tiles are drawn blue, so fixed letters stand out from the player's own.
				slotViews[i].setTextColor(tile != null && tile.state == TILE_REVEALED
						? getResources().getColor(R.color.blue) : normalColor);
			}
		}
		for (int i = 0; i < tileViews.length; i++) {
			tileViews[i].setVisibility(tiles.get(i).state == TILE_FREE ? View.VISIBLE : View.INVISIBLE);
		}
		letterTiles.setVisibility(word.guessed ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.btn_helper).setEnabled(!word.guessed);
		findViewById(R.id.btn_hints).setEnabled(!word.guessed);
		findViewById(R.id.btn_ask_friends).setEnabled(!word.guessed);
		findViewById(R.id.btn_ask_twitter).setEnabled(!word.guessed);
	}

	/**
	 * Tiles fill the leftmost free slot. -1 means every slot is filled, which lettersChanged takes
	 * as a complete answer.
	 */
	private int firstEmptySlot() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	private void placeTile(LetterTile tile, int slot, int state) {
		// A tile already in a slot leaves it first, so a tile is never in two slots. The target
		// slot's previous tile is overwritten without being reset, so the caller must empty it
		// first.
		if (tile.state == TILE_PLACED || tile.state == TILE_REVEALED) {
			slots[tile.group] = null;
		}
		tile.state = state;
		tile.group = slot;
		slots[slot] = tile;
	}

	/**
	 * The slot must hold a tile; the callers check for that first.
	 */
	private void freeSlot(int slot) {
		LetterTile tile = slots[slot];
		tile.state = TILE_FREE;
		tile.group = -1;
		slots[slot] = null;
	}

	void onClickTile(int index) {
		LetterTile tile = tiles.get(index);
		int slot = firstEmptySlot();
		// Taps are ignored on a solved word, on a tile that is not in the palette, or when every
		// slot is full.
		if (word.guessed || tile.state != TILE_FREE || slot == -1) {
			return;
		}
		SoundManager.playClick(this);
		placeTile(tile, slot, TILE_PLACED);
		lettersChanged(true);
	}

	void onClickSlot(int slot) {
		LetterTile tile = slots[slot];
		// Revealed tiles are fixed and cannot be tapped back out.
		if (word.guessed || tile == null || tile.state == TILE_REVEALED) {
			return;
		}
		SoundManager.playClick(this);
		freeSlot(slot);
		// Taking a letter out can never complete the answer, so it is not checked.
		lettersChanged(false);
	}

	/**
	 * Saves the tiles with the word, redraws them and, when asked and every slot is filled, checks
	 * the answer.
	 */
	private void lettersChanged(boolean check) {
		gameProcessor.dataStore.saveWordState(word);
		updateLetterViews();
		// Only a full answer is checked; with 5 of 6 slots filled there is no error sound.
		if (check && firstEmptySlot() == -1) {
			checkAnswer();
		}
	}

	private void checkAnswer() {
		boolean right = true;
		for (int i = 0; i < slots.length; i++) {
			// No slot is null here, because firstEmptySlot returned -1 just before.
			if (!slots[i].letter.equalsIgnoreCase(letters.get(i))) {
				right = false;
				break;
			}
		}
		if (right) {
			onRightAnswer();
		} else {
			SoundManager.playError(this);
			// A wrong answer only recolours the slots and the tiles stay put; the next
			// updateLetterViews restores the normal colour.
			int errorColor = QuizResources.getErrorColor(this);
			if (errorColor != Integer.MIN_VALUE) {
				for (TextView slotView : slotViews) {
					slotView.setTextColor(errorColor);
				}
			}
		}
	}

	/**
	 * Pays the word, shows it solved with the guess-right panel and, when this guess opens a stage,
	 * the level dialog.
	 */
	private void onRightAnswer() {
		SoundManager.playCorrect(this);
		// The redraw calls below read the word's guessed flag to show the answer image and hide
		// the palette.
		gameProcessor.markWordRevealed(word);
		// The intent carries this word's _id, and the result reaches the caller when it started
		// this screen for a result.
		setResult(RESULT_OK, getIntent());

		showPicture();
		updateLetterViews();
		refreshUi();
		new GuessRightPanel(this, guessRightContainer, gameProcessor, word).show();

		// A return of -1 means no dialog. Otherwise the dialog is for stage unlocked + 1, and only
		// when the data store has enabled words for that stage.
		int unlocked = LetterSet.unlockStage(this, gameProcessor.getCoinState().stars);
		if (unlocked != -1 && gameProcessor.dataStore.getEnableWordsByStage(unlocked + 1) != null) {
			UnlockLevelDialog dialog = new UnlockLevelDialog(this, unlocked + 1, GameProcessor.SMALL_BONUS);
			// Clears the flag that onShowDialog set, so interstitials are allowed again once the
			// dialog is gone.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					dialogShown = false;
				}
			});
			dialog.show();
		}
	}

	/**
	 * Called by UnlockLevelDialog as it is built: no interstitial comes over it while it is up.
	 */
	public void onShowDialog() {
		dialogShown = true;
	}

	@Override
	protected boolean isInterstitialBlocked() {
		return dialogShown;
	}

	@Override
	public void refreshUi() {
		coinsText.setText(String.valueOf(gameProcessor.getCoinState().getCoins()));

		// the last hint bought for this word; a tap shows it whole
		String hint = null;
		if (word != null) {
			// The highest hint used wins; for example, with hints 1 and 2 used the number is 2 and
			// the text is hint2.
			int number = word.hint3Used ? 3 : word.hint2Used ? 2 : word.hint1Used ? 1 : 0;
			String text = number == 3 ? word.hint3 : number == 2 ? word.hint2 : word.hint1;
			if (number > 0) {
				hint = getText(ResourceIds.StringIds.hint) + " " + number + ": " + text;
			}
		}
		hintText.setText(hint);
		hintText.setVisibility(hint != null ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// coins may have changed on the free-coins screen
		refreshUi();
	}

	/**
	 * Helper "remove letters" (40 coins): every palette tile the answer does not need is removed,
	 * and so is a placed tile the answer has no room for. Nothing is charged when nothing goes.
	 */
	public void onClickRemoveButton(View view) {
		// Affordability is checked first, and coins are spent only after something is found to
		// remove.
		if (word == null || word.guessed || !gameProcessor.canAfford40Coins()) {
			return;
		}
		// Counts how often each letter is needed, keyed in upper case; for example "APPLE" gives A
		// 1, P 2, L 1, E 1.
		HashMap<String, Integer> needed = new HashMap<String, Integer>();
		for (String letter : letters) {
			Integer count = needed.get(letter.toUpperCase());
			needed.put(letter.toUpperCase(), count == null ? 1 : count + 1);
		}
		ArrayList<LetterTile> toRemove = new ArrayList<LetterTile>();
		// right letters in their slots first, then letters in other slots, then the palette
		for (int pass = 0; pass < 3; pass++) {
			// Each pass uses up needed counts, so earlier passes keep their tiles. For example, if
			// one P is needed, a wrong P in a slot is kept and a palette P is removed.
			for (LetterTile tile : tiles) {
				boolean inSlot = tile.state == TILE_PLACED || tile.state == TILE_REVEALED;
				// tile.group is a valid slot index here, because showWord sent every placed tile
				// with a bad group back to the palette.
				boolean rightSlot = inSlot && tile.letter.equalsIgnoreCase(letters.get(tile.group));
				if ((pass == 0 && rightSlot) || (pass == 1 && inSlot && !rightSlot) || (pass == 2 && tile.state == TILE_FREE)) {
					Integer count = needed.get(tile.letter.toUpperCase());
					if (count != null && count > 0) {
						needed.put(tile.letter.toUpperCase(), count - 1);
					} else {
						toRemove.add(tile);
					}
				}
			}
		}
		if (toRemove.isEmpty()) {
			Toast.makeText(this, R.string.no_letter_to_remove, Toast.LENGTH_SHORT).show();
			return;
		}

		gameProcessor.spend40Coins();
		for (LetterTile tile : toRemove) {
			// The slot is cleared before group is reset to -1, which would otherwise lose the slot
			// index.
			if (tile.state != TILE_FREE) {
				slots[tile.group] = null;
			}
			tile.state = TILE_REMOVED;
			tile.group = -1;
		}
		refreshUi();
		// Removing letters only empties slots, so the answer is not checked.
		lettersChanged(false);
	}

	/**
	 * Helper "reveal a letter" (20 coins): the first slot without its right letter gets it, fixed;
	 * a wrong letter there goes back to the palette.
	 */
	public void onClickRevealButton(View view) {
		if (word == null || word.guessed || !gameProcessor.canAfford20Coins()) {
			return;
		}
		int slot = -1;
		// Picks the first slot that is empty or holds a wrong letter; for answer ABC with slots A,
		// empty, X it picks slot 1.
		for (int i = 0; i < slots.length && slot == -1; i++) {
			if (slots[i] == null || !slots[i].letter.equalsIgnoreCase(letters.get(i))) {
				slot = i;
			}
		}
		// -1 means every slot already holds its right letter, and nothing is charged.
		if (slot == -1) {
			return;
		}
		String letter = letters.get(slot);
		LetterTile found = null;
		// a palette tile first, then one in a wrong slot, then a removed one
		for (int pass = 0; pass < 3 && found == null; pass++) {
			for (LetterTile tile : tiles) {
				if (!tile.letter.equalsIgnoreCase(letter)) {
					continue;
				}
				boolean inWrongSlot = (tile.state == TILE_PLACED || tile.state == TILE_REVEALED)
						&& !tile.letter.equalsIgnoreCase(letters.get(tile.group));
				if ((pass == 0 && tile.state == TILE_FREE) || (pass == 1 && inWrongSlot) || (pass == 2 && tile.state == TILE_REMOVED)) {
					found = tile;
					break;
				}
			}
		}
		// No tile with that letter exists at all, so nothing is charged.
		if (found == null) {
			return;
		}

		gameProcessor.spend20Coins();
		// The wrong tile goes back to the palette first, because placeTile overwrites the slot
		// without resetting the tile that was in it.
		if (slots[slot] != null) {
			freeSlot(slot);
		}
		placeTile(found, slot, TILE_REVEALED);
		refreshUi();
		// Revealing the last missing letter completes the answer, so it is checked.
		lettersChanged(true);
	}

	public void onClickHelperButton(View view) {
		SoundManager.playButton(this);
		// storeDialog is a field so that this listener, which runs after construction, can reach
		// the dialog it belongs to.
		storeDialog = new StoreDialog(this, gameProcessor, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// "not enough coins" closed: the helpers close too
				storeDialog.dismiss();
			}
		});
		storeDialog.show();
	}

	public void onClickHintsButton(View view) {
		SoundManager.playButton(this);
		new ShowHintsDialog(this, gameProcessor, word).show();
	}

	public void onClickHintText(View view) {
		SoundManager.playButton(this);
		// Shows the hint text as displayed, with its numbered prefix.
		new HintDialog(this, hintText.getText().toString()).show();
	}

	/**
	 * Ask friends: the hint text with the word's letters and the store link, through the share chooser.
	 */
	public void onClickAskFriendsButton(View view) {
		SoundManager.playButton(this);
		String title = QuizResources.getAskFriendsText(this, word);
		// The message is the title, then buildShareText for this word, a space and the store link
		// for AskInOthers.
		IntentUtil.shareText(this, title, title + gameProcessor.buildShareText(this, word) + " "
				+ GameProcessor.getAppInStoreUrl(this, GameProcessor.ShareTarget.AskInOthers));
	}

	public void onClickTwitterButton(View view) {
		SoundManager.playButton(this);
		gameProcessor.shareOnTwitter(this, word);
	}

	public void onClickPreviousButton(View view) {
		SoundManager.playButton(this);
		showStageWord(true);
	}

	public void onClickNextButton(View view) {
		SoundManager.playButton(this);
		showStageWord(false);
	}

	private void showStageWord(boolean previous) {
		// When pickStageWord gives null or the same id back, there is nowhere to go and the screen
		// stays.
		HintProgress other = gameProcessor.pickStageWord(previous, word.id, stage, false);
		if (other != null && other.id != word.id) {
			// wordIndex is 0-based, so adding one gives the position shown in n/total.
			showWord(other, other.wordIndex + 1);
		}
	}

	/**
	 * After a right answer: the next word left to guess in this stage; with none, the logo list, or
	 * the guess-over screen when no word is left at all.
	 */
	public void onClickContinueButton(View view) {
		SoundManager.playButton(this);
		HintProgress next = word;
		// Walks forward past guessed words; it stops at an unguessed word, at null, or when it
		// reaches this word's id again.
		do {
			next = gameProcessor.pickStageWord(false, next.id, stage, false);
		} while (next != null && next.guessed && next.id != word.id);

		if (next != null && !next.guessed) {
			showWord(next, next.wordIndex + 1);
		} else if (!hasWordLeft()) {
			openGuessOver();
		} else {
			finish();
		}
	}

	/**
	 * The first word not guessed yet in an open stage, or null.
	 */
	private HintProgress findWordToGuess() {
		for (LetterSet stageInfo : gameProcessor.loadStages(this)) {
			ArrayList<HintProgress> words = gameProcessor.dataStore.getEnableWordsByStage(stageInfo.stageNumber);
			// Locked stages and stages with no enabled words are skipped.
			if (stageInfo.isLocked(this) || words == null) {
				continue;
			}
			for (HintProgress candidate : words) {
				if (!candidate.guessed) {
					// The word is reloaded by id through loadWordForStage, the same way onCreate
					// loads one.
					return gameProcessor.loadWordForStage(this, candidate.id);
				}
			}
		}
		return null;
	}

	private boolean hasWordLeft() {
		// Looks at every enabled word in all stages, locked or not.
		ArrayList<HintProgress> words = gameProcessor.dataStore.getAllEnableWords();
		if (words != null) {
			for (HintProgress candidate : words) {
				if (!candidate.guessed) {
					return true;
				}
			}
		}
		return false;
	}

	private void openGuessOver() {
		startActivity(new Intent(this, getActivityClassGetter().getGuessOverActivity()));
		// Finishing removes the quiz from the back stack, so back from the guess-over screen does
		// not return here.
		finish();
	}

	public void back(View view) {
		SoundManager.playButton(this);
		// A layout button that acts like the system back key after the click sound.
		onBackPressed();
	}
}
