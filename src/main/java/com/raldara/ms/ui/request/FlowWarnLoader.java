/*
 * Fetches the current user's flow-warning list from the /app/queryFlowWarn path and writes it into
 * the application-wide ListState. load() signs the path with an empty parameter map and hands the
 * URL and this loader to a FlowWarnRequestTask on a new thread; responses come back through onData
 * or onError. onData parses the JSON into the shared state before signalling the DataListener, so
 * that state is complete once loadDataFinish arrives.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ListState;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowWarnLoader implements HttpService.ResponseListener {
	/*
	 * cache key
	 */
	private String cacheKey = getClass().getSimpleName();

	private String requestPath = null;

	public Context context = null;
	/*
	 * record the call back object
	 */
	private HttpService.DataListener callback = null;

	private final String operationName = "queryFlowWarn";

	private ListState result = null;
	int retryCount = 0;
	/**
	 * cancel() aborts through this reference and does nothing while it is null.
	 */
	HttpService httpLoader = null;
	private int loadState = 0;

	public FlowWarnLoader(Context context, HttpService.DataListener callback) {
		this.context = context;
		this.callback = callback;
		// Same object as BjApplication.flowWarnState, so each parse updates state shared across
		// the app.
		this.result = BjApplication.flowWarnState;
		this.requestPath = "/app/" + operationName;
		this.cacheKey = BjApplication.userInfo.misdn + operationName;
	}

	private void parseFlowWarn(ListState result, InputStream in)
			throws IOException, JSONException {
		String content = HttpService.readStream(in);
		FileLogger.info(operationName, "the content is : ");
		FileLogger.info("HttpService", operationName + "---------" + content);
		JSONObject response = new JSONObject(content);
		result.reset();
		result.index = response.getInt("result");
		result.dateTime = response.optString("timestamp");
		if (result.index == 0) {

			String infos = response.optString("info");
			// Comma-separated list: "a,b,c" gives three items, while an empty or missing info
			// yields one empty-string item, because optString returns "" and splitting "" produces
			// a single element.
			String info[] = infos.split(",");
			for (int i = 0; i < info.length; ++i) {
				result.items.add(info[i]);
			}

		} else {
			if (response.has("errmsg")) {
				result.remark = response.optString("errmsg");
			}

			// An empty remark is replaced by the application default message.
			if (result.remark.equals("")) {
				result.remark = BjApplication.defaultErrorMsg;
			}
		}

	}

	private void startRequest(String requestUrl) {
		new Thread(new FlowWarnRequestTask(this, requestUrl)).start();
	}

	public void load() {
		HashMap params = new HashMap();
		String uri = HttpService.buildSignedUrl(requestPath, params);
		startRequest(uri);
	}

	/*
	 * (non-Javadoc)
	 * @see com.raldara.ms.ui.request.HttpService.ResponseListener#onError(int,
	 * java.lang.String)
	 */
	@Override
	public void onError(int responseCode, String errormsg) {
		if (callback != null) {
			callback.loadDataError(responseCode, errormsg);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.raldara.ms.ui.request.HttpService.ResponseListener#onData(java.io.InputStream
	 * )
	 */
	@Override
	public void onData(InputStream bytes) {
		try {
			parseFlowWarn(result, bytes);
			bytes.close();
			if (callback != null) {
				callback.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (callback != null) {
				callback.loadDataError(-1, "data paraser xml error!");
			}
		}

	}

	public void cancel() {
		if (httpLoader != null) {
			httpLoader.abort();
		}
	}
}
