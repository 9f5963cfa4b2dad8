/*
 * Queries the login-reminder message state from "/app/queryLoginMessageState" with no parameters
 * and reports it through a DataListener. requestRemind starts a thread running RemindRequestTask.
 * onData parses the reply into the SelectionEntity supplied by the constructor, using index for
 * the result code, selected for the state and remark for the error text. When a listener is set,
 * failures also store their text in message.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 登录提醒消息状态查询业务处理服务类
public class RemindService implements ResponseListener {
	private final String serviceName = "QueryLoginRemindMsgService";

	public Context context = null;
	private DataListener listener = null;
	/**
	 * This default instance is replaced by the constructor's entity.
	 */
	private SelectionEntity remindEntity = new SelectionEntity();

	/**
	 * 初始化
	 * 
	 * @param context
	 *            业务流程上下文
	 * @param entity
	 *            数据实体
	 * @param listener
	 *            数据监听接口句柄
	 */
	public RemindService(Context context, SelectionEntity entity,
			DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.remindEntity = entity;
	}

	private void startRequest(String url) {
		new Thread(new RemindRequestTask(this, url)).start();
	}

	public void requestRemind() {
		Map<String, String> params = new HashMap<String, String>();
		String serviceUrl = HttpService.buildUrl("/app/queryLoginMessageState", params);
		startRequest(serviceUrl);
	}

	@Override
	public void onError(int code, String msg) {
		if (listener != null) {
			remindEntity.message = msg;
			listener.loadDataError(code, msg);
		}
	}

	public void parseResponse(SelectionEntity entity, InputStream inStream)
			throws IOException, JSONException {
		String content = HttpService.readStream(inStream);
		FileLogger.info(serviceName, "the content is : " + content);
		FileLogger.info("HttpService", serviceName + "---------" + content);
		JSONObject jsonObject = new JSONObject(content);

		entity.index = jsonObject.getInt("result");
		if (entity.index == 0) {
			// getInt and getString throw when state or errmsg is missing, which onData turns into
			// error -1 instead of a partial result.
			entity.selected = jsonObject.getInt("state");
		} else {
			entity.remark = jsonObject.getString("errmsg");
		}
	}

	@Override
	public void onData(InputStream inStream) {
		try {
			parseResponse(remindEntity, inStream);
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				String msg = "服务器返回协议解析失败";
				remindEntity.message = msg;
				listener.loadDataError(-1, msg);
			}
			// Returning here keeps loadDataFinish from following a parse error.
			return;
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}

}
