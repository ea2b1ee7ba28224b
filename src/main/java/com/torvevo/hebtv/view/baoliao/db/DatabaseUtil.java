/*
 * Stores upload drafts in a local SQLite table, one row per draft holding its title, save time and
 * the UploadTask serialized as archive JSON. Callers construct it with a Context, call open()
 * before any other method, and call close() when done; DbHelper creates the table on first use.
 * saveCBaoliao inserts or overwrites a row, listCBaoliao returns lightweight rows for a list,
 * getCBaoliao rebuilds the full task from its JSON, and deleteCBaoliao removes a row.
 */
package com.torvevo.hebtv.view.baoliao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.baoliao.bean.UploadTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 爆料草稿箱：每条草稿保存标题、保存时间和UploadTask的存档JSON
 */
public class DatabaseUtil {

	private static final String DB_NAME = "baoliao.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "cbaoliao";

	private final DbHelper helper;
	/**
	 * Set only by open(); every query method dereferences it, so calling them before open() throws
	 * a NullPointerException.
	 */
	private SQLiteDatabase db;

	public DatabaseUtil(Context context) {
		helper = new DbHelper(context);
	}

	public DatabaseUtil open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/**
	 * 保存草稿：id为0时新建，否则覆盖该条。返回草稿id
	 */
	public int saveCBaoliao(int id, UploadTask task) {
		ContentValues values = new ContentValues();
		values.put("title", task.getTitle());
		values.put("time", Utils.formatData(new Date(), "yyyy-MM-dd HH:mm:ss"));
		values.put("archive", task.toArchiveJson());
		// With id 0 no update is tried. If the update matches no row, for example saving id 5
		// after draft 5 was deleted, control falls through to insert and a fresh id is returned
		// instead of 5.
		if (id != 0 && db.update(TABLE, values, "_id=?", new String[] { String.valueOf(id) }) > 0) {
			return id;
		}
		// SQLiteDatabase.insert returns the new row id as a long, or -1 on failure, so -1 can come
		// back from here.
		return (int) db.insert(TABLE, null, values);
	}

	/**
	 * 草稿列表（最新的在前），每项只有id、标题和保存时间
	 */
	public List<ContentBaoliao> listCBaoliao() {
		List<ContentBaoliao> list = new ArrayList<ContentBaoliao>();
		// AUTOINCREMENT ids only grow, so descending _id order puts the newest draft first.
		Cursor c = db.query(TABLE, new String[] { "_id", "title", "time" }, null, null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				ContentBaoliao item = new ContentBaoliao();
				item.setId(c.getInt(0));
				item.setTitle(c.getString(1));
				item.setTime(c.getString(2));
				item.setIdentity("草稿");
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public UploadTask getCBaoliao(int id) {
		Cursor c = db.query(TABLE, new String[] { "archive" }, "_id=?", new String[] { String.valueOf(id) }, null, null, null);
		try {
			// Returns null when no row has that id.
			return c.moveToFirst() ? UploadTask.fromArchiveJson(c.getString(0)) : null;
		} finally {
			c.close();
		}
	}

	public void deleteCBaoliao(int id) {
		db.delete(TABLE, "_id=?", new String[] { String.valueOf(id) });
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT keeps a deleted draft's id from being handed to a later draft.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, time TEXT, archive TEXT)");
		}

		/**
		 * Empty, so raising DB_VERSION alone leaves the existing table unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
