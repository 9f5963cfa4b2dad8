/*
 * Verifies a username and password against the WBUserVerify endpoint and copies the returned
 * account and order details into a caller-supplied BroadbandInfo. verify signs the path with both
 * credentials and starts a UserVerifyRequestTask thread. onData parses the reply and then calls
 * loadDataFinish, or loadDataError when parsing fails. Server-side refusals still end in
 * loadDataFinish, with code and remark set on the BroadbandInfo.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.BroadbandInfo;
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

public class UserVerifyService implements ResponseListener {
	
	private final String tag = "WBUserVerify";
	private String path = null;
	private String username = null;
	private String password = null;
	public Context context = null;
	private DataListener listener = null;
	private BroadbandInfo userInfo= null;
	HttpService loader = null;
	
	public UserVerifyService(Context context, BroadbandInfo userInfo, DataListener listener, String username, String password) {
		this.context = context;
		this.listener = listener;
		this.userInfo = userInfo;
		this.path = "/app/WBUserVerify";
		this.username=username;
		this.password=password;
	}
	
	private void parseVerifyResponse(BroadbandInfo userInfo, InputStream in) throws IOException, JSONException {
		String respons = HttpService.readStream(in);
		JSONObject object = new JSONObject(respons);
		FileLogger.info(tag, "the content is : ");
		FileLogger.info("HttpService", tag + "---------" + respons);
		
		JSONObject obj = object;
		userInfo.reset();
		// result is required; a missing key throws and onData reports a parse failure.
		userInfo.code = obj.getInt("result");
		if (userInfo.code == 0) {
			userInfo.account.alias = obj.optString("alias");
			if (obj.has("accountinfo")){
				// accountinfo is read as a string and parsed again, which works whether it arrives
				// as an embedded JSON string or as an object. From here obj points at the inner
				// object.
				obj = new JSONObject(obj.optString("accountinfo"));
				userInfo.account.userName = obj.optString("account");
				userInfo.account.name = obj.optString("custname");
				userInfo.account.phone = obj.optString("custphone");
				userInfo.account.address = obj.optString("buildaddr");
			}
			// orderinfo is read from the outer object and is required on success. Each entry
			// overwrites the same four fields, so the last order wins; with two orders, the second
			// one's OFFERID and OFFERNAME remain.
			JSONArray jsonArray = object.getJSONArray("orderinfo");
	        for (int i = 0; i < jsonArray.length(); i++) {
	        	JSONObject jsonobject =(JSONObject) jsonArray.opt(i);
	        	userInfo.account.offerId = jsonobject.optString("OFFERID");
	        	userInfo.account.packageName = jsonobject.optString("OFFERNAME");
	        	userInfo.account.effectiveTime = jsonobject.optString("VALIDETIME");
	        	userInfo.account.failTime = jsonobject.optString("EXPIRETIME");
	        }
		} else {
			if (obj.has("errmsg")) {
				userInfo.remark = obj.optString("errmsg");
			}
			// If remark is still empty after the errmsg step, defaultErrorMsg is used.
			if (userInfo.remark.equals("")) {
				userInfo.remark = BjApplication.defaultErrorMsg;
			}
		}
	}
	
	/*****
	 * 根据请求的地址，启动任务进行检索
	 ******/
	private void startLoad(String path) {
		new Thread(new UserVerifyRequestTask(this, path)).start();
	}
	
	public void verify() {
		// 创建请求的参数,并进行签名
		Map<String, String> params = new HashMap<String, String>();
		// Both credentials go into the parameter map that buildSignedUrl turns into the request
		// URL.
		params.put("username", this.username);
		params.put("password", this.password);
		
		// 使用定义的方法進行請求地址的編碼
		startLoad(HttpService.buildSignedUrl(path, params));
	}
	
	@Override
	public void onError(int error, String msg) {
		if (listener != null) {
			// The raw message is forwarded as it is; unlike a parse, nothing is written to
			// userInfo.
			listener.loadDataError(error, msg);
		}
	}
	
	@Override
	public void onData(InputStream stream) {
		try {
			InputStream in = stream;
			parseVerifyResponse(this.userInfo, in);
			in.close();
			if (this.listener != null) {
				this.listener.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (this.listener != null) {
				// Any IO or JSON failure is reported as -1.
				this.listener.loadDataError(-1, "data paraser xml error!");
			}
		}
	}

}
