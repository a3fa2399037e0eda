/*
 * Subclasses supply the helper and wrap their queries in openDb/closeDb pairs, using db in
 * between.
 */
package com.mimetra.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the table readers. openDb/closeDb nest: a method that opens the database may call
 * another that opens and closes it, and only the outermost closeDb lets go of it. The database
 * itself stays open in its helper, which every reader of the same file shares.
 */
public abstract class BaseDb {
	protected Context context;
	protected SQLiteDatabase db;
	/**
	 * Nesting depth: open, open, close, close runs 0→1→2→1→0; db is fetched at the first step and
	 * cleared at the last.
	 */
	private int openCount;

	public BaseDb(Context context) {
		this.context = context;
	}

	protected abstract SQLiteOpenHelper getHelper(Context context);

	protected void openDb() {
		if (openCount == 0) {
			db = getHelper(context).getWritableDatabase();
		}
		openCount++;
	}

	protected void closeDb() {
		// The count check makes an extra closeDb at zero do nothing instead of driving the count
		// negative.
		if (openCount > 0 && --openCount == 0) {
			db = null;
		}
	}

	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
