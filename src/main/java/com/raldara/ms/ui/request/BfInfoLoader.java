/*
 * Sends a signed request to /app/bf with offerid and svcdate on a background thread, fills the
 * caller's CountResult from the JSON reply, and notifies the listener. submitRepair builds the URL
 * and starts BfInfoRequestTask, and the reply comes back through onData or onError. onData parses
 * first, then calls loadDataFinish. If any exception is thrown, it stores a fixed message and
 * reports error code -1 instead.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BfInfoLoader implements HttpService.ResponseListener {
	private final String queryName = "bf\u4fe1\u606f\u8865\u53d1";

	public Context context = null;

	private HttpService.DataListener listener = null;

	private CountResult data = new CountResult(); // 数据

	public BfInfoLoader(Context context, CountResult data,
			HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.data = data;
	}

	/**
	 * Both arguments go into the signed query as given, and the call returns at once; the outcome
	 * reaches the caller only through the DataListener.
	 */
	public void submitRepair(String offerid, String svcdate) {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("offerid", offerid);
		args.put("svcdate", svcdate);
		startLoad(HttpService.buildSignedUrl("/app/bf", args));
	}

	private void startLoad(final String path) {
		new Thread(new BfInfoRequestTask(this, path)).start();
	}

	@Override
	public void onError(int eid, String emsg) {
		if (listener != null) {
			// The message is updated only when a listener is registered; the stored text goes
			// through checkErrorMsg, while the listener receives the raw emsg.
			data.message = BjApplication.checkErrorMsg(emsg);
			listener.loadDataError(eid, emsg);
		}
	}

	@Override
	public void onData(InputStream in) {
		try {
			parseResponse(data, in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				data.message = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
				listener.loadDataError(-1, "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25");
			}
			return;
		}
		if (listener != null)
			listener.loadDataFinish();
	}

	public void parseResponse(CountResult message, InputStream in)
			throws IOException, JSONException {

		String jsonString = HttpService.readStream(in);

		FileLogger.info(queryName, "the content is : ");
		FileLogger.info("HttpService", queryName + "---------" + jsonString);

		JSONObject ret = new JSONObject(jsonString);

		// result is required, because getInt throws a JSONException that onData turns into the -1
		// error; errmsg becomes an empty string when absent.
		message.count = ret.getInt("result");
		message.message = ret.optString("errmsg");

	}

}
