/*
 * Reports per-app data usage: send builds a JSON body on the calling thread from the installed
 * package list and the stored flow records, signs the fixed path and hands both to a new thread.
 * The reply reaches onData, which parses its result code and message into the BaseEntity and then
 * calls loadDataFinish. Request or parse failures go to loadDataError instead.
 */
package com.raldara.ms.ui.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMobileService;
import com.raldara.ms.ui.entity.BaseEntity;
import com.raldara.ms.ui.flow.BitmapLoader;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCostRequest implements HttpService.ResponseListener{
	private HttpService.DataListener listener = null;
	private BaseEntity entity = null;
	private final Context context;
	public AppCostRequest(Context context,BaseEntity entity, HttpService.DataListener listener){
		this.context = context;
		this.listener = listener;
		this.entity = entity;
	}
	/**
	 * Drops at most one code point 160 (no-break space) from each end, e.g. "Maps" wrapped in one
	 * 160 on each side becomes "Maps". A lone 160 becomes empty, which is why the second check
	 * tests len > 0.
	 */
	private String trimNbsp(String text) {
		String source = text;
		int len = source.length();
		if (len == 0) {
			return source;
		}
		if (source.charAt(len - 1) == 160) {
			len--;
			source = source.substring(0, len);
		}
		if (len > 0 && source.charAt(0) == 160) {
			source = source.substring(1);
		}
		return source;
	}
	/**
	 * Returns the label of the first entry with the same package, or "system" when no installed
	 * package matches.
	 */
	private String findAppName(ArrayList<BitmapLoader.AppEntry> apps,String packageName) {
		for (BitmapLoader.AppEntry app:apps){
			if (app.packageName.equals(packageName)){
				return app.label;
			}
		}
		return "system";
	}
	private void startRequest(String url, String body) {
		new Thread(new AppCostPostRunnable(this, url, body)).start();
	}
	/**
	 * Builds {misdn, token, info:[{appname, package, cost}]} with one entry for each flow record
	 * whose currentBytes is above zero.
	 */
	private String buildCostJson(){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		ArrayList<BitmapLoader.AppEntry> apps = new ArrayList<BitmapLoader.AppEntry>();
		int i = 0;
		while (i < installedPackages.size()) {
			PackageInfo info = (PackageInfo) installedPackages.get(i);
			BitmapLoader.AppEntry app = new BitmapLoader.AppEntry();
			app.packageName = info.packageName;
			app.label = info.applicationInfo.loadLabel(pm).toString();
			app.label = trimNbsp(app.label);
			apps.add(app);
			i++;
		}
		List<BjMobileService.FlowRecord> records = new ArrayList<BjMobileService.FlowRecord>();
		// A failure loading records is ignored and leaves the empty list, so the body still goes
		// out with an empty info array.
		try{
			records = BjMobileService.loadFlowRecords(context);
		}catch (Exception e){
			
		}
		JSONObject json = new JSONObject();
		// Any exception here, including a null BjApplication.userInfo, is swallowed and whatever
		// JSON was built so far is returned, possibly just {}.
		try{
			json.put("misdn",BjApplication.userInfo.misdn);
			json.put("token",BjApplication.userInfo.token);
			JSONArray infoArray = new JSONArray();
			for (BjMobileService.FlowRecord record : records) {
				if (record.currentBytes > 0L) {
					JSONObject item = new JSONObject();
					item.put("appname",this.findAppName(apps,record.packageName));
					item.put("package", record.packageName);
					item.put("cost", record.currentBytes);
					infoArray.put(item);
				}
			}
			json.put("info", infoArray);
		}catch (Exception e) {
		}
		return json.toString();
	}
	public void onError(int errorCode, String errorText) {
		if (listener != null) {
		  entity.message = BjApplication.checkErrorMsg(errorText);
		  listener.loadDataError(errorCode, errorText);
		}
	}

	public void parseStream(BaseEntity entity, InputStream is) throws IOException, JSONException
	{
	  String jsonStr = HttpService.readStream(is);

	  JSONObject ret = new JSONObject(jsonStr);
	  FileLogger.info("sendAppCost", "the content is : ");
	  FileLogger.info("HttpService", "sendAppCost" + "---------" + jsonStr);
	  // getInt throws on a missing or non-numeric result, which onData reports as a parse error; a
	  // missing errmsg becomes an empty string.
	  entity.resultCode = ret.getInt("result");

	  entity.message = ret.optString("errmsg");
	}

	public void onData(InputStream is)
	{
	  try
	  {
	    parseStream(entity, is);
	    is.close();
	  } catch (Exception e) {
	    e.printStackTrace();

	    // After a failure the stream is left unclosed; the return keeps loadDataFinish from
	    // following loadDataError.
	    if (listener != null) {
	      entity.message = "服务器返回协议解析失败";
	      listener.loadDataError(-1, "服务器返回协议解析失败");

	      return;
	    }

	  }

	  if (listener != null)
	    listener.loadDataFinish();
	}

	public boolean send() {
	  String body = buildCostJson();
	  String requestUrl = HttpService.buildSignedUrl("/app/sendAppCost", null);
	  FileLogger.info("HttpService", "https://service.example" + requestUrl);
	  FileLogger.info("sendAppCost", "the Url is:" + requestUrl);
	  // The body carries the phone number and token, so only its size is logged
	  FileLogger.info("HttpService", "sendAppCost is:---" + body.length() + " chars");
	  FileLogger.info("sendAppCost", "the json is:" + body.length() + " chars");
	  startRequest(requestUrl, body);
	  // Always false; the outcome arrives later through the listener.
	  return false;
	}
}
