/*
 * Decides whether a request can be answered from cached data by comparing the server version
 * stored for an interface with the locally cached version. parseInterfaceName turns a request URL
 * into the interface name. getInterfaceData then looks up the server version through queryVersion
 * and the cache row through queryInterfaceData. It returns the cached data only when the cache is
 * at least as new. saveVersions writes server versions. The getTemplet variants share one server
 * version.
 */
package com.raldara.ms.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.entity.LocalInterfaceVersionItem;
import com.raldara.ms.ui.entity.ServerInterfaceVersionItem;

import java.util.Iterator;
import java.util.Vector;

/**
 * 管理服务器和本地的接口版本,接口版本用接口名称和接口版本唯一确定
 */
public class VersionStore {
	/**
	 * Built in the constructor, which creates this account's tables before any query runs.
	 */
	private ClearCacheTask versionDb;
	/**
	 * These hold the results of the latest getInterfaceData call and are overwritten each time.
	 */
	private LocalInterfaceVersionItem localversion;
	private ServerInterfaceVersionItem serversion;

	public VersionStore(Context context) {
		versionDb = new ClearCacheTask(context);
        versionDb.createTables();
	}

	/**
	 * 判断服务器接口是否有更新，若无更新，返回本地缓存数据
	 * 
	 * @param name
	 *            发送请求的接口名称
	 * @return 若无更新，返回本地数据，有更新，返回null
	 */
	public String getInterfaceData(String name) {
		// getTemplet1和getTemplet3使用getTemplet的服务器版本
		String versionName = name;
		if (name.equals("getTemplet1") || name.equals("getTemplet3")
				|| name.equals("getTemplet"))
			versionName = "getTemplet";
		// The server lookup uses the shared name, and the item is then renamed so that the local
		// lookup uses the variant. Example: "getTemplet3" reads the server row "getTemplet" and
		// then the local row "getTemplet3".
		serversion = queryVersion(versionName);
		if (serversion != null) {
			if (name.equals("getTemplet1"))
				serversion.name = "getTemplet1";
			else if (name.equals("getTemplet3"))
				serversion.name = "getTemplet3";
		}
		String data = null;
		// Null if there is no server row, no local row, or an older local version. Example: local
		// 1.0 against server 2.0 gives null, while 2.0 against 2.0 returns the data.
		if (serversion != null) {
			localversion = queryInterfaceData(serversion.name);
			if (localversion != null
					&& localversion.version >= serversion.version) {
				data = localversion.data;
			} else {
				FileLogger.info("InterfaceVersionManager", "url's version is updated");
			}
		}
		return data;
	}

	/**
	 * 将视图层转换的接口版本item写入数据库中
	 * 
	 * @param vector
	 *            需要写入数据库中的item
	 */
	public void saveVersions(Vector vector) {
		SQLiteDatabase db = versionDb.getReadableDatabase();
		ServerInterfaceVersionItem item;
		Cursor cc = null;
		for (Iterator iterator = vector.iterator(); iterator.hasNext();) {
			// Every element must be a ServerInterfaceVersionItem, or the cast throws. Each item is
			// inserted as a new row.
			item = (ServerInterfaceVersionItem) iterator.next();
			cc = db.query(versionDb.serverTable,
					null, "name = ?", new String[] { item.name }, null,
					null, null);
			ContentValues values = new ContentValues();
			values.put("name", item.name);
			values.put("version", item.version);
			db.insert(versionDb.serverTable, null, values);
		}
		if (cc != null)
			cc.close();
		db.close();
	}

	/**
	 * 将接口URL转换成为接口名称
	 * 
	 * @param url
	 *            发出请求的接口URL
	 * @return 接口名称
	 */
	public String parseInterfaceName(String url) {
		String name = url;
		try {
			name = url.split("/")[4];
			if (name.indexOf("?") != -1) {
				name = name.substring(0, name.indexOf("?"));
			}
			if (name.equals("getTemplet")) {
				if (url.contains("id=1")) {
					name = "getTemplet1";
				} else if (url.contains("id=3")) {
					name = "getTemplet3";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * 根据接口名获取接口名称+版本
	 * 
	 * @param name
	 *            接口名称
	 * @return 接口版本信息
	 */
	public ServerInterfaceVersionItem queryVersion(String name) {
		ServerInterfaceVersionItem item = null;
		SQLiteDatabase db = versionDb.getReadableDatabase();

		Cursor cursor = db.query(versionDb.serverTable, null,
				"name = ?", new String[] { name }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			// Only the first matching row is read; moveToNext moves from before-first to that row.
			cursor.moveToNext();
			double version = cursor.getDouble(cursor
					.getColumnIndex("version"));
			item = new ServerInterfaceVersionItem();
			item.name = name;
			item.version = version;
		}
		// Each lookup closes the database, so getInterfaceData opens it twice.
		cursor.close();
		db.close();
		return item;
	}

	/**
	 * 通过接口名称读取本地缓存中接口名称+版本+数据
	 * 
	 * @param name
	 *            接口名称
	 * @return 接口版本信息
	 */
	public LocalInterfaceVersionItem queryInterfaceData(String name) {
		LocalInterfaceVersionItem item = null;
		SQLiteDatabase db = versionDb.getReadableDatabase();
		Cursor cursor = db.query(versionDb.localTable, null,
				"name = ?", new String[] { name }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			double version = cursor.getDouble(cursor
					.getColumnIndex("version"));
			String data = cursor.getString(cursor.getColumnIndex("data"));
			item = new LocalInterfaceVersionItem();
			item.name = name;
			item.version = version;
			item.data = data;
		}
		cursor.close();
		db.close();
		return item;
	}

}
