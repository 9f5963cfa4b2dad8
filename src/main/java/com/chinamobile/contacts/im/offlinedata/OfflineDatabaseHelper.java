/*
 * Stores usage-statistics rows in a local SQLite table and reads them back as OfflineDataEntity
 * objects. The class is both the SQLiteOpenHelper that creates the OFFLINEDATA table and a set of
 * static helpers that reach it through the lazily created singleton in getInstance.
 * insertOfflineData copies the time, the number and each counter of one entity into a new row.
 * getOfflineDataEntityList rebuilds entities from all rows, newest first, and
 * deleteAllOfflineDataEntity empties the table. All three go through getDatabase, so the table is
 * created or rebuilt when the database is first opened.
 */
package com.chinamobile.contacts.im.offlinedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "offlinedata.db";
	/**
	 * Raising this version makes onUpgrade drop and recreate the table, so every stored row is
	 * lost on the next open.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Shared by all static helpers; getInstance creates it without locking, while getDatabase, its
	 * usual caller, is synchronized.
	 */
	private static OfflineDatabaseHelper instance;
	private static SQLiteDatabase mDatabase;
	
	//存数据库返回值
	public static final int STATUS_CODE_FAIL = 0;
	/**
	 * insertOfflineData returns only the FAIL and SUCCEED codes.
	 */
	public static final int STATUS_CODE_SUCCEED = 1;
	public static final int STATUS_CODE_EXIST = 2;
	
	/**
	 * Normally reached through getInstance; a separately constructed helper opens the same file
	 * but is not the one getDatabase uses.
	 */
	public OfflineDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * offlineData表包含的所有字段
	 */
	public static final class OfflineDatabase implements BaseColumns {

		/**
		 * Column names shared by onCreate, the insert and the query. A change here must be made in
		 * all three, and existing installs only pick up a new column after DATABASE_VERSION is
		 * raised.
		 */
		public static final String TABLE_NAME = "OFFLINEDATA";
		public static final String MOBILE_NUMBER = "mobile_number";
		/**
		 * FLAG and TYPE, like BaseColumns._COUNT, exist in the table but are never written or read
		 * by this class.
		 */
		public static final String FLAG = "flag";
		public static final String TYPE = "type";
		public static final String STORE_TIME = "store_time";//存入数据库时的时间
		public static final String LAUNCHER_CLIENT = "launcher_client";//启动客户端
		public static final String CLICK_DIAL_MODULE="click_dial_module";//点击拨号模块
		public static final String CLICK_CONTACTS_MODULE="click_contacts_module";//点击联系人模块
		public static final String CLICK_MMS_MODULE="click_mms_module";	//点击彩信模块
		public static final String CLICK_MORE_MODULE="click_more_module";	//点击更多模块
		public static final String CLICK_MERGE="click_merge";	//点击合并
		public static final String LEAD_SIM_CONTACTS="lead_sim_contacts";//导入SIM卡联系人
		public static final String CLICK_COMMON_CONTACTS="click_common_contacts";	//选择常用联系人（包含通信录和最近联系人）
		public static final String CLICK_MISSED_CALL="click_missed_call";	//点击未接来电
		public static final String CLICK_ALL_CALL="click_all_call";	//点击全部
		
		
		/**
		 * The private constants below are still reachable from the outer class, which uses them
		 * for the insert, the query and the schema.
		 */
		private static final String INCOMING_CALL_INTERFACE = "incoming_call_interface";//来电界面
		private static final String OUTGOING_CALL_INTERFACE = "outgoing_call_interface";//去电界面
		private static final String SMS_TABLE_POPUP = "sms_table_popup";//短信列表界面弹出
		private static final String SHARE_FRIEND = "share_friend";//分享给好友
		private static final String ALUMNI_ADD_SUCCESS = "alumni_add_success";//校友录添加成功
		private static final String ALUMNI_CREATE = "alumni_create";//校友录创建
		private static final String ALUMNI_INVITE = "alumni_invite";//校友录邀请朋友
		private static final String SUBMIT_FEEDBACK = "submit_feedback";//提交反馈

		/**
		 * Private so the column holder is never instantiated.
		 */
		private OfflineDatabase() {

		}
	}
	
	/**
	 * 删除全部offlineData数据
	 */
	public static void deleteAllOfflineDataEntity() {
		// Removes every row in one delete with no WHERE clause. Failures, including a failure to
		// open the database, are only logged, so callers cannot tell whether anything was deleted.
		try {
            getDatabase().delete(OfflineDatabase.TABLE_NAME,null,null);
        } catch (Exception e) {
            LogUtils.d("OfflineDatabaseHelper", "deleteAllOfflineDataEntity:" + e.getMessage());
        }
	}
	/**
	 * Synchronized so two threads cannot open the helper's database at the same time. When
	 * mDatabase is null it falls back to getReadableDatabase, which in the normal case opens the
	 * database for writing, so the insert and the delete can use it.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
        if (mDatabase != null) {
            return mDatabase;
        }
        return getInstance().getReadableDatabase();
    }
	/**
	 * 获取单例实类
	 */
	public static OfflineDatabaseHelper getInstance() {
		// Creates the helper once with the application context; later calls reuse the same
		// instance.
		if (instance == null) {
			instance = new OfflineDatabaseHelper(BjApplication.getAppContext());
		}
		return instance;
	}
	
	/**
	 * 从数据库取出全部的offlineData 数据
	 */
	public static List getOfflineDataEntityList() {
		// A raw list of OfflineDataEntity. On an empty table it stays empty, and on an error it
		// holds only the rows read before the failure.
		List offlineDataList = new ArrayList();
		Cursor cursor = null;
		try { 
		    // Null columns select all of them. _ID DESC returns the most recently inserted row
		    // first, since _ID is an autoincrement key.
		    cursor = getDatabase().query(OfflineDatabase.TABLE_NAME, null,
			null, null, null, null, OfflineDatabase._ID + " DESC");

			while (cursor.moveToNext()) {
				OfflineDataEntity offlineData = new OfflineDataEntity();
				offlineData.setId(cursor.getInt(cursor
						.getColumnIndex(OfflineDatabase._ID)));
				// Only this column uses getColumnIndexOrThrow, so a missing store_time column
				// throws IllegalArgumentException, which the catch below turns into a log line and
				// the partial list.
				offlineData.setTime(cursor.getLong(cursor
						.getColumnIndexOrThrow(OfflineDatabase.STORE_TIME)));
				offlineData.setNumber(cursor.getString(cursor
						.getColumnIndex(OfflineDatabase.MOBILE_NUMBER)));
				offlineData
						.setLauncherClient(cursor.getInt(cursor
								.getColumnIndex(OfflineDatabase.LAUNCHER_CLIENT)));
				offlineData
						.setDial(cursor.getInt(cursor
								.getColumnIndex(OfflineDatabase.CLICK_DIAL_MODULE)));
				offlineData
						.setContacts(cursor.getInt(cursor
								.getColumnIndex(OfflineDatabase.CLICK_CONTACTS_MODULE)));
				offlineData
						.setMms(cursor.getInt(cursor
								.getColumnIndex(OfflineDatabase.CLICK_MMS_MODULE)));
				offlineData
						.setMore(cursor.getInt(cursor
								.getColumnIndex(OfflineDatabase.CLICK_MORE_MODULE)));
				
				offlineData
				.setMerge(cursor.getInt(cursor
						.getColumnIndex(OfflineDatabase.CLICK_MERGE)));
				offlineData
				.setSimContacts(cursor.getInt(cursor
						.getColumnIndex(OfflineDatabase.LEAD_SIM_CONTACTS)));
				offlineData
				.setCommonContacts(cursor.getInt(cursor
						.getColumnIndex(OfflineDatabase.CLICK_COMMON_CONTACTS)));
				offlineData
				.setMissedCall(cursor.getInt(cursor
						.getColumnIndex(OfflineDatabase.CLICK_MISSED_CALL)));
				offlineData
				.setAllCall(cursor.getInt(cursor
						.getColumnIndex(OfflineDatabase.CLICK_ALL_CALL)));
				
				// Rows lacking these later columns cannot occur, because onUpgrade rebuilds the
				// table instead of altering it.
				offlineData.setSms_table_popup(cursor.getInt(cursor
							.getColumnIndex(OfflineDatabase.SMS_TABLE_POPUP)));
				offlineData.setShare_friend(cursor.getInt(cursor
						.getColumnIndex(OfflineDatabase.SHARE_FRIEND)));
			        offlineData.setAlumni_add_success(cursor.getInt(cursor
					.getColumnIndex(OfflineDatabase.ALUMNI_ADD_SUCCESS)));
			        offlineData.setAlumni_create(cursor.getInt(cursor
					.getColumnIndex(OfflineDatabase.ALUMNI_CREATE)));
			        offlineData.setAlumni_invite(cursor.getInt(cursor
					.getColumnIndex(OfflineDatabase.ALUMNI_INVITE)));
			        offlineData.setSubmit_feedback(cursor.getInt(cursor
					.getColumnIndex(OfflineDatabase.SUBMIT_FEEDBACK)));
			        offlineData.setIncoming_call_interface(cursor.getInt(cursor
						.getColumnIndex(OfflineDatabase.INCOMING_CALL_INTERFACE)));
			        offlineData.setOutgoing_call_interface(cursor.getInt(cursor
							.getColumnIndex(OfflineDatabase.OUTGOING_CALL_INTERFACE)));
				offlineDataList.add(offlineData);
			}
		} catch (Exception e) {
			LogUtils.d("OfflineDatabaseHelper",
					"getOfflineDataEntityList:" + e.getMessage());
		} finally {
			// Runs on success and failure alike, and is also reached when the query itself failed
			// and cursor is still null.
			ApplicationUtils.closeCursor(cursor);
		}
		return offlineDataList;
	}
	
	/**
	 * 插入一条新的offlineData数据
	 */
	public static int insertOfflineData(OfflineDataEntity offlineData) {
		// Every column except _ID, _COUNT, FLAG and TYPE is filled from the entity; _ID is
		// assigned by SQLite.
		ContentValues value = new ContentValues();
		value.put(OfflineDatabase.STORE_TIME, offlineData.getTime());
		value.put(OfflineDatabase.MOBILE_NUMBER, offlineData.getNumber());
		value.put(OfflineDatabase.LAUNCHER_CLIENT, offlineData.getLauncherClient());
		value.put(OfflineDatabase.CLICK_DIAL_MODULE, offlineData.getDial());
		value.put(OfflineDatabase.CLICK_CONTACTS_MODULE, offlineData.getContacts());
		value.put(OfflineDatabase.CLICK_MMS_MODULE, offlineData.getMms());
		value.put(OfflineDatabase.CLICK_MORE_MODULE, offlineData.getMore());
		value.put(OfflineDatabase.CLICK_MERGE, offlineData.getMerge());
		value.put(OfflineDatabase.LEAD_SIM_CONTACTS, offlineData.getSimContacts());
		value.put(OfflineDatabase.CLICK_COMMON_CONTACTS, offlineData.getCommonContacts());
		value.put(OfflineDatabase.CLICK_MISSED_CALL, offlineData.getMissedCall());
		value.put(OfflineDatabase.CLICK_ALL_CALL, offlineData.getAllCall());
		value.put(OfflineDatabase.SMS_TABLE_POPUP, offlineData.getSms_table_popup());
		value.put(OfflineDatabase.SHARE_FRIEND, offlineData.getShare_friend());
		value.put(OfflineDatabase.ALUMNI_ADD_SUCCESS, offlineData.getAlumni_add_success());
		value.put(OfflineDatabase.ALUMNI_CREATE, offlineData.getAlumni_create());
		value.put(OfflineDatabase.ALUMNI_INVITE, offlineData.getAlumni_invite());
		value.put(OfflineDatabase.SUBMIT_FEEDBACK, offlineData.getSubmit_feedback());
		value.put(OfflineDatabase.INCOMING_CALL_INTERFACE, offlineData.getIncoming_call_interface());
		value.put(OfflineDatabase.OUTGOING_CALL_INTERFACE, offlineData.getOutgoing_call_interface());

		// Inserting Row
		long rowID = getDatabase().insert(OfflineDatabase.TABLE_NAME, null, value);

		// Maps the row id to a status: a cast value of 0 gives STATUS_CODE_FAIL, and any other
		// value, for example 5, gives STATUS_CODE_SUCCEED. Unlike the other helpers, the insert is
		// not wrapped in a try, so an exception while opening the database reaches the caller.
		if ((int) rowID == 0) {
			return STATUS_CODE_FAIL;
		} else {
			return STATUS_CODE_SUCCEED;
		}
	}
	
	



	/**
	 * Runs only when the database file does not exist yet. AUTOINCREMENT keeps deleted ids from
	 * being reused, so the DESC order in the query stays newest first even after
	 * deleteAllOfflineDataEntity.
	 */
	@Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + OfflineDatabase.TABLE_NAME
                + "(" + OfflineDatabase._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + OfflineDatabase._COUNT + " INTEGER," + OfflineDatabase.MOBILE_NUMBER
                + " TEXT," + OfflineDatabase.FLAG + " INTEGER," + OfflineDatabase.TYPE
                + " TEXT," + OfflineDatabase.STORE_TIME + " INTEGER,"
                + OfflineDatabase.LAUNCHER_CLIENT + " INTEGER,"+ OfflineDatabase.CLICK_DIAL_MODULE+ " INTEGER,"
                +OfflineDatabase.CLICK_CONTACTS_MODULE + " INTEGER,"+OfflineDatabase.CLICK_MMS_MODULE+" INTEGER,"
                +OfflineDatabase.CLICK_MORE_MODULE + " INTEGER,"+OfflineDatabase.CLICK_MERGE+" INTEGER,"
                +OfflineDatabase.LEAD_SIM_CONTACTS + " INTEGER,"+OfflineDatabase.CLICK_COMMON_CONTACTS+" INTEGER,"
                +OfflineDatabase.CLICK_MISSED_CALL + " INTEGER,"+OfflineDatabase.CLICK_ALL_CALL+" INTEGER,"
                +OfflineDatabase.SMS_TABLE_POPUP + " INTEGER,"+OfflineDatabase.SHARE_FRIEND+" INTEGER,"
                +OfflineDatabase.ALUMNI_ADD_SUCCESS + " INTEGER,"+OfflineDatabase.ALUMNI_CREATE+" INTEGER,"
                +OfflineDatabase.ALUMNI_INVITE + " INTEGER,"+OfflineDatabase.SUBMIT_FEEDBACK+" INTEGER,"
                +OfflineDatabase.INCOMING_CALL_INTERFACE + " INTEGER,"+OfflineDatabase.OUTGOING_CALL_INTERFACE+" INTEGER" + ");";
        db.execSQL(CREATE_TABLE);
    }
	
	/**
	 * Any version change drops the table with all its rows and rebuilds it through onCreate, so
	 * stored rows are lost rather than migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + OfflineDatabase.TABLE_NAME);

		// Create tables again
		onCreate(db);
	}

}
