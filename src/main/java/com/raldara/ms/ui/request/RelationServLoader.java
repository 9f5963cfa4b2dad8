/*
 * Loads services related to a given service code for the current user and hands them to a
 * BusinessCommonActivity. queryByServCode signs the /app/queryRelationServ path with the code,
 * stores the URL and starts a RelationServCacheOrLoadRunnable on a new thread with this loader.
 * Parsed items reach the activity through setRelatedItems before the DataListener gets
 * loadDataFinish; a nonzero result yields error 10001 and a parse failure 10002.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.business.BusinessCommonActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  query relation service Loader
 */
public class RelationServLoader implements HttpService.ResponseListener {
	public final String cacheKey;
	final BusinessCommonActivity activity;
	// 缓存时间。单位：秒
	private final int cacheSeconds = 60 * 30;// 30分钟

	String requestUrl;
	HttpService httpLoader = null;
	private final HttpService.DataListener callback;

	public RelationServLoader(BusinessCommonActivity activity,
			HttpService.DataListener callback, String servCode) {
		// Key combines the user's misdn, the operation name and the servCode given to the
		// constructor.
		this.cacheKey = BjApplication.userInfo.misdn + "queryRelationServ" + servCode;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onError(int errorCode, String message) {
		callback.loadDataError(errorCode, message);
	}

	@Override
	public void onData(InputStream inputStream) {
		try {
			parseResponse(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			callback.loadDataError(10002, "Error parsing xml.");
		}
		// Runs on both paths; a failure to close is ignored.
		try {
			inputStream.close();
		} catch (IOException e1) {
		}
	}

	private void parseResponse(InputStream inputstream) throws IOException,
			JSONException {
		String content = HttpService.readStream(inputstream);
		FileLogger.info("queryRelationServ", "the content is : ");
		FileLogger.info("HttpService", "queryRelationServ---------" + content);
		JSONObject response = new JSONObject(content);
		int err = response.getInt("result");
		if (err == 0) {
			JSONArray jsArray = response.optJSONArray("recmserv");
			List<BusinessCommonActivity.ProductItem> productList = new ArrayList<BusinessCommonActivity.ProductItem>();
			// isNull is true past the end, so the loop stops at the array length or at the first
			// null entry; a missing recmserv leaves jsArray null and the call throws, which onData
			// reports as 10002.
			for (int i = 0; !jsArray.isNull(i); ++i) {
				JSONObject subJsonObject = (JSONObject) jsArray.get(i);
				BusinessCommonActivity.ProductItem relate = new BusinessCommonActivity.ProductItem();
				relate.bizCode = subJsonObject.getString("bizcode");
				relate.title = subJsonObject.getString("name");
				relate.feeText = subJsonObject.optString("feedesc");
				relate.description = subJsonObject.optString("desc");
				productList.add(relate);
			}
			// The raw response is cached for 30 minutes only while httpLoader is set; with it null
			// the items still reach the activity but nothing is stored.
			if (httpLoader != null) {
				DataCache.get(activity).put(cacheKey, content,
						cacheSeconds);
			}
			activity.setRelatedItems(productList);
			callback.loadDataFinish();
		} else {
			String message = response.optString("errmsg");
			callback.loadDataError(10001, message);
		}
	}

	public void queryByServCode(String servCode) {
		HashMap params = new HashMap();
		params.put("servcode", servCode);
		requestUrl = HttpService.buildSignedUrl("/app/queryRelationServ", params);
		// The runnable receives only this loader, so requestUrl must be set before the thread
		// starts.
		new Thread(new RelationServCacheOrLoadRunnable(this)).start();
	}
}
