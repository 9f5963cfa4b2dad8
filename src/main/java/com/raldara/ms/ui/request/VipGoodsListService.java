/*
 * Loads the goods list from /app/VIPjfGoodsList and hands it to VipAreaActivity. load signs the
 * path with no parameters and starts a VipGoodsListLoadRunnable thread. On result 0, onData sends
 * the available value and two item lists, from info and moregoods, to activity.setPointsData
 * before loadDataFinish. The raw reply is cached under a key built from the base URL only while
 * httpService is non-null.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.service.VipAreaActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipGoodsListService implements ResponseListener {
	public final String cacheKey;
	final VipAreaActivity activity;
	HttpService httpService = null;
	private final DataListener listener;
	/**
	 * 30 * 60 = 1800, passed as the lifetime argument of DataCache.put.
	 */
	private final int cacheExpireSeconds = 30 * 60;

	String url;
	
	public VipGoodsListService(VipAreaActivity activity, DataListener listener) {
		this.cacheKey = BjApplication.appConfig.baseUrl + "VIPjfGoodsList";
		this.activity = activity;
		this.listener = listener;
	}
	
	/**
	 * Reads entries until the first index for which isNull is true, which also covers the end of
	 * the array. For [a, b], indexes 0 and 1 are read, isNull(2) stops the loop, and two items
	 * result. Each entry becomes an ExchangeItem with id, name as title and score as subtitle.
	 */
	private List parseItems(JSONArray info) throws JSONException {
		List goodsList = new ArrayList();
		JSONObject object;
		for (int i = 0; !info.isNull(i); i++) {
			object = (JSONObject) info.get(i);
			VipAreaActivity.ExchangeItem itObj = new VipAreaActivity.ExchangeItem();
			itObj.id = object.optString("id");
			itObj.title = object.optString("name");
			itObj.subtitle = object.optString("score");
			goodsList.add(itObj);
		}
		return goodsList;
	}
	
	private void parseResponse(InputStream xml) throws IOException,
			JSONException {
		String respons = HttpService.readStream(xml);
		FileLogger.info("VIPjfGoodsList", "the content is : ");
		FileLogger.info("HttpService", "VIPjfGoodsList---------" + respons);
		JSONObject object = new JSONObject(respons);
		int result = object.getInt("result");
		if (result == 0) {
			// optInt gives 0 when available is missing.
			int available = object.optInt("available");
			List goodsList = parseItems(object.optJSONArray("info"));
			List moreGoodsList = parseItems(object.optJSONArray("moregoods"));
			if (httpService != null) {
				// The whole reply string is cached, not the parsed lists, so a cached copy can be
				// parsed the same way again.
				DataCache.get(activity).put(cacheKey, respons, cacheExpireSeconds);
			}
			activity.setPointsData(available, goodsList, moreGoodsList);
			listener.loadDataFinish();
		} else {
			String errmsg = object.optString("errmsg");
			// Server failures use code 10001 with errmsg, or an empty string when errmsg is
			// absent.
			listener.loadDataError(10001, errmsg);
		}
	}
	
	public void load() {
		url = HttpService.buildSignedUrl("/app/VIPjfGoodsList",
				(Map<String, String>) null);
		new Thread(new VipGoodsListLoadRunnable(this)).start();
	}
	
	@Override
	public void onError(int error, String msg) {
		this.listener.loadDataError(error, msg);
	}
	
	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
		} catch (Exception e) {
			e.printStackTrace();
			// Parse failures use code 10002, distinct from the 10001 used for server failures.
			listener.loadDataError(10002, "Error parsing xml.");
		}
		
		try {
			// Closed after either outcome; close errors are ignored.
			stream.close();
		} catch (IOException e) {
		}
	}
	
}
