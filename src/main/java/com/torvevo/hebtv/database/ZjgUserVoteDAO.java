/*
 * Records vote ids in the user_vote table and reads them back as Vote objects. OpenDB must be
 * called before insert or query, because db stays null until then; closeDB releases both the
 * database and the helper.
 */
package com.torvevo.hebtv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.hebtv.view.vote.bean.Vote;

import java.util.ArrayList;

/**
 * 用户与投票进行关联
 *
 */
public class ZjgUserVoteDAO {

	private Context	  	mContext;
	private SQLiteDatabase db;
	private SQLiteOpenHelper dbHelper;
	
	public ZjgUserVoteDAO(Context ctx){
		mContext = ctx;
	}
	
	/**
	 * Each call builds a new helper, so calling it twice without closeDB leaves the earlier helper
	 * open.
	 */
	public ZjgUserVoteDAO OpenDB(){
		dbHelper = new SQLiteOpenHelper(mContext);
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * The null checks let this run even if OpenDB was never called.
	 */
	public void closeDB(){
		if(db != null)
			db.close();
		if(dbHelper != null)
			dbHelper.close();
	}
	
	public void insert(Vote vote){
		
		db.execSQL("insert into user_vote(voteid) values(?)", new Object[]{vote.getVoteid()});
	}
	
	public ArrayList<Vote> query(){
		ArrayList<Vote> votelists = new ArrayList<Vote>();
		// Reads all rows with no filter or ordering, and only voteid is copied into each Vote.
		Cursor cursor = db.query("user_vote", null, null, null, null, null, null);
		while(cursor.moveToNext()){
			Vote vote = new Vote();
			String voteid = cursor.getString(cursor.getColumnIndex("voteid"));
			vote.setVoteid(voteid);
			votelists.add(vote);
		}
		cursor.close();
		return votelists;
	}
}
