/*
 * Stores and queries the quiz words table. It provides per-stage totals and solved counts, a
 * stage's word list and stepping between the words of a stage, and it saves or resets a word's
 * in-progress letter state and hint flags. createForProject picks a project-specific subclass, or
 * this class itself, from the FacebookPages checks. Row reads go through getSelectColumns and
 * readWord, both protected so a subclass can replace them, and query filters are assembled by
 * buildWhereClause. The query and update methods each open the database and close it in a finally
 * block, closing any cursor first.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.db.BaseDb;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.database.DbOpenHelper;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.LetterSet;

import java.util.ArrayList;

public class WordsDb extends BaseDb {
	protected WordsDb(Context context) {
		super(context);
	}

	/**
	 * The checks run in the order written and the first matching project wins; a context matching
	 * none of them gets a plain WordsDb.
	 */
	public static WordsDb createForProject(Context context) {
		WordsDb db;
		if (FacebookPages.isProject1(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDbGtb1 for project guessthebrand_1");
			}
			db = new GtbDb1(context);
		} else if (FacebookPages.isProject3(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDb4Pics1Word4 for project 4pics1word_4");
			}
			db = new Pics1WordDb(context);
		} else if (FacebookPages.isProject5(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDbRiddle1 for project riddle_1");
			}
			db = new RiddleDb1(context);
		} else if (FacebookPages.isProject19(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDbRiddle2 for project riddle_2");
			}
			db = new RiddleDb2(context);
		} else if (FacebookPages.isProject8(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDbGtb2 for project guessthebrand_2");
			}
			db = new GtbDb2(context);
		} else if (FacebookPages.isProject9(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDb4Pics1Song1 for project 4pics1song_1");
			}
			db = new Pics1SongDb(context);
		} else if (FacebookPages.isProject10(context) || FacebookPages.isProject15(context)
				|| FacebookPages.isProject20(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDbLogoQzCar2 for project LogoQuizCar_2 or GTB_3 or FbLQ_3");
			}
			db = new LogoCar2Db(context);
		} else if (FacebookPages.isProject11(context) || FacebookPages.isProject16(context)
				|| FacebookPages.isProject21(context) || FacebookPages.isProject32(context)
				|| FacebookPages.isProject25(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb",
						"create WordsDbShdwQz1 for project " + "ShadowQuiz_1, Veldetec_3, Veldetec_4, MovieQuiz_1, Icom_5");
			}
			db = new ShadowQuizDb(context);
		} else if (FacebookPages.isProject22(context) || FacebookPages.isProject28(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDbGtb4 for project GTB_4, GTB_5");
			}
			db = new LogoQuizDb(context);
		} else if (FacebookPages.isProject26Or27Or30(context)) {
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "create WordsDbEmojiQz1 for project EmojiQ_1");
			}
			db = new EmojiQuizDb(context);
		} else {
			db = new WordsDb(context);
		}
		return db;
	}

	@Override
	protected SQLiteOpenHelper getHelper(Context context) {
		return DbOpenHelper.getInstance(context, DbOpenHelper.getDbName(context));
	}

	/**
	 * Runs two grouped queries in one open session. The first fills a LetterSet per stage with its
	 * enabled-word total, keyed by stage number in a SparseArray. The second adds each stage's
	 * guessed count and sums those counts into totalGuessed, which is then copied onto every
	 * returned stage.
	 */
	public ArrayList<LetterSet> getStageCounts(Context context) {
		Cursor cursor = null;
		int stages;
		int totalGuessed;

		String sql = "select count(*), stage from words where enable=1 group by stage order by stage";
		// For project 8 the category column is also selected at index 2, and it is read back only
		// under the same check below.
		if (FacebookPages.isProject8(context)) {
			sql = "select count(*), stage, category from words where enable=1 group by stage order by stage";
		}
		if (DebugLog.enabled) {
			DebugLog.log("WordsDb", "query sql: " + sql);
		}
		SparseArray<LetterSet> stagesByNumber = new SparseArray<LetterSet>();
		openDb();
		try {
			cursor = db.rawQuery(sql, null);
			int count = cursor.getCount();
			if (cursor != null && count > 0) {
				cursor.moveToFirst();
				stages = 0;
				while (!cursor.isAfterLast()) {
					stages++;
					LetterSet info = new LetterSet();
					info.totalCount = cursor.getInt(0);
					info.stageNumber = cursor.getInt(1);
					if (FacebookPages.isProject8(this.context)) {
						info.category = cursor.getString(2);
					}
					stagesByNumber.put(info.stageNumber, info);
					cursor.moveToNext();
				}
			} else {
				stages = 0;
			}
			cursor.close();
			// Only enabled words count as solved here; a stage with no guessed word is absent from
			// this result, so its solvedCount is left untouched.
			sql = "select count(*), stage from words where enable=1 and guess=1 group by stage order by stage";
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "query sql: " + sql);
			}
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
			if (cursor != null && count > 0) {
				cursor.moveToFirst();
				totalGuessed = 0;
				while (!cursor.isAfterLast()) {
					// Example: stage totals {1: 10, 2: 8} and guessed {1: 4} give solvedCount 4
					// for stage 1, nothing set for stage 2, and totalGuessed 4 on both.
					int guessedWordCount = cursor.getInt(0);
					int stage = cursor.getInt(1);
					LetterSet stageInfo = stagesByNumber.get(stage);
					stageInfo.solvedCount = guessedWordCount;
					totalGuessed += stageInfo.solvedCount;
					cursor.moveToNext();
				}
			} else {
				totalGuessed = 0;
			}
			cursor.close();
			// The list is built by looking up stage numbers 1 through the number of groups found,
			// so it expects stages numbered consecutively from 1 and returns them in that order.
			ArrayList<LetterSet> stageList = new ArrayList<LetterSet>(stages);
			for (int i = 1; i <= stages; i++) {
				LetterSet stageInfo = stagesByNumber.get(i);
				stageInfo.totalGuessed = totalGuessed;
				stageList.add(stageInfo);
			}
			return stageList;
		} finally {
			closeCursor(cursor);
			closeDb();
		}
	}

	/**
	 * Passing -1 as the stage leaves the stage filter out of the where clause.
	 */
	public ArrayList<HintProgress> getAllEnableWords() {
		return getEnableWordsByStage(-1);
	}

	/**
	 * Returns null, not an empty list, when no enabled word matches.
	 */
	public ArrayList<HintProgress> getEnableWordsByStage(int stage) {
		int count;
		Cursor cursor = null;
		ArrayList<HintProgress> words = null;

		int enable = 1;
		String filter = buildWhereClause(enable, stage, -1, -1, -1);
		String sql = getSelectColumns() + " where " + filter;
		if (DebugLog.enabled) {
			DebugLog.log("WordsDb", "queryAllEnableWordsByStage, query sql: " + sql);
		}

		openDb();
		try {
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
			if (cursor != null && count > 0) {
				words = new ArrayList<HintProgress>(count);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					HintProgress word = readWord(cursor);
					words.add(word);
					cursor.moveToNext();
				}
				if (DebugLog.enabled) {
					DebugLog.log("WordsDb", "query result count: " + words.size());
				}
			} else {
				if (DebugLog.enabled) {
					DebugLog.log("WordsDb", "query result " + words);
				}
			}
		} finally {
			closeCursor(cursor);
			closeDb();
		}
		return words;
	}

	/**
	 * Marks every word whose _id is strictly below wordid as guessed, whatever its stage or enable
	 * flag.
	 */
	public void setWordGuessedForDebug(int wordid) {
		openDb();
		try {
			int guessed = 1;
			String sql = "update words set guess=" + guessed + " where _id<" + wordid;
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "setWordGuessedForDebug() sql: " + sql);
			}
			db.execSQL(sql);
		} finally {
			closeDb();
		}
	}

	/**
	 * Counts guessed words including disabled ones; getUnlockedWordCount is the same count
	 * restricted to enable=1.
	 */
	public int getGuessedWordCount() {
		int count;
		Cursor cursor = null;
		int guessedWordCount = 0;
		openDb();
		try {
			String sql = "select count(*) from words where guess=1";
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "query sql: " + sql);
			}
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
			if (cursor != null && count > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					guessedWordCount = cursor.getInt(0);
				}
			}
		} finally {
			closeCursor(cursor);
			closeDb();
		}
		return guessedWordCount;
	}

	/**
	 * Only finds enabled words, because the filter fixes enable=1, and returns null for an unknown
	 * or disabled id.
	 */
	public HintProgress getWordById(int id) {
		int count;
		openDb();
		Cursor cursor = null;
		HintProgress word = null;

		try {
			String filter = buildWhereClause(1, -1, id, -1, -1);
			String sql = getSelectColumns() + " where " + filter;
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "query sql: " + sql);
			}
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
			if (cursor != null && count > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					word = readWord(cursor);
				}
			}
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "query result  " + word);
			}
		} finally {
			closeCursor(cursor);
			closeDb();
		}
		return word;
	}

	/**
	 * Collects the ids of the stage's enabled words, finds currentWordId among them, steps one
	 * place forward or back with wrap-around, and then loads that word through getWordById, whose
	 * own openDb/closeDb pair runs inside this method's pair. Example: with ids [5, 7, 9], current
	 * 9 stepping forward gives index 0 and word 5, while current 5 stepping back gives index 2 and
	 * word 9.
	 */
	public HintProgress getNextWordToGuess(boolean previous, int currentWordId, int stage, boolean isInAOptionsStageMode) {
		int count;
		HintProgress word;
		Cursor cursor = null;
		openDb();
		try {
			ArrayList<Integer> wordIds = new ArrayList<Integer>();
			String sql = "select _id from words where enable=1 and stage=" + stage;
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "queryNextWordToGuess, query sql: " + sql);
			}

			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
			if (cursor != null && count > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					wordIds.add(cursor.getInt(0));
					cursor.moveToNext();
				}
			}
			int currentWordIdx;
			int nextWordIdx;
			// With a single word there is nowhere to step, so that word is returned in either
			// direction.
			if (wordIds.size() == 1) {
				currentWordIdx = -1;
				nextWordIdx = 0;
			} else if (wordIds.size() > 1) {
				currentWordIdx = wordIds.indexOf(currentWordId);
				// step through the stage's words, wrapping around at both ends
				if (previous) {
					// A current word outside the stage (index -1) steps back to the last word.
					if (currentWordIdx <= 0) {
						nextWordIdx = wordIds.size() - 1;
					} else {
						nextWordIdx = currentWordIdx - 1;
					}
				} else {
					// When currentWordId is not in the stage, indexOf yields -1 and stepping
					// forward lands on index 0.
					if (currentWordIdx == wordIds.size() - 1) {
						nextWordIdx = 0;
					} else {
						nextWordIdx = currentWordIdx + 1;
					}
				}
			} else {
				nextWordIdx = 0;
				currentWordIdx = -1;
			}
			// An empty stage has no word to step to.
			int wordId = wordIds.isEmpty() ? -1 : wordIds.get(nextWordIdx);
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "query result, wordId -  " + wordId + ", currentWordIndex - " + currentWordIdx
						+ ", toGetWordIndex - " + nextWordIdx);
			}
			if (wordId == -1) {
				return null;
			}
			word = getWordById(wordId);
			// wordIndex is the position inside this stage's id list, not the database _id.
			word.wordIndex = nextWordIdx;
		} finally {
			closeCursor(cursor);
			closeDb();
		}
		return word;
	}

	public int getUnlockedWordCount() {
		int count;
		Cursor cursor = null;
		int unlockedWordCount = 0;
		openDb();
		try {
			String sql = "select count(*) from words where guess=1 and enable=1";
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "query sql: " + sql);
			}
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
			if (cursor != null && count > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					unlockedWordCount = cursor.getInt(0);
				}
			}
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "getUnlockWordCount(), query unlock word count = " + unlockedWordCount);
			}
		} finally {
			closeCursor(cursor);
			closeDb();
		}
		return unlockedWordCount;
	}

	/**
	 * readWord reads these 15 columns by index, so a subclass overriding either method must keep
	 * the column positions of the other in step.
	 */
	protected String getSelectColumns() {
		return "select _id, use_word, hint, hint1_use, cand_lett, lett_states, "
				+ "cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	/**
	 * Any argument equal to -1 is left out, and the rest are joined with " and " in the order
	 * enable, stage, id, guess, group_id; for example, (1, 3, -1, -1, -1) gives "words.enable=1
	 * and words.stage=3".
	 */
	private String buildWhereClause(int enable, int stage, int id, int guess, int group_id) {
		String where = "";
		if (enable != -1) {
			if (!where.equals("")) {
				where += " and ";
			}
			where += "words.enable=" + enable;
		}
		if (stage != -1) {
			if (!where.equals("")) {
				where += " and ";
			}
			where += "words.stage=" + stage;
		}
		if (id != -1) {
			if (!where.equals("")) {
				where += " and ";
			}
			where += "words._id=" + id;
		}
		if (guess != -1) {
			if (!where.equals("")) {
				where += " and ";
			}
			where += "words.guess=" + guess;
		}
		if (group_id != -1) {
			if (!where.equals("")) {
				where += " and ";
			}
			where += "words.group_id=" + group_id;
		}
		return where;
	}

	/**
	 * Saves the four progress strings from the word's getters as bound parameters, so their
	 * contents need no escaping, and only the row matching word.id changes.
	 */
	public void saveWordState(HintProgress word) {
		openDb();
		try {
			String candLett = word.getCandLett();
			String lettStates = word.getLettStates();
			String candLettPos = word.getCandLettPos();
			String inputPos = word.getInputPos();
			db.execSQL("update words set cand_lett=?, lett_states=?, cand_lett_pos=?, input_pos=? where _id=?",
					new Object[] { candLett, lettStates, candLettPos, inputPos, word.id });
		} finally {
			closeDb();
		}
	}

	/**
	 * Sets guess and clears guessing, and sets the four progress columns to NULL through bound
	 * null arguments, leaving the hint flags untouched.
	 */
	public void updateGuessState(int wordId, boolean guess) {
		openDb();
		int guessInt = guess ? 1 : 0;
		try {
			String sql = "update words set guess=" + guessInt
					+ ", guessing=0, cand_lett=?, lett_states=?,cand_lett_pos=?, input_pos=?"
					+ " where _id=" + wordId;
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "update sql=" + sql);
			}
			db.execSQL(sql, new Object[] { null, null, null, null });
		} finally {
			closeDb();
		}
	}

	/**
	 * Stores the flag as 1 or 0, and readWord turns hint1_use back into a boolean by comparing it
	 * with 1.
	 */
	public void setHint1Used(int wordId, boolean used) {
		openDb();
		int used_int = used ? 1 : 0;
		try {
			String sql = "update words set hint1_use=? where _id=?";
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "update sql=" + sql);
			}
			db.execSQL(sql, new Object[] { used_int, wordId });
		} finally {
			closeDb();
		}
	}

	/**
	 * Follows the same pattern as setHint1Used but for the hint2_use column.
	 */
	public void setHint2Used(int wordId, boolean used) {
		openDb();
		int used_int = used ? 1 : 0;
		try {
			String sql = "update words set hint2_use=? where _id=?";
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "update sql=" + sql);
			}
			db.execSQL(sql, new Object[] { used_int, wordId });
		} finally {
			closeDb();
		}
	}

	/**
	 * Follows the same pattern as setHint1Used but for the hint3_use column.
	 */
	public void setHint3Used(int wordId, boolean used) {
		openDb();
		int used_int = used ? 1 : 0;
		try {
			String sql = "update words set hint3_use=? where _id=?";
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "update sql=" + sql);
			}
			db.execSQL(sql, new Object[] { used_int, wordId });
		} finally {
			closeDb();
		}
	}

	/**
	 * Applies to every row because there is no where clause, returning all words to unguessed with
	 * no saved letter progress.
	 */
	public void resetGuessState() {
		openDb();
		try {
			String sql = "update words set guess=0, guessing=0, skip=0, hint1_use=0, "
					+ "cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if (DebugLog.enabled) {
				DebugLog.log("WordsDb", "update sql=" + sql);
			}
			db.execSQL(sql);
		} finally {
			closeDb();
		}
	}

	/**
	 * Boolean fields are true only for a stored value of exactly 1, and the answer word is
	 * upper-cased when present, so callers get it in upper case however it is stored.
	 */
	protected HintProgress readWord(Cursor cursor) {
		HintProgress aword = new HintProgress();
		aword.id = cursor.getInt(0);
		aword.word = cursor.getString(1);
		aword.hint1 = cursor.getString(2);
		aword.hint1Used = cursor.getInt(3) == 1;
		aword.candidateLetters = cursor.getString(4);
		aword.letterStates = cursor.getString(5);
		aword.candidateLetterPositions = cursor.getString(6);
		aword.inputPositions = cursor.getString(7);
		aword.guessing = cursor.getInt(8) == 1;
		aword.difficultyLevel = cursor.getInt(9);
		aword.stage = cursor.getInt(10);
		aword.enabled = cursor.getInt(11) == 1;
		aword.category = cursor.getString(12);
		aword.guessed = cursor.getInt(13) == 1;
		aword.score = cursor.getInt(14);
		if (aword.word != null) {
			aword.word = aword.word.toUpperCase();
		}
		return aword;
	}
}
