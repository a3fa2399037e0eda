/*
 * Defines a words table layout that has a quest_1 column and a hint column named hint1, plus the
 * backup_words table and SQL used to save and restore per-word play state. copyToBackupSql copies
 * nine progress columns per word into backup_words. restoreBackup writes each saved row back onto
 * the words row whose _id matches, leaving content columns untouched.
 */
package veldetec.icon.pop.quiz.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CompactWordSchema extends DbOpenHelper {
	protected CompactWordSchema(Context context, int version) {
		super(context, version);
	}

	@Override
	protected String createTableSql() {
		return "CREATE TABLE IF NOT EXISTS words(_id INTEGER PRIMARY KEY, "
				+ "use_word TEXT, word_1 TEXT, quest_1 TEXT,"
				+ " hint1 TEXT, hint1_use INTEGER, category TEXT,"
				+ " diff_level INTEGER, enable INTEGER, stage INTEGER, guess INTEGER, guessing INTEGER, score INTEGER,skip INTEGER,"
				+ " cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT);";
	}

	@Override
	protected String createBackupTableSql() {
		return "CREATE TABLE IF NOT EXISTS backup_words (word_id INTEGER PRIMARY KEY,"
				+ " guess INTEGER, guessing INTEGER,"
				+ " score INTEGER, cand_lett TEXT, lett_states TEXT,"
				+ " cand_lett_pos TEXT, input_pos TEXT, hint1_use INTEGER);";
	}

	@Override
	protected String copyToBackupSql() {
		// Without a column list the insert maps by position, so this select must list columns in
		// backup_words' declared order. A duplicate word id makes the insert fail on the primary
		// key.
		return "insert into backup_words select _id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos,"
				+ "hint1_use from words";
	}

	@Override
	protected void restoreBackup(SQLiteDatabase db) {
		Cursor backupCursor = null;
		try {
			// The indices read below follow this select's order, where guessing is 7 and hint1_use
			// is 8.
			backupCursor = db
					.rawQuery(
							"select word_id, guess, score, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, hint1_use from backup_words",
							null);

			int count = backupCursor.getCount();

			if (backupCursor != null && count > 0) {
				backupCursor.moveToFirst();
				while (backupCursor.isAfterLast() == false) {
					int word_id = backupCursor.getInt(0);
					int guess = backupCursor.getInt(1);
					int score = backupCursor.getInt(2);
					String cand_lett = backupCursor.getString(3);
					String lett_states = backupCursor.getString(4);
					String cand_lett_pos = backupCursor.getString(5);
					String input_pos = backupCursor.getString(6);
					int guessing = backupCursor.getInt(7);
					int hint1_use = backupCursor.getInt(8);

					// The placeholders bind in array order, so word_id must stay last to match the
					// where clause; ids missing from words update nothing.
					db.execSQL(
							"update words set guess=?, guessing=?, score=?, cand_lett=?, lett_states=?, cand_lett_pos=?, input_pos=? , hint1_use=? where _id=?",
							new Object[] { guess, guessing, score, cand_lett,
									lett_states, cand_lett_pos, input_pos,
									hint1_use, word_id });
					backupCursor.moveToNext();
				}
			}
		} finally {

			closeCursor(backupCursor);

		}
	}
}
