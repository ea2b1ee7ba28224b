/*
 * Keeps favourites in the zhengdang_favorite table of the app's database, which is fetched from
 * MyApplication.getDatabaseHelper() on every call; the class itself holds no state. Adding inserts
 * a row whose type is fixed to '13'. Removal and lookup match rows by the content id.
 * getMyLiveChannel rebuilds Content objects from every row, and deleteAll empties the table.
 */
package com.torvevo.hebtv.handle;

import android.database.Cursor;

import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.database.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavoriteHandler {
    
	
	/**
	 * Values are bound as parameters: section_id goes to item_id and title to content. Nothing
	 * checks for an existing row first, so callers pair this with isZDFavorite.
	 */
	public static void addZDFavourite(Content c){
		if(c!=null){
		  String insertsql="insert into zhengdang_favorite(id,item_id," +
				"img_url,content,type) values(?,?,?,?,'13')";
		  SQLiteOpenHelper  dbHelper = MyApplication.getDatabaseHelper();
	      dbHelper.getDatabase().execSQL(insertsql, new Object[] {
	    		  c.getId(), c.getSection_id(), c.getImg_url(), c.getTitle() });
		}
	}
	
	public static  void removeZDFavorite(Content c){
		if(c!=null){
			String deletesql="delete from zhengdang_favorite where id="+c.getId();
		        SQLiteOpenHelper  dbHelper = MyApplication.getDatabaseHelper();
	             dbHelper.getDatabase().execSQL(deletesql);
	        }

	}
	
	/**
	 * Returns true when at least one row has this id; a null content gives false.
	 */
	public static boolean isZDFavorite(Content c){
		boolean is_f = false;
		if(c!=null){
	      SQLiteOpenHelper  dbHelper = MyApplication.getDatabaseHelper();
		  String sql  ="select count(*) from zhengdang_favorite where id="+c.getId();
		  Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
		  cursor.moveToNext();
		  int ic=(int)cursor.getLong(0);
		  cursor.close();
		  if(ic>0){
		    return true;
		  }else
		  {
			return false;
		  }
		}
		return is_f;
	}
	
	public static ArrayList<Content> getMyLiveChannel(){
		SQLiteOpenHelper  dbHelper = MyApplication.getDatabaseHelper();
		String selectsql="select * from zhengdang_favorite";
		ArrayList<Content> list = new ArrayList<Content>();
		Cursor cursor =  dbHelper.getDatabase().rawQuery(selectsql, null);
		while(cursor.moveToNext()){
			Content content = new Content();
			// Reverses the insert mapping: item_id goes back to section_id, content to title, and
			// the stored type string to type.
			content.setId(cursor.getInt(cursor.getColumnIndex("id")));
			content.setSection_id(cursor.getString(cursor.getColumnIndex("item_id")));
			content.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
			content.setTitle(cursor.getString(cursor.getColumnIndex("content")));
			content.setType(cursor.getString(cursor.getColumnIndex("type")));
			list.add(content);
			
		}
		cursor.close();
		
		return list;
	}
	
	public static void deleteAll() throws Exception {
		SQLiteOpenHelper  dbHelper = MyApplication.getDatabaseHelper();
		String deleteSql = "delete from  zhengdang_favorite";
		dbHelper.getDatabase().execSQL(deleteSql);

	}	
}
