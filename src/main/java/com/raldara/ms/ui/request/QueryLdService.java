/*
 * Queries the queryLD endpoint by type and fills a caller-supplied IndexedItems holder with
 * name/value pairs. queryByType signs the path with the type parameter and starts a
 * QueryLdRequestTask thread. The reply arrives in onData, which parses it into the holder and then
 * notifies the DataListener. Error text for both network and parse failures is also written into
 * the holder's message.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.IndexedItems;
import com.raldara.ms.ui.entity.NameValue;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**** queryLD 查询接口
  *
  */
public class QueryLdService implements ResponseListener {
	
	
	private final String serviceName = "queryLD";
	public Context context = null; // 接口实现类的上下文，用于获取资源
	private DataListener listener = null; // 数据监听器
	/**
	 * Caller-owned holder that parseList writes into; it also receives error messages.
	 */
	private IndexedItems resultHolder = null;
	
	public QueryLdService(Context context, IndexedItems holder, DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.resultHolder = holder;
	}
	
	// 启动异步线程发送请求
	private void startRequest(final String path) {
		new Thread(new QueryLdRequestTask(this, path)).start();
	}
	
	// 解析查询返回数据
	public void parseResponse(IndexedItems resultHolder, InputStream xml) throws IOException, JSONException {
		String response = HttpService.readStream(xml);
		FileLogger.info(serviceName, "the content is : ");
		FileLogger.info("HttpService", serviceName + "---------" + response);
		JSONObject object = new JSONObject(response);
		parseList(object);
	}
	
	@Override
	public void onError(int error, String msg) {
		if (listener != null) {
			// checkErrorMsg turns the raw message into the holder's text, while the listener still
			// gets the raw msg.
			resultHolder.message = BjApplication.checkErrorMsg(msg);
			listener.loadDataError(error, msg);
		}
		
	}

	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(resultHolder, stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// An IO or JSON failure stores a fixed parse-failure message and returns before
				// loadDataFinish.
				resultHolder.message = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
			}
			return;
		}
		
		// Fires for every reply that parsed, whatever its result code; index carries that code for
		// the caller to check.
		if (listener != null) {
			listener.loadDataFinish();
		}
	}
	
	/**
	  * 解析JSON数组为qlItem元素列表
	  * 
	  */
	public void parseList(JSONObject json) throws JSONException {
		// index holds the server result code. errmsg is optional and becomes an empty string when
		// missing.
		resultHolder.index = json.getInt("result");
		resultHolder.message = json.optString("errmsg");
		// The list is replaced only on code 0, and items is cleared first, so a non-zero reply
		// keeps the previous list.
		if (resultHolder.index == 0) {
			resultHolder.items.clear();
			JSONArray jsonArray = json.getJSONArray("info");
			for (int i = 0; i < jsonArray.length(); i++) {
				NameValue qlItem = new NameValue();
				JSONObject itemJson = jsonArray.optJSONObject(i);
				// misdn maps to name and calldate to value; missing keys become empty strings.
				qlItem.name = itemJson.optString("misdn");
				qlItem.value = itemJson.optString("calldate");
				
				resultHolder.items.add(qlItem);
			}
		}
	}
	
	// 根据类型编号查询列表数据
	public boolean queryByType(int version) {
		String path = "/app/"+serviceName;
		// 组装请求的参数
		Map<String, String> params = new HashMap<String, String>();
		
		// The type is sent as its decimal string, e.g. 2 becomes "2".
		params.put("type", String.valueOf(version));
		// 使用签名方法生成请求URL
		path = HttpService.buildSignedUrl(path, params);

		// 自定义方法进行请求
		startRequest(path);
		// Always false; the outcome is only known through the listener callbacks.
		return false;
	}
	
}
