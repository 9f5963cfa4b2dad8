package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.TraceEntity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the mailbox summary: unread count and the latest mail, copied into a TraceEntity.
 */
public class Query139EmailRequest implements ResponseListener {
	private final String tag = "query139email";
	public Context context = null;
	private DataListener listener = null;
	private TraceEntity entity = null;

	public Query139EmailRequest(Context context, TraceEntity entity,
			DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.entity = entity;
	}

	private void startRequestThread(String url) {
		new Thread(new Query139EmailRequestRunnable(this,url)).start();
	}

	@Override
	public void onError(int pos, String errmsg) {

		if (listener != null) {
			// The entity keeps the checked message while the listener gets the raw errmsg.
			entity.message = BjApplication.checkErrorMsg(errmsg);
			listener.loadDataError(pos, errmsg);
		}
	}

	public void parseResponse(TraceEntity entity, InputStream stream)
			throws IOException, JSONException {
		String content = HttpService.readStream(stream);

		FileLogger.info(tag, "the content is : ");
		FileLogger.info("HttpService", tag + "---------" + content);

		JSONObject json = new JSONObject(content);

		parseJson(json);
	}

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
			}
			return;
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public void parseJson(JSONObject json) throws JSONException {
		entity.id = json.getInt("result");
		entity.message = json.optString("errmsg");
		if (entity.id == 0) {
			entity.name = json.optString("servname");
			entity.content = json.optString("servcode");
			entity.count = json.optInt("noread");
			// getJSONObject throws when "lastmail" is absent, so the null check below never runs
			// for a missing key.
			JSONObject lastmail = json.getJSONObject("lastmail");
			if (lastmail != null) {
				entity.latestMail.subject = lastmail.optString("title");
				entity.latestMail.sender = lastmail.optString("from");
				entity.latestMail.email = lastmail.optString("email");
				entity.latestMail.date = lastmail.optString("time");
				entity.latestMail.attract = lastmail.optString("attract");
			}

		}
	}

	/**
	 * Always returns false; the result arrives later through the listener.
	 */
	public boolean requestQuery139Email() {
		HashMap<String, String> params = new HashMap<String, String>();
		String urlString = HttpService.buildSignedUrl("/app/query139email",
				params);
		startRequestThread(urlString);
		return false;
	}
}
