package com.evrovan.hmt.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Local database for user marks and call counts, stored in hmtsdk.db.
 * 
 */

public final class NumberDatabase {

    private static NumberDatabase instance = null;

    private CallCounter callCounter = null;

    private SQLiteDatabase mDatabase = null;

    private static int parseValue(String str, String str1) {

        return Integer.parseInt(str1.substring(str.length(), str1.length()));
    }

    public static NumberDatabase getInstance() {

        if (instance == null) {
            instance = new NumberDatabase();
        }
        return instance;
    }

    public final String getStats() {

        return callCounter.getStatsSummary();
    }

    public final boolean setUserMark(String str, String str1) {
        if (!TextUtils.isEmpty(getUserMark(str))) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("number", str);
            contentvalues.put("mark", str1);
            try {
                mDatabase.update("usermark", contentvalues, "number = ?", new String[] {
                    str
                });
            } catch (SQLiteException sqliteexception) {
                sqliteexception.printStackTrace();
            }
        } else {
            try {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("number", str);
                contentvalues.put("mark", str1);
                mDatabase.insert("usermark", "_id", contentvalues);
            } catch (SQLiteException sqliteexception) {
                return false;
            }
        }
        return true;
    }

    public final void recordCall() {

        callCounter.increment("call");
    }

    /**
     * Subtracts the counts of a summary that was sent to the server.
     */
    public final void restoreStats(String str) {

        if (TextUtils.isEmpty(str)) {
            return;
        }
        String as[] = str.split("&");
        if (as.length == 3) {
            int i = parseValue("all=", as[0]);
            callCounter.decrement("call", i);
            i = parseValue("loc=", as[1]);
            callCounter.decrement("hit_local", i);
            i = parseValue("net=", as[2]);
            callCounter.decrement("hit_net", i);
        }
    }

    public final void recordLocalHit() {

        callCounter.increment("hit_local");
    }

    public final boolean removeUserMark(String str) {

        boolean flag;
        if (mDatabase == null) {
            flag = false;
        } else {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("delete from ");
            stringbuffer.append("usermark");
            stringbuffer.append(" where ");
            stringbuffer.append("number");
            stringbuffer.append(" = ?");
            String sql = stringbuffer.toString();

            try {
                mDatabase.execSQL(sql, new Object[] {
                    str
                });
                flag = true;
            } catch (SQLiteException sqliteexception) {
                throw sqliteexception;
            }
        }
        return flag;
    }

    public final void recordNetHit() {

        callCounter.increment("hit_net");
    }

    public final Map getAllUserMark() {
        HashMap hashmap;
        Cursor cursor;
        String as[];
        hashmap = null;

        try {
            as = (new String[] {
                "number", "mark"
            });
            cursor = mDatabase.query("usermark", as, null, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                hashmap = new HashMap();

                while (cursor.moveToNext()) {
                    hashmap.put(cursor.getString(0), cursor.getString(1));
                }
                cursor.close();
                return hashmap;
            }
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }
        return hashmap;
    }

    public final String getUserMark(String str) {
        String str1;
        Cursor cursor;
        String as[];
        str1 = null;
        try {
            as = (new String[] {
                "mark"
            });
            cursor = mDatabase.query("usermark", as, "number = ?", new String[] {
                str
            }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToPosition(0)) {
                    str1 = cursor.getString(0);

                }
                cursor.close();
            }
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }
        return str1;
    }

    public final void init(Context context) {

        try {
            mDatabase = context.openOrCreateDatabase("hmtsdk.db",
                    0, null);
            callCounter = new CallCounter(mDatabase);
            // Version 0 gets the keyword and usermark tables, then like version 1 the count table.
            switch (mDatabase.getVersion()) {
                case 0:
                    try {
                        mDatabase.beginTransaction();
                        mDatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS keyword(_id INTEGER PRIMARY KEY,key TEXT)");
                        mDatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS usermark(_id INTEGER PRIMARY KEY,number TEXT,mark TEXT)");

                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                case 1:
                    try {
                        mDatabase.beginTransaction();
                        mDatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS count(_id INTEGER PRIMARY KEY,name TEXT,number INTEGER)");
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                    }
                    callCounter.initCounts();
                    mDatabase.setVersion(2);
            }
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }
    }
}
