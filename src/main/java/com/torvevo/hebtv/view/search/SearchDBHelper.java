/*
 * Opens a local database at version 1 holding a single table of search words with their times.
 */
package com.torvevo.hebtv.view.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库，只有一张表 search(_id, word, time)
 */
public class SearchDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "hbtv_search.db";
	private static final int VERSION = 1;

	public SearchDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS search (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so all saved search history
		// is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS search");
		onCreate(db);
	}
}
