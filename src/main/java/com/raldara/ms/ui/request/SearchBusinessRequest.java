/*
 * Loads the current user's business list from /app/searchBusiness into the shared
 * BjApplication.businessResult, either by replaying cached JSON or from the network.
 * requestBusiness with type 0 reads the per-user cache on the caller's thread and feeds it to
 * onData. Any other type signs the URL and starts SearchBusinessLoadTask on a new thread with this
 * object as listener. parseResult resets the BillDetail and fills its records. While usingCache is
 * 0 it also caches non-empty successful replies. Only type 1 notifies the DataListener.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.BillDetail;
import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBusinessRequest implements HttpService.ResponseListener {
	private final String serviceName = "SearchBusinessService";
	/**
	 * The constructor replaces this with misdn plus serviceName, so each user gets a separate
	 * entry; misdn 555 gives 555SearchBusinessService.
	 */
	private String cacheKey = getClass().getSimpleName() ;
	private String url = null;
	public Context context 						= null;
	private HttpService.DataListener listener 	= null;
	private BillDetail searchResult 			= null;
	/**
	 * Set to 1 by a cache read so that replaying cached JSON does not write it back to the cache.
	 * A network request resets it to 0, so network results are cached again.
	 */
	int usingCache = 0 ;
	HttpService httpService = null;
	/**
	 * 0 means a cache read and 1 a network fetch with callbacks. Any other value fetches from the
	 * network without notifying the listener.
	 */
	private int requestType = 0;

	public SearchBusinessRequest(Context ctx, HttpService.DataListener dataListener) {
		context = ctx;
		listener = dataListener;
		searchResult = BjApplication.businessResult;
		url = "/app/searchBusiness";
		cacheKey = BjApplication.userInfo.misdn + serviceName;
	}

	private void parseResult(BillDetail billDetail, InputStream is) throws IOException, JSONException {

			String jsonString = HttpService.readStream(is);
			FileLogger.info(serviceName, "the content is : ");
			FileLogger.info("HttpService", serviceName + "---------" + jsonString);
			JSONObject jsonObject = new JSONObject(jsonString);
			// The reset happens only after the text has parsed as JSON, so malformed text leaves
			// the earlier records alone.
			billDetail.reset();

			billDetail.resultCode = jsonObject.getInt("result");
			billDetail.month = jsonObject.optString("timestamp");
			if (billDetail.resultCode == 0) {
				JSONArray array = jsonObject.getJSONArray("servinfo");
				for (int i = 0; i < array.length(); i++) {
					// An element that is not an object fails the cast and aborts the whole parse
					// through onData's catch.
					JSONObject item = (JSONObject) array.opt(i);

					BillDetail.BillRecord entry = new BillDetail.BillRecord();
					entry.id = item.optString("servcode");
					entry.name =  item.optString("servname") ;
					entry.duration = item.optInt("isorder");		//isorder
					entry.amount = item.optInt("isty");			//isty
					entry.sequence = item.optInt("isonline");		//isonline
					entry.date = item.optString("detailurl");	//detailurl
					// picurl must be an array. Its first two entries go to place and remark, and a
					// missing entry becomes an empty string.
					JSONArray picurlJsonArray = item.getJSONArray("picurl");
					entry.place =  picurlJsonArray.optString(0) ;
					entry.remark =  picurlJsonArray.optString(1) ;
					billDetail.records.add(entry);
				}
				if(usingCache == 0){
					// An empty list is never cached, so it cannot overwrite an earlier cached
					// list. The entry is stored with no lifetime argument.
					if (billDetail.records.size() > 0) {
						DataCache.get(context).put(cacheKey, jsonString);
					}
				} 
			} else {
				if (jsonObject.has("errmsg")) {
					billDetail.remark = jsonObject.optString("errmsg");
				} 
				// An errmsg of "" ends up as BjApplication.defaultErrorMsg.
				if(billDetail.remark.equals("")){
					billDetail.remark = BjApplication.defaultErrorMsg;
				}
			}

	}

	private void startThread(String url) {
		new Thread(new SearchBusinessLoadTask(this, url)).start();
	}

	public void requestBusiness(int _requestType) {
		requestType = _requestType;
		Map<String, String> params = new HashMap<String, String>();
		if (requestType == 0) {// 从缓存里获取
			// This path runs synchronously on the caller's thread and resets the shared records
			// first.
			usingCache = 1;
			searchResult.reset();
			String path = DataCache.get(context).getAsString(cacheKey);
			// With no cached text the method ends here, and onData is not called.
			if (path != null && !path.equals("")) 
			{
				ByteArrayInputStream  in = new ByteArrayInputStream(path.getBytes());
				onData(in);
			}
		} else {// 从网络获取
			String requestUrl = HttpService.buildSignedUrl(url, params);
			startThread(requestUrl);
		}
	}

	@Override
	public void onError(int errorId, String errorMessage) {
		// Errors are silent for cache reads and for any type other than 1.
		if (requestType == 1 && listener != null) {
			listener.loadDataError(errorId, errorMessage);
		}
	}

	@Override
	public void onData(InputStream is) {
		try {
			parseResult(searchResult, is);
			is.close();
			if (requestType == 1 && listener != null) {
				listener.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (requestType == 1 && listener != null) {
				listener.loadDataError(-1, "data paraser xml error!");
			}
		}
	}
}
