/*
 * Creates the single SQLite file that holds the error-log table and hands out its database handle.
 * init must run once with a context before getDatabase, because getDatabase reaches the database
 * through the instance that init creates. Opening the writable database for the first time runs
 * onCreate, which builds the table from LogSqlKey names.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.icloud.im.log.mode.LogSqlKey;

/****************************************
 * 功能说明: 日志数据库的创建和升级. 
 * 
 */
public class LogDataBaseHelper extends SQLiteOpenHelper {
	private static final String DATA_LOG_NAME = "icloud_cache_log.db";
	/**
	 * onUpgrade has an empty body, so raising this number leaves existing tables as they are.
	 */
	private static final int TABLE_VERSION = 1;

	// instance of data
	private static LogDataBaseHelper instance = null;

	private static SQLiteDatabase mDatabase;

	/**
	 * Synchronized so concurrent first callers open the database one at a time; the helper is
	 * reached through getInstance, whose value is set by init.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		if (mDatabase != null) {
			return mDatabase;
		} else {
			return getInstance().getWritableDatabase();
		}
	}

	public static LogDataBaseHelper getInstance() {
		return instance;
	}

	/**
	 * Only the first call creates the helper, and it keeps the application context rather than the
	 * caller's.
	 */
	public static void init(Context context) {
		if (null == instance)
			instance = new LogDataBaseHelper(context.getApplicationContext());
	}

	private LogDataBaseHelper(Context context) {
		super(context, DATA_LOG_NAME, null, TABLE_VERSION);
	}

	public LogDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase) {
		StringBuffer sql = new StringBuffer();
		// Produces "CREATE TABLE icloud_log (_id INTEGER PRIMARY KEY autoincrement, mode_type
		// TEXT, …, status INTEGER )"; every code column is TEXT, so numeric codes are stored as
		// strings.
		sql.append("CREATE TABLE ").append(LogSqlKey.table_name).append(" (").append(LogSqlKey.id)
				.append(" INTEGER PRIMARY KEY autoincrement,").append(LogSqlKey.mode_type).append(" TEXT,")
				.append(LogSqlKey.mode_name).append(" TEXT,").append(LogSqlKey.operate_type).append(" TEXT,")
				.append(LogSqlKey.erro_msg).append(" TEXT,").append(LogSqlKey.erro_code).append(" TEXT,")
				.append(LogSqlKey.reserve).append(" TEXT,").append(LogSqlKey.status).append(" INTEGER")
				.append(" )");
		sqlitedatabase.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
