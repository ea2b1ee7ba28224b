/*
 * Keeps followed activities in the myattention table and reads them back either as AttentionBean
 * or as Content objects. The constructor opens one writable connection, and all methods share it.
 * Each write runs in its own transaction, which is committed only when the statement completes; on
 * an exception the work is rolled back and the method returns its starting value. The column-name
 * constants are shared by the write, query and row-mapping methods, so renaming one changes every
 * statement that uses it.
 */
package com.torvevo.hebtv.attention;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.hebtv.bean.AttentionBean;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AttentionDao {

	private SQLiteDatabase db;
	/**
	 * Column names of the myattention table, used both as ContentValues keys when writing and as
	 * cursor column names when reading.
	 */
	public static final String AC_ID = "activity_id";
	public static final String AC_NAME = "activity_name";
	public static final String AC_IMAGEURL = "activity_img_url";
	public static final String AC_STATIME = "starttime";
	public static final String AC_WNDTIAME = "endtime";
	public static final String AC_PSTATIME = "program_start_time";
	
	public AttentionDao(Context context) {
		super();
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * 插入一条数据
	 * @param attention
	 * @return 新行的 id
	 */
	public long insert(AttentionBean attention){
		ContentValues cv = new ContentValues();
		cv.put(AC_ID, attention.getAc_id());
		cv.put(AC_NAME, attention.getTitle());
		cv.put(AC_IMAGEURL, attention.getImg_url());
		cv.put(AC_STATIME, attention.getStartTime());
		cv.put(AC_WNDTIAME, attention.getEndTime());
		cv.put(AC_PSTATIME, attention.getAc_time());
		
		
		long result = 0;
		db.beginTransaction();
		try {
			// Returns the new row id, or -1 when SQLite rejects the row without an exception being
			// thrown.
			result = db.insert("myattention", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * 批量插入数据
	 * @param list
	 * @return 最后插入行的 id
	 */
	public long insertBatch(List<Reservation> list) {
		// A null list returns 0 without touching the database.
		if (list == null) return 0;
		long result = 0;
		Reservation attention;
		
		try {
			// A single transaction covers the whole loop, so an exception discards every row of
			// the batch.
			db.beginTransaction();
			
			for (int i=0; i<list.size(); i++) {
				attention = list.get(i);
				
				ContentValues cv = new ContentValues();
				// Reservation fields are mapped onto activity columns: the channel id goes into
				// activity_id and the programme time into program_start_time, while starttime and
				// endtime are not set.
				cv.put(AC_ID, attention.getChannelId());
				cv.put(AC_NAME, attention.getChannelName());
				cv.put(AC_IMAGEURL, attention.getImgUrl());
				cv.put(AC_NAME, attention.getTitle());
				cv.put(AC_PSTATIME, attention.getTime());
				
								
				// Only the last row id survives the loop and is returned.
				result = db.insert("myattention", null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * 根据主键 id 删除一条关注数据
	 * @param id
	 * @return 删除的行数
	 */
	public int deleteById(int id){
		int result = 0;
		db.beginTransaction();
		try {
			String[] whereArgs = new String[] { String.valueOf(id) }; 
			// The id is bound as an argument, and the result is the number of rows whose _id
			// matched, which is 0 if none did.
			result += db.delete("myattention", "_id = ?", whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * 清空所有关注项
	 * @return
	 */
	public int deleteAll(){
		int result = 0;
		db.beginTransaction();
		try {
			// A null where clause deletes every followed activity and returns how many rows were
			// removed.
			result += db.delete("myattention", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * 查询所有的关注信息
	 * @return 关注信息列表
	 */
	public List<AttentionBean> queryAll(){
		List<AttentionBean> list = new ArrayList<AttentionBean>();
		Cursor cursor = null;
		try {
			// Ascending program_start_time puts the earliest activity first, and an empty table
			// gives an empty list.
			StringBuilder sql = new StringBuilder()
				.append("SELECT * FROM ")
				.append("myattention")
				.append(" ORDER BY ")
				.append(AC_PSTATIME)
				.append(" ASC");
			cursor = db.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				list.add(getAttentionByCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, so it is released even if mapping a row throws
			// partway through the list.
			if (cursor != null) cursor.close();
		}
		return list;
	}
	
	/**
	 * 解析游标中的一条关注数据
	 * @param cursor 游标对象
	 * @return
	 */
	private AttentionBean getAttentionByCursor(Cursor cursor){
		// Columns are looked up by name, so the column order of SELECT * does not matter;
		// starttime and endtime are read as text, while program_start_time is read as a long.
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		int ac_id = cursor.getInt(cursor.getColumnIndex(AC_ID));
		String ac_name = cursor.getString(cursor.getColumnIndex(AC_NAME));
		String ac_img_url = cursor.getString(cursor.getColumnIndex(AC_IMAGEURL));
		String ac_sta_time = cursor.getString(cursor.getColumnIndex(AC_STATIME));
		String ac_end_time = cursor.getString(cursor.getColumnIndex(AC_WNDTIAME));
		long program_start_time = cursor.getLong(cursor.getColumnIndex(AC_PSTATIME));

		AttentionBean a = new AttentionBean();
		a.setId(_id);
		a.setAc_id(ac_id);
		a.setTitle(ac_name);
		a.setImg_url(ac_img_url);
		a.setStartTime(ac_sta_time);
		a.setEndTime(ac_end_time);
		a.setAc_time(program_start_time);
		return a;
	}
	
	/**
	 * 获取关注项个数
	 * @param acId 活动ID
	 * @param programStartTime
	 * @return
	 */
	public int getCount(int acId, long programStartTime){
		int count = 0;
		db.beginTransaction();
		try {
			String sql = "SELECT COUNT(*) FROM " + "myattention" 
					   + " WHERE " + AC_ID
					   + "=" + acId + " AND "
					   + AC_PSTATIME + "=" + programStartTime;
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToNext();
			count = (int) cursor.getLong(0);
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return count;
	}
	
	/**
	 * 根据活动ID获取到对应的信息
	 * @param channelId 活动ID
	 * @param programStartTime
	 * @return
	 */
	public AttentionBean qull_Content(int channelId, long programStartTime){
		AttentionBean attentionBean=new AttentionBean();
		db.beginTransaction();
		try {
			String sql = "SELECT * FROM " + "myattention" 
					   + " WHERE " + AC_ID
					   + "=" + channelId + " AND "
					   + AC_PSTATIME + "=" + programStartTime;
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The row is mapped only when the cursor holds at least one row, so an empty result is
			// never read.
			if (cursor.getCount()>0) {
				attentionBean=getAttentionByCursor(cursor);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return attentionBean;
	}
	
	/**
	 * Uses the same query and order as queryAll, but maps each row to Content through
	 * getConentByCursor instead of to AttentionBean.
	 */
	public List<Content> queryAllContent(){
		List<Content> list = new ArrayList<Content>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder()
				.append("SELECT * FROM ")
				.append("myattention")
				.append(" ORDER BY ")
				.append(AC_PSTATIME)
				.append(" ASC");
			cursor = db.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				list.add(getConentByCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}
	
	/**
	 * 解析游标中的一条活动数据
	 * @param cursor 游标对象
	 * @return
	 */
	private Content getConentByCursor(Cursor cursor){
		// Reads the same seven columns as getAttentionByCursor and sets the matching fields on a
		// Content object, so a column change must be made in both mappers.
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		int ac_id = cursor.getInt(cursor.getColumnIndex(AC_ID));
		String ac_name = cursor.getString(cursor.getColumnIndex(AC_NAME));
		String ac_img_url = cursor.getString(cursor.getColumnIndex(AC_IMAGEURL));
		String ac_sta_time = cursor.getString(cursor.getColumnIndex(AC_STATIME));
		String ac_end_time = cursor.getString(cursor.getColumnIndex(AC_WNDTIAME));
		long program_start_time = cursor.getLong(cursor.getColumnIndex(AC_PSTATIME));

		Content a = new Content();
		a.setId(_id);
		a.setAc_id(ac_id);
		a.setTitle(ac_name);
		a.setImg_url(ac_img_url);
		a.setStartTime(ac_sta_time);
		a.setEndTime(ac_end_time);
		a.setAc_time(program_start_time);
		return a;
	}
}
