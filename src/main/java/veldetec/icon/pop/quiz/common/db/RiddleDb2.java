/*
 * Reads riddle rows with a question and a single hint into RiddleItem objects, and clears guess
 * progress everywhere. It has no image column. The reader indexes columns positionally, so it must
 * follow the order of getSelectColumns exactly.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.RiddleItem;

public class RiddleDb2 extends WordsDb {
	private static final String TAG = "WordsDbRiddle2";

	protected RiddleDb2(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// With only one hint pair and no image_name, cand_lett directly follows hint1_use at index
		// 5. score ends at index 15.
		return "select _id, use_word, quest_1, hint1, hint1_use, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			final String sql = "update words set guess=0, guessing=0, "
					+ "skip=0, hint1_use=0, "
					+ "cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if (DebugLog.debugEnabled)
				DebugLog.log(TAG, "update sql=" + sql);
			db.execSQL(sql);
		} finally {
			closeDb();
		}

	}

	@Override
	protected HintProgress readWord(Cursor cursor) {
		RiddleItem item = new RiddleItem();
		int i = 0;
		item.id = cursor.getInt(i++);
		item.word = cursor.getString(i++);

		item.question = cursor.getString(i++); // quest_1

		item.hint1 = cursor.getString(i++);
		// Any value other than 1 leaves the hint unused.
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
		
		// Uppercased with the default locale, and only when present.
		if (item.word != null)
			item.word = item.word.toUpperCase();
		
		return item;
	}
}
