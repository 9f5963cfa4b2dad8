/*
 * Queries the family fusion data from /app/subFamilyFusion with no parameters on a new thread and
 * fills the DetailEntity from the reply. onData parses through parseStream and parseResponse, then
 * calls loadDataFinish. When the reply cannot be parsed it calls loadDataError with -1 instead.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.DetailEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SubFamilyFusionRequest implements HttpService.ResponseListener {
	private HttpService.DataListener listener = null;
	private DetailEntity entity = null;
	private final Context context;


	public SubFamilyFusionRequest(Context context, DetailEntity entity, HttpService.DataListener listener) {
		this.listener = listener;
		this.entity = entity;
		this.context = context;
	}
	private void startRequest(String url) {
		new Thread(new SubQueryRunnable(this, url)).start();
	}
	/**
	 * result goes to code and errmsg to remark. Only on code 0 are items cleared and main, subused
	 * and mainfree copied into title, subtitle and summary, so a failed query keeps the previous
	 * values.
	 */
	private void parseResponse(JSONObject ret) throws JSONException {
		entity.code = ret.getInt("result");
		entity.remark = ret.optString("errmsg");
		if (entity.code == 0) {
			entity.items.clear();
			
			entity.title = ret.optString("main");
			entity.subtitle = ret.optString("subused");
			entity.summary = ret.optString("mainfree");
		}
	}

	  public void onError(int errorCode, String errorText)
	  {
	    if (listener != null) {
	      entity.message = BjApplication.checkErrorMsg(errorText);
	      listener.loadDataError(errorCode, errorText);
	    }
	  }

	public void parseStream(DetailEntity entity, InputStream is)
				throws IOException, JSONException {

		String jsonStr = HttpService.readStream(is);

		JSONObject ret = new JSONObject(jsonStr);

		FileLogger.info("subFamilyFusion", "the content is : ");

		FileLogger.info("HttpService", "subFamilyFusion" + "---------" + jsonStr);

		this.parseResponse(ret);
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
				// This return sits inside the listener check; without a listener, execution falls
				// through to the finish check, which then also does nothing.
				return;
			}
		}

		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public boolean send() {
		String requestUrl = HttpService.buildSignedUrl("/app/subFamilyFusion", null);
		  System.out.println("getUrl" + requestUrl);
		  startRequest(requestUrl);
		  return false;
	}
	
}
