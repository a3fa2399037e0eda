/*
 * Reads and updates the player's single profile row in the game_play table, which holds the
 * player's name, working word id and two separate coin balances. getGameData loads the first row.
 * The per-row writes first call getGameData to get the current values and the row's _id, compute
 * the new balance in Java, and then reopen the database to run an update keyed by that _id. Each
 * change is therefore a read followed by a separate write, and each has its own openDb/closeDb
 * pair.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.db.BaseDb;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.database.DbOpenHelper;
import veldetec.icon.pop.quiz.common.model.GameData;

public class GameDataDb extends BaseDb {
	public GameDataDb(Context context) {
		super(context);
	}

	@Override
	protected SQLiteOpenHelper getHelper(Context context) {
		return DbOpenHelper.getInstance(context, DbOpenHelper.getDbName(context));
	}

	/**
	 * Loads only the first row of game_play and returns null when the table is empty; the select's
	 * column order must match the indexes readGameData reads.
	 */
	public GameData getGameData() {
		openDb();
		Cursor cursor = null;
		GameData data = null;
		try {
			String sql = "select _id, fb_name, working_word_id, award_coins, buy_coins from game_play";
			if (DebugLog.enabled) {
				DebugLog.log("GameDataDb", sql);
			}
			cursor = db.rawQuery(sql, null);
			int count = cursor.getCount();
			if (DebugLog.enabled) {
				DebugLog.log("GameDataDb", "query result:" + count);
			}
			if (cursor != null && count > 0) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					data = readGameData(cursor);
				}
			}
		} finally {
			// The cursor is closed before the database on every path, including when the query
			// throws.
			closeCursor(cursor);
			closeDb();
		}
		return data;
	}

	public void reduceAwardCoins(int cost) {
		GameData data = getGameData();
		int currentAwardCoins = data.awardCoins;
		int currentBuyCoins = data.buyCoins;
		String sql;
		// Example: award 3, buy 10, cost 5 takes the else branch, storing award 0 and buy
		// 10+3-5=8; with award 7 the first branch stores award 2 and leaves buy untouched.
		if (currentAwardCoins - cost >= 0) {
			sql = "update game_play set award_coins=" + (currentAwardCoins - cost) + " where _id=" + data.id;
		} else {
			// award coins are spent first, the rest is taken from the bought coins
			currentBuyCoins = currentBuyCoins + currentAwardCoins - cost;
			sql = "update game_play set award_coins=0, buy_coins=" + currentBuyCoins + " where _id=" + data.id;
		}
		if (DebugLog.enabled) {
			DebugLog.log("GameDataDb", "reduceCoins(), sql: " + sql);
		}
		openDb();
		try {
			db.execSQL(sql);
		} finally {
			closeDb();
		}
	}

	public void reduceBuyCoins(int cost) {
		GameData data = getGameData();
		int currentBuyCoins = data.buyCoins;
		currentBuyCoins = currentBuyCoins - cost;
		// Clamped at zero, so buy 4 with cost 6 stores 0 rather than -2.
		if (currentBuyCoins < 0)
			currentBuyCoins = 0;
		String sql = "update game_play set buy_coins=" + currentBuyCoins + " where _id=" + data.id;
		openDb();
		try {
			db.execSQL(sql);
			if (DebugLog.enabled) {
				DebugLog.log("GameDataDb", "reduceCoins(), sql: " + sql);
			}
		} finally {
			closeDb();
		}
	}

	public void clearAwardCoins() {
		openDb();
		try {
			// There is no where clause, so every row of game_play is cleared, unlike the other
			// writes, which target one _id.
			String sql = "update game_play set award_coins=0";
			if (DebugLog.enabled) {
				DebugLog.log("GameDataDb", "clearAwardCoins(), sql: " + sql);
			}
			db.execSQL(sql);
		} finally {
			closeDb();
		}
	}

	public void addAwardCoins(int count) {
		GameData data = getGameData();
		int currentAwardCoins = data.awardCoins;
		String sql = "update game_play set award_coins=" + (currentAwardCoins + count) + " where _id=" + data.id;
		openDb();
		try {
			if (DebugLog.enabled) {
				DebugLog.log("GameDataDb", "addAwardCoins(), sql: " + sql);
			}
			db.execSQL(sql);
		} finally {
			closeDb();
		}
	}

	public int addBuyCoins(int count) {
		GameData data = getGameData();
		int currentBuyCoins = data.buyCoins + count;
		String sql = "update game_play set buy_coins=" + currentBuyCoins + " where _id=" + data.id;
		openDb();
		try {
			if (DebugLog.enabled) {
				DebugLog.log("GameDataDb", "addBuyCoins(), sql: " + sql);
			}
			db.execSQL(sql);
		} finally {
			closeDb();
		}
		// Returns the new total using the award value read before the update; award 2, buy 5,
		// count 10 stores 15 and returns 17.
		return data.awardCoins + currentBuyCoins;
	}

	/**
	 * Indexes 0-4 follow the column order of the select in getGameData.
	 */
	public GameData readGameData(Cursor cursor) {
		GameData data = new GameData();
		data.id = cursor.getInt(0);
		data.fbName = cursor.getString(1);
		data.workingWordId = cursor.getInt(2);
		data.awardCoins = cursor.getInt(3);
		data.buyCoins = cursor.getInt(4);
		return data;
	}
}
