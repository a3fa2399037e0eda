/*
 * Reads five-picture word rows into EmojiItem objects and resets guess progress for every row. The
 * query matches Pics1SongDb's except that word_meta_1 is dropped. readWord depends on the exact
 * column order of getSelectColumns, since it reads each column by index.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.model.EmojiItem;
import veldetec.icon.pop.quiz.common.model.HintProgress;

public class Pics1WordDb extends WordsDb {
	private static final String TAG = "WordsDb4Pics1Word4";
	protected Pics1WordDb(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// Without word_meta_1, cand_lett is index 7, group_id is 13 and score is 18.
		return "select _id, the_word, pic_1, pic_2, pic_3, pic_4, pic_5, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, group_id, stage, enable, category, guess, score from words";
	}

	@Override
	public void resetGuessState() {
		openDb();
		try {
			// No hint flags exist in this query. The reset covers the guess, guessing and skip
			// flags and the saved letter layout.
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
		// Builds an EmojiItem, so that type must expose pic1 through pic5 and groupId for these
		// assignments.
		EmojiItem item = new EmojiItem();
		int i = 0;
		item.id = cursor.getInt(i++);
		item.word = cursor.getString(i++);
		
		item.pic1 = cursor.getString(i++);
		item.pic2 = cursor.getString(i++);
		item.pic3 = cursor.getString(i++);
		item.pic4 = cursor.getString(i++);
		item.pic5 = cursor.getString(i++);
		
		
		// The saved letter layout is restored as stored strings, which the reset above sets to
		// NULL.
		item.candidateLetters = cursor.getString(i++);
		item.letterStates = cursor.getString(i++);
		item.candidateLetterPositions = cursor.getString(i++);
		item.inputPositions = cursor.getString(i++);
		item.guessing = cursor.getInt(i++) == 1;
		item.difficultyLevel = cursor.getInt(i++);
		item.groupId = cursor.getInt(i++);
		item.stage = cursor.getInt(i++);
		item.enabled = cursor.getInt(i++) == 1;
		item.category = cursor.getString(i++);
		
		item.guessed = cursor.getInt(i++) == 1;
		item.score = cursor.getInt(i++);
		
		// The word is returned without case conversion.
		return item;
	}

}
