/*
 * Keeps viewing history in the hisrecord table, mapping each row to a Content with the same
 * columns as the news table plus section_id. Like ContentService, each method gets its database
 * from the helper, performs one insert, delete, query or count, and closes its cursor and database
 * before returning. queryAll gives at most the 20 rows with the highest _id, while the type and
 * type_id queries return every match.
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

public class HistoryService {
    //该类负责数据库操作封装
    private SQLiteOpenHelper dbHelper;

    /**
     * Builds its own helper instance; ContentService creates a separate one from the same class.
     */
    public HistoryService(Context context)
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

        // Opened fresh for this single insert and closed right after it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // 第一参数是创建表时的那一列的列名，第二个参数是想插入的列的值
        values.put("newsid", content.getId());
        // section_id is written here and read back by every query below; ContentService neither
        // writes nor reads it.
        values.put("section_id", content.getSection_id());
        values.put("title", content.getTitle());
        values.put("type", content.getType());

        values.put("type_id", content.getTypeid());
        values.put("imageurl" , content.getImg_url());



        // Every call adds a row without looking for an earlier one with the same newsid, so
        // getCountByNewsId can report more than 1 unless the table forbids duplicates; a failed
        // insert returns -1, which is not read.
        db.insert("hisrecord", null, values);//插入记录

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
        String sql = "delete from hisrecord where newsid = ?";
        // Removes every history row for that news id, duplicates included.
        Object obj[] = { id};
        db.execSQL(sql,obj);//执行删除记录
        db.close();
    }

    /**
     *删除全部数据
     */
    public void deleteAll() throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Empties the whole history in one statement.
        String sql = "delete from hisrecord";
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
        String sql = "select * from hisrecord where newsid = ?";
        // A null newsId fails on toString with NullPointerException before the query runs.
        String selectionArgs[] = {newsId.toString()};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
         Content content =null;
        // Returns null when nothing matches; when duplicates exist, only the first row the query
        // yields is mapped.
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
             content = new Content();
            content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
            content.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
            content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            content.setType(cursor.getInt(cursor.getColumnIndex("type")));
            content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
            content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
        }
        cursor.close();
        // The cursor is closed before the database, the order every query here follows.
        db.close();
        return content;
    }

    /**
     * 显示最新的20条记录
     */

    public List<Content> queryAll()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // At most 20 rows, highest _id first; _id is never written by insert, so the order depends
        // on how the table assigns it.
        String sql = "select * from hisrecord order by _id desc limit 20";
        Cursor cursor = db.rawQuery(sql, null);

        List<Content> persons = new ArrayList<Content>();
         // The loop leaves the list empty when the table has no rows.
         while(cursor.moveToNext())
         {
             Content person = new Content();
             person.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
             person.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
             person.setTitle(cursor.getString(cursor.getColumnIndex("title")));
             person.setType(cursor.getInt(cursor.getColumnIndex("type")));
             person.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
             person.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
             persons.add(person);
         }
        cursor.close();
        db.close();
       return persons;
    }

    /**
     * 根据新闻ID查询记录的条数
     */

    public long getCountByNewsId(Integer news_id)
    {
        String sql = "select count(*) from hisrecord where newsid=?";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] selectionArgs={news_id.toString()};
        Cursor cursor=db.rawQuery(sql,selectionArgs);
        // An aggregate count always yields one row, so this move succeeds; a news id never stored
        // gives 0.
        cursor.moveToNext();
        long result=cursor.getLong(0);
        cursor.close();
        db.close();
        return result;
    }


    /**
     * 根据类别显示
     * @param typeId 类别
     * @return 返回查询结果集
     */
    public List<Content> queryByListContentByType(Integer typeId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from hisrecord where type = ?";
        String selectionArgs[] = {typeId.toString()};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // Unlike queryAll, no limit applies: every row of the given type is returned.
        List<Content> mLits=new ArrayList<Content> ();
        if (cursor!=null)
        {
            while(cursor.moveToNext())
            {
                Content content = new Content();
                content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
                content.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));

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
     * 根据类别ID显示
     * @param typeId 类别ID
     * @return 返回查询结果集
     */
    public List<Content> queryByListContentByTypeId(Integer typeId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from hisrecord where type_id = ?";
        String selectionArgs[] = {typeId.toString()};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // Same mapping as the type query, filtered on type_id instead.
        List<Content> mLits=new ArrayList<Content> ();
        if (cursor!=null)
        {
            while(cursor.moveToNext())
            {
                Content content = new Content();
                content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
                content.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));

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
     * 根据类别删除
     */
    public void deleteByContentType(Integer typeId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes by the type column; a null typeId binds as SQL NULL, which = never matches, so
        // nothing is removed.
        String sql = "delete from hisrecord where type = ?";
        Object obj[] = { typeId};
        db.execSQL(sql,obj);//执行删除记录
        db.close();
    }

    public void deleteByContentTypeId(Integer typeId) throws Exception
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Filters on type_id, the column queryByListContentByTypeId uses.
        String sql = "delete from hisrecord where type_id = ?";
        Object obj[] = { typeId};
        db.execSQL(sql,obj);//执行删除记录
        db.close();
    }


    /**
     * 返回记录的条数
     * @return records的条数
     */
    public long getCount() {
        // Counts all history rows, duplicates of one newsid included.
        String sql = "select count(*) from hisrecord";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor=db.rawQuery(sql,null);
        cursor.moveToNext();
        long result=cursor.getLong(0);
        cursor.close();
        db.close();
        return result;
    }


}
