/*
 * Requests a dynamic password for one number from "/app/getdynamic" and reports the outcome
 * through a DataListener. requestDynamic adds the misdn parameter to the URL and starts a thread
 * running DynamicRequestTask. The HTTP result comes back through onError or onData. onData parses
 * the JSON reply into the LoginEntity given to the constructor, so the caller reads result and
 * remark from that same object.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicService implements ResponseListener {
	private final String serviceName = "getdynamic";
	private String url = null;
	private String misdn = null;

	public Context context = null;
	private DataListener listener = null;
	private LoginEntity dynamicEntity = null;
	HttpService httpService = null;

	/**
	 * The relative path is fixed here, and the misdn given here is sent unchanged on every
	 * requestDynamic call.
	 */
	public DynamicService(Context context, LoginEntity enity, DataListener listener, String misdn) {
		this.context = context;
		this.listener = listener;
		this.dynamicEntity = enity;
		this.url = "/app/getdynamic";
		this.misdn = misdn;
	}

	// 解析动态密码返回结果
	private void parseResponse(LoginEntity enity, InputStream inStream)
			throws IOException, JSONException {
		String content = HttpService.readStream(inStream);
		FileLogger.info(serviceName, "the content is : " + content);
		FileLogger.info("HttpService", serviceName + "---------" + content);
		JSONObject jsonObject = new JSONObject(content);

		// getInt throws JSONException when result is missing or not numeric, and onData turns that
		// into error code -1.
		enity.result = jsonObject.getInt("result");

		if (enity.result != 0) {
			// A failure is reported with code 1001 only when a listener exists and the reply
			// carries errmsg, which is also kept in remark.
			if (listener != null && jsonObject.has("errmsg")) {
				enity.remark = jsonObject.getString("errmsg");
				FileLogger.info("dy", "msg=" + enity.remark);
				listener.loadDataError(1001, enity.remark);
			}
		}
	}

	private void startRequest(String url) {
		new Thread(new DynamicRequestTask(this, url)).start();
	}

	// 从服务器获取动态密码
	public void requestDynamic() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("misdn", misdn); // 用户号码
		String serviceUrl = HttpService.buildUrl(url, params);
		startRequest(serviceUrl);
	}

	@Override
	public void onError(int code, String msg) {
		if (listener != null) {
			listener.loadDataError(code, msg);
		}
	}

	@Override
	public void onData(InputStream inStream) {
		try {
			parseResponse(dynamicEntity, inStream);
			inStream.close();
			if (listener != null) {
				 listener.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.loadDataError(-1, "data paraser xml error!");
			}
		}
	}
}
