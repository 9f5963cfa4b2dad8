/*
 * Requests a validation code for a number and a code value, and stores the reply in the
 * CodeMessage the caller passed in. requestValidate builds the /app/randomValidate URL with
 * buildUrlWithAuth, passing false as its third argument, and runs the GET on a new thread. onData
 * parses result into code and errmsg into message. On result 0 it also parses brand into brand and
 * validatecode into detail, then notifies the DataListener.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CodeMessage;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomValidateService implements ResponseListener {

	public Context context = null;
	private DataListener listener = null;
	private CodeMessage resultHolder = new CodeMessage();
	private final String serviceName = "randomValidate";

	public RandomValidateService(Context context, CodeMessage result,
			DataListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		this.resultHolder = result;
	}

	private void sendRequest(final String url) {
		Runnable ir = new Runnable() {
			public void run() {
				new HttpService(RandomValidateService.this).doGet(url);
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

	public void parseResponse(CodeMessage ret, InputStream in)
			throws IOException, JSONException {
		String content = HttpService.readStream(in);
		FileLogger.info(serviceName, "the content is : ");
		FileLogger.info("HttpService", serviceName + "---------" + content);
		JSONObject jsonObject = new JSONObject(content);
		// getInt throws if result is missing, which sends control to onData's catch. optString
		// does not throw when errmsg is missing.
		ret.code = jsonObject.getInt("result");
		ret.message = jsonObject.optString("errmsg");
		// On a nonzero result, brand and detail keep whatever values they held before.
		if (ret.code == 0) {
			ret.brand = jsonObject.optString("brand");
			ret.detail = jsonObject.optString("validatecode");
		}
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
	
	public void requestValidate(String number,String brand) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The number goes out as misdn, and the brand argument goes out as code.
		params.put("misdn", number);
		params.put("code", brand);
		sendRequest(HttpService.buildUrlWithAuth("/app/"+serviceName, params,
				false));
	}

}
