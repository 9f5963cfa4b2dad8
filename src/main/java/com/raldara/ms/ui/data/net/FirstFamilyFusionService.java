/*
 * Requests "/app/firstFamilyFusion" on a new thread and copies the reply into the
 * FirstFamilyFusionEntity given by the caller. requestFirstFamilyFusion builds the signed URL and
 * starts the task, and the reply comes back through onData or onError. The listener gets
 * loadDataFinish only when "result" is 0. Error messages come from the entity's remark through
 * BjApplication.orDefaultMsg, not from the transport's error text.
 */
package com.raldara.ms.ui.data.net;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.entity.new5.FirstFamilyFusionEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFamilyFusionService implements HttpService.ResponseListener{
	private Context context = null;
	private final HttpService.DataListener listener;
	private FirstFamilyFusionEntity entity = null;
	
	public FirstFamilyFusionService(Context context,FirstFamilyFusionEntity subTypeEntity, HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.entity = subTypeEntity;
	}

	private void startRequestThread(String url) {
		new Thread(new FirstFamilyFusionTask(FirstFamilyFusionService.this, url)).start();
	}
	
	/**
	 * On result 0, "status" and "subscribe_status" must be ints or getInt throws, while the string
	 * fields fall back to "" when absent. Example: {"result":0,"status":1,"subscribe_status":0}
	 * sets both ints and leaves the other fields blank.
	 */
	private void parseResponse(InputStream input) throws IOException, JSONException{
		String content = HttpService.readStream(input);
		JSONObject json = new JSONObject(content);
		FileLogger.info("firstFamilyFusion", "the content is:");
		FileLogger.info("HttpService", "firstFamilyFusion------------"+content);
		  
		entity.result = json.getInt("result");
		if (entity.result == 0) {
			entity.status        = json.getInt("status");
			entity.subscribeStatus = json.getInt("subscribe_status");
			entity.bizCode     = json.optString("bizcode");
			entity.subCount      = json.optString("subcount");
			entity.detailUrl     = json.optString("detailurl");
			entity.mainFree      = json.optString("mainfree");
			entity.subFree       = json.optString("subfree");
		}else {
			// Without "errmsg", remark keeps whatever the entity held before, so an earlier
			// message can be reported again.
			if (json.has("errmsg")) {
				entity.remark = json.optString("errmsg");
			}
			if (listener != null){
				listener.loadDataError(-1, BjApplication.orDefaultMsg(entity.remark));
			}
		}
	}
	
	public void requestFirstFamilyFusion() {
		FileLogger.info("firstFamilyFusion", "FirstFamilyFusionEntity commit");
		Map<String, String> params = new HashMap<String, String>();
		String url = HttpService.buildSignedUrl("/app/firstFamilyFusion",params);
		FileLogger.info("firstFamilyFusion", "the Url is:" + url);
		startRequestThread(url);
	}

	@Override
	public void onError(int status, String error) {
		if (listener != null){			
			listener.loadDataError(status, BjApplication.orDefaultMsg(entity.remark));
		}
	}

	@Override
	public void onData(InputStream input) {
		try {
			parseResponse(input);
			if (listener != null){
				if (entity.result == 0) {
					listener.loadDataFinish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null){
				listener.loadDataError(-1, BjApplication.orDefaultMsg(entity.remark));
			}
		}finally {
			try {
				input.close();
			} catch (IOException e) {
				// ignore this error
			}
		}
	}
}
