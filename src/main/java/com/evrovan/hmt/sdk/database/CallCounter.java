package com.evrovan.hmt.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Call counts in the local database.
 * 
 */
public final class CallCounter {

    private SQLiteDatabase mDatabase = null;

    public CallCounter(SQLiteDatabase db) {

        mDatabase = db;
    }

    private void saveCount(String str, int i) {

        ContentValues contentvalues = new ContentValues();
        contentvalues.put("name", str);
        contentvalues.put("number", Integer.valueOf(i));
        try {
            mDatabase.update("count", contentvalues, "name = ?", new String[] {
                str
            });
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }
    }

    private int getCount(String str) {

        int i = -1;
        try {
            Cursor cursor = mDatabase.query("count", new String[] {
                "number"
            }, "name = ?", new String[] {
                str
            }, null, null, null);

            if (cursor == null)
                return -1;
            boolean flag = cursor.moveToPosition(0);
            if (flag)
                i = cursor.getInt(0);
            cursor.close();
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
            i = -1;
        }
        return i;
    }

    private void insertCount(String str) {

        try {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("name", str);
            contentvalues.put("number", Integer.valueOf(0));
            mDatabase.insert("count", "_id", contentvalues);
            return;
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }
    }

    public final void initCounts() {

        insertCount("call");
        insertCount("hit_local");
        insertCount("hit_net");
    }

    public final void increment(String str) {

        int i = getCount(str);
        if (i != -1)
            saveCount(str, i + 1);
    }

    /**
     * Returns the counts as "all=..&loc=..&net=..", or null while there are
     * no more than 30 calls.
     */
    public final String getStatsSummary() {

        boolean flag;
        StringBuffer stringbuffer;

        flag = true;
        if (getCount("call") > 30) {
            flag = false;
        }
        if (flag)
            return null;
        stringbuffer = new StringBuffer();
        stringbuffer.append("all=");
        stringbuffer.append((new StringBuilder(String.valueOf(getCount("call")))).append("&")
                .toString());
        stringbuffer.append("loc=");
        stringbuffer.append((new StringBuilder(String.valueOf(getCount("hit_local")))).append("&")
                .toString());
        stringbuffer.append("net=");
        stringbuffer.append(getCount("hit_net"));
        return stringbuffer.toString();
    }

    public final void decrement(String str, int i) {

        int j = Math.max(0, getCount(str) - i);
        saveCount(str, j);

    }
}
