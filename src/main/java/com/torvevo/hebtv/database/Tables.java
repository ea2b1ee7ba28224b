/*
 * Holds the table and column names for the app database and builds the CREATE statements that
 * createTable runs when the helper first creates the file. Some statements use IF NOT EXISTS and
 * others a plain CREATE TABLE. All of them run in sequence inside one try block, so the first
 * statement that throws stops the rest and its error is only printed. The builder methods return
 * SQL strings without touching the database, and a few also log the statement they build.
 */
package com.torvevo.hebtv.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Tables {

    /** 日志标签 */
    private static String Tag = "database.Tables";

    /**
     * _id is the autoincrement key in most tables here; downloadinfo, channelInfo and
     * zhengdang_favorite use their own key columns instead.
     */
    public final static String FIELD_ID = "_id";// 公共的id名称
    /* 天气表的表名 */
    public static String TABLE_WEATHER = "weather";

    /** 投票表 */
    public final static String TABLE_VOTE = "user_vote";

    /** 首页新闻 */
    public final static String TABLE_NEWS = "hebtvnews";

    /** 历史记录 */
    public final static String TABLE_HISTROY = "hisrecord";

    /** 房屋历史记录 */
    public final static String TABLE_HOUSE_HISTROY = "househisrecord";

    /** 房屋 */
    public final static String TABLE_NAME_HOUSE = "house";

    /** 下载主表 */
    public final static String TABLE_LOAD_NAME = "downloadinfo";
    /**
     * Column names for the downloadinfo table, joined into its CREATE statement by
     * getTableLoadSQL; startPos and endPos become INTEGER columns there.
     */
    public final static String TABLE_LOAD_ID = "downloadinfoId";
    public final static String TABLE_LOAD_TITLE = "titleid";

    public final static String TABLE_LOAD_LOADURL = "loadurl";
    public final static String TABLE_LOAD_FILEURL = "fileurl";

    public final static String TABLE_LOAD_LOCALName = "localname";

    public final static String TABLE_LOAD_STARTPOS = "startPos";
    public final static String TABLE_LOAD_ENDPOS = "endPos";

    public final static String TABLE_LOAD_TYPE = "loadtype";
    public final static String TABLE_LOAD_STATE = "loadstate";
    /**
     * 视频ID
     */
    public final static String TABLE_LOAD_PID = "progrmId";
    /**
     * 视频图片
     */
    public final static String TABLE_LOAD_PIC = "progrmImage";

    /**
     * The channelInfo column names follow. TABLE_CHANNEL_TYPE and TABLE_ZD_TYPE share the text
     * "type" but belong to different tables, which store it as INTEGER and TEXT respectively.
     */
    public final static String TABLE_CHANNEL_NAME = "channelInfo";

    /* 公用常量 */
    /** ID */
    public final static String TABLE_CHANNEL_ID = "id";

    /** 是否可编辑 */
    public final static String TABLE_CHANNEL_EDITABLE = "editable";

    /** 是否可随意排序 */
    public final static String TABLE_CHANNEL_SORTABLE = "sortable";

    /** 我的顺序 */
    public final static String TABLE_CHANNEL_MINE_SORT = "mineSort";

    /** 栏目的类型 */
    public final static String TABLE_CHANNEL_TYPE = "type";

    /** 电视直播预约单独的表 */
    public final static String LIVE_APPOINTMENT = "liveAppointment";
    
    /**我的关注的表*/
    public final static String TABLE_MYATENTION = "myattention";
    
    /******************************************************************/

    /** 正当表 */
    public final static String TABLE_ZD_FAVORITE = "zhengdang_favorite";

    /** 正当表 */
    public final static String TABLE_ZD_ID = "id";
    /**
     * These zhengdang_favorite columns are joined by getTableZDSQL, where id is the autoincrement
     * key and item_id is an INTEGER column.
     */
    public final static String TABLE_ZD_ITEM_ID = "item_id";
    public final static String TABLE_ZD_IMG = "img_url";
    public final static String TABLE_ZD_CONTENT = "content";
    public final static String TABLE_ZD_TYPE = "type";

    /**
     * 创建数据库表
     * 
     * @param db
     *            数据库对象
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            Log.v(Tag, "开始创建表！！！");

            // Order matters when a statement fails: every table after the one that throws is left
            // uncreated.
            db.execSQL(getTableLoadSQL());

            db.execSQL(getNewsTableSQL());

            db.execSQL(getWeatherTableSQL());

            db.execSQL(getHouseTableSQL());

            db.execSQL(getHisTableSQL());

            // user_vote is written and read by ZjgUserVoteDAO through its voteid column.
            db.execSQL("CREATE TABLE IF NOT EXISTS user_vote(_id INTEGER PRIMARY KEY AUTOINCREMENT,voteid VARCHAR(20));");

            db.execSQL(getTableChannelSQL());

            db.execSQL(getTableZDSQL());
            
            db.execSQL(getHouseHistoryTableSQL());
            
            // This plain CREATE TABLE, like the one for myattention, throws if the table already
            // exists, and createTable stops at that point.
            db.execSQL("CREATE TABLE " + LIVE_APPOINTMENT + " " + "" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " channel_id INTEGER," + " channel_name VARCHAR(100)," + " channel_img_url VARCHAR(100),"
                    + " channel_play_url VARCHAR(100)," + " program_title VARCHAR(100)," + " program_start_time BIGINT" + ")");
            
            db.execSQL("CREATE TABLE " + TABLE_MYATENTION + " " + "" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " activity_id INTEGER," + " activity_name VARCHAR(100)," + " activity_img_url VARCHAR(100),"
                    + " starttime VARCHAR(100)," + " endtime VARCHAR(100)," + " status INTEGER,"+ "program_start_time BIGINT"+ ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据库的所有表
     * 
     * 
     * @param db
     *            数据库对象
     * 
     */
    public static void dropAllTable(SQLiteDatabase db) {
        try {
            Log.v(Tag, "删除所有表！！！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载数据
     * 
     * @return
     */
    public static String getTableLoadSQL() {

        // Fragments are appended to an empty string. The result is "CREATE TABLE IF NOT EXISTS
        // downloadinfo ( downloadinfoId INTEGER primary key AutoIncrement,titleid
        // TEXT,...,progrmImage TEXT ) ".
        String sql = "";

        // 创建记录表
        sql += "CREATE TABLE IF NOT EXISTS " + TABLE_LOAD_NAME;
        sql += " ( ";

        // downloadinfoId(id)
        sql += TABLE_LOAD_ID + " INTEGER primary key AutoIncrement,";

        // titleId(节目名称)
        sql += TABLE_LOAD_TITLE + " TEXT,";

        // loadurl(下载URL)
        sql += TABLE_LOAD_LOADURL + " TEXT,";

        // fileurl(文件)
        sql += TABLE_LOAD_FILEURL + " TEXT,";

        // localname(本地视频名称)
        sql += TABLE_LOAD_LOCALName + " TEXT,";

        // 下载文件起始位置
        sql += TABLE_LOAD_STARTPOS + " INTEGER,";

        // 下载文件结束位置
        sql += TABLE_LOAD_ENDPOS + " INTEGER,";

        // loadtype(下载视频的类型，综艺Or电视剧)
        sql += TABLE_LOAD_TYPE + " INTEGER,";

        // 缓存状态
        sql += TABLE_LOAD_STATE + " INTEGER,";

        // 节目ID
        sql += TABLE_LOAD_PID + " INTEGER,";

        // 缓存图片
        sql += TABLE_LOAD_PIC + " TEXT";

        // Every column fragment before this ends with a comma except the last, so the closing
        // parenthesis directly follows progrmImage TEXT.
        sql += " ) ";

        Log.v(Tag, sql);

        return sql;
    }

    // 天气
    public static String getWeatherTableSQL() {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_WEATHER
                + "(_id INTEGER primary key AutoIncrement,cityid INTEGER,name VARCHAR(50),enname VARCHAR(50))";
        return sql;
    }

    // house
    public static String getHouseTableSQL() {
        // The house table has the same column layout as househisrecord, and it has no IF NOT
        // EXISTS, so it throws if the table is already present.
        return "Create table house(_id integer primary key autoincrement,houseid varchar(100),title varchar(100),img varchar(200),bigimg varchar(200),longitude double,latitude double,intro varchar(500),telephone varchar(100),price varchar(50),state integer,type integer);";
    }

    // househis
    public static String getHouseHistoryTableSQL() {
        // HouseHistoryService inserts into and reads these columns by name, so renaming one here
        // breaks its SQL and its getColumnIndex lookups.
        return "Create table househisrecord(_id integer primary key autoincrement,houseid varchar(100),title varchar(100),img varchar(200),bigimg varchar(200),longitude double,latitude double,intro varchar(500),telephone varchar(100),price varchar(50),state integer,type integer);";
    }

    public static String getTableChannelSQL() {

        // Built the same way as getTableLoadSQL: id is the autoincrement key, followed by four
        // INTEGER columns, the last one without a trailing comma.
        String sql = "";

        // 创建记录表
        sql += "CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL_NAME;
        sql += " ( ";

        // id
        sql += TABLE_CHANNEL_ID + " INTEGER primary key AutoIncrement,";

        // editable(是否可以编辑)
        sql += TABLE_CHANNEL_EDITABLE + " INTEGER,";

        // sortable(是否可以排序)
        sql += TABLE_CHANNEL_SORTABLE + " INTEGER,";

        // mineSort(我的排序)
        sql += TABLE_CHANNEL_MINE_SORT + " INTEGER,";

        // type(栏目类型)
        sql += TABLE_CHANNEL_TYPE + " INTEGER";

        sql += " ) ";

        Log.v(Tag, sql);

        return sql;
    }

    public static String getTableZDSQL() {

        // The zhengdang_favorite statement follows the same pattern, ending with type as a TEXT
        // column and no trailing comma.
        String sql = "";

        // 创建记录表
        sql += "CREATE TABLE IF NOT EXISTS " + TABLE_ZD_FAVORITE;
        sql += " ( ";

        // id
        sql += TABLE_ZD_ID + " INTEGER primary key AutoIncrement,";

        // item_id
        sql += TABLE_ZD_ITEM_ID + " INTEGER,";

        // img_url(图片路径)
        sql += TABLE_ZD_IMG + " TEXT,";

        // content(内容)
        sql += TABLE_ZD_CONTENT + " TEXT,";

        // type(类型)
        sql += TABLE_ZD_TYPE + " TEXT";

        sql += " ) ";

        Log.v(Tag, sql);

        return sql;
    }

    // newstable
    public static String getNewsTableSQL() {
        return "CREATE TABLE IF NOT EXISTS hebtvnews(_id INTEGER primary key AutoIncrement,newsid INTEGER,title VARCHAR(100),type INTEGER,type_id INTEGER,imageurl VARCHAR(50))";
    }

    // historytable
    public static String getHisTableSQL() {
        // hisrecord has the hebtvnews columns plus section_id.
        return "CREATE TABLE IF NOT EXISTS hisrecord(_id INTEGER primary key AutoIncrement,newsid INTEGER,section_id INTEGER,title VARCHAR(100),type INTEGER,type_id INTEGER,imageurl VARCHAR(50))";
    }
}
