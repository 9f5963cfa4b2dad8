/*
 * Sends the login reminder choice to the server. updateMessageState puts entity.selected into the
 * state parameter of a signed /app/updateLoginMessageState URL and runs it on a new thread via
 * RequestStarter. The reply's result and errmsg are stored in the same SelectionEntity, as index
 * and remark. The listener then gets loadDataFinish, or loadDataError on a transport or parse
 * failure.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.entity.SelectionEntity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLoginRemindMsgRequest implements ResponseListener  {
	private final String tag = "UpdateLoginRemindMsgService"; 
	public Context context = null;
	private DataListener listener = null;
	private SelectionEntity entity = new SelectionEntity();

	public UpdateLoginRemindMsgRequest(Context context,
			 SelectionEntity entity, DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.entity = entity;
	}

	private void startRequestThread(String url) {
		new Thread(new RequestStarter(this,url)).start();
	}

	public void updateMessageState() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Concatenating with an empty string turns the selection into text, so a selected value of
		// 1 is sent as state=1.
		params.put("state", ""+entity.selected);
		
		String url = HttpService.buildSignedUrl("/app/updateLoginMessageState", params);
		startRequestThread(url);
	}

	@Override
	public void onError(int pos, String errmsg) {
		if (listener != null) {
			// The raw error text is stored here without going through checkErrorMsg.
			entity.message = errmsg;
			listener.loadDataError(pos, errmsg);
		}
	}

	public void parseResponse(SelectionEntity entity,
			InputStream stream) throws IOException,
			JSONException {
		String content = HttpService.readStream(stream);

		FileLogger.info(tag, "the content is : " + content);
		FileLogger.info("HttpService", "UpdateLoginRemindMsgService"
				+ "---------" + content);

		JSONObject json = new JSONObject(content);
		// Only result and errmsg are read, and a non-zero result still ends in loadDataFinish, so
		// callers must check entity.index themselves.
		entity.index = json.getInt("result");
		entity.remark = json.optString("errmsg");
	}

	@Override
	public void onData(InputStream stream) {
		try {
			this.parseResponse(entity, stream);
			stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (listener != null) {
				entity.message = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
			}
			return;
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}
}
