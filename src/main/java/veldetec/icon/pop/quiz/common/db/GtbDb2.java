/*
 * Reads quiz rows with three hints and an image name into GtbHintItem objects, and resets guess
 * progress for every row. readWord walks the columns of getSelectColumns strictly by position, so
 * the two methods change together. resetGuessState opens the database, runs a single update and
 * closes it again.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.GtbHintItem;
import veldetec.icon.pop.quiz.common.model.HintProgress;

public class GtbDb2 extends WordsDb {
	private static final String TAG = "WordsDbGtb2";

	protected GtbDb2(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// With three hint pairs, hint3 is index 6 and image_name is index 8. score ends at index
		// 19.
		return "select _id, use_word, hint1, hint1_use, hint2, hint2_use, hint3, hint3_use, image_name, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			final String sql = "update words set guess=0, guessing=0, "
					+ "skip=0, hint1_use=0, hint2_use=0, hint3_use=0, "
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
		GtbHintItem item = new GtbHintItem();
		int i = 0;
		item.id = cursor.getInt(i++);
		item.word = cursor.getString(i++);

		item.hint1 = cursor.getString(i++);
		item.hint1Used = cursor.getInt(i++) == 1;

		item.hint2 = cursor.getString(i++);
		item.hint2Used = cursor.getInt(i++) == 1;

		item.hint3 = cursor.getString(i++);
		item.hint3Used = cursor.getInt(i++) == 1;

		// The image name is lowercased while the word is uppercased, so "Cat" becomes "cat" here.
		item.imageName = cursor.getString(i++).toLowerCase();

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
		
		// Uppercased with the default locale. A null word is skipped rather than dereferenced.
		if (item.word != null)
			item.word = item.word.toUpperCase();
		
		return item;
	}
}
