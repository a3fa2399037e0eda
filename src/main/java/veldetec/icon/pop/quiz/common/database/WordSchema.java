/*
 * Provides the backup steps that DbOpenHelper asks for, for a words table with two hints. One step
 * creates backup_words, one copies each words row's guess, score, letter strings and two hint
 * flags into it, and one writes them back by id. The restore only updates rows that already exist,
 * so it must run after words holds its rows again.
 */
package veldetec.icon.pop.quiz.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Progress backup for a words table with two hints; the subclass gives the table itself.
 */
public abstract class WordSchema extends DbOpenHelper {
	protected WordSchema(Context context, int version) {
		super(context, version);
	}

	@Override
	protected String createBackupTableSql() {
		// IF NOT EXISTS lets this run when backup_words is already there.
		return "CREATE TABLE IF NOT EXISTS backup_words (word_id INTEGER PRIMARY KEY,"
				+ " guess INTEGER, guessing INTEGER,"
				+ " score INTEGER, cand_lett TEXT, lett_states TEXT,"
				+ " cand_lett_pos TEXT, input_pos TEXT, hint1_use INTEGER, hint2_use INTEGER);";
	}

	@Override
	protected String copyToBackupSql() {
		// The insert fills columns by position, so this select list must keep the backup_words
		// column order; _id lands in word_id.
		return "insert into backup_words select _id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos,"
				+ " hint1_use, hint2_use from words";
	}

	@Override
	protected void restoreBackup(SQLiteDatabase db) {
		Cursor backupCursor = null;
		try {
			backupCursor = db.rawQuery("select word_id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos,"
					+ " hint1_use, hint2_use from backup_words", null);
			while (backupCursor.moveToNext()) {
				// A backup row whose id matches no words row updates nothing. Cursor column 0 is
				// the id, placed last to fill the where clause.
				db.execSQL("update words set guess=?, guessing=?, score=?, cand_lett=?, lett_states=?, cand_lett_pos=?, input_pos=?,"
						+ " hint1_use=?, hint2_use=? where _id=?",
						new Object[] { backupCursor.getInt(1), backupCursor.getInt(2), backupCursor.getInt(3),
								backupCursor.getString(4), backupCursor.getString(5), backupCursor.getString(6),
								backupCursor.getString(7), backupCursor.getInt(8), backupCursor.getInt(9),
								backupCursor.getInt(0) });
			}
		} finally {
			closeCursor(backupCursor);
		}
	}
}
