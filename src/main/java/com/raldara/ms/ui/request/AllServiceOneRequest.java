/*
 * Loads the business menu tree into a caller-supplied MenuTree, either from a cache or from
 * /app/allServiceOne. load returns at once if the entity is already marked checked. Otherwise it
 * tries the DataCache entry keyed by serviceName and parses it synchronously, and if there is none
 * it starts a worker thread whose response arrives in onData. Both paths go through parseResult,
 * which rebuilds the groups and sections. loadMode records which path is running, so only network
 * responses with result 0 are written to the cache.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取业务列表
 * */
public class AllServiceOneRequest implements HttpService.ResponseListener {

	private HttpService.DataListener observer = null;

	private MenuTree entity = null;

	public String serviceName = "BizAllOneService";

	// 0，网络返回 1 缓存返回
	private int loadMode = 0;

	//获得上下文
	private final Context context;

	//构造方法；返回界面和返回实体
	public AllServiceOneRequest(Context context,MenuTree entity,HttpService.DataListener observer) {
		this.observer = observer;
		this.entity = entity;
		this.context = context;
		// The cache key is the session base URL followed by the service name, so each base URL
		// gets its own cache entry.
		this.serviceName = BjApplication.session.baseUrl + serviceName;
	}

	private void startThread(String url) {
		new Thread(new AllServiceOneRequestRunnable(this, url)).start();
	}

	/**
	 * 获得的数据
	 * */
	private void parseResult(JSONObject jResult) throws JSONException {
		// With a null entity nothing is parsed or cached, so a cache hit in load still reports
		// loadDataFinish with no data filled.
		if( entity == null  ) {
			return;
		}

		entity.resultCode = jResult.getInt("result");
		entity.message = jResult.optString("errmsg");

		// checked is set and groups are cleared only on success, so a failed response leaves the
		// previous menu in place and lets load try again.
		if( entity.resultCode == 0 ) {
			entity.checked = true;
			entity.groups.clear();
		}

		JSONArray info = jResult.optJSONArray("info");
		// Each info element becomes a group, and each entry in its category array becomes a
		// section whose link holds the category id. A missing category array throws, and onData
		// reports that as a protocol parse failure.
		if( entity.resultCode == 0 && info != null ) {
			JSONArray jInfo = jResult.getJSONArray("info");


			for(int idx = 0; idx < jInfo.length(); idx++) {
				MenuTree.MenuGroup group = new MenuTree.MenuGroup();
				JSONObject object = jInfo.optJSONObject(idx);
				group.name = object.optString("title");

				JSONArray jCategory = object.getJSONArray("category");
				for(int idx2 = 0;  idx2 < jCategory.length(); idx2 ++) {
					MenuTree.MenuSection section = new MenuTree.MenuSection();
					JSONObject cate = jCategory.optJSONObject(idx2);

					section.title = cate.optString("name");
					section.link = cate.optString("id");

					group.sections.add(section);
				}
				entity.groups.add(group);
			}
		}

		// 只缓存成功的网络返回
		if( entity.resultCode == 0 && loadMode == 0 ){
			// The lifetime argument passed here is 30 * 60 = 1800.
			DataCache.get(context).put(serviceName, jResult, 30 * 60);
		}
	}

	/**
	 * 错误信息
	 * */
	@Override
	public void onError(int statusCode, String error) {
		if( observer != null) {
			//网络错误
			entity.message = BjApplication.checkErrorMsg(error);
			observer.loadDataError(statusCode, error);
		}
	}

	/**
	 * 数据解析
	 * */
	public void parseResponse(MenuTree enity, InputStream stream) throws IOException, JSONException {
		String content = HttpService.readStream(stream);
		JSONObject object = new JSONObject(content);
		FileLogger.info("allServiceOne", "the content is : ");
		FileLogger.info("HttpService", "allServiceOne---------" + content);
		parseResult(object);
	}

	@Override
	public void onData(InputStream stream) {
		// On a parse failure the listener gets -1 with the fixed protocol text, and the early
		// return keeps loadDataFinish from also being sent. With no listener the failure is only
		// printed, and loadDataFinish is not reached either.
		try {
			parseResponse(entity, stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			//数据解析异常
			if( observer != null) {
				entity.message = "服务器返回协议解析失败";
				observer.loadDataError(-1, entity.message);
				return;
			}
		}
		if( observer != null) {
			observer.loadDataFinish();
		}

	}

	/**
	 * 请求数据
	 * */
	public boolean load() {
		// Returns true when data came from the already checked entity or from the cache. Returns
		// false when a network request was started, or when cached data failed to parse while a
		// listener exists.
		if( entity == null || !entity.checked ) {
			JSONObject json = DataCache.get(context).getAsJSONObject(serviceName);
			if (json != null) {
				//有缓存数据
				try {
					// loadMode is set to 1 before parsing so that parseResult does not write back
					// to the cache the data it just read.
					loadMode = 1;
					parseResult(json);
				} catch (Exception e) {
					e.printStackTrace();
					//数据解析异常
					if( observer != null) {
						return false;
					}
				}
				if( observer != null) {
					observer.loadDataFinish();
				}
			} else {
				// Reset to 0 so that a successful network response is cached.
				loadMode = 0;
				String url = HttpService.buildSignedUrl( "/app/allServiceOne", null);
				startThread(url);
				return false;
			}
		} else {
			if( observer != null) {
				observer.loadDataFinish();
			}
		}
		return true;
	}
}
