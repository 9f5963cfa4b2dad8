/*
 * Queries the family-fusion status from "/app/statusFamilyFusion" and writes it into
 * BjApplication.defaultStatusEntity, so every instance fills the same shared object. requestStatus
 * records the type, builds the URL and starts a thread running FamilyFusionRunnable. onData parses
 * the reply and notifies the listener. A successful reply with a non-empty bizcode is also put
 * into DataCache under a key built from the configured cache prefix and the service name.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.StatusEntity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONException;
import org.json.JSONObject;

//家庭融合业务状态查询请求业务处理服务类
public class StatusService implements ResponseListener {
	private final String serviceName = "statusFamilyFusion";
	public Context context = null;
	private DataListener listener = null;
	private StatusEntity statusEntity = null;
	HttpService httpService = null;
	/**
	 * The constructor overwrites this initial value with cachePrefix plus serviceName, so a prefix
	 * "p_" gives "p_statusFamilyFusion".
	 */
	String cacheKey = this.getClass().getSimpleName();
	private String url = null;
	/**
	 * Replies are cached only while this is 0.
	 */
	int cacheFlag = 0;
	int requestType = 0;

	/**
	 * 初始化
	 * 
	 * @param context
	 *            业务流程上下文
	 * @param listener
	 *            数据监听接口句柄
	 */
	public StatusService(Context context, DataListener listener) {
		this.context = context;
		this.listener = listener;
		statusEntity = BjApplication.defaultStatusEntity;
		this.url = "/app/statusFamilyFusion";
		this.cacheKey = BjApplication.appConfig.cachePrefix + serviceName;
	}

	private void parseResponse(StatusEntity enity, InputStream inStream)
			throws IOException, JSONException {
		String content = HttpService.readStream(inStream);
		FileLogger.info(serviceName, "the content is : ");
		FileLogger.info("HttpService", serviceName + "---------" + content);
		JSONObject jsonObject = new JSONObject(content);

		enity.reset();
		enity.result = jsonObject.getInt("result");
		// resultCode mirrors result, so readers of either field see the same code.
		enity.resultCode = enity.result;
		if (enity.result == 0) {
			enity.status = jsonObject.optInt("status");
			enity.isOrder188 = jsonObject.optInt("isorder188");
			enity.isOrderFlow100 = jsonObject.optInt("isorderFlow100");
			enity.bizCode = jsonObject.optString("bizcode");
			enity.detailUrl = jsonObject.optString("detailurl");
			enity.desc = jsonObject.optString("desc");
			// Only a successful reply with a bizcode is cached, and the raw JSON text is stored
			// instead of the parsed entity.
			if (cacheFlag == 0
					&& !enity.bizCode.equals("")) {
				DataCache.get(context).put(cacheKey, content, 1800);
			}
		} else {
			// 失败
			if (jsonObject.has("errmsg")) {
				enity.remark = jsonObject.optString("errmsg");
			}
			// An empty remark falls back to BjApplication.defaultErrMsg.
			if (enity.remark.equals("")) {
				enity.remark = BjApplication.defaultErrMsg;
			}
		}
	}

	private void startRequest(String url) {
		new Thread(new FamilyFusionRunnable(this, url)).start();
	}

	public void requestStatus(int type) {
		this.requestType = type;
		Map<String, String> params = new HashMap<String, String>();
		String serviceUrl = HttpService.buildUrl(url, params);
		startRequest(serviceUrl);
	}

	@Override
	public void onError(int code, String msg) {
		if (listener != null) {
			listener.loadDataError(code, msg);
		}
	}

	@Override
	public void onData(InputStream inStream) {
		try {
			parseResponse(statusEntity, inStream);
			inStream.close();
			if (listener != null) {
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
