/*
 * Loads package data from /app/queryPackageData into the shared BjApplication.packageList, with
 * the JSON reply possibly taken from DataCache. loadData stores flashMode and starts
 * PackageCacheTask, which calls onData with cached text or issues an HttpService GET whose reply
 * arrives at onData or onError. parsePackageData resets the list and groups the entries by title.
 * A fresh, non-empty result is then written back to the cache under cacheKey.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.PackageList;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageDataLoader implements HttpService.ResponseListener {

	private final String queryName = "queryPackageData";

	private String url = null;

	public Context context = null;

	private HttpService.DataListener listener = null;
	private PackageList packageData = null; // 数据
	/**
	 * The constructor replaces this value with keyPrefix plus queryName, which is the key both the
	 * read in PackageCacheTask and the write below use.
	 */
	String cacheKey = getClass().getSimpleName();
	int fromCache = 0;

	HttpService httpService = null; // 数据请求服务
	int flashMode = 0;

	public PackageDataLoader(Context context, HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		packageData = BjApplication.packageList;
		url = "/app/queryPackageData";
		cacheKey = BjApplication.appConfig.keyPrefix + queryName;
	}

	public void loadData(int flash) {
		flashMode = flash;
		HashMap<String, String> params = new HashMap<String, String>();
		startLoad(HttpService.buildSignedUrl(url, params));
	}

	private void startLoad(final String path) {
		new Thread(new PackageCacheTask(this, path)).start();
	}

	@Override
	public void onError(int eid, String emsg) {
		if (listener != null)
			listener.loadDataError(eid, emsg);
	}

	@Override
	public void onData(InputStream in) {
		try {
			parsePackageData(packageData, in);
			in.close();
			if (listener != null)
				listener.loadDataFinish();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.loadDataError(-1, "data paraser xml error!");
		}
	}

	private void parsePackageData(PackageList project, InputStream in)
			throws IOException, JSONException {
		String jsonString = HttpService.readStream(in);
		FileLogger.info(queryName, "the content is : ");
		FileLogger.info("HttpService", queryName + "---------" + jsonString);
		JSONObject ret = new JSONObject(jsonString);
		project.reset();
		PackageList.PackageGroup group = null;
		PackageList.PackageItem info = null;
		// count holds the server result code; timestamp becomes the title only when present.
		project.count = ret.getInt("result");
		if (ret.has("timestamp")) {
			project.title = ret.optString("timestamp");
		}
		if (project.count == 0) {
			JSONArray names = ret.getJSONArray("info");
			for (int i = 0; i < names.length(); i++) {
				JSONObject itemJson = (JSONObject) names.opt(i);
				// Entries are grouped by title in order of first appearance; for example, titles
				// A, B, A give two groups, with A holding two items.
				group = findGroup(itemJson.optString("title"), project);
				if (group != null) {
					info = new PackageList.PackageItem();
					info.name = itemJson.optString("desc");
					info.description = itemJson.optString("totalstr");
					info.text = itemJson.optString("remainstr");

					if (itemJson.has("pre")) {
						info.price = (float) itemJson.optDouble("pre");
					} else {
						info.price = 0;
					}
					group.items.add(info);
				} else {
					group = new PackageList.PackageGroup();
					group.name = itemJson.optString("title");
					info = new PackageList.PackageItem();
					info.name = itemJson.optString("desc");
					info.description = itemJson.optString("totalstr");
					info.text = itemJson.optString("remainstr");

					if (itemJson.has("pre")) {
						info.price = (float) itemJson.optDouble("pre");
					} else {
						info.price = 0;
					}
					group.items.add(info);
					project.packages.add(group);
				}
			}
			// Only a server reply that produced at least one group is cached, with a lifetime
			// argument of 1800; cached replays are never written back.
			if (fromCache == 0) {
				if (project.packages.size() > 0) {
					DataCache.get(context).put(cacheKey, jsonString,
							1800);
				}
			}
		} else {
			// On failure the server errmsg is used when present, and the application default fills
			// in an empty remark.
			if (ret.has("errmsg")) {
				project.remark = ret.optString("errmsg");
			}
			if (project.remark.equals("")) {
				project.remark = BjApplication.defaultErrorMsg;
			}
		}
	}

	/**
	 * Performs a linear search by exact name equality and returns null when no group matches,
	 * which tells the parser to create a new group.
	 */
	public PackageList.PackageGroup findGroup(String text,
			PackageList pkgData) {
		for (Object item : pkgData.packages) {
			PackageList.PackageGroup group = (PackageList.PackageGroup) item;
			if (group.name.equals(text)) {
				return group;
			}
		}
		return null;
	}

	public void cancel() {
		if (httpService != null) {
			httpService.abort();
		}
	}
}
