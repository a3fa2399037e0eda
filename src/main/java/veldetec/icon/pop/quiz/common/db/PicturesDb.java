/*
 * Looks up image credit records in the pictures table for a list of picture names. It builds one
 * SQL placeholder per name and maps each matching row to an ImageCredit via readPicture.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.db.BaseDb;
import com.mimetra.util.DebugLog;
import veldetec.icon.pop.quiz.common.database.DbOpenHelper;
import veldetec.icon.pop.quiz.common.model.ImageCredit;

import java.util.ArrayList;

public class PicturesDb extends BaseDb {
	public PicturesDb(Context context) {
		super(context);
	}

	@Override
	protected SQLiteOpenHelper getHelper(Context context) {
		return DbOpenHelper.getInstance(context, DbOpenHelper.getDbName(context));
	}

	public ArrayList<ImageCredit> queryPicturesByNames(ArrayList<String> picNames) {
		openDb();
		Cursor cursor = null;
		String names = "";
		String[] args = new String[picNames.size()];
		int i = 0;
		// Builds a comma-separated list with one ? per name and binds the names in the same order
		// through args; names [a, b] give "?, ?" and args {a, b}.
		for (String name : picNames) {
			if (names.equals("")) {
				names = "?";
			} else {
				names = names + ", " + "?";
			}
			args[i++] = String.valueOf(name);
		}
		// The list is returned empty rather than null when no row matches.
		ArrayList<ImageCredit> credits = new ArrayList<ImageCredit>();

		try {
			String sql = "select _id, pic_name, author, from_site, tag from pictures where pic_name in (" + names + ")";
			cursor = db.rawQuery(sql, args);
			int count = cursor.getCount();
			if (DebugLog.enabled) {
				DebugLog.log("PicturesDb", sql);
			}
			if (DebugLog.enabled) {
				DebugLog.log("PicturesDb", "query result:" + count);
			}
			if (cursor != null && count > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					ImageCredit image = readPicture(cursor);
					credits.add(image);
					cursor.moveToNext();
				}
			}
		} finally {
			closeCursor(cursor);
			closeDb();
		}
		return credits;
	}

	/**
	 * Indexes 0-4 follow the column order of the select in queryPicturesByNames.
	 */
	public ImageCredit readPicture(Cursor cursor) {
		ImageCredit image = new ImageCredit();
		image.id = cursor.getInt(0);
		image.imageName = cursor.getString(1);
		image.author = cursor.getString(2);
		image.fromSite = cursor.getString(3);
		image.tag = cursor.getString(4);
		return image;
	}
}
