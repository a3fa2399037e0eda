/*
 * Opens the quiz database through SQLiteOpenHelper and fills it from a bundled SQL script.
 * getInstance picks one of four word-table subclasses by project and caches it in a static field.
 * The subclass supplies the words table and the SQL for backing up and restoring it. On first open
 * SQLiteOpenHelper calls onCreate, and when the stored version is below DB_VERSION it calls
 * onUpgrade; both load the script through loadContent.
 */
package veldetec.icon.pop.quiz.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.appinfo.FacebookPages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The one database file of words, game_play and pictures. A new file gets the tables, the
 * game_play row and this app's words from the content asset. A file of an older version gets
 * the new content, and the schema's backup and restore carry each word's progress over; the
 * coins in game_play stay as they are.
 */
public abstract class DbOpenHelper extends SQLiteOpenHelper {
	/** Raised with each change of the content asset. */
	public static final int DB_VERSION = 2;
	/**
	 * Read from the app's assets, so the file has to be packaged under this path, or loadContent
	 * throws and the open fails.
	 */
	static final String CONTENT_ASSET = "sql/words.sql";

	private static DbOpenHelper instance;
	protected Context context;

	protected DbOpenHelper(Context context, int version) {
		super(context, getDbName(context), null, version);
		this.context = context;
	}

	/**
	 * One helper per application context, with the words layout of the project: the one its
	 * WordsDb subclass reads.
	 */
	public static synchronized DbOpenHelper getInstance(Context context, String name) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// getDbName always returns quiz.db, so the cached helper is reused only for that name and
		// the same application context. A null name throws here.
		if (instance == null || instance.context != app || !name.equals(instance.getDatabaseName())) {
			// The checks run in order and the first match wins, so a project that matches several
			// groups gets the earlier schema.
			if (FacebookPages.isProject22(app) || FacebookPages.isProject28(app) || FacebookPages.isProject10(app)
					|| FacebookPages.isProject15(app) || FacebookPages.isProject20(app)) {
				instance = new FullWordSchema(app, DB_VERSION);
			} else if (FacebookPages.isProject19(app)) {
				instance = new CompactWordSchema(app, DB_VERSION);
			} else if (FacebookPages.isProject1(app) || FacebookPages.isProject5(app)) {
				instance = new ExtendedWordSchema(app, DB_VERSION);
			} else {
				instance = new BasicWordSchema(app, DB_VERSION);
			}
		}
		return instance;
	}

	public static String getDbName(Context context) {
		return "quiz.db";
	}

	protected abstract String createTableSql();

	protected abstract String createBackupTableSql();

	protected abstract String copyToBackupSql();

	/** Writes the backed-up progress onto the words of the same _id; runs after the content is loaded. */
	protected abstract void restoreBackup(SQLiteDatabase db);

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql());
		db.execSQL("CREATE TABLE IF NOT EXISTS game_play(_id INTEGER PRIMARY KEY, fb_name TEXT, working_word_id INTEGER,"
				+ " award_coins INTEGER, buy_coins INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS pictures(_id INTEGER PRIMARY KEY, pic_name TEXT, author TEXT, from_site TEXT, tag TEXT);");
		// SQLiteOpenHelper runs onCreate in one transaction, so an exception from loadContent
		// rolls back these tables and this row, and the next open tries again.
		db.execSQL("insert into game_play(_id, working_word_id, award_coins, buy_coins) values (?, ?, ?, ?)",
				new Object[] { 1, 0, 0, 0 });
		loadContent(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The order matters. Progress is copied out before words is dropped, and the new rows must
		// exist before restoreBackup can match them by _id. backup_words is dropped last.
		db.execSQL(createBackupTableSql());
		db.execSQL(copyToBackupSql());
		db.execSQL("DROP TABLE words");
		// pictures keeps its table but loses its rows, which the script fills again.
		db.execSQL("DELETE FROM pictures");
		db.execSQL(createTableSql());
		loadContent(db);
		restoreBackup(db);
		db.execSQL("DROP TABLE backup_words");
	}

	/**
	 * Runs the content asset, one statement per ";" at a line end; "--" lines are comments.
	 */
	private void loadContent(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CONTENT_ASSET), "UTF-8"));
			try {
				StringBuilder statement = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("--")) {
						continue;
					}
					// Lines are joined with a space, so a statement split over several lines runs
					// as one. A ';' inside a line doesn't end a statement, and text after the last
					// line-ending ';' never runs.
					statement.append(line).append(' ');
					if (line.endsWith(";")) {
						db.execSQL(statement.toString());
						statement.setLength(0);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("The content asset " + CONTENT_ASSET + " cannot be read", e);
		}
	}

	/**
	 * Accepts null and already-closed cursors, so callers can call it in a finally block whether
	 * or not the query succeeded.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
