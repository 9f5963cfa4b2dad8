/*
 * Singleton over the app-private SQLite file hmtsdk.db, holding a user mark per phone number in
 * usermark and handing call statistics to a CallCounter that shares the same connection. init must
 * run first: it opens the file, builds the counter and creates tables by the stored schema
 * version, and until then mDatabase and callCounter are null. The record methods bump counters as
 * calls and lookups happen. getStats yields the summary sent to the server, and restoreStats
 * subtracts that summary afterwards so only counts gathered since then remain.
 */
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

    /**
     * Strips the prefix by its length without checking that it matches: ("all=", "all=31") gives
     * 31. A non-numeric remainder throws NumberFormatException.
     */
    private static int parseValue(String prefix, String pair) {

        return Integer.parseInt(pair.substring(prefix.length(), pair.length()));
    }

    /**
     * Created lazily on first call; the instance cannot be used until init has been called on it.
     */
    public static NumberDatabase getInstance() {

        if (instance == null) {
            instance = new NumberDatabase();
        }
        return instance;
    }

    public final String getStats() {

        return callCounter.getStatsSummary();
    }

    public final boolean setUserMark(String number, String mark) {
        // An existing row counts only when its mark is non-empty. In that case every row for the
        // number is updated; otherwise a new row is inserted.
        if (!TextUtils.isEmpty(getUserMark(number))) {
            ContentValues values = new ContentValues();
            values.put("number", number);
            values.put("mark", mark);
            try {
                mDatabase.update("usermark", values, "number = ?", new String[] {
                    number
                });
            } catch (SQLiteException e) {
                // A failed update is only logged and the method still returns true; only a failed
                // insert returns false.
                e.printStackTrace();
            }
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put("number", number);
                values.put("mark", mark);
                mDatabase.insert("usermark", "_id", values);
            } catch (SQLiteException e) {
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
    public final void restoreStats(String stats) {

        if (TextUtils.isEmpty(stats)) {
            return;
        }
        String parts[] = stats.split("&");
        // Anything other than exactly three &-separated parts is ignored. With
        // "all=31&loc=4&net=12" and a call count now at 33, the count drops to 2, so calls counted
        // while the request was out are kept. If a later part fails to parse, the earlier
        // decrements still stand.
        if (parts.length == 3) {
            int count = parseValue("all=", parts[0]);
            callCounter.decrement("call", count);
            count = parseValue("loc=", parts[1]);
            callCounter.decrement("hit_local", count);
            count = parseValue("net=", parts[2]);
            callCounter.decrement("hit_net", count);
        }
    }

    public final void recordLocalHit() {

        callCounter.increment("hit_local");
    }

    public final boolean removeUserMark(String number) {

        boolean removed;
        // Returns false only when init has not opened the database. SQL errors propagate to the
        // caller, and a number with no row still yields true.
        if (mDatabase == null) {
            removed = false;
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append("delete from ");
            buffer.append("usermark");
            buffer.append(" where ");
            buffer.append("number");
            buffer.append(" = ?");
            String sql = buffer.toString();

            try {
                mDatabase.execSQL(sql, new Object[] {
                    number
                });
                removed = true;
            } catch (SQLiteException e) {
                throw e;
            }
        }
        return removed;
    }

    public final void recordNetHit() {

        callCounter.increment("hit_net");
    }

    public final Map getAllUserMark() {
        HashMap marks;
        Cursor cursor;
        String columns[];
        marks = null;

        try {
            columns = (new String[] {
                "number", "mark"
            });
            cursor = mDatabase.query("usermark", columns, null, null, null, null, null);
            // An empty table yields null rather than an empty map. If a number has several rows,
            // the mark read last wins.
            if (cursor != null && cursor.getCount() != 0) {
                marks = new HashMap();

                while (cursor.moveToNext()) {
                    marks.put(cursor.getString(0), cursor.getString(1));
                }
                cursor.close();
                return marks;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return marks;
    }

    public final String getUserMark(String number) {
        String mark;
        Cursor cursor;
        String columns[];
        mark = null;
        try {
            columns = (new String[] {
                "mark"
            });
            cursor = mDatabase.query("usermark", columns, "number = ?", new String[] {
                number
            }, null, null, null);
            if (cursor != null) {
                // Only the first matching row is used; no row, a null cursor or a query error all
                // give null.
                if (cursor.moveToPosition(0)) {
                    mark = cursor.getString(0);

                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return mark;
    }

    public final void init(Context context) {

        try {
            // If opening fails, the catch at the end leaves mDatabase and callCounter null.
            mDatabase = context.openOrCreateDatabase("hmtsdk.db",
                    Context.MODE_PRIVATE, null);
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
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Seeds the three counters at zero and stores version 2. On later launches no
                    // case matches, so all setup is skipped.
                    callCounter.initCounts();
                    mDatabase.setVersion(2);
            }
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }
    }
}
