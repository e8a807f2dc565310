/*
 * Stores and queries shop logo placements in the logo table of DBHelper's database. Each call
 * opens the database, does one insert or query and closes it again, so no connection stays open
 * between calls. Rows are filtered by mall and floor when they are read back into LoGoBean
 * objects.
 */
package com.norbetor.ips.mobile.assistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norbetor.ips.mobile.assistant.bean.LoGoBean;
import com.norbetor.ips.mobile.assistant.db.DBHelper.LoGo;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置LoGo sqlite操作
 */

public class LoGoSqite {

    /**
     * Helper on the shared database file; the logo table exists once the schema has reached
     * version 3.
     */
    private DBHelper dbHelper;

    public LoGoSqite(Context context){
        dbHelper = new DBHelper(context);
    }

    //添加店铺
    public long add(LoGoBean loGoBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(LoGo.MALL_ID, loGoBean.getMallId());
        cv.put(LoGo.FLOOR_ID, loGoBean.getFloorId());
        cv.put(LoGo.S_ID, loGoBean.getSid());
        cv.put(LoGo.S_BID, loGoBean.getSbid());
        cv.put(LoGo.LOG_URL, loGoBean.getLogoUrl());
        cv.put(LoGo.LON, loGoBean.getX());
        cv.put(LoGo.LAT, loGoBean.getY());
        // insertOrThrow raises SQLException on failure instead of returning -1, so callers get
        // either the new row id or an exception.
        long id = db.insertOrThrow(LoGo.TB_NAME, LoGo.ID, cv);
        closeDB(db);
        return id;
    }


    private void closeDB(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            db.close();
        }
    }

    /**
     *  根据场馆,楼层 ID 来获取所有
     * @param marketId
     * @param floorId
     * @return
     */
    public List<LoGoBean> getAll(int marketId, int floorId) {
        List<LoGoBean> loGoBeanList = new ArrayList<LoGoBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // SQLite column names are case-insensitive, so the upper-case MALL_ID and FLOOR_ID in the
        // selection match the lower-case columns; both ids are bound as strings.
        Cursor cursor = db.query(LoGo.TB_NAME, null, "MALL_ID = ? and FLOOR_ID=?", new String[]{String.valueOf(marketId), String.valueOf(floorId)}, null, null, null);
        LoGoBean loGoBean;
        while (null != cursor && cursor.moveToNext()) {
            try {
                loGoBean = new LoGoBean();
                // The bean is added before its fields are filled, so if reading a column throws,
                // the swallowed exception leaves a partly populated bean in the result.
                loGoBeanList.add(loGoBean);

                loGoBean.setMallId(cursor.getInt(cursor.getColumnIndex(LoGo.MALL_ID)));
                loGoBean.setFloorId(cursor.getInt(cursor.getColumnIndex(LoGo.FLOOR_ID)));
                loGoBean.setSid(cursor.getString(cursor.getColumnIndex(LoGo.S_ID)));
                loGoBean.setSbid(cursor.getString(cursor.getColumnIndex(LoGo.S_BID)));
                loGoBean.setLogoUrl(cursor.getString(cursor.getColumnIndex(LoGo.LOG_URL)));
                loGoBean.setX(cursor.getDouble(cursor.getColumnIndex(LoGo.LON)));
                loGoBean.setY(cursor.getDouble(cursor.getColumnIndex(LoGo.LAT)));

            } catch (Exception e) {

            }
        }
        if (null != cursor) {
            cursor.close();
        }
        closeDB(db);
        // An empty list, not null, comes back when no row matches.
        return loGoBeanList;
    }

    public void update(){

    }

}
