/*
 * Fetches announcements from /app/getMessage using a lasttime value and fills a SelectableList the
 * caller supplies. requestMessages signs the URL and starts MessageRequestRunnable on a new thread
 * with this object as the response listener. onData parses the JSON into the list and then signals
 * the DataListener. onError only records a message and forwards the error.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.AnnouncementItem;
import com.raldara.ms.ui.entity.SelectableList;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest implements HttpService.ResponseListener {
	private final String serviceName = "getMessage";
	public Context context 						= null;
	private HttpService.DataListener listener 	= null;
	private SelectableList messageResult 		= new SelectableList();
	
	public MessageRequest(Context ctx, SelectableList result, HttpService.DataListener dataListener) {
		context 	= ctx;
		listener 	= dataListener;
		messageResult = result;
	}
	
	private void startThread(String url) {
		new Thread(new MessageRequestRunnable(this, url)).start();
	}
		
	@Override
	public void onError(int errorId, String errorMessage) {
		if (listener != null) {
			// The list gets the checkErrorMsg text and the listener gets the raw message; without
			// a listener nothing is recorded.
			messageResult.message = BjApplication.checkErrorMsg(errorMessage);	
			listener.loadDataError(errorId, errorMessage);
		}
	}
	
	public void parseMessages(SelectableList resultList, InputStream is) throws IOException, JSONException {
		String jsonString = HttpService.readStream(is);
		FileLogger.info(serviceName, "the content is : ");
		FileLogger.info("HttpService", serviceName + "---------" + jsonString);
		
		JSONObject root = new JSONObject(jsonString);
		// The server result code is kept in selected, and only 0 replaces the items; any other
		// code keeps the old ones.
		resultList.selected = root.getInt("result");
		resultList.message = root.optString("errmsg");
		if (resultList.selected == 0) {
			resultList.items.clear();
			JSONArray array = root.getJSONArray("info");
			for(int i=0; i<array.length(); i++) {
				AnnouncementItem entry = new AnnouncementItem();
				JSONObject item = array.optJSONObject(i);
				entry.id = item.optInt("id");
				// Both id and Id are accepted: if id is missing or not positive, Id is read, so
				// {"Id":7} gives 7. With neither key the id stays 0.
				if(entry.id <=0){
					entry.id = item.optInt("Id");
				}
				entry.title = item.optString("title");
				// Title is tried in the same way when title is missing or empty.
				if (entry.title.isEmpty()) {
					entry.title = item.optString("Title");
				}
				entry.content = item.optString("content");
				entry.timestamp = item.optString("timestamp");
				entry.url = item.optString("url");
				entry.href = item.optString("href");
				entry.picUrl = item.optString("picurl");
				// Missing keys become empty strings, or 0 for status.
				entry.status = item.optInt("status");
				resultList.items.add(entry);
			}
		}
	}
	
	@Override
	public void onData(InputStream is) {
		try {
			parseMessages(messageResult, is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// Any IO or JSON failure becomes error -1 with a fixed message, and return skips
				// loadDataFinish.
				messageResult.message = "服务器返回协议解析失败";	
				listener.loadDataError(-1, "服务器返回协议解析失败");
			}
			return;
		}
		if (listener != null) {
			// This also runs for a non-zero result code, so callers check selected.
			listener.loadDataFinish();
		}
	}

	public void requestMessages(String lasttime) {
		Map<String, String> params = new HashMap<String, String>();
		// lasttime goes into the signed URL parameters unchanged.
		params.put("lasttime", lasttime);
		String url = HttpService.buildSignedUrl("/app/getMessage", params);
		startThread(url);
	}
}
