/*
 * Loads the user's ordered and trial business lists from the signed /app/myBiz endpoint and hands
 * both lists to the fragment. load builds the URL and starts MyBizCacheOrLoadTask. The response
 * body then reaches onData, where parseResponse reads the "order" and "free" arrays with
 * parseItems. When httpTask is set, it also caches the raw body for half an hour, then notifies
 * the listener. A non-zero result goes to the listener as error 10001 with the server's errmsg.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.MyMobileFragment;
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

/**
 * 我的业务
 */
public class MyBizService implements HttpService.HttpCallback {

	String requestUrl;

	final MyMobileFragment view;
	private final HttpService.DataListener callback;
 
	HttpService httpTask = null;

	private final int cacheExpireSeconds = 30 * 60;
	public final String cacheKey = BjApplication.appSession.keyPrefix + "myBiz";

	public MyBizService(MyMobileFragment view, HttpService.DataListener callback) {
		this.view = view;
		this.callback = callback;
	}

	private List parseItems(JSONArray array) throws JSONException {
		List list = new ArrayList();
		// The loop stops at the first null entry or at the end, because isNull is true for an
		// index past the array's length; for a two-element array it reads indexes 0 and 1 and
		// stops when isNull(2) is true.
		for (int i = 0; !array.isNull(i);) {
			JSONObject itemJson = (JSONObject) array.get(i);
			MyMobileFragment.OrderItem item = new MyMobileFragment.OrderItem();
			item.name = itemJson.getString("name");
			item.sortOrder = itemJson.getInt("no");
			item.count = itemJson.getInt("isorder");
			item.status = itemJson.getInt("isty");
			item.extra = itemJson.getString("bizcode");
			// subtype is read only when isorder equals 1; otherwise code keeps its default.
			if (item.count == 1)
				item.code = itemJson.getInt("subtype");
			item.detailUrl = itemJson.optString("detailurl");
			list.add(item);
			i++;
		}
		return list;
	}

	private void parseResponse(InputStream is) throws IOException, JSONException {
		String body = HttpService.readStream(is);
		FileLogger.info("myBiz", "the content is : ");
		FileLogger.info("HttpService", "myBiz" + "---------" + body);
		JSONObject json = new JSONObject(body);
		int resultCode = json.getInt("result");

		// Both lists must parse before anything is cached or shown, so a malformed item leaves the
		// cache and the view unchanged and reaches the listener as error 10002 from onData.
		if (resultCode == 0) {
			List orderItems = parseItems(json.optJSONArray("order"));
			List tasteItems = parseItems(json.optJSONArray("free"));

			// put result into cache
			if (httpTask != null) {
				DataCache.get(view.getActivity()).put(cacheKey, body, cacheExpireSeconds);
			}
			view.setOrderedAndTaste(orderItems, tasteItems);
			callback.loadDataFinish();
		} else {
			String errmsg = json.optString("errmsg");
			callback.loadDataError(10001, errmsg);
		}
	}

	@Override
	public void onError(int errorCode ,String errorMessage) {
		callback.loadDataError(errorCode, errorMessage);
	}

	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
		} catch (Exception e) {
			e.printStackTrace();
			callback.loadDataError(10002, "Error parsing xml.");
		}

		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	public void load() {
		Map<String, String> params = null;
		this.requestUrl = HttpService.buildSignedUrl("/app/myBiz", params);

		new Thread(new MyBizCacheOrLoadTask(this)).start();
	}
}
