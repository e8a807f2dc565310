/*
 * Persists messages in the message table and reads them back newest first. add and delete key on
 * the message's own id stored in msg_id, while the reads rebuild Message objects from each row.
 * Every method opens the database from the helper and closes it before returning.
 */
package com.norbetor.ips.mobile.assistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norbetor.ips.mobile.assistant.base.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息操作
 */
public class MessageDBOperator {

    private DBHelper dbHelper;

    public MessageDBOperator(Context context){
        dbHelper = new DBHelper(context);
    }

    /**
     * Maps getId to msg_id and getName to title; _id is assigned by autoincrement, and insert
     * returns that row id or -1 on error.
     */
    public long add(Message message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.Message.MSG_ID, message.getId());
        cv.put(DBHelper.Message.TIME, message.getTime());
        cv.put(DBHelper.Message.IMG_URL, message.getImageUrl());
        cv.put(DBHelper.Message.TITLE, message.getName());
        cv.put(DBHelper.Message.CONTENT, message.getContent());
        long id = db.insert(DBHelper.Message.TB_NAME, DBHelper.Message.ID, cv);
        closeDB(db);
        return id;
    }

    /**
     * Deletes by msg_id, not _id, and returns how many rows were removed; msg_id has no unique
     * constraint, so a message added twice loses both copies.
     */
    public long delete(int messageId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long code = db.delete(DBHelper.Message.TB_NAME,
                DBHelper.Message.MSG_ID+ "=?", new String[]{String.valueOf(messageId)});
        closeDB(db);
        return code;
    }


    public Message getLastMessage(){
        Message message = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Ordering by time descending with limit "0,1" (offset 0, one row) returns only the newest
        // message.
        Cursor cursor = db.query(DBHelper.Message.TB_NAME,
                null, null, null, null, null,"time desc","0,1");
        // When the table is empty no Message is created and the method returns null.
        if (null != cursor && cursor.moveToNext()){
            try {
                message = new Message();
                message.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.Message.MSG_ID)));
                message.setTime(cursor.getLong(cursor.getColumnIndex(DBHelper.Message.TIME)));
                message.setImageUrl(cursor.getString(cursor.getColumnIndex(DBHelper.Message.IMG_URL)));
                message.setName(cursor.getString(cursor.getColumnIndex(DBHelper.Message.TITLE)));
                message.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.Message.CONTENT)));
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (cursor != null){
                    cursor.close();
                }
            }
        }
        closeDB(db);
        return message;
    }

    public List<Message> getAll(){
        List<Message> messageList = new ArrayList<Message>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Uses the same ordering as getLastMessage without a limit, so the list runs from the
        // newest time value to the oldest.
        Cursor cursor = db.query(DBHelper.Message.TB_NAME,
                null, null, null, null, null,"time desc");
        while (null != cursor && cursor.moveToNext()){
            Message message;
            try {
                message = new Message();
                // The message is added before its fields are set, so a row whose columns fail to
                // read still appears, partly filled, after the exception is printed.
                messageList.add(message);

                message.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.Message.MSG_ID)));
                message.setTime(cursor.getLong(cursor.getColumnIndex(DBHelper.Message.TIME)));

                message.setImageUrl(cursor.getString(cursor.getColumnIndex(DBHelper.Message.IMG_URL)));
                message.setName(cursor.getString(cursor.getColumnIndex(DBHelper.Message.TITLE)));
                message.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.Message.CONTENT)));

            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if (null != cursor) {
            cursor.close();
        }
        closeDB(db);
        return messageList;
    }

    private void closeDB(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            db.close();
        }
    }
}
