/*
 * Reads picture-puzzle rows into PicsWordItem objects, with five picture names, one meta string
 * and a group id. resetGuessState clears guess progress for the whole table. getSelectColumns and
 * readWord share a strict positional contract: each getter call advances i by one column.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.PicsWordItem;

public class Pics1SongDb extends WordsDb {
	private static final String TAG = "WordsDb4Pics1Song1";
	protected Pics1SongDb(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// Reads the_word rather than use_word. group_id sits between diff_level and stage at index
		// 14, and score ends at index 19.
		return "select _id, the_word, pic_1, pic_2, pic_3, pic_4, pic_5, word_meta_1, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, group_id, stage, enable, category, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			// There are no hint columns to clear here. Only guess, guessing and skip are reset,
			// and the four saved letter-layout columns are nulled.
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
		PicsWordItem item = new PicsWordItem();
		int i = 0;
		item.id = cursor.getInt(i++);
		item.word = cursor.getString(i++);
		
		// The pictures are read in order, pic_1 through pic_5 at indexes 2 to 6, into pic1 through
		// pic5.
		item.pic1 = cursor.getString(i++);
		item.pic2 = cursor.getString(i++);
		item.pic3 = cursor.getString(i++);
		item.pic4 = cursor.getString(i++);
		item.pic5 = cursor.getString(i++);
		
		// word_meta_1 is index 7. Removing it would shift cand_lett and every column after it.
		item.wordMeta1 = cursor.getString(i++);
		
		item.candidateLetters = cursor.getString(i++);
		item.letterStates = cursor.getString(i++);
		item.candidateLetterPositions = cursor.getString(i++);
		item.inputPositions = cursor.getString(i++);
		item.guessing = cursor.getInt(i++) == 1;
		item.difficultyLevel = cursor.getInt(i++);
		// groupId is read as an int from index 14, between difficulty and stage.
		item.groupId = cursor.getInt(i++);
		item.stage = cursor.getInt(i++);
		item.enabled = cursor.getInt(i++) == 1;
		item.category = cursor.getString(i++);
		
		item.guessed = cursor.getInt(i++) == 1;
		item.score = cursor.getInt(i++);
		
		// The word is returned as stored, without the uppercasing the other readers apply.
		return item;
	}

}
