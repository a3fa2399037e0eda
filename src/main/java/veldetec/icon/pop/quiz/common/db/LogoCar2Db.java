/*
 * Reads logo rows with three hints into LogoItem objects, and clears guess progress across the
 * table. This query has no image or category column. LogoQuizDb extends this class, keeps its
 * reset and replaces the query and reader with versions that add one column.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.LogoItem;

public class LogoCar2Db extends WordsDb {
	private static final String TAG = "WordsDbLogoQzCar2";
	protected LogoCar2Db(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// Without category or image columns, enable is index 15 and score is index 17.
		return "select _id, use_word, hint1, hint1_use, hint2, hint2_use, hint3, hint3_use, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			// One update with no where clause resets all rows: the flags, all three hint-used
			// markers and the four saved letter-layout columns.
			final String sql = "update words set guess=0, guessing=0, "
					+ "skip=0, hint1_use=0, hint2_use=0, hint3_use=0, "
					+ "cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if (DebugLog.debugEnabled)
				DebugLog.log(TAG, "update sql=" + sql);
			db.execSQL(sql);
		} finally {
			// Closing in finally releases the handle even if the update fails.
			closeDb();
		}
	}

	@Override
	protected HintProgress readWord(Cursor cursor) {
		LogoItem item = new LogoItem();
		int i = 0;
		item.id = cursor.getInt(i++);
		item.word = cursor.getString(i++);

		item.hint1 = cursor.getString(i++);
		item.hint1Used = cursor.getInt(i++) == 1;

		item.hint2 = cursor.getString(i++);
		item.hint2Used = cursor.getInt(i++) == 1;

		item.hint3 = cursor.getString(i++);
		item.hint3Used = cursor.getInt(i++) == 1;

		item.candidateLetters = cursor.getString(i++);
		item.letterStates = cursor.getString(i++);
		item.candidateLetterPositions = cursor.getString(i++);
		item.inputPositions = cursor.getString(i++);
		// A stored 1 means a guess is under way. Any other value reads as false.
		item.guessing = cursor.getInt(i++) == 1;
		item.difficultyLevel = cursor.getInt(i++);
		item.stage = cursor.getInt(i++);
		item.enabled = cursor.getInt(i++) == 1;

		item.guessed = cursor.getInt(i++) == 1;
		item.score = cursor.getInt(i++);
		
		// Uppercased with the default locale when present. A null is kept as null.
		if (item.word != null)
			item.word = item.word.toUpperCase();
		
		return item;
	}

}
