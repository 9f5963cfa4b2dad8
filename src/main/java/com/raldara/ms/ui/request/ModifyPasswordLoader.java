/*
 * Submits a website password change and records the server's verdict in a caller-supplied
 * ResultInfo. submit() reads the old and new passwords from that object, signs them into the
 * /app/modifyWebsitepwd URL and starts a ModifyPasswordTask.LoaderTask thread with this loader as
 * listener. onData overwrites the same object with the result code and a message, then calls
 * loadDataFinish; transport and parse failures both end in loadDataError.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ResultInfo;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordLoader implements HttpService.ResponseListener {

	private String requestPath = null;

	public Context context = null;
	/*
	 * record the call back object
	 */
	private HttpService.DataListener callback = null;

	private final String operationName = "modifyWebsitepwd";

	/**
	 * Serves as input and output: msg and detail carry the old and new passwords in, code and
	 * remark carry the outcome back.
	 */
	private ResultInfo passwordForm = null;

	HttpService httpLoader = null;

	public ModifyPasswordLoader(Context context, ResultInfo passwordForm,
			HttpService.DataListener callback) {
		this.context = context;
		this.callback = callback;
		this.passwordForm = passwordForm;
		requestPath = "/app/" + operationName;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raldara.ms.ui.request.HttpService.ResponseListener#onError(int,
	 * java.lang.String)
	 */
	@Override
	public void onError(int responseCode, String errormsg) {
		if (callback != null) {
			// The server's error text is dropped; the callback always receives the application
			// default message.
			callback.loadDataError(responseCode,
					BjApplication.defaultErrorMsg);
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
			parseModifyResponse(passwordForm, bytes);
			bytes.close();
			FileLogger.info(operationName, "mObsvr==" + callback);
			if (callback != null) {
				FileLogger.info(operationName, "loadDataFinish");
				callback.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.loadDataError(-1, "data paraser xml error!");
			}
		}

	}

	private void parseModifyResponse(ResultInfo passwordForm,
			InputStream inputStream) throws IOException,
			JSONException {
		String content = HttpService.readStream(inputStream);
		FileLogger.info(operationName, "the content is : ");
		FileLogger.info("HttpService", operationName + "---------" + content);
		JSONObject response = new JSONObject(content);
		passwordForm.reset();
		passwordForm.code = response.getInt("result");
		// remark is filled on every response, not only on failure, using errmsg passed through
		// orDefaultMsg.
		passwordForm.remark = BjApplication.orDefaultMsg(response
				.optString("errmsg"));
	}

	private void startRequest(String requestUrl) {
		new Thread(new ModifyPasswordTask.LoaderTask(this, requestUrl)).start();
	}

	public void submit() {
		HashMap params = new HashMap();
		params.put("oldpwd", passwordForm.msg);
		params.put("newpwd", passwordForm.detail);
		String uri = HttpService.buildSignedUrl(requestPath, params);
		startRequest(uri);
	}
}
