/*
 * Sends a password change. changePassword puts the old and new passwords as query parameters on a
 * signed /app/modifyPwd URL and runs the request on a new thread. The reply's result code lands in
 * the CountResult's count and its errmsg in message. The listener then gets loadDataFinish, or
 * loadDataError when the request or the parse fails.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdRequest implements HttpService.ResponseListener{
	private final String actionName = "modifyPwd";
	public Context context = null;
	private HttpService.DataListener listener = null;
	private CountResult entity = new CountResult();
	private final String extra;

	private void startRequest(String url) {
		new Thread(new ModifyPwdRequestTask(this, url)).start();
	}

	public ModifyPwdRequest(Context context, CountResult entity,
			HttpService.DataListener listener,String extra) {
		this.context = context;
		this.listener = listener;
		this.entity = entity;
		this.extra = extra;
	}

	public void onError(int errorCode, String errorText) {
		if (listener != null) {
			entity.message = BjApplication.checkErrorMsg(errorText);
			listener.loadDataError(errorCode, errorText);
		}
	}

	public void parseStream(CountResult entity, InputStream is)
			throws IOException, JSONException {

		String jsonStr = HttpService.readStream(is);
		 FileLogger.info(actionName,"the content is : ");
		 
		  FileLogger.info("HttpService" , actionName+"---------" + jsonStr
		   + "");
		
		JSONObject ret = new JSONObject(jsonStr);
		// The result code is stored in count; getInt throws when it is missing, which onData turns
		// into error code -1 with a fixed message.
		entity.count = ret.getInt("result");
		entity.message = ret.optString("errmsg");
	}

	public void onData(InputStream is) {
		try {
			this.parseStream(entity, is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				entity.message = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
			}
			// This return runs whether or not a listener is set, so loadDataFinish never follows a
			// parse failure.
			return;
		}

		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public void changePassword(String oldpwd, String newpwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldpwd", oldpwd);
		params.put("newpwd", newpwd);

		String requestUrl = HttpService.buildSignedUrl("/app/" + this.actionName, params);


		startRequest(requestUrl);
	}
	
}
