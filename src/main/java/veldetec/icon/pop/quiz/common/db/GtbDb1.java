/*
 * Reads quiz rows with two hints and an image name into GtbHintItem objects, and wipes guess
 * progress for all rows. getSelectColumns supplies the query, and readWord relies on its
 * positional order. resetGuessState runs one update with no where clause between openDb and
 * closeDb.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.GtbHintItem;
import veldetec.icon.pop.quiz.common.model.HintProgress;

public class GtbDb1 extends WordsDb {
	private static final String TAG = "WordsDbGtb1";

	protected GtbDb1(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// hint1 sits at index 2 and image_name at index 6. Inserting a column here shifts every
		// later index that readWord reads.
		return "select _id, use_word, hint1, hint1_use, hint2, hint2_use, image_name, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			// Clears the solved, in-progress and skip flags and both hint-used flags. It also
			// nulls the saved letter layout, so the next play starts from scratch.
			final String sql = "update words set guess=0, guessing=0, "
					+ "skip=0, hint1_use=0, hint2_use=0, "
					+ "cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if (DebugLog.debugEnabled)
				DebugLog.log(TAG, "update sql=" + sql);
			db.execSQL(sql);
		} finally {
			// In finally, so the handle is closed even when execSQL throws.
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
		// A hint counts as used only when its flag is exactly 1.
		item.hint1Used = cursor.getInt(i++) == 1;

		item.hint2 = cursor.getString(i++);
		item.hint2Used = cursor.getInt(i++) == 1;


		item.imageName = cursor.getString(i++);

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
		
		// Uppercased with the default locale, so "apple" becomes "APPLE". A null word is left null
		// instead of throwing.
		if (item.word != null)
			item.word = item.word.toUpperCase();
		
		return item;
	}
}
