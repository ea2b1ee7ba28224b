/*
 * Stores news items in the hebtvnews table and reads them back as Content objects, mapping the
 * newsid, title, type, type_id and imageurl columns to the matching Content fields. Each method
 * gets a database from the helper, runs one statement, closes its cursor and the database, and
 * returns, so no connection is held between calls and they can come in any order. Lookups and
 * deletes go by news id, by type or by type_id, and two count methods let callers check for rows
 * first.
 */
package com.torvevo.hebtv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvevo.hebtv.bean.Content;

import java.util.ArrayList;
import java.util.List;

public class ContentService {
    //该类负责数据库操作封装
    private SQLiteOpenHelper dbHelper;

    /**
     * Every method asks this helper for its database and closes it before returning.
     */
    public ContentService(Context context)
    {
        this.dbHelper =new SQLiteOpenHelper(context);
    }

    /**
     * 往数据库中增加记录
     * @param content 需要增加的记录
     */
   public void insert(Content content) throws Exception
    {
        Log.d("insert","数据库插入操作");

        // Opened for this one insert and closed at the end of the method.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // 第一参数是创建表时的那一列的列名，第二个参数是想插入的列的值

        values.put("newsid", content.getId());
        values.put("title", content.getTitle());
        values.put("type", content.getType());

        values.put("type_id", content.getTypeid());
        values.put("imageurl" , content.getImg_url());

        // No check for an existing newsid is made, so repeated calls store extra rows unless the
        // table forbids them, and getCountByNewsId would count each; SQLiteDatabase.insert reports
        // failure by returning -1, and that result is not read.
        db.insert("hebtvnews", null, values);//插入记录

        Log.d("lala", "插入完毕了");

        db.close();
    }

    /**
     * 删除数据库中的记录
     * @param id 需要删除记录的新闻ID
     */
    public void deleteByContentID(Integer id) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from hebtvnews where newsid = ?";
        // execSQL binds this array to the ? placeholder, so the id is never pasted into the SQL
        // text.
        Object obj[] = { id};

        db.execSQL(sql,obj);//执行删除记录
        db.close();
    }

    /**
     *删除全部数据
     */
    public void deleteAll() throws Exception
    {
        // Removes every row of the table in one statement, so queryAll then returns an empty list
        // and getCount returns 0.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from  hebtvnews";


        db.execSQL(sql);//执行删除记录
       db.close();
    }


    /**
     * 根据新闻ID显示单个记录
     * @param newsId 新闻ID
     * @return 查询到的记录，没有则返回null
     */
    public Content queryByContentID(Integer newsId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from  hebtvnews  where newsid = ?";
        // toString on the Integer means a null newsId throws NullPointerException before any
        // query.
        String selectionArgs[] = {newsId.toString()};


        Cursor cursor = db.rawQuery(sql, selectionArgs);

         Content content =null;

        // If several rows share the newsid only the first is read; with none, content stays null
        // and null is returned.
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
              content = new Content();
            content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
            content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            content.setType(cursor.getInt(cursor.getColumnIndex("type")));
            content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
            content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
        }
        // Both are closed before returning; the Content already holds the values read from the
        // row.
        cursor.close();
        db.close();
        return content;
    }




    /**
     * 根据类别显示
     * @param typeId 类别
     * @return 返回查询结果集
     */
    public List<Content> queryByListContentByType(Integer typeId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from  hebtvnews where type = ?";
        String selectionArgs[] = {typeId.toString()};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // Empty, not null, when no row matches the type.
        List<Content> mLits=new ArrayList<Content> ();
         if (cursor!=null)
         {
             while(cursor.moveToNext())
             {
                 Content content = new Content();
                 content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
                 content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                 content.setType(cursor.getInt(cursor.getColumnIndex("type")));

                 content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
                 content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));

                 mLits.add(content);
             }
         }

        cursor.close();
        db.close();
        return mLits;
    }

    /**
     * 显示最新的20条记录
     */

    public List<Content> queryAll()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Sorts on _id, which insert never sets, descending and stops at 20 rows; for example,
        // with 25 rows the five lowest _id values are not returned.
        String sql = "select * from  hebtvnews  order by _id desc limit 20";
        Cursor cursor = db.rawQuery(sql, null);

        List<Content> contentList = new ArrayList<Content>();
         while(cursor.moveToNext())
         {
             Content content = new Content();

             content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
             content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
             content.setType(cursor.getInt(cursor.getColumnIndex("type")));
             content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
             content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));

             contentList.add(content);
         }
        cursor.close();
        db.close();
       return contentList;
    }

    /**
     * 根据新闻ID查询记录的条数
     */

    public long getCountByNewsId(Integer news_id)
    {
        String sql = "select count(*) from hebtvnews where newsid=?";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] selectionArgs={news_id.toString()};
        Cursor cursor=db.rawQuery(sql,selectionArgs);
        // count(*) always gives exactly one row, so this move succeeds and column 0 holds the
        // count, 0 when nothing matches.
        cursor.moveToNext();
        long result=cursor.getLong(0);
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 根据类别删除
     */
    public void deleteByContentType(Integer typeId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matches the type column; deleteByContentTypeId matches type_id instead, and the two are
        // stored separately.
        String sql = "delete from hebtvnews where type = ?";
        Object obj[] = { typeId};

        db.execSQL(sql,obj);//执行删除记录
        db.close();
    }

    public void deleteByContentTypeId(Integer typeId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes all rows whose type_id equals typeId, the column queryByListContentByTypeId
        // filters on; a null typeId binds as SQL NULL, which the = comparison never matches.
        String sql = "delete from hebtvnews where type_id = ?";
        Object obj[] = { typeId};

        db.execSQL(sql,obj);//执行删除记录
        db.close();
    }




    /**
     * 返回记录的条数
     * @return records的条数
     */
    public long getCount() {
        // Counts every row in the table regardless of type.
        String sql = "select count(*) from hebtvnews";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor=db.rawQuery(sql,null);
        cursor.moveToNext();
        long result=cursor.getLong(0);
        cursor.close();
        db.close();
        return result;
    }


    /**
     * 根据类别ID显示
     * @param typeId 类别ID
     * @return 返回查询结果集
     */
    public List<Content> queryByListContentByTypeId(Integer typeId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Same row mapping as queryByListContentByType, but filtered on type_id rather than type.
        String sql = "select * from hebtvnews where type_id = ?";
         String selectionArgs[] = {typeId.toString()};
        Cursor cursor = db.rawQuery(sql, selectionArgs);


        List<Content> mLits=new ArrayList<Content> ();
        if (cursor!=null)
        {
            while(cursor.moveToNext())
            {
                Content content = new Content();

                content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
                content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                content.setType(cursor.getInt(cursor.getColumnIndex("type")));

                content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
                content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));

                mLits.add(content);

            }

        }


        cursor.close();
        db.close();
        return mLits;
    }

}
