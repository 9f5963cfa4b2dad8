/*
 * Loads flow reminder settings from /app/openFlowRemind into the shared AppState.flowRemindHolder.
 * requestRemind signs a URL with no parameters and starts OpenFlowRemindTask on a new thread with
 * this object as listener. onData parses the reply into the holder, then reports success for
 * result 0 or an error for any other code. onError stores a user-facing message chosen from string
 * resources.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ArrayHolder;
import com.raldara.ms.ui.entity.ConfigEntry;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenFlowRemindRequest implements HttpService.ResponseListener {
	private Context context 				= null;
	private ArrayHolder remindResult 	= null;
	private final HttpService.DataListener listener;

	public OpenFlowRemindRequest(Context ctx, HttpService.DataListener dataListener) {
		context = ctx;
		listener = dataListener;
		// The holder is read once at construction, so a later reassignment of
		// AppState.flowRemindHolder is not seen by this instance.
		remindResult = AppState.flowRemindHolder;
	}

	private void startThread(String url) {
		new Thread(new OpenFlowRemindTask(this, url)).start();
	}

	private void parseRemind(InputStream is) throws IOException, JSONException {
		String jsonString = HttpService.readStream(is);
		JSONObject jsonObject = new JSONObject(jsonString);
		FileLogger.info("openFlowRemind", "the content is : ");
		FileLogger.info("HttpService", "openFlowRemind" + "---------" + jsonString);
		if (remindResult != null) {
			// The list is cleared before the result is checked, so a non-zero result leaves it
			// empty.
			remindResult.list.clear();
			remindResult.index = jsonObject.getInt("result");
			if (remindResult.index == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("info");
				for (int i = 0; i < jsonArray.length(); i++) {
					// These reads use get, so a missing typeid, period, way or content, or an
					// element that is not an object, throws and fails the whole load in onData.
					JSONObject remindObj = (JSONObject) jsonArray.get(i);
					ConfigEntry config = new ConfigEntry();
					// Every entry starts disabled. The keys map as typeid to name, period to
					// start, way to end, content to label.
					config.enabled = false;
					config.name = remindObj.getString("typeid");
					config.start = remindObj.getInt("period");
					config.end = remindObj.getInt("way");
					config.label = remindObj.getString("content");
					remindResult.list.add(config);
				}
			} else {
				if (listener != null) {
				}
			}
		}
	}

	public void requestRemind() {
		Map<String, String> params = new HashMap<String, String>();
		String url = HttpService.buildSignedUrl("/app/openFlowRemind", params);
		FileLogger.info("openFlowRemind", "" + url);
		startThread(url);
	}

	@Override
	public void onError(int errorId, String errorMessage) {
		if(listener != null){
			String nonet = context.getResources().getString(R.string.client_msg_nonet);
			String common = context.getResources().getString(R.string.client_msg_common);
			// A message containing "Unable to resolve host" is shown as the no-network text, and
			// any other error gets the common text. Nothing is recorded without a listener.
			if(errorMessage.indexOf("Unable to resolve host") != -1){
				remindResult.message = nonet;
			}else{
				remindResult.message = common;
			}
			listener.loadDataError(errorId, errorMessage);
		}
	}

	@Override
	public void onData(InputStream is) {
		try {
			parseRemind(is);
			if (listener != null) {
				// For a non-zero result the listener receives an error callback.
				if (remindResult.index == 0) {
					listener.loadDataFinish();
				} else {
					// The server's result code, for example 3, is passed as the error id with the
					// common resource text.
					listener.loadDataError(remindResult.index, context.getResources().getString(R.string.client_msg_common));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// A parse failure reports -1 and does not set remindResult.message.
				listener.loadDataError(-1, "AndFamilyAddVService error!");
			}
		}
		try {
			is.close();
		} catch (IOException e1) {
		}
	}
}
