/*
 * Holds a writable database, taken from the given helper at construction, and defines no
 * operations on it.
 */
package com.torvevo.hebtv.database;

import android.database.sqlite.SQLiteDatabase;

public class SubscriptionDao {
    private SQLiteDatabase db;
    
    public SubscriptionDao(SQLiteOpenHelper dbHelper){
        db = dbHelper.getWritableDatabase();
    }
    
}
