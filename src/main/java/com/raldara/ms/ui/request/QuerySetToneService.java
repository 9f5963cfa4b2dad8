/*
 * Fetches the list of set tones from /app/querySetTone into the ItemSet the caller passed in.
 * requestSetTone signs the path with an empty parameter map, runs the GET on a new thread and
 * returns false at once. onData reads and logs the body, and parseJson copies result into index
 * and errmsg into message. On result 0, parseJson also rebuilds items from the settone array. The
 * DataListener is then told loadDataFinish; any exception sets a fixed message and reports
 * loadDataError with -1.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ItemSet;
import com.raldara.ms.ui.entity.NoteEntity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySetToneService implements ResponseListener {

	public Context context = null;
	private DataListener listener = null;
	private ItemSet resultHolder = new ItemSet();
	private final String serviceName = "querySetTone";

	public QuerySetToneService(Context context, ItemSet result,
			DataListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		this.resultHolder = result;
	}

	private void sendRequest(final String url) {
		Runnable ir = new Runnable() {
			public void run() {
				new HttpService(QuerySetToneService.this).doGet(url);
			}
		};
		new Thread(ir).start();
	}

	@Override
	public void onError(int returnCode, String message) {
		if (listener != null) {
			// message is set before loadDataError, so the listener can read it from the holder.
			resultHolder.message = BjApplication.checkErrorMsg(message);
			listener.loadDataError(returnCode, message);
		}
	}

	public void parseResponse(ItemSet ret, InputStream in) throws IOException,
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
			}
			return;
		}

		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public void parseJson(JSONObject jsonObject) throws JSONException {
		resultHolder.index = jsonObject.getInt("result");
		resultHolder.message = jsonObject.optString("errmsg");
		if (resultHolder.index == 0) {
			// items are cleared only on result 0, so an error response keeps the previous list.
			resultHolder.items.clear();
			JSONArray jar = jsonObject.getJSONArray("settone");
			int count = jar.length();
			for (int i = 0; i < count; i++) {
				NoteEntity item = new NoteEntity();
				// optJSONObject yields null for a non-object entry; the optString calls then
				// throw, and onData catches that.
				JSONObject jo = jar.optJSONObject(i);
				// The tone fields go into generic NoteEntity slots: the code in title, the name in
				// text and the type in link.
				item.title = jo.optString("tonecode");
				item.text = jo.optString("tonename");
				item.link = jo.optString("tonetype");
				resultHolder.items.add(item);
			}
		}
	}

	public boolean requestSetTone() {
		HashMap<String, String> params = new HashMap<String, String>();
		sendRequest(HttpService.buildSignedUrl("/app/"+serviceName, params));
		return false;
	}
}
