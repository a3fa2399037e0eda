/*
 * Defines a words table with three hint columns, each with its own use flag, and no category
 * column. It also defines a backup_words table that saves eleven play-state columns per word,
 * including all three hint flags. copyToBackupSql fills that table from words. restoreBackup
 * writes each saved row back onto the words row with the same _id, and leaves the word text and
 * hints untouched.
 */
package veldetec.icon.pop.quiz.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FullWordSchema extends DbOpenHelper {
	protected FullWordSchema(Context context, int version) {
		super(context, version);
	}

	@Override
	protected void restoreBackup(SQLiteDatabase db) {
		Cursor backupCursor = null;
		try {
			// Indices below follow this select: guessing is 7 and the three hint flags are 8 to
			// 10, which differs from the table's declared order.
			backupCursor = db
					.rawQuery(
							"select word_id, guess, score, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, hint1_use, hint2_use, hint3_use from backup_words",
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
					int hint2_use = backupCursor.getInt(9);
					int hint3_use = backupCursor.getInt(10);

					// Values bind to the placeholders by array position, so word_id must stay last
					// for the where clause. A saved id with no words row updates nothing.
					db.execSQL(
							"update words set guess=?, guessing=?, score=?, cand_lett=?, lett_states=?, cand_lett_pos=?, input_pos=? , hint1_use=?, hint2_use=? , hint3_use=? where _id=?",
							new Object[] { guess, guessing, score, cand_lett,
									lett_states, cand_lett_pos, input_pos,
									hint1_use, hint2_use, hint3_use, word_id });
					backupCursor.moveToNext();
				}
			}
		} finally {

			// The finally block releases the cursor even when the query or an update throws.
			closeCursor(backupCursor);

		}
	}

	@Override
	protected String createTableSql() {
		return "CREATE TABLE IF NOT EXISTS words(_id INTEGER PRIMARY KEY, "
				+ "use_word TEXT, word_1 TEXT,"
				+ " hint1 TEXT, hint1_use INTEGER,"
				+ " hint2 TEXT, hint2_use INTEGER,"
				+ " hint3 TEXT, hint3_use INTEGER,"
				+ " diff_level INTEGER, enable INTEGER, stage INTEGER, guess INTEGER, guessing integer, score INTEGER,skip integer,"
				+ " cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT);";
	}

	@Override
	protected String createBackupTableSql() {
		return "CREATE TABLE IF NOT EXISTS backup_words (word_id INTEGER PRIMARY KEY,"
				+ " guess INTEGER, guessing INTEGER,"
				+ " score INTEGER, cand_lett TEXT, lett_states TEXT,"
				+ " cand_lett_pos TEXT, input_pos TEXT, hint1_use INTEGER, hint2_use INTEGER, hint3_use INTEGER);";
	}

	@Override
	protected String copyToBackupSql() {
		// The insert has no column list, so the select must follow backup_words' declared order,
		// ending with the three hint flags. A word id already saved fails the primary key.
		return "insert into backup_words select _id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos,"
				+ "hint1_use, hint2_use, hint3_use from words";
	}
}
