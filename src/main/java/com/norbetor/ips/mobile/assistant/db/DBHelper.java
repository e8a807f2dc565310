/*
 * Defines the SQLite schema for the assistant's local store: a behavior log, a collection table, a
 * message table and a logo table, all in one database file opened through SQLiteOpenHelper. The
 * framework calls onCreate for a new file and onUpgrade when the stored version is below VERSION.
 * onCreate builds the first three tables and then reuses onUpgrade, so the logo table comes from
 * the same statement on fresh and upgraded installs. The nested classes hold the table and column
 * names that the operator classes use to build queries and content values.
 */
package com.norbetor.ips.mobile.assistant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; each operator class constructs its own DBHelper with
     * this name, so they all work on one database file.
     */
    public static final String NAME = "assistant2.db";

    /**
     * Schema version; raising it makes the framework call onUpgrade with the stored number as
     * oldVersion, so each bump needs a matching branch there.
     */
    private static final int VERSION = 3;

    public static final String TABLE_BEHAVIOR = "behavior";

    public static final String COLUMN_BE_ID = "_id";
    public static final String COLUMN_BE_ACTION = "action";
    public static final String COLUMN_BE_TIME = "time";
    public static final String COLUMN_BE_VALUE = "value";

    public DBHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //用户行为表
        String sql_behavior = "CREATE TABLE " + TABLE_BEHAVIOR  + " (" +
                COLUMN_BE_ID + " INTEGER primary key autoincrement, " +
                COLUMN_BE_ACTION + " TEXT, " +
                COLUMN_BE_TIME + " TEXT, " +
                COLUMN_BE_VALUE + " TEXT " +
                ");";
        //收藏表
        String sql_collection = "CREATE TABLE " + Collection.TB_NAME + " ("
                + Collection.ID + " INTEGER primary key autoincrement, "
                + Collection.LOGO_URL + " TEXT, "
                + Collection.NAME + " TEXT, "
                + Collection.SHOP_ID + " INTEGER, "
                + Collection.FLOOR_ID + " INTEGER, "
                + Collection.EXTRAS + " TEXT, "
                + Collection.MARKET_ID + " INTEGER "
                + ");";
        //信息表
        String sql_message = "CREATE TABLE " + Message.TB_NAME + " ("
                + Message.ID + " INTEGER primary key autoincrement, "
                + Message.MSG_ID + " INTEGER, "
                + Message.TIME + " INTEGER, "
                + Message.IMG_URL + " TEXT, "
                + Message.TITLE + " TEXT, "
                + Message.CONTENT + " TEXT"
                + ");";

        // The behavior table is created with the value column already present, which is why
        // onCreate passes 2 rather than 1 as the old version: starting from 1 would run the ALTER
        // below and add the column a second time.
        db.execSQL(sql_behavior);
        db.execSQL(sql_collection);
        db.execSQL(sql_message);
        // The tables added after version 2 come from onUpgrade, as on an upgraded install.
        onUpgrade(db, 2, VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version-1 database lacks the value column. Trace: an upgrade from 1 to 3 runs
        // this ALTER and then the logo branch, 2 to 3 goes straight to the logo branch, and a
        // fresh install enters through onCreate as 2 to 3.
        if (oldVersion == 1) {
            //旧版本数据库在行为表中增加字段value
            String sql = "ALTER TABLE " + TABLE_BEHAVIOR +
                    " ADD COLUMN " + COLUMN_BE_VALUE + " Text";
            db.execSQL(sql);
        }

        // Version 3 added the logo table, so every database older than that gets it here.
        if(oldVersion < 3){
            // Longitude and latitude are REAL so LoGoSqite can read them back with getDouble,
            // while the s_id and s_bid keys are stored as TEXT.
            String logoTable = "CREATE TABLE " + LoGo.TB_NAME + " ("
                    + LoGo.ID + " INTEGER primary key autoincrement, "
                    + LoGo.MALL_ID + " INTEGER, "
                    + LoGo.FLOOR_ID + " INTEGER, "
                    + LoGo.S_ID + " TEXT, "
                    + LoGo.S_BID + " TEXT, "
                    + LoGo.LOG_URL + " TEXT, "
                    + LoGo.LON + " REAL, "
                    + LoGo.LAT + " REAL "
                    + ");";
            db.execSQL(logoTable);
        }

    }

    /**
     * Column names for the collection table, written and read by RecommendDbOperator; MARKET_ID
     * maps to the column named mall_id.
     */
    public static class Collection {
        public static final String TB_NAME = "collection";
        public static final String ID = "_id";
        public static final String LOGO_URL = "logo_url";
        public static final String NAME = "name";
        public static final String SHOP_ID = "shop_id";
        public static final String FLOOR_ID = "floor_id";
        public static final String MARKET_ID = "mall_id";
        public static final String EXTRAS = "extras";
    }

    /**
     * Column names for the message table; MSG_ID holds the message's own id, separate from the
     * autoincrement _id.
     */
    public static class Message {
        public static final String TB_NAME = "message";
        public static final String ID = "_id";
        public static final String MSG_ID = "msg_id";
        public static final String TIME = "time";
        public static final String IMG_URL = "img_url";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
    }

    /**
     * Column names for the logo table used by LoGoSqite.
     */
    public static class LoGo {
        public static final String TB_NAME = "logo";
        public static final String ID = "_id";
        public static final String MALL_ID = "mall_id";
        public static final String FLOOR_ID = "floor_id";
        public static final String S_ID = "s_id";
        public static final String S_BID = "s_bid";
        public static final String LOG_URL = "log_url";
        public static final String LON = "lon";
        public static final String LAT = "lat";
    }
}
