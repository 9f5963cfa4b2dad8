/*
 * Submits a verification code and a new password to "/app/resetWebsitepwd" and reports the
 * server's answer through a DataListener. submitReset reads both values from the StatusText given
 * to the constructor (message5 and detail) and starts a thread running
 * ResetPasswordRequestStarter. onData resets and refills that same StatusText with code and remark
 * before calling loadDataFinish, so the caller reads the outcome from the entity.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.StatusText;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//重置新密码请求业务处理
public class ResetPasswordService implements ResponseListener {
	private final String serviceName = "resetWebsitepwd";
	private String url = null;
	public Context context = null;
	private DataListener listener = null;
	private StatusText resetEntity = null;
	HttpService httpService = null;

	/**
	 * 初始化
	 * 
	 * @param context
	 *            业务流程上下文
	 * @param resetEntity
	 *            数据实体
	 * @param listener
	 *            数据监听接口句柄
	 */
	public ResetPasswordService(Context context,
			StatusText resetEntity, DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.resetEntity = resetEntity;
		this.url = "/app/resetWebsitepwd";
	}

	// 解析重置密码返回结果
	private void parseResponse(StatusText enity, InputStream inStream)
			throws IOException, JSONException {
		String content = HttpService.readStream(inStream);
		FileLogger.info(serviceName, "the content is : ");
		FileLogger.info("HttpService", serviceName + "---------" + content);
		JSONObject jsonObject = new JSONObject(content);

		enity.reset();
		enity.code = jsonObject.getInt("result");
		// On success, remark is the raw errmsg, possibly empty. On failure it passes through
		// orDefaultMsg. For example, code 1 with no errmsg hands an empty string to orDefaultMsg,
		// because optString yields "" for a missing key.
		enity.remark = enity.code == 0 ? jsonObject.optString("errmsg")
				: BjApplication.orDefaultMsg(jsonObject.optString("errmsg"));
	}

	private void startRequest(String url) {
		new Thread(new ResetPasswordRequestStarter(this, url)).start();
	}

	public void submitReset() {
		Map<String, String> params = new HashMap<String, String>();
		// 提交验证码
		params.put("validatecode", resetEntity.message5);
		// 提交密码
		params.put("pwd", resetEntity.detail);
		String serviceUrl = HttpService.buildUrl(url, params);
		startRequest(serviceUrl);
	}

	@Override
	public void onError(int code, String msg) {
		if (listener != null) {
			// The transport message is discarded, so the listener always gets
			// BjApplication.defaultErrMsg while the original code is kept.
			listener.loadDataError(code, BjApplication.defaultErrMsg);
		}
	}

	@Override
	public void onData(InputStream inStream) {
		try {
			parseResponse(resetEntity, inStream);
			inStream.close();
			FileLogger.info(serviceName, "mObsvr==" + listener);
			if (listener != null) {
				FileLogger.info(serviceName, "loadDataFinish");
				listener.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.loadDataError(-1, "data paraser xml error!");
			}
		}
	}

}
