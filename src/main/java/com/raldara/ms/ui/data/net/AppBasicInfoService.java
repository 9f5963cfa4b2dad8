/*
 * Fetches the app's start-up information from "/app/appBasicInfo" on a new thread and copies it
 * into the SubTypeEntity passed in. Any upgrade offer in the reply is also written into
 * BjApplication.configInfo.upgrade. requestAppBasicInfo builds the signed URL and starts the task,
 * and the response comes back through onData or onError. Those set BjApplication.versionState to 1
 * on success and to -1 on any failure before notifying the listener. remark is written only when
 * "errmsg" is present, so it can keep a message from an earlier response.
 */
package com.raldara.ms.ui.data.net;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.entity.new5.SubInfoEntity;
import com.raldara.ms.ui.entity.new5.SubTypeEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBasicInfoService implements HttpService.ResponseListener{
	private Context context = null;
	private final HttpService.DataListener listener;
	private SubTypeEntity entity = null;
	
	public AppBasicInfoService(Context context,SubTypeEntity subTypeEntity, HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.entity = subTypeEntity;
	}

	private void startRequestThread(String url) {
		new Thread(new AppBasicInfoTask(AppBasicInfoService.this, url)).start();
	}
	
	/**
	 * Throws when "result" is missing or not an int, or, on success, when "startimg_showtime" is;
	 * onData turns that into an error report. A non-zero result reports its error here, so onData
	 * must not report it again.
	 */
	private void parseResponse(InputStream input) throws IOException, JSONException{
		String content = HttpService.readStream(input);
		JSONObject json = new JSONObject(content);
		FileLogger.info("AppBasicInfoService", "the content is:");
		FileLogger.info("HttpService", "AppBasicInfoService------------"+content);
		  
		entity.status = json.getInt("result");
		if (entity.status == 0) {
			entity.text  = json.optString("startimg_url");
			entity.level = json.getInt("startimg_showtime");
			// Example: {"result":0,"startimg_url":"u","startimg_showtime":3} sets text "u", level
			// 3 and hint "", and leaves upgradeInfo untouched.
			if (json.has("startimg_visitlink")) {
				entity.hint = json.optString("startimg_visitlink");
			}else {
				entity.hint = "";
			}
			if (json.has("upginfo")) {
				// upgradeInfo is reused if present, so upgrade fields overwrite an earlier response.
				if (entity.upgradeInfo == null) {
					entity.upgradeInfo = new SubInfoEntity();
				}
				// upginfo is read as a string and parsed again as its own object; keys missing
				// inside it read as 0 or "" through optInt and optString.
				JSONObject jsonUpg = new JSONObject(json.getString("upginfo"));
				entity.upgradeInfo.isUpgrade = jsonUpg.optInt("isupg");
				entity.upgradeInfo.desc      = jsonUpg.optString("desc");
				entity.upgradeInfo.url       = jsonUpg.optString("url");
				entity.upgradeInfo.ver       = jsonUpg.optString("ver");
				entity.upgradeInfo.notice    = jsonUpg.optString("notice");
				// The offer is what the start-up dialog and the settings' 版本更新 check.
				BjApplication.configInfo.upgrade.type        = entity.upgradeInfo.isUpgrade;
				BjApplication.configInfo.upgrade.message     = entity.upgradeInfo.desc;
				BjApplication.configInfo.upgrade.url         = entity.upgradeInfo.url;
				BjApplication.configInfo.upgrade.versionName = entity.upgradeInfo.ver;
				BjApplication.configInfo.upgrade.promptFlag  = entity.upgradeInfo.notice;
			}
		}else {
			if (json.has("errmsg")) {
				entity.remark = json.optString("errmsg");
			}
			if (listener != null){
				listener.loadDataError(-1, "UserInfoService error!");
			}
		}
	}
	
	public void requestAppBasicInfo() {
		FileLogger.info("AppBasicInfoService", "AppBasicInfoEntity commit");
		Map<String, String> params = new HashMap<String, String>();
		String url = HttpService.buildSignedUrl("/app/appBasicInfo",params);
		FileLogger.info("AppBasicInfoService", "the Url is:" + url);
		startRequestThread(url);
	}

	@Override
	public void onError(int status, String error) {
		BjApplication.versionState = -1;
		if (listener != null){			
			listener.loadDataError(status, error);
		}
	}

	@Override
	public void onData(InputStream input) {
		try {
			parseResponse(input);
			BjApplication.versionState = entity.status == 0 ? 1 : -1;
			if (listener != null){
				if (entity.status == 0) {
					listener.loadDataFinish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			BjApplication.versionState = -1;
			if (listener != null){
				listener.loadDataError(-1, "UserInfoService error!");
			}
		}finally {
			try {
				input.close();
			} catch (IOException e) {
				// ignore this error
			}
		}
	}
}
