/*
 * Reads logo rows that also carry a full-image flag into LogoItem objects. It inherits
 * LogoCar2Db's constructor and resetGuessState, which does not touch full_img. Only the query and
 * the reader are replaced, and they must match by column position.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.model.LogoItem;

public class LogoQuizDb extends LogoCar2Db {

	protected LogoQuizDb(Context context) {
		super(context);
	}

	@Override
	protected String getSelectColumns() {
		// full_img at index 2 pushes every hint column one place later than in the parent's query,
		// so score ends at index 18.
		return "select _id, use_word, full_img, hint1, hint1_use, hint2, hint2_use, hint3, hint3_use, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, guess, score from words";
	}

	@Override
	protected HintProgress readWord(Cursor cursor) {
		LogoItem item = new LogoItem();
		int i = 0;
		item.id = cursor.getInt(i++);
		item.word = cursor.getString(i++);

		// full_img=1 sets fullImage to true. A 0 or any other value gives false.
		item.fullImage = cursor.getInt(i++) == 1;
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
		item.guessing = cursor.getInt(i++) == 1;
		item.difficultyLevel = cursor.getInt(i++);
		item.stage = cursor.getInt(i++);
		item.enabled = cursor.getInt(i++) == 1;

		item.guessed = cursor.getInt(i++) == 1;
		item.score = cursor.getInt(i++);
		
		// Uppercased with the default locale. A null word stays null.
		if (item.word != null)
			item.word = item.word.toUpperCase();
		
		return item;
	}

}
