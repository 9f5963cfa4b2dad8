/*
 * Asks /app/addFhm for a list of entries and loads them into a Sequence the caller supplies.
 * requestFhm signs the URL and starts FhmRequestRunnable on a new thread with this object, which
 * receives the reply through onData or onError. onData parses the JSON into that Sequence and then
 * calls loadDataFinish or loadDataError, so the caller should read the Sequence only after one of
 * those callbacks.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FhmRequest implements HttpService.ResponseListener {
	private final String fhmAction 				=  "addFhm";
	public Context context 						= null;
	private HttpService.DataListener listener 	= null;
	/**
	 * The constructor replaces this with the caller's Sequence, and the caller reads results from
	 * it.
	 */
	private Sequence fhmResult 					= new Sequence();
	
	public FhmRequest(Context ctx, Sequence ls, HttpService.DataListener dataListener) {
		context 		= ctx;
		listener 	= dataListener;
		fhmResult = ls;
	}
	
	private void startThread(String url) {
		new Thread(new FhmRequestRunnable(this, url)).start();
	}
	
	public void requestFhm(int version) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(version));
		String url = HttpService.buildSignedUrl("/app/addFhm", params);
		startThread(url);
	}

	@Override
	public void onError(int errorId, String errorMessage) {
		if (listener != null) {
			// The Sequence gets the checkErrorMsg text, while the listener gets the raw message.
			fhmResult.message = BjApplication.checkErrorMsg(errorMessage);	
			listener.loadDataError(errorId, errorMessage);
		}
	}
	
	public void parseFhm(Sequence resultList, InputStream is) throws IOException, JSONException {
		String jsonString = HttpService.readStream(is);
		JSONObject root = new JSONObject(jsonString);
		FileLogger.info(fhmAction, "the content is : ");
		FileLogger.info("HttpService", fhmAction + "---------" + jsonString);
		
		// A missing result key throws, and onData reports that as a parse failure.
		resultList.index = root.getInt("result");
		resultList.message = root.optString("errmsg");
		if (resultList.index == 0) {
			// Items are replaced only on result 0, so any other code leaves earlier entries in
			// place.
			resultList.items.clear();
			JSONArray array = root.getJSONArray("info");
			for(int i=0; i<array.length(); i++) {
				FlowUsage entry = new FlowUsage();
				JSONObject item = array.optJSONObject(i);
				// The keys map to unrelated field names: status to total, fhm to name, type to
				// used, no to remain.
				entry.total = item.optInt("status");
				entry.name = item.optString("fhm");
				entry.used = item.optInt("type");
				entry.remain = item.optInt("no");
				resultList.items.add(entry);
			}
		}
	}
	
	@Override
	public void onData(InputStream is) {
		try {
			parseFhm(fhmResult, is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// Any IO or JSON failure becomes error -1 with a fixed message, and return skips
				// loadDataFinish.
				fhmResult.message = "服务器返回协议解析失败";	
				listener.loadDataError(-1, "服务器返回协议解析失败");
			}
			return;
		}
		// This is also reached for a non-zero result, so callers check index to tell a server
		// error from success.
		if (listener != null) {
			listener.loadDataFinish();
		}
	}
}
