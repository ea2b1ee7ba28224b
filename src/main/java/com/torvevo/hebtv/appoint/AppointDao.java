/*
 * Stores programme reservations in the liveAppointment table of the app's SQLite database and
 * reads them back. The constructor opens one writable connection, and every method shares it. Each
 * write runs in its own transaction. That transaction is marked successful only after the
 * statement completes, so an exception rolls it back and the method returns its starting value of
 * 0. Reads turn each row back into a Reservation through getReservationByCursor, which rebuilds
 * the play URL as a single stream.
 */
package com.torvevo.hebtv.appoint;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.bean.Stream;
import com.torvevo.hebtv.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AppointDao {

	/**
	 * Writable connection opened once in the constructor and used by every query and write in this
	 * class.
	 */
	private SQLiteDatabase db;
	
	public AppointDao(Context context) {
		super();
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * 插入一条预约信息
	 * @param reservation
	 * @return
	 */
	public long insert(Reservation reservation){
		ContentValues cv = new ContentValues();
		cv.put("channel_id", reservation.getChannelId());
		cv.put("channel_name", reservation.getChannelName());
		cv.put("channel_img_url", reservation.getImgUrl());
		cv.put("channel_play_url", reservation.getPlayUrl());
		cv.put("program_title", reservation.getTitle());
		cv.put("program_start_time", reservation.getTime());
		
		long result = 0;
		db.beginTransaction();
		try {
			// SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected without
			// an exception being thrown.
			result = db.insert("liveAppointment", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * 批量插入多条预约信息
	 * @param list 预约信息
	 * @return
	 */
	public long insertBatch(List<Reservation> list) {
		// A null list returns 0 without touching the database, and an empty list also returns 0
		// after an empty transaction.
		if (list == null) return 0;
		long result = 0;
		Reservation reservation;
		
		try {
			// One transaction spans the whole loop, so the batch is committed together or, after
			// an exception, discarded together.
			db.beginTransaction();
			
			for (int i=0; i<list.size(); i++) {
				reservation = list.get(i);
				
				ContentValues cv = new ContentValues();
				cv.put("channel_id", reservation.getChannelId());
				cv.put("channel_name", reservation.getChannelName());
				cv.put("channel_img_url", reservation.getImgUrl());
				cv.put("channel_play_url", reservation.getPlayUrl());
				cv.put("program_title", reservation.getTitle());
				cv.put("program_start_time", reservation.getTime());
								
				// Each pass overwrites result, so the method returns the row id of the final
				// reservation in the list.
				result = db.insert("liveAppointment", null, cv);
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
	 * 根据主键 id 删除一条预约数据
	 * @param id
	 * @return 删除的行数
	 */
	public int deleteById(int id){
		int result = 0;
		db.beginTransaction();
		try {
			String[] whereArgs = new String[] { String.valueOf(id) }; 
			// The id is bound as a string argument, and the result is the number of rows whose _id
			// matched, which is 0 if none did.
			result += db.delete("liveAppointment", "_id = ?", whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	//clear
	public int deleteAll(){
		int result = 0;
		db.beginTransaction();
		try {
			// A null where clause removes every row, and delete then returns how many were
			// removed.
			result += db.delete("liveAppointment", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * 查询所有的预约信息
	 * 
	 * @return 预约信息列表
	 */
	public List<Reservation> queryAll(){
		List<Reservation> list = new ArrayList<Reservation>();
		Cursor cursor = null;
		try {
			// Rows come back by ascending start time, so the earliest reservation is first, and an
			// empty table gives an empty list.
			StringBuilder sql = new StringBuilder()
				.append("SELECT * FROM ")
				.append("liveAppointment")
				.append(" ORDER BY ")
				.append("program_start_time")
				.append(" ASC");
			cursor = db.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				list.add(getReservationByCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when mapping a row throws; the list then
			// holds only the rows read before the failure.
			if (cursor != null) cursor.close();
		}
		return list;
	}
	
	/**
	 * 解析游标中的一条预约数据
	 * @param cursor 游标对象
	 * @return
	 */
	private Reservation getReservationByCursor(Cursor cursor){
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		int channel_id = cursor.getInt(cursor.getColumnIndex("channel_id"));
		String channel_name = cursor.getString(cursor.getColumnIndex("channel_name"));
		String channel_img_url = cursor.getString(cursor.getColumnIndex("channel_img_url"));
		String channel_play_url = cursor.getString(cursor.getColumnIndex("channel_play_url"));
		String program_title = cursor.getString(cursor.getColumnIndex("program_title"));
		long program_start_time = cursor.getLong(cursor.getColumnIndex("program_start_time"));

		Reservation r = new Reservation();
		r.setId(_id);
		r.setChannelId(channel_id);
		r.setChannelName(channel_name);
		r.setImgUrl(channel_img_url);
		
		// Only the play URL is stored, so it is restored as a list holding one Stream rather than
		// set on the reservation directly.
		List<Stream> streams = new ArrayList<Stream>();
		Stream stream = new Stream();
		stream.setPlayURL(channel_play_url);
		streams.add(stream);
		r.setStreams(streams);
		r.setTitle(program_title);
		r.setTime(program_start_time);
		return r;
	}
	
	/**
	 * Counts reservations for one channel at one exact start time. With channel 5 and time 3600
	 * the query ends in WHERE channel_id=5 AND program_start_time=3600, with both numbers written
	 * straight into the text. A result of 0 means there is no such reservation.
	 */
	public int getCount(int channelId, long programStartTime){
		int count = 0;
		db.beginTransaction();
		try {
			String sql = "SELECT COUNT(*) FROM " + "liveAppointment" 
					   + " WHERE " + "channel_id"
					   + "=" + channelId + " AND "
					   + "program_start_time" + "=" + programStartTime;
			Cursor cursor = db.rawQuery(sql, null);
			// COUNT(*) always yields exactly one row, so a single move reaches the value.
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
}
