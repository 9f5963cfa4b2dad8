/*
 * Queries "/app/queryqqt" on a QqtRequestRunnable thread and fills the shared PairedLists. index
 * holds the result code and message holds errmsg. On result 0, first is refilled with the strings
 * of the "member" array and second with those of the "bemember" array. The listener hears of
 * failures through loadDataError and of success through loadDataFinish.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.PairedLists;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QqtRequest implements HttpService.ResponseListener {

	private final String key = "queryqqt";
	public Context context = null;
	private HttpService.DataListener listener = null;
	private PairedLists entity = new PairedLists();

	public QqtRequest(Context context, PairedLists entity, HttpService.DataListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		this.entity = entity;
	}

	private void startThread(final String turl) {
		new Thread(new QqtRequestRunnable(this, turl)).start();
	}

	public void request() {
		HashMap<String, String> param = new HashMap<String, String>();
		String mUrl = "/app/queryqqt";
		String url = HttpService.buildSignedUrl(mUrl, param);
		startThread(url);
	}

	@Override
	public void onError(int errorCode, String msg) {
		if (listener != null) {
			// The entity keeps the message as changed by checkErrorMsg, while the listener
			// receives the raw msg.
			entity.message = BjApplication.checkErrorMsg(msg);
			listener.loadDataError(errorCode, msg);
		}
	}

	public void parseResponse(PairedLists entity, InputStream is) throws IOException, JSONException {
		String result = HttpService.readStream(is);
		JSONObject jo = new JSONObject(result);
		FileLogger.info(key, "the content is : ");
		FileLogger.info("HttpService", key + "---------" + result);
		entity.index = jo.getInt("result");
		entity.message = jo.optString("errmsg");
		if (entity.index == 0) {
			// Both lists are cleared before they are refilled, so repeated requests do not add up;
			// a nonzero result leaves the previous contents in place.
			entity.first.clear();
			entity.second.clear();
			JSONArray ja = jo.optJSONArray("member");
			for (int j = 0; j < ja.length(); j++) {
				String item = new String();
				item = ja.optString(j);
				entity.first.add(item);
			}

			JSONArray jb = jo.optJSONArray("bemember");
			for (int j = 0; j < jb.length(); j++) {
				String item = new String();
				item = jb.optString(j);
				entity.second.add(item);
			}

		}
	}

	@Override
	public void onData(InputStream is) {
		// loadDataFinish is called only when parsing succeeds; after a parse failure the
		// listener receives loadDataError alone.
		try {
			this.parseResponse(entity, is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				entity.message = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
				listener.loadDataError(-1, "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25");
			}
			return;
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}
}
