/*
 * Loads the user's subscribed packages for the current month and the next month and passes them to
 * a MyComboActivity. request stores a signed /app/mySubPackage URL in path and starts a
 * SubPackageCacheTask with the isCache flag; the response then reaches onData. parseResponse
 * records the result code in BjApplication.comboStatus and builds two ComboSection lists. It then
 * calls setPackageLists before loadDataFinish. A non-zero result reports 10001 with errmsg, and
 * any parse exception reports 10002.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.ComboSection;
import com.raldara.ms.ui.service.MyComboActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的已订列表
 * */
public class MySubPackageRequest implements HttpService.ResponseListener {
	String path;
	private final int timeoutSeconds = 1800;
	public final String serviceName = BjApplication.session.baseUrl + "mySubPackage";
	final MyComboActivity activity;
	private final HttpService.DataListener observer;

	public MySubPackageRequest(MyComboActivity activity,
							   HttpService.DataListener observer) {
		this.activity = activity;
		this.observer = observer;
	}

	HttpService httpClient = null;

	private void parseResponse(InputStream stream) throws IOException, JSONException {
		String content = HttpService.readStream(stream);
		FileLogger.info("mySubPackage", "the content is : ");
		FileLogger.info("HttpService", "mySubPackage---------" + content);
		JSONObject json = new JSONObject(content);
		int result = json.getInt("result");
		// The code is stored before the branch, so comboStatus also reflects failed results.
		BjApplication.comboStatus.code =result;
		if (0 == result) {
			String timestamp = json.getString("timestamp");
			JSONArray listOne = json.getJSONArray("info");
			List<ComboSection> listA = new ArrayList<ComboSection>();
			int i = 0;
			// The loop ends at the first index where isNull is true. That covers the index just
			// past the end, and also ends early at an explicit JSON null. Every field is read with
			// a get method, so a missing key aborts the whole parse as 10002.
			while (!listOne.isNull(i)) {
				JSONObject subObj = (JSONObject) listOne.get(i);
				String title = subObj.getString("title");
				String bizcode = subObj.getString("bizcode");
				int isorder = subObj.getInt("isorder");
				String detaiurl = subObj.getString("detaiurl");
				int iscancel = subObj.getInt("iscancel");
				int ischange = subObj.getInt("ischange");
                int isResub = subObj.getInt("isresub");
                // Current-month sections carry the isthismonth value from the response.
                int isthismonth =subObj.getInt("isthismonth");
				listA.add(new ComboSection(title, new ArrayList<>(), bizcode,
						isorder, detaiurl, iscancel, ischange,isResub,isthismonth));
				i++;
			}
			JSONArray listTwo = json.getJSONArray("next_month");
			List<ComboSection> listB = new ArrayList<ComboSection>();
			i = 0;
			while (!listTwo.isNull(i)) {
				JSONObject subObj = (JSONObject) listTwo.get(i);
				String title = subObj.getString("title");
				String bizcode = subObj.getString("bizcode");
				int isorder = subObj.getInt("isorder");
				String detaiurl = subObj.getString("detaiurl");
				int iscancel = subObj.getInt("iscancel");
				int ischange = subObj.getInt("ischange");
                int isResub = subObj.getInt("isresub");
				// Next-month sections pass 0 as the last argument instead of reading isthismonth.
				listB.add(new ComboSection(title, new ArrayList<>(), bizcode,
						isorder, detaiurl, iscancel, ischange,isResub,0));
				i++;
			}
			if (httpClient != null) {
				// The raw response text is cached under serviceName only when httpClient is set.
				DataCache.get(activity).put(serviceName, content);
			}
			FileLogger.info("problem", "xx goto here 111 + : ---" + listA.size());
			// The activity receives the lists before the listener is told the load finished.
			activity.setPackageLists(timestamp, listA, listB);
			observer.loadDataFinish();
		} else {
			String errorMsg = json.getString("errmsg");
			observer.loadDataError(10001, errorMsg);
		}
	}

	@Override
	public void onError(int statusCode, String error) {
		observer.loadDataError(statusCode, error);
	}

	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
		} catch (Exception e) {
			e.printStackTrace();
			observer.loadDataError(10002, "Error parsing xml.");
		}
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	public void request(boolean isCache) {
		path = HttpService.buildSignedUrl("/app/mySubPackage", null);
		// The isCache flag is passed unchanged to SubPackageCacheTask, which also receives this
		// request.
		SubPackageCacheTask runnable =new SubPackageCacheTask(this,isCache);
		new Thread(runnable).start();
	}
}
