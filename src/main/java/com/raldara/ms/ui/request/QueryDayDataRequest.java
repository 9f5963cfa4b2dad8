/*
 * Loads per-day records into the application-wide BjApplication.recordList. The data comes from a
 * signed /app/queryDayData GET that QueryDayDataCacheOrLoadRunnable starts on a new thread.
 * parseResponse resets the list and fills it from the info array on success. When cacheFlag is 0
 * and at least one record was read, it stores the raw reply text under cacheKey. onData and
 * onError pass the outcome to the listener.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.RecordList;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryDayDataRequest implements ResponseListener {

	private final String tag = "queryDayData";
	String cacheKey = this.getClass().getSimpleName();

	private String url = null;
	public Context context = null;
	private DataListener listener = null;
	private RecordList entity = null;
	int cacheFlag = 0; // 0 需要缓存；１不需要缓存
	HttpService httpLoader = null;
	int requestType = 0;

	public QueryDayDataRequest(Context context, DataListener listener) {
		this.context = context;
		this.listener = listener;

		// The entity is the shared application object, so every instance writes into the same
		// record list.
		this.entity = BjApplication.recordList;
		this.url = "/app/queryDayData";
		this.cacheKey = BjApplication.config.baseUrl + this.tag;
	}

	private void parseResponse(RecordList entity, InputStream stream)
			throws IOException, JSONException {
		String content = HttpService.readStream(stream);

		FileLogger.info(tag, "the content is : ");
		FileLogger.info("HttpService", tag + "---------" + content);

		JSONObject json = new JSONObject(content);
		entity.reset();
		entity.count = json.getInt("result");
		entity.title = json.optString("timestamp");
		entity.extra = json.optString("transactionid");

		if (entity.count == 0) {
			if (json.has("info")) {
				JSONArray array = json.getJSONArray("info");
				for (int i = 0; i < array.length(); i++) {
					// The cast throws for an element that is not an object, which turns the whole
					// reply into error -1. An element {date:d, v:3} gives a record with name d and
					// kind 3.
					JSONObject item = (JSONObject) array.opt(i);
					RecordList.RecordItem day = new RecordList.RecordItem();

					day.name = item.optString("date");
					day.kind = item.optInt("v");

					entity.records.add(day);

				}
			}
			if (cacheFlag == 0) {
				// An empty or missing info array is not cached, and unlike the other requests here
				// the raw text is stored rather than a JSONObject.
				if (entity.records.size() > 0) {
					DataCache.get(context).put(cacheKey,content, 1800); // 30分钟
				}
			}
		} else {
			if (json.has("errmsg")) {
				entity.remark = json.optString("errmsg");
			}
			if (entity.remark.equals("")) {
				entity.remark = BjApplication.defaultMsg;
			}
		}
	}

	private void startRequestThread(String url) {
		new Thread(new QueryDayDataCacheOrLoadRunnable(this,url)).start();
	}

	/**
	 * This only aborts the request in progress, if one was stored in httpLoader; it does not start
	 * a new one.
	 */
	public void refreshDayData() {
		if (httpLoader != null) {
			httpLoader.abort();
		}
	}

	public void requestDay(int type) {
		this.requestType = type;
		// type is kept in requestType but not sent, so the URL carries only what buildSignedUrl
		// adds to an empty map.
		HashMap<String, String> params = new HashMap<String, String>();
		String goUrl = HttpService.buildSignedUrl(this.url, params);
		startRequestThread(goUrl);
	}

	@Override
	public void onError(int pos, String errmsg) {
		if (listener != null) {
			listener.loadDataError(pos, errmsg);
		}
	}

	@Override
	public void onData(InputStream stream) {
		try {
			this.parseResponse(entity, stream);
			stream.close();

			if (listener != null) {
				listener.loadDataFinish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (listener != null) {
				listener.loadDataError(-1, "data paraser xml error!");
			}
		}
	}
}
