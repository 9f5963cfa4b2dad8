/*
 * SQLite helper for interfaceversion.db that holds, per account, one table of server-reported
 * interface versions and one table of locally cached versions with their response data. Both table
 * names end with BjApplication.account.misdn, read when the helper is built. An account must
 * therefore be set before construction, and each account gets its own pair of tables.
 */
package com.raldara.ms.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldara.ms.ui.BjApplication;

public class ClearCacheTask extends SQLiteOpenHelper {
	//server interface versions
	public String serverTable = "server_interface_version" + BjApplication.account.misdn;
	//local interface versions with cached data
	public String localTable = "local_interface_version" + BjApplication.account.misdn;
	public Context context;
	public ClearCacheTask(Context c) {
		// Schema version 5 with an empty onUpgrade, so raising it would leave existing tables
		// untouched.
		super(c, "interfaceversion.db", null, 5);
		context = c;
	}

	/**
	 * 清空server_interface_version表的item
	 * 
	 */
	public void clearServerTable() {
		// Removes every row of this account's server table only; the local cache table is kept.
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("delete from " + serverTable);
	}

    /**
     * Repeats onCreate's statements because onCreate runs only when the file is first created;
     * without this, a later account's tables would not exist. IF NOT EXISTS lets it run on every
     * construction.
     */
    public void createTables() {
        SQLiteDatabase ss = this.getReadableDatabase();
        ss.execSQL("CREATE TABLE IF NOT EXISTS "
                + serverTable
                + " (_id INTEGER PRIMARY KEY  AUTOINCREMENT , name TEXT,version DOUBLE)");
        ss.execSQL("CREATE TABLE IF NOT EXISTS "
                + localTable
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,version DOUBLE,data TEXT)");
    }

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ serverTable
				+ " (_id INTEGER PRIMARY KEY  AUTOINCREMENT , name TEXT,version DOUBLE)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ localTable
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,version DOUBLE,data TEXT)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
