/*
 * Fetches the replacement options available under a given package code and fills the shared
 * BjApplication.chgPkgServList entity. request builds a signed /app/getChgPkgServList URL with a
 * bizcode parameter and hands it to a worker thread. The response comes back to onData, which
 * parses it and then closes the stream. The listener is notified from inside parseResponse:
 * loadDataFinish after the options are added, or loadDataError(10001, errmsg) for a non-zero
 * result.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ChgPkgServListEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换套餐列表：获取某个指定套餐下的可更换的配套列表服务类
 * */
public class ChgPkgServListRequest implements HttpService.ResponseListener {

	private final String serviceName = "getChgPkgServList";
	private String path = null;
	public Context context = null;
	private HttpService.DataListener observer = null;
	private ChgPkgServListEntity entity = null;
	private String url = BjApplication.session.baseUrl +"ChgPkgServListService";
	private String subscriber = "";
	private String bizCode = "";
    private int count=0;
	public ChgPkgServListRequest(Context context, HttpService.DataListener mObsvr, String subscriber,String bizCode) {
		this.context = context;
		this.observer = mObsvr;
		this.subscriber = subscriber;
		this.bizCode = bizCode;
		// This is the application-wide instance, so each response replaces what other screens read
		// from it.
		this.entity = BjApplication.chgPkgServList;
        this.path = "/app/getChgPkgServList";
		this.url = this.url + bizCode;

	}

	private void parseResponse(ChgPkgServListEntity enity, InputStream stream)
			throws IOException, JSONException {
		String content = HttpService.readStream(stream);
		JSONObject object = new JSONObject(content);
		FileLogger.info("getChgPkgServList", "the content is : ");
		FileLogger.info("HttpService", "getChgPkgServList---------" + content);
		// The entity is cleared before its fields are set, and options are then appended one per
		// info element.
		enity.clear();
		enity.result = object.getInt("result");
		FileLogger.info("HttpService", "getChgPkgServList---enity.result------" + enity.result);
		enity.timestamp = object.optString("timestamp");
        enity.descr=object.optString("descr");
		if (0 == enity.result) {
			JSONArray array = object.getJSONArray("info");
			for (int i = 0; i < array.length(); i++) {
				// The cast expects every info element to be an object. A missing element gives
				// null and the next read throws, which onData reports as -1.
				JSONObject option = (JSONObject) array.opt(i);
				ChgPkgServListEntity.PackageOption packageOption = new ChgPkgServListEntity.PackageOption();
				packageOption.name = option.optString("name");
				packageOption.isty = option.optString("isty");
				packageOption.isOrder = option.optInt("isorder");
				packageOption.subtype = option.optString("subtype");
				packageOption.isCancel = option.optInt("iscancel");
				packageOption.bizcode = option.optString("bizcode");
				packageOption.no = option.optString("no");
                packageOption.detailUrl = option.optString("detailurl");
                packageOption.descr=option.optString("descr");
				packageOption.isResub =option.optInt("isresub");
				enity.options.add(packageOption);
			}

			// Success is signalled here, after all options are added, rather than in onData.
			if (observer != null) {
				observer.loadDataFinish();
			}
		} else {
			if (observer != null) {
				// getString throws when errmsg is absent, which turns the failure into onData's -1
				// parse error instead of 10001.
				String errorMsg = object.getString("errmsg");
				observer.loadDataError(10001, errorMsg);
			}
		}

	}

	/**
	 * 开启线程
	 * */
	private void startThread(String url) {
		new Thread(new ChgPkgServListRequestTask(this, url)).start();
	}

	/**
	 * 请求
	 * */
	public void request() {
		Map<String, String> param = new HashMap<String, String>();
		// The package code is sent as the only query parameter, bizcode.
		param.put("bizcode", bizCode);

		String url2 = HttpService.buildSignedUrl(path,param);
		startThread(url2);
	}

	@Override
	public void onError(int statusCode, String error) {
		if (observer != null) {
			observer.loadDataError(statusCode, error);
		}
	}

	@Override
	public void onData(InputStream stream) {
		try {
			// close sits inside the try, so the stream is not closed when parsing throws.
			parseResponse(entity, stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (observer != null) {
				observer.loadDataError(-1, "data paraser xml error!");
			}
		}

	}

}
