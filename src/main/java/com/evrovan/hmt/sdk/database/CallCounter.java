/*
 * Keeps named integer counters in the count table of an open SQLite database, with one row per
 * name in columns name and number. initCounts seeds three counters at zero. increment and
 * decrement read a value through getCount and write it back through saveCount, and getStatsSummary
 * reads all three into one string. A missing row or a failed read comes back as -1, which
 * increment treats as a reason to skip.
 */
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

    /**
     * Updates only rows that already exist, so with no row for the name nothing is written; errors
     * are only logged.
     */
    private void saveCount(String name, int count) {

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", Integer.valueOf(count));
        try {
            mDatabase.update("count", values, "name = ?", new String[] {
                name
            });
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number column of the first matching row, or -1 when the cursor is null, has no
     * rows or the query throws.
     */
    private int getCount(String name) {

        int count = -1;
        try {
            Cursor cursor = mDatabase.query("count", new String[] {
                "number"
            }, "name = ?", new String[] {
                name
            }, null, null, null);

            if (cursor == null)
                return -1;
            boolean found = cursor.moveToPosition(0);
            if (found)
                count = cursor.getInt(0);
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            count = -1;
        }
        return count;
    }

    private void insertCount(String name) {

        try {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("number", Integer.valueOf(0));
            // Adds a new row on every call with no check for an existing name.
            mDatabase.insert("count", "_id", values);
            return;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public final void initCounts() {

        insertCount("call");
        insertCount("hit_local");
        insertCount("hit_net");
    }

    public final void increment(String name) {

        // A -1 means no readable row, so nothing is saved; otherwise a stored 7 becomes 8.
        int count = getCount(name);
        if (count != -1)
            saveCount(name, count + 1);
    }

    /**
     * Returns the counts as "all=..&loc=..&net=..", or null while there are
     * no more than 30 calls.
     */
    public final String getStatsSummary() {

        boolean fewCalls;
        StringBuffer summary;

        fewCalls = true;
        // The summary appears only once the call count passes 30: at 30 the result is null, and at
        // 31 it is for example "all=31&loc=4&net=12".
        if (getCount("call") > 30) {
            fewCalls = false;
        }
        if (fewCalls)
            return null;
        summary = new StringBuffer();
        summary.append("all=");
        summary.append((new StringBuilder(String.valueOf(getCount("call")))).append("&")
                .toString());
        summary.append("loc=");
        summary.append((new StringBuilder(String.valueOf(getCount("hit_local")))).append("&")
                .toString());
        summary.append("net=");
        summary.append(getCount("hit_net"));
        return summary.toString();
    }

    public final void decrement(String name, int amount) {

        // Clamped at zero: 40 minus 35 saves 5 and 10 minus 35 saves 0. A missing row (-1) also
        // gives 0, but saveCount then finds no row to update.
        int count = Math.max(0, getCount(name) - amount);
        saveCount(name, count);

    }
}
