/*
 * Requests a random code for a phone number. requestRandomCode builds an authenticated
 * /app/getRandom URL with the misdn parameter and runs it on a new thread through
 * RandomRequestRunnable. The reply fills the IdName given to the constructor: id gets the result
 * code, message the errmsg text and name the returned code. The listener then gets loadDataFinish,
 * or loadDataError when parsing fails or onError is called.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.IdName;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRandomRequest implements ResponseListener {
	private final String tag = "getRandom";
	public Context context = null;
	private DataListener listener = null;

	private IdName entity = new IdName();

	public GetRandomRequest(Context context, IdName entity,
			DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.entity = entity;
	}

	private void startRequestThread(String url) {
		new Thread(new RandomRequestRunnable(this,url)).start();
	}

	@Override
	public void onError(int pos, String errmsg) {
		if (listener != null) {
			entity.message = BjApplication.checkErrorMsg(errmsg);
			listener.loadDataError(pos, errmsg);
		}
	}

	public void parseResponse(IdName entity, InputStream stream)
			throws IOException, JSONException {
		String content = HttpService.readStream(stream);

		FileLogger.info(tag, "the content is : ");
		FileLogger.info("HttpService", tag + "---------" + content);

		JSONObject json = new JSONObject(content);
		// A reply without result throws here, and onData reports that as a parse failure with code
		// -1.
		entity.id = json.getInt("result");
		entity.message = json.optString("errmsg");
		// name is set only on success, so after a failed reply it keeps its earlier value.
		if (entity.id == 0) {
			entity.name = json.optString("code");
		}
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
			// Returning here means loadDataFinish is never sent after a parse failure.
			return;
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public void requestRandomCode(String misdn) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("misdn", misdn);
		
		String url = HttpService.buildUrlWithAuth("/app/getRandom", params, false);
		startRequestThread(url);
	}
}
