/*
 * Reads riddle rows with a question, two hints and an image name into RiddleItem objects, and
 * resets guess progress for all rows. readWord consumes the columns of getSelectColumns one by one
 * through a running index. Adding, removing or reordering a column means updating both methods.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.RiddleItem;

public class RiddleDb1 extends WordsDb {
	private static final String TAG = "WordsDbRiddle1";

	protected RiddleDb1(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// quest_1 at index 2 shifts the hints to indexes 3 through 6, so image_name is index 7.
		return "select _id, use_word, quest_1, hint1, hint1_use, hint2, hint2_use, image_name, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			final String sql = "update words set guess=0, guessing=0, "
					+ "skip=0, hint1_use=0, hint2_use=0, "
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

		// The question text is stored as read and is not case-converted.
		item.question = cursor.getString(i++); // quest_1

		item.hint1 = cursor.getString(i++);
		// hint1_use of exactly 1 marks the hint as used.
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
		
		// Only the answer word is uppercased, with the default locale. A null is left alone.
		if (item.word != null)
			item.word = item.word.toUpperCase();
		
		return item;
	}
}
