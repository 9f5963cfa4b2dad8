/*
 * Counts app usage in a shared-preference file, snapshots the counts into a local offline
 * database, and uploads the stored snapshots as JSON-RPC log/offline requests over HTTP POST.
 * Callers get the lazily created singleton from getInstance, increment counters through getDataSP,
 * and call sendInfoTask to flush. sendInfoTask copies the counters into an OfflineDataEntity,
 * inserts it, zeroes the counters and stamps the store time. When the network is available it then
 * wraps every stored entity in OfflineData, posts the request, and deletes all stored entities
 * once parseJson counts at least one result of 1. The offline_setting preference file is the state
 * shared between counting and flushing.
 */
package com.chinamobile.contacts.im.offlinedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.config.CloudSharedPreferences;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.icloud.im.sync.model.Auth;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDataUpload {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static OfflineDataUpload offlineDataUpload;

	/**
	 * Used by sendInfoTask for the network-availability check.
	 */
	private Context mContext;

	public static String path;

	private OfflineDataSP mSP;

	public final static boolean IS_PLUS_ONE = false;
	static {
		// This block runs before BASE_MCLOUD_URL is initialized because static initializers
		// execute in textual order. If it were moved below, the concatenation would start with
		// "null".
		path = "http://stats.example/";
	}

	/**
	 * Endpoint for every upload. It is computed once at class load, so later assignments to path
	 * do not change it.
	 */
	public static String BASE_MCLOUD_URL = path + "mcloud/jsonrpc_api.php";
	/**
	 * Sent as the from field of every log entry.
	 */
	public static String CHANNCEL = "mcontact_beijingydkhd";

	/**
	 * Private, so instances come only from getInstance. The preference wrapper is bound to the
	 * given context here.
	 */
	private OfflineDataUpload(Context context) {
		this.mContext = context;
		this.mSP = new OfflineDataSP(context);
	}

	/**
	 * Passes the application object as context, so the singleton does not hold an activity.
	 */
	public static OfflineDataUpload getInstance() {
		if (offlineDataUpload == null) {
			offlineDataUpload = new OfflineDataUpload(BjApplication.getInstance());
		}
		return offlineDataUpload;
	}

	/** 判断是否保存离线数据 */
	private boolean isStoreData() {
		// Returns true when at least 24 hours have passed since the stored time, or the
		// day-of-month differs. A store time of 0 always satisfies the elapsed check.
		SimpleDateFormat sf = new SimpleDateFormat("dd");
		long stroeTime = mSP.getStroeTime();
		long timeNow = System.currentTimeMillis();
		// Example: stored at 23:50 on the 5th and checked at 00:10 on the 6th, only 20 minutes
		// have elapsed but 5 != 6, so the result is true. Stored at 10:00 and checked at 18:00 the
		// same day, the result is false.
		if (timeNow >= stroeTime + 24 * 60 * 60 * 1000 || Integer.parseInt(sf.format(timeNow)) != Integer.parseInt(sf.format(stroeTime))) {
			return true;
		} 
		return false;
	}
	
	/** 解析后台返回的结果（JSONObject in JSONArray）*/
	private int parseJson(String response) {
		// Counts entries whose result is 1. The response may be a JSON array (the batched request
		// shape) or a single object (the one-entity shape). Each parse attempt swallows its own
		// JSONException, so the attempt with the wrong shape adds nothing. An empty or unparseable
		// response gives 0, which sendInfoTask treats as failure and keeps the stored data.
		int count = 0;
		
		try {
			JSONArray jsonArray = new JSONArray(response);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				// getInt throws when an item lacks result. The throw ends the loop, but the count
				// gathered so far is kept.
				if (item.getInt("result") == 1) {
					count++;
				}
			}
		} catch (JSONException e) {
		}
		
		try {
			// For an array response this constructor throws, so the array's count is not added a
			// second time.
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("result") == 1) {
				count++;
			}
		} catch (JSONException e) {
		}
		return count;
	}

	private String postData(String path, String params) throws IOException {
		// Posts params as the body with 3-second connect and read timeouts and returns the whole
		// response body. Timeouts and HTTP error statuses surface to the caller as IOException
		// from the stream calls.
		HttpURLConnection urlConn = (HttpURLConnection) new URL(path).openConnection();
		urlConn.setDoOutput(true);
		urlConn.setDoInput(true);
		urlConn.setConnectTimeout(3000);
		urlConn.setReadTimeout(3000);
		urlConn.connect();
		OutputStreamWriter osw = new OutputStreamWriter(urlConn.getOutputStream());
		osw.write(params);
		// Closing the writer flushes the body before the response stream is opened.
		osw.close();

		InputStream is = urlConn.getInputStream();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads 128-byte chunks until read returns -1, skipping zero-length reads.
		byte[] b = new byte[128];
		int l = is.read(b);
		while (l >= 0) {
			if (l > 0) {
				baos.write(b, 0, l);
			}
			l = is.read(b);
		}
		// Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split across
		// two chunks still decodes correctly.
		return new String(baos.toByteArray(), "UTF-8");
	}

	/**
	 * Issues a GET and returns the body with every line ending in a newline, even when the last
	 * line had none. The reader is closed and the connection disconnected afterwards.
	 */
	public String getData(String path) throws IOException {
		HttpURLConnection urlConn = (HttpURLConnection) new URL(path).openConnection();
		urlConn.connect();

		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

		StringBuffer strBuf = new StringBuffer();
		while (true) {
			String newLine = reader.readLine();
			if (newLine == null)
				break;
			strBuf.append(newLine + "\n");
		}
		String res = strBuf.toString();
		strBuf.setLength(0);

		reader.close();
		urlConn.disconnect();

		return res;
	}

	/**
	 * Inner, non-static class that reads the outer class's CHANNCEL. It captures BjApplication's
	 * identifiers at construction and copies the caller's list, so later changes to that list do
	 * not alter the request.
	 */
	public class OfflineData {
		private String imei;
		private String imsi;
		private String channel;
		private String contactsVersion;
		private ArrayList offlineDataEntityList = new ArrayList();
		/**
		 * A fresh Auth per request. Its user id is added as user_id to each entry only when
		 * non-empty.
		 */
		private Auth auth = new Auth();

		public OfflineData(List offlineDataEntityListL) {
			offlineDataEntityList.addAll(offlineDataEntityListL);
			imei = BjApplication.imei;
			imsi = BjApplication.imsi;
			channel = CHANNCEL;
			contactsVersion = BjApplication.contactsVersion;
		}

		/**
		 * Builds one JSON-RPC object per entity. With one entity it returns that object's text;
		 * with several it returns a JSON array of all of them; with none it returns null. These
		 * are the same two shapes parseJson accepts in the reply.
		 */
		public String getReqeuestString() {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String reqeuestString = null;
			List reqeuestList = new ArrayList();
			OfflineDataEntity offlineDataEntity;
			int len = 0;
			try {
				Iterator iterator = offlineDataEntityList.iterator();
				while (iterator.hasNext()) {
					JSONObject jsonObject = new JSONObject();
					// String.valueOf(2.0) yields "2.0", so jsonrpc is sent as a string.
					jsonObject.put("jsonrpc", String.valueOf(2.0));
					jsonObject.put("method", "log/offline");
					JSONObject params = new JSONObject();
					offlineDataEntity = (OfflineDataEntity) iterator.next();
					JSONObject log = new JSONObject();
					// A new random UUID per entry, so device_id differs between entries and
					// between uploads.
					log.put("device_id", UUID.randomUUID().toString());
					log.put("mobile", offlineDataEntity.getNumber());
					log.put("imei", imei);
					log.put("imsi", imsi);
					log.put("from", channel);
					log.put("version", contactsVersion);
					log.put("create_time", sf.format(offlineDataEntity.getTime()));
					log.put("is_login", "1");
					if (!TextUtils.isEmpty(auth.getUserId())) {
						log.put("user_id", auth.getUserId());
					}
					// Counters are sent as strings; for example, a launch count of 3 becomes "3".
					log.put("start_client", String.valueOf(offlineDataEntity.getLauncherClient()));
					log.put("module_dial", String.valueOf(offlineDataEntity.getDial()));
					log.put("module_contact", String.valueOf(offlineDataEntity.getContacts()));
					log.put("module_sms", String.valueOf(offlineDataEntity.getMms()));
					log.put("call_miss", String.valueOf(offlineDataEntity.getMissedCall()));
					log.put("call_record", String.valueOf(offlineDataEntity.getAllCall()));
					params.put("log", log);
					jsonObject.put("params", params);
					// The id is the characters of a random double after its leading "0."; for
					// example, 0.4821 gives "4821".
					jsonObject.put("id", String.valueOf(Math.random()).substring(2));
					// Holds the single-object text for the one-entity case. It is replaced by the
					// array text when len > 1.
					reqeuestString = jsonObject.toString();
					reqeuestList.add(jsonObject);
					len ++;
				}
			} catch (JSONException e) {
				// A JSONException stops the loop, and the text built before it is still returned.
				e.printStackTrace();
			}
			if (len > 1) {
				reqeuestString = new JSONArray(reqeuestList).toString();
			}
			return reqeuestString;
		}
	}

	/**
	 * Returns how many results the server reported as 1. Any exception from building or posting
	 * leaves response empty, so the result is 0.
	 */
	public int uploadData(OfflineData offlineData) {
		String response = "";
		try {
			String requeString = offlineData.getReqeuestString();
			response = postData(BASE_MCLOUD_URL, requeString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parseJson(response);
	}
	
	/**
	 * Callers use this wrapper to increment counters between flushes.
	 */
	public OfflineDataSP getDataSP() {
		return mSP;
	}

	/**
	 * Performs blocking network I/O through postData when the network is available. With
	 * isFromStart, the launch is counted before the snapshot is read, so it appears in this
	 * snapshot.
	 */
	public void sendInfoTask(boolean isFromStart) {
		if (isFromStart) {
			mSP.addStartClient();
		}
		LogUtils.i("offline", "insertOfflineData");
		OfflineDataEntity offlineDataEntity = new OfflineDataEntity();
		// The snapshot is stamped with the previous flush time, not the current time.
		offlineDataEntity.setTime(mSP.getStroeTime());
        if (BjApplication.userInfo != null)
        {
                offlineDataEntity.setNumber(BjApplication.userInfo.misdn);
        }
		offlineDataEntity.setLauncherClient(mSP.getStartClient());
		offlineDataEntity.setDial(mSP.getClickDialCount());
		offlineDataEntity.setContacts(mSP.getClickContactsCount());
		offlineDataEntity.setMms(mSP.getClickMmsCount());
		offlineDataEntity.setMissedCall(mSP.getClickMissedCount());
		offlineDataEntity.setAllCall(mSP.getClickAllCount());
		
		
		// A store time of 0 means setStoreTime has not run yet for this preference file.
		if (offlineDataEntity.getTime() == 0) {	
			offlineDataEntity.setTime(System.currentTimeMillis()); // 首次的时候设置存储时间
		}
		// Order matters. The counters are zeroed only after the snapshot is inserted, and the
		// store time is then advanced, so the next snapshot carries this flush's time.
		OfflineDatabaseHelper.insertOfflineData(offlineDataEntity);
		mSP.clearAllOfflineData();
		mSP.setStoreTime(System.currentTimeMillis());
		
		// Reads back every stored snapshot, including earlier ones whose upload failed or was
		// skipped while offline.
		List offlineDataEntityList = OfflineDatabaseHelper.getOfflineDataEntityList();
		if (ApplicationUtils.isNetworkAvailable(mContext) && offlineDataEntityList != null && offlineDataEntityList.size() != 0) {
			OfflineData offlineData = new OfflineData(offlineDataEntityList);
			int len = uploadData(offlineData);
			// A single success result is enough to delete all stored snapshots, even when the
			// request carried several.
			if (len > 0) {
				OfflineDatabaseHelper.deleteAllOfflineDataEntity();
			}
		}
	}

	/**
	 * Wraps the offline_setting preference file. Each add method reads one counter, increments it
	 * and commits it. clearAllOfflineData zeroes every counter key but leaves LOGIN_FREQUENCY and
	 * STORE_TIME untouched.
	 */
	public class OfflineDataSP {

		private SharedPreferences sharedPreferences;
		/**
		 * Not reset by clearAllOfflineData, so it survives flushes.
		 */
		public static final String LOGIN_FREQUENCY = "loginFrequency";
		/** 存储的时间 */
		private static final String STORE_TIME = "store_time";
		/** 启动客户端的次数 */
		private static final String LAUNCHER_CLIENT = "launcher_client";
		/** 点击拨号模块次数 */
		private static final String CLICK_DIAL_MODULE = "click_dial_module";
		/** 点击联系人模块的次数 */
		private static final String CLICK_CONTACTS_MODULE = "click_contacts_module";
		/** 点击短信模块次数 */
		private static final String CLICK_MMS_MODULE = "click_mms_module";
		/** 点击更多模块次数 */
		private static final String CLICK_MORE_MODULE = "click_more_module";
		/** 合并联系人次数 */
		private static final String CLICK_MERGE = "click_merge";
		/** 导入SIM卡联系人次数 */
		private static final String LEAD_SIM_CONTACTS = "lead_sim_contacts";
		/** 查看常用联系人的次数 */
		private static final String CLICK_COMMON_CONTACTS = "click_common_contacts";
		/** 查看未接来电的次数 */
		private static final String CLICK_MISSED_CALL = "click_missed_call";
		/** 查看所有来电的次数 */
		private static final String CLICK_ALL_CALL = "click_all_call";
		/** 消息列表弹出时的不同情况的次数 */
		private static final String SMS_TABLE_POPUP = "sms_table_popup";
		/** 分享给朋友的数量 */
		private static final String SHARE_FRIEND = "share_friend";
		/** 加入成功的数量 */
		private static final String ALUMNI_ADD_SUCCESS = "alumni_add_success";
		/** 创建校友圈的数量 */
		private static final String ALUMNI_CREATE = "alumni_create";
		/** 邀请好友的数量 */
		private static final String ALUMNI_INVITE = "alumni_invite";
		/** 联系开发人员的数量 */
		private static final String SUBMIT_FEEDBACK = "submit_feedback";
		/** 手机呼入的次数 */
		private static final String INCOMING_CALL_INTERFACE = "incoming_call_interface";
		/** 手机呼出的次数 */
		private static final String OUTGOING_CALL_INTERFACE = "outgoing_call_interface";

		public OfflineDataSP(Context context) {
			sharedPreferences = getSP(context);
		}

		public SharedPreferences getSP(Context context) {
			return CloudSharedPreferences.getSharedPreferences(context, "offline_setting");
		}

		public void clearSPCache(Context context) {
			// Asks CloudSharedPreferences to drop its cache for offline_setting, then rebinds
			// sharedPreferences so this wrapper does not keep the old instance.
			CloudSharedPreferences.cleareSPCache("offline_setting");

			sharedPreferences = getSP(context);
		}

		public int getLoginFrequency() {
			return sharedPreferences.getInt(LOGIN_FREQUENCY, 0);
		}

		public void setLoginFrequency(int frequency) {
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(LOGIN_FREQUENCY, frequency));
		}

		public int getStartClient() {
			return sharedPreferences.getInt(LAUNCHER_CLIENT, 0);
		}

		public void addStartClient() {
			// A missing key reads as 0, so the first call stores 1 and the next stores 2.
			int count = sharedPreferences.getInt(LAUNCHER_CLIENT, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(LAUNCHER_CLIENT, count));
		}

		/**
		 * The same read-increment-commit pattern as addStartClient. The matching getter returns 0
		 * before the first increment and after clearAllOfflineData.
		 */
		public void addClickDialCount() {
			int count = sharedPreferences.getInt(CLICK_DIAL_MODULE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(CLICK_DIAL_MODULE, count));
		}

		public int getClickDialCount() {
			return sharedPreferences.getInt(CLICK_DIAL_MODULE, 0);
		}

		public void addClickContactsCount() {
			int count = sharedPreferences.getInt(CLICK_CONTACTS_MODULE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(CLICK_CONTACTS_MODULE, count));
		}

		public int getClickContactsCount() {
			return sharedPreferences.getInt(CLICK_CONTACTS_MODULE, 0);
		}

		public void addClickMmsCount() {
			int count = sharedPreferences.getInt(CLICK_MMS_MODULE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(CLICK_MMS_MODULE, count));
		}

		public int getClickMmsCount() {
			return sharedPreferences.getInt(CLICK_MMS_MODULE, 0);
		}

		public void addClickMoreCount() {
			int count = sharedPreferences.getInt(CLICK_MORE_MODULE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(CLICK_MORE_MODULE, count));
		}

		public int getClickMoreCount() {
			return sharedPreferences.getInt(CLICK_MORE_MODULE, 0);
		}

		public void addClickMergeCount() {
			int count = sharedPreferences.getInt(CLICK_MERGE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(CLICK_MERGE, count));
		}

		public int getClickMergeCount() {
			return sharedPreferences.getInt(CLICK_MERGE, 0);
		}

		public void addLeadSimContactsCount() {
			int count = sharedPreferences.getInt(LEAD_SIM_CONTACTS, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(LEAD_SIM_CONTACTS, count));
		}

		public int getLeadSimContactsCount() {
			return sharedPreferences.getInt(LEAD_SIM_CONTACTS, 0);
		}

		public void addClickCommonCount() {
			int count = sharedPreferences.getInt(CLICK_COMMON_CONTACTS, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(CLICK_COMMON_CONTACTS, count));
		}

		public int getClickCommonCount() {
			return sharedPreferences.getInt(CLICK_COMMON_CONTACTS, 0);
		}

		public void addClickMissedCount() {
			int count = sharedPreferences.getInt(CLICK_MISSED_CALL, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(CLICK_MISSED_CALL, count));
		}

		public int getClickMissedCount() {
			return sharedPreferences.getInt(CLICK_MISSED_CALL, 0);
		}

		public void addClickAllCount() {
			int count = sharedPreferences.getInt(CLICK_ALL_CALL, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(CLICK_ALL_CALL, count));
		}

		public int getClickAllCount() {
			return sharedPreferences.getInt(CLICK_ALL_CALL, 0);
		}

		public void addSmsTablePopupCount() {
			int count = sharedPreferences.getInt(SMS_TABLE_POPUP, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(SMS_TABLE_POPUP, count));
		}

		public int getSmsTablePopupCount() {
			return sharedPreferences.getInt(SMS_TABLE_POPUP, 0);
		}

		public void addShareFriendCount() {
			int count = sharedPreferences.getInt(SHARE_FRIEND, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(SHARE_FRIEND, count));
		}

		public int getShareFriendCount() {
			return sharedPreferences.getInt(SHARE_FRIEND, 0);
		}

		public void addAlumniAddSuccessCount() {
			int count = sharedPreferences.getInt(ALUMNI_ADD_SUCCESS, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(ALUMNI_ADD_SUCCESS, count));
		}

		public int getAlumniAddSuccessCount() {
			return sharedPreferences.getInt(ALUMNI_ADD_SUCCESS, 0);
		}

		public void addAlumniCreateCount() {
			int count = sharedPreferences.getInt(ALUMNI_CREATE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(ALUMNI_CREATE, count));
		}

		public int getAlumniCreateCount() {
			return sharedPreferences.getInt(ALUMNI_CREATE, 0);
		}

		public void addAlumniInviteCount() {
			int count = sharedPreferences.getInt(ALUMNI_INVITE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(ALUMNI_INVITE, count));
		}

		public int getAlumniInviteCount() {
			return sharedPreferences.getInt(ALUMNI_INVITE, 0);
		}

		public void addSubmitFeedbackCount() {
			int count = sharedPreferences.getInt(SUBMIT_FEEDBACK, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(SUBMIT_FEEDBACK, count));
		}

		public int getSubmitFeedbackCount() {
			return sharedPreferences.getInt(SUBMIT_FEEDBACK, 0);
		}

		public void addIncomingCallInterfaceCount() {
			int count = sharedPreferences.getInt(INCOMING_CALL_INTERFACE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(INCOMING_CALL_INTERFACE, count));
		}

		public int getIncomingCallInterfaceCount() {
			return sharedPreferences.getInt(INCOMING_CALL_INTERFACE, 0);
		}

		public void addOutgoingCallInterfaceCount() {
			int count = sharedPreferences.getInt(OUTGOING_CALL_INTERFACE, 0);
			count++;
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(OUTGOING_CALL_INTERFACE, count));
		}

		public int getOutgoingCallInterfaceCount() {
			return sharedPreferences.getInt(OUTGOING_CALL_INTERFACE, 0);
		}

		public long getStroeTime() {
			// Returns 0 before the first setStoreTime, which sendInfoTask treats as no previous
			// flush.
			return sharedPreferences.getLong(STORE_TIME, 0);
		}

		public void setStoreTime(long storeTime) {
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putLong(STORE_TIME, storeTime));
		}

		public void clearAllOfflineData() {
			// All counters are reset through one editor and one commit, so they are zeroed
			// together.
			CloudSharedPreferences.preferencesCommit(sharedPreferences.edit().putInt(LAUNCHER_CLIENT, 0).putInt(CLICK_DIAL_MODULE, 0).putInt(CLICK_CONTACTS_MODULE, 0).putInt(CLICK_MMS_MODULE, 0).putInt(CLICK_MORE_MODULE, 0).putInt(CLICK_MERGE, 0).putInt(LEAD_SIM_CONTACTS, 0)
					.putInt(CLICK_COMMON_CONTACTS, 0).putInt(CLICK_MISSED_CALL, 0).putInt(CLICK_ALL_CALL, 0).putInt(SMS_TABLE_POPUP, 0).putInt(SHARE_FRIEND, 0).putInt(ALUMNI_ADD_SUCCESS, 0).putInt(ALUMNI_CREATE, 0)
					.putInt(ALUMNI_INVITE, 0).putInt(SUBMIT_FEEDBACK, 0).putInt(INCOMING_CALL_INTERFACE, 0).putInt(OUTGOING_CALL_INTERFACE, 0));
		}
	}
}
