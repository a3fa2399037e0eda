/*
 * Gives the words table extra content columns, such as image names, a second hint, old_id and
 * wiki_url. Only the CREATE statement is overridden, so backup and restore behaviour comes
 * unchanged from WordSchema.
 */
package veldetec.icon.pop.quiz.common.database;

import android.content.Context;

public class ExtendedWordSchema extends WordSchema {
	protected ExtendedWordSchema(Context context, int version) {
		super(context, version);
	}

	@Override
	protected String createTableSql() {
		return "CREATE TABLE IF NOT EXISTS words(_id INTEGER PRIMARY KEY, old_id INTERGER, use_word TEXT, to_use INTEGER, word_length INTEGER, word_1 TEXT, image_name TEXT, image_full TEXT,"
				+ " quest_1 TEXT,"
				+ " hint1 TEXT, hint1_use INTEGER,"
				+ " hint2 TEXT, hint2_use INTEGER, category TEXT,"
				+ " diff_level INTEGER, enable INTEGER, stage INTEGER, fapp TEXT, guess INTEGER, guessing integer, score INTEGER,skip integer,"
				+ " cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT, wiki_url TEXT);";
	}

}
