/*
 * Stores and reads the house browsing history kept in the househisrecord table, mapping each row
 * to and from a House object. Every method gets a database from the one helper built in the
 * constructor and closes it before returning, so no connection is held between calls. Reads come
 * back in one of three forms: a single House, a row count, or a list of Content wrappers that
 * carry the House in a field.
 */
package com.torvevo.hebtv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.view.house.bean.House;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋浏览记录数据库的Service， 声明房屋数据对象的增删改查操作方法
 * 
 * 
 */
public class HouseHistoryService {

	private SQLiteOpenHelper dbhelper;

	public HouseHistoryService(Context context) {
		dbhelper = new SQLiteOpenHelper(context);
	}

	/**
	 * 插入数据
	 * 
	 * @param house
	 *            House对象
	 * @throws Exception
	 */
	public void insert(House house) throws Exception {
		// Each House field is written to the matching column in order, but the type column gets
		// the constant 8 rather than a value from the House, so rows read back report type 8.
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		/**
		 * 插入数据
		 */
		dbw.execSQL(
				"insert into househisrecord (houseid,title,img,bigimg,longitude,latitude,intro,telephone,price,state,type) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { house.getId(), house.getTitle(), house.getImg(), house.getBigimg(),
						house.getLongitude(), house.getLatitude(), house.getIntro(), house.getTelephone(),
						house.getPrice(), house.getState(), 8 });
		dbw.close();
	}

	/**
	 * 
	 * 根据houseId删除记录
	 * 
	 * @param houseId
	 * @throws Exception
	 */
	public void delteByHouseId(Integer houseId) throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		/**
		 * 执行删除记录
		 */
		String sql = "delete from househisrecord where houseid=?";
		Object[] bindArgs = { houseId };
		// Removes every row with this houseid, so repeated history entries for one house all go at
		// once.
		dbw.execSQL(sql, bindArgs);
		dbw.close();
	}

	/**
	 * 删除所有记录
	 * 
	 * @throws Exception
	 */
	public void deleteAll() throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		// 执行删除
		String sql = "delete from househisrecord";
		dbw.execSQL(sql);
		dbw.close();
	}

	/**
	 * 
	 * 根据houseId查找记录
	 * 
	 * @param houseId
	 * @throws Exception
	 */
	public House queryByHouseId(Integer houseId) throws Exception {
		SQLiteDatabase dbr = dbhelper.getWritableDatabase();
		String sql = "select * from househisrecord where houseid=?";
		// rawQuery binds only strings, so the id is passed in its text form; a null houseId throws
		// a NullPointerException here.
		String[] bindArgs = new String[] { houseId.toString() };
		Cursor cursor = dbr.rawQuery(sql, bindArgs);
		House house = null;
		// With no match the method returns null; with several matches only the first row the
		// cursor yields is read.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			house = new House();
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
		}
		cursor.close();
		dbr.close();
		return house;
	}

	/**
	 * 获取房屋浏览记录列表
	 */
	public List<Content> queryAll() {
		SQLiteDatabase dbr = dbhelper.getWritableDatabase();
		// The autoincrement _id grows with each insert, so descending order with limit 20 gives
		// the 20 most recent visits, newest first; repeated visits to one house appear as separate
		// entries.
		String sql = "select * from househisrecord order by _id desc limit 20";
		Cursor cursor = dbr.rawQuery(sql, null);
		List<Content> clist = new ArrayList();
		Content content = null;
		while (cursor.moveToNext()) {
			content = new Content();
			House house = new House();
			String houseid = cursor.getString(cursor.getColumnIndex("houseid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			house.setId(houseid);
			house.setTitle(title);
			String img = cursor.getString(cursor.getColumnIndex("img"));
			house.setImg(img);
			house.setBigimg(cursor.getString(cursor.getColumnIndex("bigimg")));
			house.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			house.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			house.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
			house.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
			house.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			house.setState(cursor.getInt(cursor.getColumnIndex("state")));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			house.setType(type);
			// The Content wrapper repeats the id, title, image and type of the House, so list code
			// can use them without unwrapping; the full House is attached with setHouse.
			content.setId(houseid);
			content.setTitle(title);
			content.setImg_url(img);
			content.setType(type);
			content.setHouse(house);
			clist.add(content);
		}
		cursor.close();
		dbr.close();
		return clist;
	}

	/**
	 * get count of newsId
	 * 
	 * @param newsId
	 * @return
	 */
	public long getCountByHouseId(Integer newsId) {
		// 查询语句
		String sql = "select count(*) from househisrecord where houseId=?";
		// 打开数据库
		SQLiteDatabase dbr = dbhelper.getReadableDatabase();

		// 执行查询操作
		Cursor cursor = dbr.rawQuery(sql, new String[] { newsId.toString() });
		// count(*) returns exactly one row even when nothing matches, so this move lands on a row
		// whose count is then 0. SQLite column names ignore case, so houseId here matches the
		// houseid column.
		cursor.moveToNext();
		// 获取count
		long count = cursor.getLong(0);
		// 关闭游标
		cursor.close();
		// 关闭数据库
		dbr.close();
		return count;
	}
}
