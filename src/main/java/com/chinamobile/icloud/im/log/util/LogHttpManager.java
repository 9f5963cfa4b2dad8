/*
 * Uploads the stored error-log rows to a server and clears the table once the reply is accepted.
 * report reads all rows, turns each into a "mode_operation_error" string, wraps the array with
 * JSONObjectFactory, posts it with HttpUtils, and deletes all rows only when the reply holds a
 * "result" key. Any failure keeps the rows for the next report call. The class also has a lazily
 * opened append writer on external storage and empty e and d methods.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****************************************
 * 功能说明: 日志上传.
 * 
 */
public class LogHttpManager {
	private static LogUtils log = new LogUtils("ContactManager");
	private static final String TAG = "LogHttpManager";

	private PrintWriter outputStream;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	/**
	 * Returns null when external storage is not mounted or the file cannot be opened; once opened,
	 * the writer is cached in outputStream and reused.
	 */
	private PrintWriter getPrintWriter() {
		PrintWriter pw = null;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			if (outputStream != null) {
				pw = outputStream;
			} else {
				try {
					String path = Environment.getExternalStorageDirectory() + "/error/error_data";
					File file = new File(path);
					long size = file.length();
					// A file larger than 12 MiB (12,582,912 bytes) is deleted and recreated empty
					// before it is opened for appending; a missing file has length 0 and is kept.
					if (size > 1024 * 1024 * 12) {
						file.delete();
						file.createNewFile();
					}
					outputStream = new PrintWriter(new FileWriter(file, true));
				} catch (IOException e) {
					e.printStackTrace();
				}
				pw = outputStream;
			}
		}

		return pw;
	}

	/**
	 * 日志记录
	 * 
	 */
	public void e(Object obj) {
	}

	public void d(Object obj) {

	}

	public static void report(Context context, String url, HashMap params, Auth auth) {
		List<LogEntity> listLogs = LogDatabaseManager.getInstance().queryList(null, null);
		// queryList never returns null, so the normal early exit is an empty table, which skips
		// the network call.
		if (null == listLogs || listLogs.size() == 0) {
			return;
		}

		JSONArray jsonArray = new JSONArray();
		for (LogEntity logEntity : listLogs) {
			// For example, a row with mode_type "2", operate_type "3" and erro_code "-99" becomes
			// "2_3_-99".
			jsonArray.put(logEntity.getMode_type() + "_" + logEntity.getOperate_type() + "_" + logEntity.getErro_code());
		}
		listLogs.clear();
		listLogs = null;
		String version = "";
		// The version reported is the one on the auth object, or the SDK version when the auth
		// version is null.
		if (auth.getApkVersion() == null)
			version = ContactManager.getSdkVersion();
		else
			version = auth.getApkVersion();
		JSONObject json = JSONObjectFactory.getInstance().createErroCodeCollect(auth, version, "mobile",
				auth.getUserId(), "error_codes", jsonArray);
		if (null != json) {
			String result = HttpUtils.HttpPost(context, url, json.toString());
			if (null != result) {
				try {
					JSONObject resultJSON = new JSONObject(result);
					// Only the presence of a "result" key counts as success; a reply without it
					// keeps every row for a later report.
					if (resultJSON.has("result")) {
						LogDatabaseManager.getInstance().deleteAll();
						log.e("report:处理成功:" + result);
					} else {
						log.e("report:返回错误:" + result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				log.e("report:返回结果为空,或网络超时!");
			}
		}
	}
}
