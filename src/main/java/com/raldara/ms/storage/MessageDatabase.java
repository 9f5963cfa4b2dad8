/*
 * Stores push messages in mymessage.db, in one table whose rows are tagged with the current
 * account's misdn. Messages are inserted one at a time, read back as a cursor for the account,
 * marked read by id, and counted as unread. The methods are synchronized on the helper. All of
 * them except queryMessages close the database before returning. The schema is created whole for
 * new files and extended column by column on upgrade.
 */
package com.raldara.ms.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

public class MessageDatabase extends SQLiteOpenHelper {
	public Context context;

	public MessageDatabase(Context c) {
		super(c, "mymessage.db", null, 5);
		context = c;
	}


	// Each call opens and closes the helper's one database; BjMainActivity's loading thread and the main
	// thread both call them, so they take turns (a close in between made the other call fail).
	public synchronized long insertMessage(int id, String title, String content,
			String timestamp, int isread, String url, String href,
			String picurl, int status) {

		SQLiteDatabase mysqldb = this.getWritableDatabase();
		ContentValues vv = new ContentValues();
		vv.put("id", id);
		vv.put("title", title);
		vv.put("content", content);

		vv.put("timestamp", timestamp);

		vv.put("isread", isread);
		vv.put("url", url);
		vv.put("href", href);
		vv.put("picurl", picurl);
		vv.put("status", status);
		vv.put("misdn", BjApplication.account.misdn);

		// Returns the new row id, or -1 if the insert fails, for example when a message with the
		// same id (the primary key) is already stored.
		long ret = mysqldb.insert("mymessage", null, vv);

		mysqldb.close();

		return ret;
	}

	public synchronized Cursor queryMessages() {
		// The database stays open because the returned cursor reads from it. The caller owns the
		// cursor and must close it. Rows come newest id first.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = null;
		try {
			cur = db.query("mymessage", null, "misdn=?",
					new String[] { BjApplication.account.misdn }, null, null, "id desc");
		} catch (RuntimeException e) {
			cur = db.query("mymessage", new String[] { "id", "title",
					"content", "timestamp", "isread" }, "misdn=?",
					new String[] { BjApplication.account.misdn }, null, null, "id desc");// 当建数据库的时候新建的新表，但是以前并没有存储这些信息就会读不出新表里的内容出现异常，这个时候读出来的字段就是列出来的字段
		}
		return cur;

	}

	public synchronized void markMessageRead(int idx, int value) {
		SQLiteDatabase mysqldb = this.getWritableDatabase();
		ContentValues vv = new ContentValues();
		vv.put("isread", value);
		// The int id is concatenated into the clause. The update matches that id regardless of
		// account.
		mysqldb.update("mymessage", vv, "id=" + idx, null);
		mysqldb.close();
	}

	public synchronized int countUnreadMessages() {
		SQLiteDatabase mysqldb = this.getReadableDatabase();
		// Counts rows with isread 0, status other than 5, and this account. In SQL a NULL status
		// fails the != test, so rows without a status are not counted.
		Cursor cur = mysqldb.query("mymessage", new String[] { "id" },
				"isread=? and status!=? and misdn =?", new String[] { "0", "5",
						BjApplication.account.misdn }, null, null, null);
		int i = cur.getCount();
		cur.close();
		mysqldb.close();
		return i;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// New files get the full current schema here, so onUpgrade only runs for files created by
		// older versions.
		db.execSQL("CREATE TABLE mymessage (id INTEGER PRIMARY KEY,"
				+ "title TEXT," + "content TEXT," + "timestamp TEXT,"
				+ "isread INTEGER," + "url TEXT," + "href TEXT,"
				+ "picurl TEXT," + "status INTEGER " + ", misdn TEXT" + ");");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldvers, int newvers) {

		FileLogger.debug("database", "onUpgrade newvier= " + newvers);
		// The switch uses oldvers and falls through, so every column added after the old version
		// is added.
		switch (oldvers) {
		// Trace for oldvers 2: picurl and status are added, then misdn; url and href are assumed
		// present. If an ALTER fails, the rest of its own block is skipped, but the later cases
		// still run.
		case 1: {
			try {
				db.execSQL("ALTER TABLE mymessage ADD COLUMN url TEXT");
				db.execSQL("ALTER TABLE mymessage ADD COLUMN href TEXT");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		case 2:
		case 3: {
			try {
				db.execSQL("ALTER TABLE mymessage ADD COLUMN picurl TEXT");
				db.execSQL("ALTER TABLE mymessage ADD COLUMN status INTEGER");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		case 4: {
			try {
				db.execSQL("ALTER TABLE mymessage ADD COLUMN misdn TEXT ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}

}
