/*
 * Stores properties in the local SQLite table house and reads them back, each call opening a
 * database from the shared helper and closing it before returning. insert writes one House with
 * type fixed at 8, the delete methods remove rows by houseid or remove all of them, and the query
 * methods rebuild House objects column by column. queryAll returns at most the 20 rows with the
 * highest _id.
 */
package com.torvevo.hebtv.view.house.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.hebtv.database.SQLiteOpenHelper;
import com.torvevo.hebtv.view.house.bean.House;

import java.util.ArrayList;
import java.util.List;

public class HouseService {
	/**
	 * One helper for the object's lifetime; every method gets a database from it and closes that
	 * database at the end.
	 */
	private SQLiteOpenHelper dbhelper;

	public HouseService(Context context) {
		this.dbhelper = new SQLiteOpenHelper(context);
	}

	public void insert(House house) throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		// Values bind to the placeholders by position, so this array and the column list in the
		// SQL must change together; the trailing 8 is stored as type for every inserted row.
		Object[] obj = new Object[] { house.getId(), house.getTitle(), house.getImg(), house.getBigimg(),
				house.getLongitude(), house.getLatitude(), house.getIntro(), house.getTelephone(), house.getPrice(), 
				house.getState(), 8 };
		// No check for an existing row is made here; callers can use getCountByHouseId first to
		// avoid repeats.
		dbw.execSQL(
				"insert into house(houseid,title,img,bigimg,longitude,latitude,intro,telephone,price,state,type) values(?,?,?,?,?,?,?,?,?,?,?)",
				obj);
		dbw.close();
	}

	public void delteByHouseId(Integer houseId) throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		String sql = "delete from house where houseid=?";
		Object[] obj = new Object[] { houseId };
		dbw.execSQL(sql, obj);
		dbw.close();
	}

	public void deleteAll() throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		String sql = "delete from house";
		dbw.execSQL(sql);
		dbw.close();
	}

	public House queryByHouseId(Integer houseId) throws Exception {
		SQLiteDatabase dbr = dbhelper.getWritableDatabase();
		String sql = "select * from house where houseid=?";
		String[] strArr = new String[] { houseId.toString() };
		Cursor cursor = dbr.rawQuery(sql, strArr);
		// Only the first matching row is read; an unknown houseId gives null rather than an
		// exception.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			House house = new House();
			house.setId(cursor.getString(cursor.getColumnIndex("houseid")));
			house.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			house.setImg(cursor.getString(cursor.getColumnIndex("img")));
			house.setBigimg(cursor.getString(cursor.getColumnIndex("bigimg")));
			house.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			house.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			house.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
			house.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
			house.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			house.setState(cursor.getInt(cursor.getColumnIndex("state")));
			house.setType(cursor.getInt(cursor.getColumnIndex("type")));
			cursor.close();
			dbr.close();
			return house;
		} else {
			cursor.close();
			dbr.close();
			return null;
		}
	}

	public List<House> queryAll() {
		SQLiteDatabase dbr = dbhelper.getWritableDatabase();
		// Descending _id with limit 20 yields the 20 highest-_id rows first; an empty table gives
		// an empty list, never null.
		String sql = "select * from house order by _id desc limit 20";
		Cursor cursor = dbr.rawQuery(sql, null);
		List<House> newsList = new ArrayList<House>();
		while (cursor.moveToNext()) {
			House house = new House();
			house.setId(cursor.getString(cursor.getColumnIndex("houseid")));
			house.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			house.setImg(cursor.getString(cursor.getColumnIndex("img")));
			house.setBigimg(cursor.getString(cursor.getColumnIndex("bigimg")));
			house.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			house.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			house.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
			house.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
			house.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			house.setState(cursor.getInt(cursor.getColumnIndex("state")));
			house.setType(cursor.getInt(cursor.getColumnIndex("type")));
			newsList.add(house);
		}
		cursor.close();
		dbr.close();
		return newsList;
	}

	public long getCountByHouseId(Integer newsId) {
		String sql = "select count(*) from house where houseId=?";
		SQLiteDatabase dbr = dbhelper.getReadableDatabase();
		Cursor cursor = dbr.rawQuery(sql, new String[] { newsId.toString() });
		// count(*) always returns exactly one row, so moving to it without a check is enough; the
		// count is 0 when nothing matches.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		dbr.close();
		return count;
	}

}
