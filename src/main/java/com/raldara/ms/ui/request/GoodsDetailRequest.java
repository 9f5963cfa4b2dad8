/*
 * Loads one goods detail record, either from a per-user cache or from /app/jfGoodsDetail. The
 * constructor builds the cache key from the user's misdn and the item id. requestDetail signs the
 * URL and starts GoodsDetailRunnable, which either replays cached JSON into onData or fetches it
 * through HttpService with this object as listener. parseDetail passes six strings to the
 * ScoreDetailActivity and reports to the DataListener.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.ScoreDetailActivity;
import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailRequest implements HttpService.ResponseListener {
	private final int cacheTtl = 1800;
	public final String cacheKey;
	/**
	 * GoodsDetailRunnable sets this to null for a cache replay and to a new HttpService for a
	 * network fetch. parseDetail reads it to decide whether to cache.
	 */
	HttpService fetcher = null;
	String requestUrl;
	final ScoreDetailActivity activity;
	private final HttpService.DataListener listener;

	public GoodsDetailRequest(ScoreDetailActivity activity, HttpService.DataListener listener, String id) {
		// For example, misdn 555 and id 42 give 555jfGoodsDetail42. requestDetail should get the
		// same id, or the cache and the network will refer to different items.
		cacheKey = ((new StringBuilder()).append(BjApplication.userInfo.misdn)
				.append("jfGoodsDetail").append(id).toString());
		this.activity = activity;
		this.listener = listener;
	}

	private void parseDetail(InputStream is) throws IOException, JSONException {
		String jsonString = HttpService.readStream(is);
		FileLogger.info("jfGoodsDetail", "the content is : ");
		FileLogger.info("HttpService", "jfGoodsDetail" + "---------" + jsonString);

		JSONObject root = new JSONObject(jsonString);
		if (root.getInt("result") == 0) {
			// setDetails receives the fields in this order: name, brand, score, content,
			// smsaction, smscode. A missing key becomes an empty string.
			String datas[] = new String[6];
			datas[0] = root.optString("name");
			datas[1] = root.optString("brand");
			datas[2] = root.optString("score");
			datas[3] = root.optString("content");
			datas[4] = root.optString("smsaction");
			datas[5] = root.optString("smscode");
			// only responses fetched from the network are written to the cache
			if (fetcher != null) {
				DataCache.get(activity).put(cacheKey, jsonString, 1800);
			}
			activity.setDetails(datas);
			listener.loadDataFinish();
		} else {
			String errmsg = root.optString("errmsg");
			// A server error is reported as 10001 with errmsg, and a parse failure as 10002 in
			// onData.
			listener.loadDataError(10001, errmsg);
		}
	}

	@Override
	public void onError(int errorId, String errorMessage) {
		listener.loadDataError(errorId, errorMessage);
	}

	@Override
	public void onData(InputStream is) {
		try {
			parseDetail(is);
		} catch (Exception e) {
			e.printStackTrace();
			listener.loadDataError(10002, "Error parsing xml.");
		}
		// The stream is closed whether parsing succeeded or not, and a failed close is ignored.
		try {
			is.close();
		} catch (IOException e1) {
		}
	}

	public void requestDetail(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		requestUrl = HttpService.buildSignedUrl("/app/jfGoodsDetail",
				params);
		// requestUrl must be set before the thread starts, because GoodsDetailRunnable reads it
		// from this object.
		new Thread(new GoodsDetailRunnable(this)).start();
	}

}
