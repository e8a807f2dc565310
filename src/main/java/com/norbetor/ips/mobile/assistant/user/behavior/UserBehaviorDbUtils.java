/*
 * Stores user behavior records in the SQLite table "behavior" through DBHelper, using the columns
 * time, action and value. insert writes one record, and findAll reads every row and then empties
 * the table through deleteAll, so each read also drains the table. Each method opens its own
 * database handle and closes it before it returns.
 */
package com.norbetor.ips.mobile.assistant.user.behavior;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.bean.UserBehavior;
import com.norbetor.ips.mobile.assistant.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class UserBehaviorDbUtils {
	
	private static final String TAG = UserBehaviorDbUtils.class.getSimpleName();

	private DBHelper dbHelper;
	
	public UserBehaviorDbUtils(Context context) {
		dbHelper = new DBHelper(context);
	}
	
	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("behavior", null, null);
        closeDB(db);
	}
	
	/**
	 * 读取所有数据，读取后清空表
	 * @throws UserBehaviorException 
	 */
	public List<UserBehavior> findAll() throws UserBehaviorException {
		List<UserBehavior> rst = new ArrayList<UserBehavior>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("behavior", null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Columns are looked up by name for each row, so the order of the table's columns
				// does not matter.
				UserBehavior behavior = new UserBehavior(cursor.getLong(cursor.getColumnIndex("time")), cursor.getString(cursor.getColumnIndex("action")), cursor.getString(cursor.getColumnIndex("value")));
				rst.add(behavior);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a read error the partly built list is discarded and UserBehaviorException is
			// thrown. The finally block still closes the cursor and empties the table.
			rst.clear();
			throw new UserBehaviorException();
		} finally {
			cursor.close();
			deleteAll();
			closeDB(db);
		}
		return rst;
	}
	
	public boolean insert(UserBehavior behavior) {
		// A null record, or one with an empty action, is rejected before the database is opened.
		if (behavior == null || TextUtils.isEmpty(behavior.getAction())) {
			return false;
		}
		boolean rst = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("time", behavior.getTime());
			cv.put("action", behavior.getAction());
			cv.put("value", behavior.getValue());
			// SQLiteDatabase.insert returns -1 when the row cannot be written, but that id is only
			// logged. rst therefore becomes true whenever no exception is thrown.
			long line = db.insert("behavior", "_id", cv);
			if (App.IS_LOG_ENABLE) {
				Log.i(TAG, " insert behavior line: " + line);
			}
			rst = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return rst;
	}
	
	/**
	 * The isOpen check skips a second close, for example after deleteAll has already closed a
	 * handle from the same helper.
	 */
	private void closeDB(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	
}
