/*
 * Sends a signed /app/packageRemainAlert request with a type parameter and keeps a cached JSON
 * copy of the alert status. The type set at construction decides what a successful reply does.
 * Type 1 caches the whole reply when cacheFlag is 0 and copies its status into entity.height.
 * Types 2 and 3 leave the entity's status alone and set the cached entry's status to 1 or 2. The
 * result code goes into entity.width and any failure text into entity.remark before the listener
 * is told.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.Dimension;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PackageRemainAlertRequest implements ResponseListener {
	private final String tag = "packageRemainAlert";

	/**
	 * The constructor replaces this with the base URL followed by the tag.
	 */
	String cacheKey = this.getClass().getSimpleName();
	private String url = null;
	int type = 1;
	/**
	 * Read only for type 1 replies; a non-zero value skips their cache write.
	 */
	int cacheFlag = 0;
	Context context = null;
	DataListener listener = null;
	Dimension entity = null;
	HttpService httpService = null;

	public PackageRemainAlertRequest(Context context, Dimension entity,
			DataListener listener, int type) {
		this.context = context;
		this.listener = listener;
		this.entity = entity;
		this.url = "/app/packageRemainAlert";
		this.type = type;
		this.cacheKey = BjApplication.config.baseUrl + this.tag;
	}

	private void parseResponse(Dimension entity, InputStream stream)
			throws IOException, JSONException {
		String content = HttpService.readStream(stream);

		FileLogger.info(tag, "the content is : ");
		FileLogger.info("HttpService", tag + "---------" + content);

		JSONObject json = new JSONObject(content);
		// A reply without result throws here, and onData turns that into error code -1.
		entity.width = json.getInt("result");
		if (entity.width == 0) {
			if (cacheFlag == 0) {
				if (type == 1) {
					DataCache.get(context).put(cacheKey,json, 1800); // 30分钟
				}
			}
			// 数据来自服务器返回,直接保存
			if (type == 1) {
				if (json.has("status")) {
					entity.height = json.optInt("status");
				}
			} else {
				// The cached entry is patched rather than replaced: a cached {result:0,status:2}
				// becomes {result:0,status:1} after a type 2 success, and with no entry a new
				// {result:0,status:1} is stored.
				if (type == 2) {
					JSONObject js = null;
					js = DataCache.get(context).getAsJSONObject(cacheKey);

					if (js == null) {
						js = new JSONObject();
						js.put("result", 0);
					}
					js.put("status", 1);

					DataCache.get(context).put(cacheKey,js, 1800); // 30分钟
				} else {
					if (type == 3) {
						JSONObject cached = null;
						cached = DataCache.get(context).getAsJSONObject(cacheKey);
						if (cached == null) {
							cached = new JSONObject();
							cached.put("result", 0);
						}
						cached.put(
								"status",
								2);

						DataCache.get(context).put(cacheKey, cached,
								1800); // 30分钟
					}
				}
			}
		} else {
			if (json.has("errmsg")) {
				entity.remark = json.optString("errmsg");
			}
			// remark keeps its earlier value when errmsg is absent, and an empty remark becomes
			// the application's default message.
			if (entity.remark.equals("")) {
				entity.remark = BjApplication.defaultMsg;
			}
		}
	}

	private void startRequestThread(String url) {
		new Thread(new PackageRemainAlertCacheOrLoadRunnable(this,url)).start();
	}

	public void requestPackageRemainAlert() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));

		String urlString = HttpService.buildSignedUrl(url, params);
		startRequestThread(urlString);
	}

	@Override
	public void onError(int pos, String errmsg) {
		if (listener != null) {
			listener.loadDataError(pos, errmsg);
		}
	}

	/**
	 * Any exception, including one from a cache write, becomes error code -1; loadDataFinish is
	 * sent only after a full parse and close.
	 */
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
