/*
 * Saves recommended shops into the collection table and lists or removes them. add checks the bean
 * with validate before opening the database and writes the bean's own id into _id, so the same id
 * cannot be stored twice. getRecommends reads every row back.
 */
package com.norbetor.ips.mobile.assistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norbetor.ips.mobile.assistant.bean.Recommend;

import java.util.ArrayList;
import java.util.List;

public class RecommendDbOperator {
	private DBHelper dbHelper;

	public RecommendDbOperator(Context context){
		dbHelper = new DBHelper(context);
	}

    /**
     * 添加店铺
     * @param recommend
     * @return
     */
	public boolean add(Recommend recommend) {
		boolean sucess = false;
		// Invalid beans are rejected without touching the database; for example, an id of 0
		// returns false at once.
		if(validate(recommend)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// The caller's id becomes the primary key instead of an autoincrement value. Inserting
			// an id that is already present breaks the key, so insert returns -1 and add reports
			// false.
			cv.put(DBHelper.Collection.ID, recommend.getId());
			cv.put(DBHelper.Collection.LOGO_URL, recommend.getImageUrl());
			cv.put(DBHelper.Collection.SHOP_ID, recommend.getShopId());
			cv.put(DBHelper.Collection.FLOOR_ID, recommend.getFloorId());
			cv.put(DBHelper.Collection.EXTRAS, recommend.getExtrasString());
			cv.put(DBHelper.Collection.MARKET_ID, recommend.getMarketId());
			long id = db.insert(DBHelper.Collection.TB_NAME, DBHelper.Collection.ID, cv);
			closeDB(db);
			if(id > -1){
				sucess = true;
			}
		}
		return sucess;
	}


	private void closeDB(SQLiteDatabase db) {
		if(null != db && db.isOpen()) {
			db.close();
		}
	}

    public List<Recommend> getRecommends() {
        List<Recommend> tempList = new ArrayList<Recommend>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No selection or ordering is given, so every row is returned in whatever order SQLite
        // yields.
        Cursor cursor = db.query(DBHelper.Collection.TB_NAME, null, null, null, null, null, null);
        while (null != cursor && cursor.moveToNext()) {
            try {
                Recommend recommend = new Recommend();
				// The bean is added to the list before its fields are set, so a failed column read
				// leaves a partly filled bean in the result.
				tempList.add(recommend);

				recommend.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.Collection.ID)));
				recommend.setImageUrl(cursor.getString(cursor.getColumnIndex(DBHelper.Collection.LOGO_URL)));
				recommend.setShopId(cursor.getInt(cursor.getColumnIndex(DBHelper.Collection.SHOP_ID)));
				recommend.setFloorId(cursor.getInt(cursor.getColumnIndex(DBHelper.Collection.FLOOR_ID)));
				recommend.setExtrasByString(cursor.getString(cursor.getColumnIndex(DBHelper.Collection.EXTRAS)));
				recommend.setMarketId(cursor.getInt(cursor.getColumnIndex(DBHelper.Collection.MARKET_ID)));

            } catch (Exception e) {
				e.printStackTrace();

            }
        }
        if(null != cursor) {
            cursor.close();
        }
        closeDB(db);
        return tempList;
    }

	public boolean delete(int id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DBHelper.Collection.TB_NAME, DBHelper.Collection.ID + "=?", new String[]{String.valueOf(id)});
        // Because _id is the primary key, at most one row matches; true means that row existed and
        // was removed.
        return count == 1;
	}

	public void deleteAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes every row of the collection table.
		db.delete(DBHelper.Collection.TB_NAME, null, null);
	}
	
	/**
	 * All three ids must be strictly positive; a zero or negative value in any of them fails the
	 * check.
	 */
	private boolean validate(Recommend recommend) {
		return recommend.getId() > 0
				&& recommend.getMarketId() > 0
				&& recommend.getShopId() > 0;
	}
}
