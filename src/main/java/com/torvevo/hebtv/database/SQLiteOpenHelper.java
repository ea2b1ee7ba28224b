/*
 * Opens the app's single SQLite file and creates all tables through Tables on first use. When the
 * stored version is below DATABASE_VERSION, it drops the listed tables and builds them again.
 */
package com.torvevo.hebtv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库帮助类，声明数据库名称及版本，并在构造时打开数据库读写对象（其它类可通过getDatabase获取） 方法onCreate是重写自父类
 * 
 *
 */
public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

	/**
	 * 构造时打开的数据库读写对象
	 */
	private SQLiteDatabase database;

	// 数据库名称和版本
	public static String DATABASE_NAME = "hbtv_2014_database.db";
	/**
	 * Raising this number makes Android call onUpgrade on the next open of an existing file.
	 */
	public static int DATABASE_VERSION = 8;

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public SQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		try {
			// Opening here runs onCreate or onUpgrade during construction; a failure is only
			// printed, which leaves database null for getDatabase.
			database = getWritableDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Tables.createTable(db);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// These drops wipe the listed tables' rows, and onCreate then rebuilds them empty; tables
		// not named here keep their data.
		db.execSQL("drop table if exists user_vote");
		db.execSQL("drop table if exists " + Tables.TABLE_WEATHER);
		db.execSQL("drop table if exists hebtvnews");
		db.execSQL("drop table if exists hisrecord");
		db.execSQL("DROP TABLE IF EXISTS house");
		db.execSQL("DROP TABLE IF EXISTS zhengdang_favorite");
		db.execSQL("drop table if exists househisrecord");
		db.execSQL("drop table if exists liveAppointment");
		onCreate(db);
	}

}
