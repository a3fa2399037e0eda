/*
 * Reads rows with one hint into ShadowItem objects and resets guess progress on every row.
 * EmojiQuizDb extends this class but overrides both methods, so it shares only the constructor.
 * The query and readWord are tied by column position.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.ShadowItem;

public class ShadowQuizDb extends WordsDb {
	private static final String TAG = "WordsDbShdwQz1";
	protected ShadowQuizDb(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// The hint text column is named hint, not hint1, but it fills hint1. hint1_use is index 3
		// and score is index 14.
		return "select _id, use_word, hint, hint1_use, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			// Resets the single hint flag along with the guess flags and the saved letter layout.
			// With no where clause, every row is affected.
			final String sql = "update words set guess=0, guessing=0, "
					+ "skip=0, hint1_use=0, "
					+ "cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if (DebugLog.debugEnabled)
				DebugLog.log(TAG, "update sql=" + sql);
			db.execSQL(sql);
		} finally {
			// Closing in finally keeps the handle from staying open when execSQL throws.
			closeDb();
		}

	}

	@Override
	protected HintProgress readWord(Cursor cursor) {
		ShadowItem item = new ShadowItem();
		int i = 0;
		item.id = cursor.getInt(i++);
		item.word = cursor.getString(i++);

		// hint1 takes the text from the hint column at index 2.
		item.hint1 = cursor.getString(i++);
		item.hint1Used = cursor.getInt(i++) == 1;

		item.candidateLetters = cursor.getString(i++);
		item.letterStates = cursor.getString(i++);
		item.candidateLetterPositions = cursor.getString(i++);
		item.inputPositions = cursor.getString(i++);
		item.guessing = cursor.getInt(i++) == 1;
		item.difficultyLevel = cursor.getInt(i++);
		item.stage = cursor.getInt(i++);
		item.enabled = cursor.getInt(i++) == 1;
		item.category = cursor.getString(i++);

		item.guessed = cursor.getInt(i++) == 1;
		item.score = cursor.getInt(i++);
		
		// Uppercased with the default locale. A null word is returned as null.
		if (item.word != null)
			item.word = item.word.toUpperCase();
		
		return item;
	}

}
