/*
 * Fetches a stop reason from /app/stopReson into the TripleInfo the caller passed in.
 * requestStopReason signs the path without parameters, runs the GET on a new thread and returns
 * false at once. onData parses result into resultCode and errmsg into message, and on result 0
 * parses yuanying into body. It then calls loadDataFinish on the DataListener, or loadDataError
 * with -1 and a fixed message if parsing throws.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.TripleInfo;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StopReasonService implements ResponseListener {

	private DataListener listener = null;
	private TripleInfo resultHolder = null;
	private final String serviceName = "stopReson";

	public StopReasonService(Context context, TripleInfo result,
			DataListener listener) {
		super();
		this.listener = listener;
		resultHolder = result;
	}

	private void parseJson(JSONObject jsonObject) throws JSONException {
		resultHolder.resultCode = jsonObject.getInt("result");
		resultHolder.message = jsonObject.optString("errmsg");
		if (resultHolder.resultCode == 0) {
			// getString throws when yuanying is missing from a success response, and onData
			// reports that as an error.
			resultHolder.body = jsonObject.getString("yuanying");
		}
	}

	private void sendRequest(final String url) {
		Runnable ir = new Runnable() {
			public void run() {
				new HttpService(StopReasonService.this).doGet(url);
			}
		};
		new Thread(ir).start();

	}

	@Override
	public void onError(int returnCode, String message) {
		if (listener != null) {
			resultHolder.message = BjApplication.checkErrorMsg(message);
			listener.loadDataError(returnCode, message);
		}
	}

	public void parseResponse(TripleInfo ret, InputStream in) throws IOException,
			JSONException {
		String content = HttpService.readStream(in);

		FileLogger.info(serviceName, "the content is : ");
		FileLogger.info("HttpService", serviceName + "---------" + content);
		JSONObject jsonObject = new JSONObject(content);
		parseJson(jsonObject);
	}

	@Override
	public void onData(InputStream in) {
		try {
			parseResponse(resultHolder, in);
			in.close();
		} catch (Exception ine) {
			ine.printStackTrace();

			if (listener != null) {
				resultHolder.message = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
				// Without a listener, the failure falls through to the null-checked finish call
				// below, which then does nothing.
				return;
			}
		}

		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public boolean requestStopReason(String number) {
		sendRequest(HttpService.buildSignedUrl("/app/"+serviceName, null));
		return false;
	}
}
