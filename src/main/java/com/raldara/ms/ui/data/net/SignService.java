/*
 * Sends a sign request for a phone number to "/app/sign" on a new thread and reports only success
 * or failure to the listener, keeping no parsed data. requestSign builds the signed URL with the
 * number as "identifier", and the reply arrives through onData or onError.
 */
package com.raldara.ms.ui.data.net;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignService implements HttpService.ResponseListener{
	private Context context = null;
	private final HttpService.DataListener listener;
	
	public SignService(Context context ,HttpService.DataListener listener){
		this.context = context;
		this.listener = listener;
	}
	
	private void startRequestThread(String url) {
		new Thread(new SignRequestTask(SignService.this, url)).start();
	}
	
	/**
	 * Returns true only for result 0. Otherwise it reports the error itself, using errmsg or ""
	 * when that is absent, through checkErrorMsg, so onData only has to signal success.
	 */
	private boolean parseResponse(InputStream input) throws IOException, JSONException{
		String content = HttpService.readStream(input);
		JSONObject json = new JSONObject(content);
		FileLogger.info("SignService", "the content is:");
		FileLogger.info("HttpService","SignService------------"+content);
		
		boolean result = false;
		if (json.getInt("result") == 0) {
			result = true;
		}else{
			String errorMsg = "";
			if (json.has("errmsg")) {
				 errorMsg = json.optString("errmsg");
			}
			if (listener != null){
				listener.loadDataError(-1,BjApplication.checkErrorMsg(errorMsg));
			}
		}
		return result;
	}

	@Override
	public void onError(int status, String error) {
		if (listener != null){
			listener.loadDataError(status, error);
		}
	}

	@Override
	public void onData(InputStream input) {
		try {
			boolean result = parseResponse(input);
			if (listener != null){
				if (result) {
					listener.loadDataFinish();
				}
			}
		} catch (Exception e) {
			// Reached when the body is not JSON or lacks an int "result"; the stream is still
			// closed in finally.
			e.printStackTrace();
			if (listener != null){
				listener.loadDataError(-1, "SignService error!");
			}
		}finally {
			try {
				input.close();
			} catch (IOException e) {
				// ignore this error
			}
		}
	}
	

	public void requestSign(String phoneNumber) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("identifier", phoneNumber);
		String url = HttpService.buildSignedUrl("/app/sign",params);
		FileLogger.info("SignService", "the Url is:" + url);
		startRequestThread(url);
	}

}
