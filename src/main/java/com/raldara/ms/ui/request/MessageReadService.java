/*
 * Marks a message as read by sending a GET for the signed /app/read URL with its id on a
 * background thread. markRead builds the URL and starts MessageReadRequestStarter, which creates
 * httpTask once. The response comes back to onData, which records the server's result code on the
 * shared ServiceResponse and tells the listener whether the call finished or failed.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

import org.cache.util.DataCache;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReadService implements HttpService.HttpCallback {

	public MessageReadService(Context context,
			ServiceResponse messActivity, HttpService.DataListener callback) {
		this.context = context;
		this.cacheKey = BjApplication.appSession.keyPrefix + "MessageReadService";
		this.request = messActivity;
		this.callback = callback;
		// Each new instance stamps the response object with a fresh random UUID string in
		// message2.
		request.message2=UUID.randomUUID().toString();

	}

	private Context context;

	private ServiceResponse request;

	private HttpService.DataListener callback;

	HttpService httpTask = null;

	public String cacheKey;

	String requestUrl;


	private void parseResponse(InputStream is) throws IOException,
			JSONException {
		String content = HttpService.readStream(is);
		if (httpTask != null) {
			FileLogger.info("MessageReadService", "the content is : ");
			FileLogger.info("HttpService", "MessageReadService" + "---------"
					+ content);
		}
		JSONObject json = new JSONObject(content);
		
		// The status is written to the shared response before branching, so the caller can read it
		// on both success and error.
		request.statusCode=json.getInt("result");
		if (request.statusCode == 0) {
			callback.loadDataFinish();
		}else if (request.statusCode == -99998) {
			if (httpTask != null) {
				DataCache.get(context).put(cacheKey, "-99998");
			}
			callback.loadDataFinish();
		} else {
			String errmsg = json.optString("errmsg");
			callback.loadDataError(10001, errmsg);
		}

	}

	@Override
	public void onError(int errorCode, String errorMessage) {

	}

	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
		} catch (Exception e) {
			e.printStackTrace();
			callback.loadDataError(10002, "Error parsing xml.");
		}

		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * The starter sends only while httpTask is null, so a second markRead on the same instance
	 * builds a new URL but sends no request.
	 */
	public void markRead(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		requestUrl = HttpService.buildSignedUrl("/app/read", params);
		new Thread(new MessageReadRequestStarter(this)).start();
	}

}
