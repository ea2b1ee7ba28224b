/*
 * Maps DownloadInfo objects to and from rows of the downloadinfo table through one writable
 * database opened at construction. getInstance hands out a shared instance, and every public
 * method is synchronized on it, so calls from different threads run one at a time. toValues and
 * queryAll use the same ten columns; the row id is the task id, and toValues never writes it.
 */
package com.torvevo.hebtv.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.hebtv.database.SQLiteOpenHelper;
import com.torvevo.hebtv.database.Tables;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloadinfo table. One instance per process.
 */
public class DownloadDao {

	private static DownloadDao instance;
	private Context appContext;
	private SQLiteDatabase db;

	private DownloadDao(Context context) {
		appContext = context.getApplicationContext();
		// The database is opened once here and never closed by this class.
		db = new SQLiteOpenHelper(appContext).getWritableDatabase();
	}

	public static synchronized DownloadDao getInstance(Context context) {
		// The instance is rebuilt only when a different application context comes in; within one
		// process the context is the same, so one instance is reused.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new DownloadDao(context);
		}
		return instance;
	}

	/**
	 * True when a download of this URL is stored, whatever its state.
	 */
	public synchronized boolean isHasInfors(String url) {
		// Only the id column is fetched, because only the row count matters; the URL must match
		// exactly.
		Cursor cursor = db.query(Tables.TABLE_LOAD_NAME, new String[] { Tables.TABLE_LOAD_ID },
				Tables.TABLE_LOAD_LOADURL + "=?", new String[] { url }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores info and sets its task id to the new row id.
	 */
	public synchronized int insert(DownloadInfo info) {
		// SQLiteDatabase.insert returns -1 on failure, and then the task id becomes -1 too.
		long id = db.insert(Tables.TABLE_LOAD_NAME, null, toValues(info));
		info.setTaskId((int) id);
		return (int) id;
	}

	public synchronized void update(DownloadInfo info) {
		// The row is keyed by task id, so info must have been inserted first or no row changes.
		db.update(Tables.TABLE_LOAD_NAME, toValues(info), Tables.TABLE_LOAD_ID + "=?",
				new String[] { String.valueOf(info.getTaskId()) });
	}

	/**
	 * Deleting an id that has no row changes nothing.
	 */
	public synchronized void delete(int taskId) {
		db.delete(Tables.TABLE_LOAD_NAME, Tables.TABLE_LOAD_ID + "=?",
				new String[] { String.valueOf(taskId) });
	}

	/**
	 * Every stored download, oldest first.
	 */
	public synchronized List<DownloadInfo> queryAll() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// A null column list selects all columns; rows come back in ascending row id.
		Cursor c = db.query(Tables.TABLE_LOAD_NAME, null, null, null, null, null,
				Tables.TABLE_LOAD_ID + " ASC");
		try {
			while (c.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				// Columns are looked up by name, so their order in the table does not matter.
				info.setTaskId(c.getInt(c.getColumnIndex(Tables.TABLE_LOAD_ID)));
				info.setName(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_TITLE)));
				info.setLoadUrl(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_LOADURL)));
				info.setFileUrl(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_FILEURL)));
				info.setLocalName(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_LOCALName)));
				info.setStartPos(c.getLong(c.getColumnIndex(Tables.TABLE_LOAD_STARTPOS)));
				info.setEndPos(c.getLong(c.getColumnIndex(Tables.TABLE_LOAD_ENDPOS)));
				info.setType(c.getInt(c.getColumnIndex(Tables.TABLE_LOAD_TYPE)));
				info.setState(c.getInt(c.getColumnIndex(Tables.TABLE_LOAD_STATE)));
				info.setPid(c.getInt(c.getColumnIndex(Tables.TABLE_LOAD_PID)));
				info.setpImgUrl(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_PIC)));
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * The id is left out, so insert lets SQLite assign it and update never changes it.
	 */
	private ContentValues toValues(DownloadInfo info) {
		ContentValues cv = new ContentValues();
		cv.put(Tables.TABLE_LOAD_TITLE, info.getName());
		cv.put(Tables.TABLE_LOAD_LOADURL, info.getLoadUrl());
		cv.put(Tables.TABLE_LOAD_FILEURL, info.getFileUrl());
		cv.put(Tables.TABLE_LOAD_LOCALName, info.getLocalName());
		cv.put(Tables.TABLE_LOAD_STARTPOS, info.getStartPos());
		cv.put(Tables.TABLE_LOAD_ENDPOS, info.getEndPos());
		cv.put(Tables.TABLE_LOAD_TYPE, info.getType());
		cv.put(Tables.TABLE_LOAD_STATE, info.getState());
		cv.put(Tables.TABLE_LOAD_PID, info.getPid());
		cv.put(Tables.TABLE_LOAD_PIC, info.getpImgUrl());
		return cv;
	}
}
