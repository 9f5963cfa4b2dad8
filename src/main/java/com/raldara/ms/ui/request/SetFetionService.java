/*
 * Sends text content to the setFetion endpoint and reports the server's reply in a caller-supplied
 * CountResult. sendContent signs /app/setFetion with the content parameter and starts a
 * SetFetionRequestStarter thread, and the reply comes back through onData or onError. Parsing
 * copies the result code into count and the optional errmsg into message before the DataListener
 * hears that the load finished.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 调用飞信中心接口
 * 
 */
public class SetFetionService implements ResponseListener {
	private final String serviceName = "setFetion";
	public Context context = null; // 接口实现类的上下文，用于获取资源
	private DataListener listener = null; // 数据监听器
	/**
	 * The constructor replaces this initial object with its argument, so the outcome lands in the
	 * caller's CountResult.
	 */
	private CountResult countResult = new CountResult();
	
	public SetFetionService(Context context, CountResult countResult, DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.countResult = countResult;
	}

	// 启动异步线程发送请求
	private void startRequest(final String path) {
		new Thread(new SetFetionRequestStarter(this, path)).start();
	}



	@Override
	public void onError(int error, String msg) {
		if (listener != null) {
			// The holder gets the checked text, while the listener receives the raw msg.
			countResult.message = BjApplication.checkErrorMsg(msg);
			listener.loadDataError(error, msg);
		}
		
	}

	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(countResult, stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// Any IO or JSON failure stores a fixed parse-failure message and returns before
				// loadDataFinish.
				countResult.message = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
			}
			return;
		}
		
		// Reached for every parsed reply, whatever its result code; count holds that code, so
		// success is told apart there.
		if (listener != null) {
			listener.loadDataFinish();
		}
	}
	
	// 解析飞信中心返回数据
	public void parseResponse(CountResult countResult, InputStream xml) throws IOException, JSONException {
		String response = HttpService.readStream(xml);
		FileLogger.info(serviceName, "the content is : ");
		FileLogger.info("HttpService", serviceName + "---------" + response);
		JSONObject object = new JSONObject(response);
		// result is required; if it is missing, a JSONException is thrown and onData takes the
		// parse-failure path. errmsg becomes "" when absent.
		countResult.count = object.getInt("result");
		countResult.message = object.optString("errmsg");
	}
	
	// 发送内容到飞信中心
	public void sendContent(String content) {
		String path = "/app/"+serviceName;
		// 组装请求的参数
		Map<String, String> params = new HashMap<String, String>();
		
		// The content goes into the parameter map unchanged, and buildSignedUrl turns path and map
		// into the final URL.
		params.put("content", content);
		// 使用签名方法生成请求URL
		path = HttpService.buildSignedUrl(path, params);
		// 自定义方法进行请求
		startRequest(path);
	}
}
