/*
 * Asks "/app/queryPkAndBizStatus" about one offer id on a new thread and stores the reply in the
 * CountEntity given by the caller. The entity's rows field holds the "result" code, cols holds
 * "bizcode" and depth holds "isorder". onData calls loadDataFinish only when rows is 0.
 */
package com.raldara.ms.ui.data.net;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.entity.new5.CountEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPkAndBizStatusService implements HttpService.ResponseListener{
	private Context context = null;
	String tag = "QueryPKAndBizStatusService";
	private CountEntity pkEntity = null;
	private String offerId = "";
	private HttpService.DataListener listener;
	
	public QueryPkAndBizStatusService(Context context,String offerId,CountEntity pkEntity,HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.pkEntity = pkEntity;
		this.offerId = offerId;
	}
	
	private void startRequestThread(String url) {
		new Thread(new PkStatusRequestTask(QueryPkAndBizStatusService.this, url)).start();
	}
	
	public void requestPkStatus() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offerid", offerId);
		String url = HttpService.buildSignedUrl("/app/queryPkAndBizStatus",params);
		FileLogger.info("QueryPKAndBizStatusService", "the Url is:" + url+" bizcode=="+offerId);
		startRequestThread(url);
	}

	@Override
	public void onError(int status, String error) {
		if (listener != null){			
			// The stored message goes through checkErrorMsg, but the listener gets the raw error
			// text.
			pkEntity.message = BjApplication.checkErrorMsg(error);
			listener.loadDataError(status, error);
		}
	}

	@Override
	public void onData(InputStream input) {
		try {
			parseResponse(input);
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null){
			  pkEntity.message = "服务器返回协议解析失败";
			  listener.loadDataError(-1, "服务器返回协议解析失败");
			  return;
			}
		} 
		if (listener != null){
			// A non-zero result has already been reported from parseResult, so nothing more is
			// sent here.
			if (pkEntity.rows == 0) {
				listener.loadDataFinish();			  
			}			
		}
	}
	
	public void parseResponse(InputStream input) throws IOException, JSONException{
		String content = HttpService.readStream(input);
		JSONObject json = new JSONObject(content);
		FileLogger.info("QueryPKAndBizStatusService", "the content is:");
		FileLogger.info("HttpService", "QueryPKAndBizStatusService------------"+content);
		
		parseResult(json);
	}
	
	/**
	 * Example: {"result":0,"bizcode":12,"isorder":1} gives rows 0, cols 12 and depth 1, and optInt
	 * leaves 0 for a missing key. A missing or non-int "result" throws, and onData then reports a
	 * parse failure.
	 */
	private void parseResult(JSONObject jsonObj) throws JSONException{    
		pkEntity.rows = jsonObj.getInt("result");
		FileLogger.info("QueryPKAndBizStatusService", " --result---- "+pkEntity.rows);
		if (pkEntity.rows == 0) {
			pkEntity.cols = jsonObj.optInt("bizcode");
			pkEntity.depth = jsonObj.optInt("isorder");
		}else {
			 pkEntity.message = jsonObj.optString("errmsg");
			 listener.loadDataError(10001, pkEntity.message);
		}
	}	

}
