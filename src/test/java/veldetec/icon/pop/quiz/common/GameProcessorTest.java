/*
 * Robolectric tests of GameProcessor on the bundled word content. They cover the order in which
 * coins are spent, affordability checks, the daily award, marking words guessed, stage locking,
 * word navigation, reset, hint flags, and keeping progress across a database version step. setUp
 * builds a fresh GameProcessor on the application context, and each test starts with no coins or
 * progress, which the exact totals rely on. gp.dataStore and gp.coinManager are reached directly
 * where a test needs a lower-level step.
 */
package veldetec.icon.pop.quiz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.util.AppOpenCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import veldetec.icon.pop.quiz.common.database.DbOpenHelper;
import veldetec.icon.pop.quiz.common.model.GameData;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.LetterSet;

/**
 * The data layer as the screens use it: through GameProcessor, on the bundled content.
 */
@RunWith(RobolectricTestRunner.class)
public class GameProcessorTest {
	private Context context;
	private GameProcessor gp;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		gp = new GameProcessor(context);
	}

	/**
	 * Marks the first count enabled words of a stage as guessed, in dataStore order. A later call
	 * with a larger count goes over the same words again before reaching new ones.
	 */
	private void guessWords(int stage, int count) {
		ArrayList<HintProgress> words = gp.dataStore.getEnableWordsByStage(stage);
		for (int i = 0; i < count; i++) {
			gp.markWordRevealed(words.get(i));
		}
	}

	@Test
	public void spendTakesAwardCoinsFirstThenBought() {
		// 30 award coins plus 100 bought coins. A 40-coin spend takes all 30 award coins and the
		// remaining 10 from bought coins, leaving 0 and 90.
		gp.addAwardCoins(30);
		gp.addBuyCoins(100);
		gp.spend40Coins();
		GameData data = gp.getCoinState();
		assertEquals(0, data.awardCoins);
		assertEquals(90, data.buyCoins);
	}

	@Test
	public void cannotAffordBelowThePrice() {
		// 39 is below 40 but at least 25. One bought coin brings the total to 40, which shows that
		// both kinds of coin are summed.
		gp.addAwardCoins(39);
		assertFalse(gp.canAfford40Coins());
		assertTrue(gp.canAfford25Coins());
		gp.addBuyCoins(1);
		assertTrue(gp.canAfford40Coins());
	}

	@Test
	public void dailyAwardIsPaidOnceADay() {
		// The first call pays and returns true. A second call on the same day returns false, and
		// the total stays at 60.
		assertTrue(gp.awardFirstLaunchCoins(context));
		assertFalse(gp.awardFirstLaunchCoins(context));
		assertEquals(60, gp.getCoinState().getCoins());

		// Moving the stored award date to a past day makes the next call pay again: 60 + 60 = 120.
		AppOpenCounter.setCoinAwardDate(context, "2000-01-01");
		assertTrue(gp.awardFirstLaunchCoins(context));
		assertEquals(120, gp.getCoinState().getCoins());
	}

	@Test
	public void rightGuessMarksTheWordAndPays10() {
		// Marking word 868 guessed must leave word 633 untouched. One right guess pays 10 coins
		// and 1 star.
		HintProgress word = gp.loadWordForStage(context, 868);
		gp.markWordRevealed(word);
		assertTrue(gp.loadWordForStage(context, 868).guessed);
		assertFalse(gp.loadWordForStage(context, 633).guessed);
		GameData data = gp.getCoinState();
		assertEquals(10, data.getCoins());
		assertEquals(1, data.stars);
	}

	@Test
	public void stageCountsAndLockRule() {
		ArrayList<LetterSet> stages = gp.loadStages(context);
		// There are three stages and the first holds 12 words. Stage 2 is open from the start, and
		// stage 3 needs 20 solved words, read from getUnlockConditions at index stageNumber - 1.
		assertEquals(3, stages.size());
		assertEquals(1, stages.get(0).stageNumber);
		assertEquals(12, stages.get(0).totalCount);
		assertFalse(stages.get(1).isLocked(context));
		assertTrue(stages.get(2).isLocked(context));
		assertEquals(20, LetterSet.getUnlockConditions(context)[stages.get(2).stageNumber - 1]);

		// 12 + 7 = 19 solved words. Stage 2 reports a solvedCount of 7, and stage 3 stays locked,
		// one word short of 20.
		guessWords(1, 12);
		guessWords(2, 7);
		stages = gp.loadStages(context);
		assertEquals(7, stages.get(1).solvedCount);
		assertTrue(stages.get(2).isLocked(context));

		// Eight words in stage 2 goes over the first seven again and adds the eighth, making 20
		// solved, which unlocks stage 3.
		guessWords(2, 8);
		assertFalse(gp.loadStages(context).get(2).isLocked(context));
	}

	@Test
	public void nextAndPreviousWordStayInTheStage() {
		ArrayList<HintProgress> words = gp.dataStore.getEnableWordsByStage(2);
		int first = words.get(0).id;
		int second = words.get(1).id;
		int last = words.get(words.size() - 1).id;

		// Within stage 2, next after the first word is the second, and next after the last wraps
		// to the first. Previous from the first wraps to the last and stays in stage 2.
		assertEquals(second, gp.pickStageWord(false, first, 2, false).id);
		assertEquals(first, gp.pickStageWord(false, last, 2, false).id);
		HintProgress previous = gp.pickStageWord(true, first, 2, false);
		assertEquals(last, previous.id);
		assertEquals(2, previous.stage);
	}

	@Test
	public void resetClearsProgressAndAwardCoins() {
		// Reset clears stars, guessed flags and award coins, but keeps the 50 bought coins.
		guessWords(1, 3);
		gp.addBuyCoins(50);
		gp.resetProgress();
		assertEquals(0, gp.getCoinState().stars);
		assertFalse(gp.loadWordForStage(context, 868).guessed);
		GameData data = gp.getCoinState();
		assertEquals(0, data.awardCoins);
		assertEquals(50, data.buyCoins);
	}

	@Test
	public void hintPurchaseIsSavedOnItsWord() {
		HintProgress word = gp.loadWordForStage(context, 633);
		gp.addAwardCoins(25);
		assertTrue(gp.canAfford25Coins());
		// The purchase is made by hand in two steps: take 25 award coins, then save the hint flag
		// on the word's id. That leaves 0 coins, so a 20-coin check fails.
		gp.coinManager.reduceAwardCoins(25);
		gp.dataStore.setHint1Used(word.id, true);

		assertTrue(gp.loadWordForStage(context, 633).hint1Used);
		assertFalse(gp.loadWordForStage(context, 12).hint1Used);
		assertFalse(gp.canAfford20Coins());
	}

	@Test
	public void progressIsKeptAcrossAContentUpgrade() {
		gp.markWordRevealed(gp.loadWordForStage(context, 868));
		gp.dataStore.setHint2Used(633, true);
		gp.addBuyCoins(5);

		// The file of the previous content version, as an older install left it.
		SQLiteOpenHelper helper = DbOpenHelper.getInstance(context, DbOpenHelper.getDbName(context));
		// Setting the file's version one below DB_VERSION and closing the helper makes the next
		// open see an older file and run its upgrade.
		helper.getWritableDatabase().setVersion(DbOpenHelper.DB_VERSION - 1);
		helper.close();

		// After the upgrade, the guessed flag and the hint flag survive, the coins total 10 + 5 =
		// 15, and the new content offers 32 enabled words.
		GameProcessor upgraded = new GameProcessor(context);
		assertTrue(upgraded.loadWordForStage(context, 868).guessed);
		assertTrue(upgraded.loadWordForStage(context, 633).hint2Used);
		assertEquals(15, upgraded.getCoinState().getCoins());
		assertEquals(32, upgraded.dataStore.getAllEnableWords().size());
	}
}
