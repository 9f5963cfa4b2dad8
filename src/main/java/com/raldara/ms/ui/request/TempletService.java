package com.raldara.ms.ui.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ShareTemplet;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.b.a.a;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享模板获取
 */
public class TempletService implements ResponseListener { 
	public Context context = null; // 接口实现类的上下文，用于获取资源
	private DataListener listener = null; // 数据监听器
	private ShareTemplet shareTemplet = new ShareTemplet();
	SharedPreferences preferences;
 
	public TempletService(Context context, ShareTemplet templet, DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.shareTemplet = templet;
	}
	
	// 提交请求
	private void startLoad(final String path) {
		new Thread(new TempletRequestTask(this, path)).start();
	}
	
	/**
	 * 加载分享模板数据(先读取本地缓存)
	 */
	public void load() {
		// Reads the stored template version so the server can answer relative to the version
		// already held.
		preferences = context.getSharedPreferences("getTemplet",
				Context.MODE_PRIVATE);
		int api_version = 0;
		if (preferences != null) {
			api_version = preferences.getInt("getTemplet_V", 0);
		}		
		
		String path = "/app/getTemplet";
		
		// 创建请求的参数,并进行签名
		Map<String, String> params = new HashMap<String, String>();
		params.put("ostype", "android");
		params.put("id", "3");
		params.put("v", "" + api_version);

		// 对请求添加签名
		path = HttpService.buildSignedUrl(path, params);
		FileLogger.debug("share", "" + path);
		// Cached templates are parsed first so they show at once, then the network refresh still
		// runs.
		JSONObject cachedJson = a.a(context).b(
				"getTemplet");
	     // A failed cache parse is only logged, so the network request always goes ahead.
	     if (cachedJson != null)
	       try {
	         parseJson(this.shareTemplet, cachedJson);
	       } catch (Exception e) {
	         e.printStackTrace();
	       }
		// 自定义方法进行请求
		startLoad(path);
		FileLogger.info("httpservice", "" + path);
	}

	@Override
	public void onError(int error, String msg) {
		if (listener != null) {
			shareTemplet.msg = BjApplication.checkErrorMsg(msg);
			listener.loadDataError(error, msg);
		}
		
	}

	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(shareTemplet, stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				shareTemplet.msg = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
			}
			return;
		}
		
		if (listener != null) {
			listener.loadDataFinish();
		}
	}
	
	// 解析模板数据
	public void parseResponse(ShareTemplet shareTemplet, InputStream xml) throws IOException, JSONException {
		String response = HttpService.readStream(xml);
		FileLogger.info("getTemplet", "the content is : ");
		FileLogger.info("HttpService", "getTemplet---------" + response);
		JSONObject object = new JSONObject(response);
		parseJson(shareTemplet, object);
	}
	
	public void parseJson(ShareTemplet shareTemplet, JSONObject json) throws JSONException{
		// 解析对象
		shareTemplet.result = json.optInt("result");
		if (json.has("errmsg"))
			shareTemplet.msg = json.optString("errmsg");
		// The server version is saved even if the result is non-zero; parsing a cached copy also
		// writes its version back.
		if (json.has("v") && (this.preferences != null)) {
			this.preferences.edit()
			   .putInt("getTemplet_V", json.getInt("v"))
			   .commit();
		}
		if (json.has("templet")) {
			// 解析模板列表
			JSONArray array = json.getJSONArray("templet");
			// The list is replaced only when the array is non-empty, so an empty array keeps the
			// earlier templets. The full JSON is cached with expiry 0 only on a successful result.
			if ((array != null) && (array.length() > 0)) {
				shareTemplet.templets = new LinkedList<ShareTemplet>();
				if (shareTemplet.result == 0)
					a.a(this.context).a("getTemplet",
							json, 0);
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				ShareTemplet templet = new ShareTemplet();
				// getString throws if any field is missing, which aborts the rest of the parse.
				templet.picUrl  = jo.getString("picurl");
				templet.tile  = jo.getString("title");
				templet.content = jo.getString("content");
				templet.targetUrl  = jo.getString("url");
				templet.keyUrl  = jo.getString("keyurl");
				shareTemplet.templets.add(templet);
			}
			FileLogger.info("specific", "模板  " + shareTemplet.templets);
		}
	}

}
