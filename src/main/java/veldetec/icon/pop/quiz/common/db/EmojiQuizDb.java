/*
 * Maps rows of the words table to GtbItem objects and clears saved guess progress on every row. It
 * inherits ShadowQuizDb's constructor but replaces both the column list and the row reader.
 * getSelectColumns and readWord must stay aligned by position, because readWord reads each column
 * by index rather than by name.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.GtbItem;
import veldetec.icon.pop.quiz.common.model.HintProgress;

public class EmojiQuizDb extends ShadowQuizDb {
	private static final String TAG = "WordsDbEmojiQz1";
	protected EmojiQuizDb(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// Column order here is the index order readWord follows: _id is index 0, images_name is 2
		// and score is 13.
		return "select _id, use_word, images_name, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			// Unlike the parent's reset, this update leaves hint1_use as stored. With no where
			// clause, it resets every row at once.
			final String sql = "update words set guess=0, guessing=0, "
					+ "skip=0, cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if (DebugLog.debugEnabled)
				DebugLog.log(TAG, "update sql=" + sql);
			db.execSQL(sql);
		} finally {
			closeDb();
		}

	}

	@Override
	protected HintProgress readWord(Cursor cursor) {
		GtbItem item = new GtbItem();
		int i = 0;
		item.id = cursor.getInt(i++);
		item.word = cursor.getString(i++);
		item.imageName = cursor.getString(i++);

		item.candidateLetters = cursor.getString(i++);
		item.letterStates = cursor.getString(i++);
		item.candidateLetterPositions = cursor.getString(i++);
		item.inputPositions = cursor.getString(i++);
		// Only a stored 1 reads as true. A 0 or any other value reads as false.
		item.guessing = cursor.getInt(i++) == 1;
		item.difficultyLevel = cursor.getInt(i++);
		item.stage = cursor.getInt(i++);
		item.enabled = cursor.getInt(i++) == 1;
		item.category = cursor.getString(i++);

		item.guessed = cursor.getInt(i++) == 1;
		item.score = cursor.getInt(i++);
		if (item.word != null)
			item.word = item.word.toUpperCase();
		
		return item;
	}

}
