/*
 * Loads the list of already-ordered services into the ItemListEntity given to the constructor. It
 * prefers a cached JSON reply and otherwise sends a signed GET of /app/alreadyOrder on a new
 * thread. isAlreadyOrdered is the entry point: on a cache hit it parses on the caller's thread and
 * calls loadDataFinish there; on a miss it starts AlreadyOrderedRequestTask, and onData or
 * onError, the ResponseListener callbacks, handle the reply. Both paths end in parseJson, which
 * reads fromCache, so that field must be set before parseJson runs.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ItemListEntity;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class AlreadyOrderedRequest implements ResponseListener {

	private final Context context;

	/**
	 * The constructor puts the configured base URL in front of this value, so each server
	 * configuration keeps its own cache entry.
	 */
	public String cacheKey = "BizOrderedService";
	private DataListener listener = null;
	private ItemListEntity entity = null;
	/**
	 * isAlreadyOrdered sets this before either parse path, so parseJson never writes a reply that
	 * was read from the cache back into the cache.
	 */
	private int fromCache = 0; // 0,非缓存经服务器返回获得,默认;1,从缓存获得

	public AlreadyOrderedRequest(Context context, ItemListEntity data,
			DataListener listener) {
		this.listener = listener;
		this.entity = data;
		this.context = context;

		cacheKey = BjApplication.config.baseUrl + cacheKey;
	}

	private void startRequestThread(String url) {
		new Thread(new AlreadyOrderedRequestTask(this,url)).start();
	}

	/**
	 * Rebuilds entity.items from a reply. The list is cleared first so repeated loads do not pile
	 * up, then result, errmsg and timestamp are copied. Only when result is 0 is the entity marked
	 * checked and the info array walked; entries whose servtype is not 1 are skipped, so servtype
	 * values 1, 2, 1 give two items. A missing info array leaves items empty but still counts as
	 * success, and a missing result makes getInt throw JSONException.
	 */
	private void parseJson(JSONObject json) throws JSONException {
		// With no entity there is nowhere to store the result, so the cache write is skipped as
		// well.
		if (entity == null) {
			return;
		}
		entity.items.clear();

		entity.resultCode = json.getInt("result");
		entity.remark = json.optString("errmsg");
		entity.dateTime = json.optString("timestamp");
		if (entity.resultCode == 0) { // 读取已订业务结果
			entity.checked = true;
			if (json.optJSONArray("info") != null) {
				JSONArray array = json.getJSONArray("info");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemJson = array.optJSONObject(i);
					if (itemJson.optInt("servtype") != 1) {
						continue;
					}
					ServiceItem item = new ServiceItem();

					item.servType = itemJson.optInt("servtype");
					item.isTy = itemJson.optInt("isty");
					item.issub = itemJson.optInt("issub");
					item.subType = itemJson.optInt("subtype");
					item.isCancel = itemJson.optInt("iscancel");
					item.isChange = itemJson.optInt("ischange");
					item.isResub = itemJson.optInt("isresub");

					item.name = itemJson.optString("name");
					item.bizCode = itemJson.optString("orderbizcode");
					item.no = itemJson.optString("no");
					item.detailUrl = itemJson.optString("detailurl");
					item.packageName = itemJson.optString("package");
					item.androidUrl = itemJson.optString("androidurl");
					String statusString = itemJson.optString("servstatus");

					// Each item gets one status entry, the raw servstatus string.
					item.statuses.add(statusString);

					entity.items.add(item);
				}
			}
			// Only successful server replies are written; error replies (result not 0) are never
			// cached.
			if (fromCache == 0) {
				DataCache.get(context).put(cacheKey,json, 1800); // 30分钟

			}
		}

	}

	@Override
	public void onError(int pos, String errmsg) {

		// The stored message goes through checkErrorMsg while the listener gets the raw text; with
		// no listener nothing is recorded.
		if (listener != null) {
			entity.message = BjApplication.checkErrorMsg(errmsg);
			listener.loadDataError(pos, errmsg);
		}
	}

	/**
	 * The entity argument is not read; parseJson always writes into the entity field.
	 */
	public void parseResponse(ItemListEntity entity, InputStream stream)
			throws IOException, JSONException {
		String content = HttpService.readStream(stream);
		JSONObject json = new JSONObject(content);
		FileLogger.info("alreadyOrder", "the content is : ");
		FileLogger.info("HttpService", "alreadyOrder" + "---------" + content);

		parseJson(json);

	}

	/**
	 * Any failure while reading or parsing, including a reply without result, becomes
	 * loadDataError with code -1, and loadDataFinish is then not sent.
	 */
	@Override
	public void onData(InputStream stream) {
		try {
			this.parseResponse(entity, stream);
			stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (listener != null) {
				entity.message = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
				return;
			}
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	/**
	 * Returns true when the answer came from the cache, after parsing it and calling
	 * loadDataFinish, and false when a network request was started, whose result comes later. If a
	 * cached entry fails to parse and a listener is set, it returns false and makes no callback or
	 * request.
	 */
	public boolean isAlreadyOrdered() {
		JSONObject json = null;
		json = DataCache.get(context).getAsJSONObject(cacheKey);
		boolean findFromFile = true;
		if (json != null) {
			try {
				fromCache = 1;
				this.parseJson(json);
			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null)
					return false;
			}
			if (listener != null)
				listener.loadDataFinish();
		} else {
			fromCache = 0;
			String urlString = HttpService.buildSignedUrl("/app/alreadyOrder", null);
			startRequestThread(urlString);
			findFromFile = false;
		}
		return findFromFile;
	}
}
