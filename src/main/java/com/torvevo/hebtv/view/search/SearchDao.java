/*
 * Persists search keywords in the SQLite table "search", whose rows hold _id, word and time.
 * insertOrUpdate keeps one row per word: it looks the word up with queryOne and either refreshes
 * that row's time through update or inserts a new row. The listing queries sort by time
 * descending, so the newest searches come first. Every row is turned into a Keyword by
 * getOneByCursor. The constructor opens a writable database once, and all methods share that
 * handle.
 */
package com.torvevo.hebtv.view.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {

	private SQLiteDatabase db;

	public SearchDao(Context context) {
		SearchDBHelper dbHelper = new SearchDBHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * If the word exists, only its time is refreshed and 0 is returned, because the update count
	 * is discarded. Otherwise it returns the new row id, -1 if insert fails, or 0 if an exception
	 * was thrown.
	 */
	public long insertOrUpdate(Keyword k) {
		Keyword temp = queryOne(k.getWord());
		long res = 0;
		if (temp != null) {
			temp.setTime(k.getTime());
			update(temp);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("word", k.getWord());
			cv.put("time", k.getTime());
			try {
				// endTransaction in the finally block commits only if setTransactionSuccessful was
				// reached, so an exception rolls the insert back.
				db.beginTransaction();
				res = db.insert("search", null, cv);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		return res;
	}

	public int deleteById(int _id) {
		int result = 0;
		try {
			db.beginTransaction();
			String[] whereArgs = new String[] { String.valueOf(_id) };
			result += db.delete("search", "_id = ?",
					whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public int deleteAll() {
		int result = 0;
		try {
			db.beginTransaction();
			result += db.delete("search", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public long update(Keyword keyword) {
		long res = 0;
		ContentValues cv = new ContentValues();
		cv.put("time", keyword.getTime());
		try {
			db.beginTransaction();
			res += db.update("search", cv, "_id = ?",
					new String[] { String.valueOf(keyword.get_id()) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return res;
	}

	/**
	 * Returns the first row matching the word, or null when none matches or the query throws.
	 */
	public Keyword queryOne(String word) {
		Keyword result = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM search where word = ?",
					new String[] { word });
			if (cursor.moveToNext()) {
				result = getOneByCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	public List<Keyword> queryAll(int count) {
		List<Keyword> keywords = new ArrayList<Keyword>();
		Cursor cursor = null;
		try {
			// count is concatenated into the SQL, so 10 gives "... ORDER BY time DESC LIMIT 10".
			// In SQLite a negative LIMIT places no bound on the rows.
			cursor = db.rawQuery("SELECT * FROM search"
					+ " ORDER BY time DESC LIMIT " + count, null);
			while (cursor.moveToNext()) {
				Keyword keyword = getOneByCursor(cursor);
				keywords.add(keyword);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return keywords;
	}

	public List<Keyword> queryAll() {
		List<Keyword> keywords = new ArrayList<Keyword>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM search"
					+ " ORDER BY time DESC ", null);
			while (cursor.moveToNext()) {
				Keyword keyword = getOneByCursor(cursor);
				keywords.add(keyword);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return keywords;
	}

	/**
	 * Reads the current row by column name, so the table's column order does not matter. The
	 * cursor must already be positioned on a row.
	 */
	private Keyword getOneByCursor(Cursor cursor) {
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		String word = cursor.getString(cursor.getColumnIndex("word"));
		long time = cursor.getLong(cursor.getColumnIndex("time"));
		Keyword k = new Keyword();
		k.set_id(_id);
		k.setWord(word);
		k.setTime(time);
		return k;
	}
	
	/**
	 * COUNT(*) returns a single row, so the loop stores that one value. A word saved only through
	 * insertOrUpdate counts as 1 or 0.
	 */
	public int getCount(String word) {
		int result = 0;
		try {
			db.beginTransaction();
			String sql = "SELECT COUNT(*) FROM search WHERE word = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { word });
			while (cursor.moveToNext()) {
				result = (int) cursor.getLong(0);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	public int getCount() {
		int result = 0;
		try {
			db.beginTransaction();
			String sql = "SELECT COUNT(*) FROM search";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				result = (int) cursor.getLong(0);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

}
