package com.raldara.ms.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

public class MessageStore extends SQLiteOpenHelper {
	public Context context;
	SQLiteDatabase db;

	public MessageStore(Context c) {
		super(c, "announcement.db", null, 5);
		context = c;
	}

	// 插入公告条目
	public long insertAnnouncement(int id, String title, String content,
			String level, String timestamp, int isread, String url,
			String href, String picurl, int status) {

		SQLiteDatabase mysqldb = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("title", title);
		values.put("content", content);
		values.put("level", level);
		values.put("timestamp", timestamp);

		values.put("isread", isread);
		values.put("url", url);
		values.put("href", href);
		values.put("picurl", picurl);
		values.put("status", status);
		values.put("misdn", BjApplication.account.misdn);
		// Returns -1 when the insert fails, for example on a duplicate id, since id is the primary
		// key.
		long ret = mysqldb.insert("announcement", null, values);
		mysqldb.close();
		return ret;
	}

	// 查询条目
	public Cursor queryAnnouncements() {
		// The database is kept in a field so that close() can release it after the caller has
		// finished with the returned cursor.
		db = this.getReadableDatabase();
		Cursor cur = null;
		try {
			// Rows with an empty misdn are shown to every account as well as rows owned by the
			// current account; newest id comes first.
			cur = db.query("announcement", null, "misdn=? or misdn=?",
					new String[] { BjApplication.account.misdn, "" }, null, null,
					"id desc");
		} catch (RuntimeException e) {
			// The fallback passes two placeholders but only one argument, and reads only the six
			// original columns.
			cur = db.query("announcement", new String[] { "id", "title",
					"content", "level", "timestamp", "isread" },
					"misdn=? or misdn=?", new String[] { BjApplication.account.misdn },
					null, null, "id desc");// 当建数据库的时候新建的新表，但是以前并没有存储这些信息就会读不出新表里的内容出现异常，这个时候读出来的字段就是列出来的字段
		}
		return cur;
	}

	// 标记为已读
	public void markAsRead(int idx, int value) {
		SQLiteDatabase mysqldb = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isread", value);
		// The id is concatenated into the clause, so idx must be a real row id; nothing changes
		// when no row matches.
		mysqldb.update("announcement", values, "id=" + idx, null);
		mysqldb.close();
	}

	// 统计未读
	public int countUnread() {
		SQLiteDatabase mysqldb = this.getReadableDatabase();
		Cursor cur = mysqldb.query("announcement", new String[] { "id" },
				"isread=? and status!=? and (misdn =? or misdn=?)",
				new String[] { "0", "5", BjApplication.account.misdn, "" }, null, null,
				null);
		int i = cur.getCount();
		cur.close();
		mysqldb.close();
		return i;
	}

	@Override
	public void close() {
		// Throws if queryAnnouncements was never called, because db is set only there.
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE announcement (id INTEGER PRIMARY KEY,"
				+ "title TEXT," + "content TEXT," + "level TEXT,"
				+ "timestamp TEXT," + "isread INTEGER," + "url TEXT,"
				+ "href TEXT," + "picurl TEXT," + "status INTEGER "
				+ ", misdn TEXT" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldvers, int newvers) {

		FileLogger.debug("database", "onUpgrade newvier= " + newvers);
		// The switch is on the target version only and ignores oldvers; case 2 falls through into
		// case 4, whose break stops before case 5, so reaching version 5 adds only misdn.
		switch (newvers) {
		case 2: {
			try {
				db.execSQL("ALTER TABLE announcement ADD COLUMN url TEXT");
				db.execSQL("ALTER TABLE announcement ADD COLUMN href TEXT");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		case 4: {
			try {
				db.execSQL("ALTER TABLE announcement ADD COLUMN picurl TEXT");
				db.execSQL("ALTER TABLE announcement ADD COLUMN status INTEGER");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 5: {
			try {
				db.execSQL("ALTER TABLE announcement ADD COLUMN misdn Text");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}
}
