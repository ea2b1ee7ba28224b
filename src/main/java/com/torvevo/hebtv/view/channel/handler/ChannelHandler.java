/*
 * Keeps the channelInfo table, one row per channel type, and reads it into HomeMainChannel lists.
 * Both list queries call checkChannel first, which inserts missing default types, refreshes stored
 * ones and deletes two types, so every read also writes. The sign of mineSort splits the rows:
 * above zero means picked and ordered by that value, below zero means not picked, and zero lands
 * in neither list. Changes go through updateChannel, which finds rows by type.
 */
package com.torvevo.hebtv.view.channel.handler;

import android.database.Cursor;

import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.database.SQLiteOpenHelper;

import java.util.ArrayList;

public class ChannelHandler {

	/** Returns the channels the user has picked, ordered by their sort position. */
	public static ArrayList<HomeMainChannel> getMineChannelList() {
		// Runs first so the default rows exist before the query; each call therefore also issues
		// all the inserts, updates and deletes of checkChannel.
		checkChannel();
		ArrayList<HomeMainChannel> list = new ArrayList<HomeMainChannel>();
		// Strictly greater than zero: a row with mineSort 0 is left out here, and also out of
		// getUnregistedChannelList, which takes only values below zero.
		String sql = "select * from channelInfo where mineSort > 0 order by mineSort";
		SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
		Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			HomeMainChannel channel = new HomeMainChannel();
			channel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));// mine sort
			channel.setType(cursor.getInt(cursor.getColumnIndex("type")));// mine type
			channel.setEditable(cursor.getInt(cursor.getColumnIndex("editable")));
			channel.setSortable(cursor.getInt(cursor.getColumnIndex("sortable")));
			list.add(channel);
		}
		cursor.close();
		return list;
	}

	/** Returns the channels not picked by the user (negative sort position), ordered by type. */
	public static ArrayList<HomeMainChannel> getUnregistedChannelList() {
		checkChannel();
		ArrayList<HomeMainChannel> list = new ArrayList<HomeMainChannel>();
		String sql = "select * from channelInfo order by type";
		SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
		Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				// The filter runs in Java rather than in the query, so every row is read; for
				// stored mineSort values 3, 0 and -1 only the -1 row is added.
				if (cursor.getInt(cursor.getColumnIndex("mineSort")) < 0) {
					HomeMainChannel channel = new HomeMainChannel();
					channel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));// mine sort
					channel.setType(cursor.getInt(cursor.getColumnIndex("type")));// mine type
					channel.setEditable(cursor.getInt(cursor.getColumnIndex("editable")));
					channel.setSortable(cursor.getInt(cursor.getColumnIndex("sortable")));
					list.add(channel);
				}
			}
			cursor.close();
		}
		return list;
	}

	/** Makes sure the default channel rows exist and removes retired channel types. */
	private static void checkChannel() {
		String sql = "select * from channelInfo";
		SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
		Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
		if (null != cursor) {
			// Each default goes through insertChannel, so a type already stored keeps its mineSort
			// while its editable value is reset from the one built here; a missing type is
			// inserted with all the values this constructor sets.
			insertChannel(new HomeMainChannel(HomeMainChannel.NEWS, 1, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.HE_NEWS, 2, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.LIVE, 3, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.VOD, 4, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.BAOLIAO, 5, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.GALLERY, 6, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.TOPIC));
			insertChannel(new HomeMainChannel(HomeMainChannel.FORUM, 7, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.NET_HE));
			insertChannel(new HomeMainChannel(HomeMainChannel.CCTV, 8, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.HE_STAR, 9, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.HE_ECNOMIC, 10, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.HE_AGURICULTURE, 11, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.SHAKE, 12, 0));
			insertChannel(new HomeMainChannel(HomeMainChannel.DORAMA));
			insertChannel(new HomeMainChannel(HomeMainChannel.YUMMY));
			insertChannel(new HomeMainChannel(HomeMainChannel.TRAFFIC));
			insertChannel(new HomeMainChannel(HomeMainChannel.HE_CITY));
			insertChannel(new HomeMainChannel(HomeMainChannel.HE_MOVIE));
			insertChannel(new HomeMainChannel(HomeMainChannel.HE_CHILDREN));
			insertChannel(new HomeMainChannel(HomeMainChannel.HE_PUBLIC));
			insertChannel(new HomeMainChannel(HomeMainChannel.SJ_SHOPPING));
			insertChannel(new HomeMainChannel(HomeMainChannel.VOTE));
			insertChannel(new HomeMainChannel(HomeMainChannel.HUODONG));
			insertChannel(new HomeMainChannel(HomeMainChannel.TICKIT));
			insertChannel(new HomeMainChannel(HomeMainChannel.CAPTURE));
			insertChannel(new HomeMainChannel(HomeMainChannel.CARFANS));
			// Deletes run after the inserts and remove every row of these two types, so neither
			// type reaches either list even if it was stored before.
			deleteChannel(new HomeMainChannel(HomeMainChannel.GAME));
			deleteChannel(new HomeMainChannel(HomeMainChannel.REGISTER));
			cursor.close();
		}
	}

	/** Inserts the channel, or if its type already exists keeps the stored sort position and updates the rest. */
	public static HomeMainChannel insertChannel(HomeMainChannel channel) {
		// Stays null when channel is null; otherwise it ends up as a merged copy of the stored row
		// or as the argument itself.
		HomeMainChannel result = null;
		if (null != channel) {
			SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
			String sql = "select * from channelInfo where type=" + channel.getType();
			Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
			// Only the first row of that type is read: the stored mineSort and type win, while
			// editable and sortable come from the argument.
			if (cursor.moveToNext()) {
				result = new HomeMainChannel();
				result.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort"))); // mine sort
				result.setType(cursor.getInt(cursor.getColumnIndex("type"))); // mine type
				result.setEditable(channel.getEditable());
				result.setSortable(channel.getSortable());
				// updateChannel writes only mineSort and editable, so the stored sortable column
				// stays as it was even though result carries the argument's sortable value.
				updateChannel(result);
				cursor.close();
			} else {
				// The cursor is closed in both branches; here the new row takes all four values
				// from the argument, and that same object is returned.
				cursor.close();
				sql = "insert into channelInfo(mineSort,type,editable,sortable) values(" + channel.getMineSort() + ","
						+ channel.getType() + "," + channel.getEditable() + "," + channel.getSortable() + ")";
				dbHelper.getDatabase().execSQL(sql);
				result = channel;
			}
		}
		return result;
	}

	public static void deleteChannel(HomeMainChannel channel) {
		if (null != channel) {
			String sql = "delete from channelInfo where type=" + channel.getType();
			SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
			dbHelper.getDatabase().execSQL(sql);
		}
	}

	public static void updateChannel(HomeMainChannel channel) {
		if (null != channel) {
			// Rows are matched by type alone and sortable is never written; setting mineSort to
			// -1, as ChannelManager.deleteMine does, moves the type into the unpicked list.
			String sql = "update channelInfo set mineSort=" + channel.getMineSort() + " , editable="
					+ channel.getEditable() + " where type=" + channel.getType();
			SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
			dbHelper.getDatabase().execSQL(sql);
		}
	}
}
