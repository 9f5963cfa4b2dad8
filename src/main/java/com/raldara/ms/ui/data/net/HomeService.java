package com.raldara.ms.ui.data.net;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.entity.new5.PageListEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.b.a.a;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the page for one tag from "/app/" + tag. A successful response is cached under tag for
 * offline start.
 */
public class HomeService implements HttpService.ResponseListener{
	private String tag = "";
	private Context context;
	private PageListEntity homeEntity;
	private final HttpService.DataListener listener;
	public String path = "";
	
	public HomeService(Context context,PageListEntity info, String tag ,HttpService.DataListener listener){
		this.context = context;
		this.listener = listener;
		this.homeEntity = info;
		this.tag = tag;
		path = "/app/" + tag;
	}
	
	private void startRequestThread(String url) {
		new Thread(new ReportTask(HomeService.this, url)).start();
	}
	
	private void parseResponse(InputStream input) throws IOException, JSONException{
		String content = HttpService.readStream(input);
		JSONObject json = new JSONObject(content);
		FileLogger.info("NewHomeActivity", "the content length is : "+content);
		FileLogger.info("HttpService",tag+"---------"+content);
		JsonParseUtil.parseResponse(homeEntity,json);
		
		// index 0 means the parse succeeded; only then is the body cached.
		if (homeEntity.index == 0) {
			a.a(context).a(tag, json);
		}
	}

	@Override
	public void onError(int status, String error) {
		FileLogger.info("NewHomeActivity", "error");
		if (listener != null){			
			homeEntity.message = BjApplication.checkErrorMsg(error);
			listener.loadDataError(status, homeEntity.message);
		}
	}

	@Override
	public void onData(InputStream input) {
		try {
			parseResponse(input);
			if (listener != null){
				
				if (homeEntity.index == 0) {
				  listener.loadDataFinish();
				}else {
					// A non-zero index is passed as the error code to the listener.
					homeEntity.message = BjApplication.checkErrorMsg(homeEntity.message);
					listener.loadDataError(homeEntity.index, homeEntity.message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null){
				homeEntity.message = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
				// On a parse failure with a listener, this return skips the close below.
				return;
			}
		}
		try {
			input.close();
		} catch (IOException e) {
			// ignore this error
		}
		
	}
	
	public boolean loadFromCache() {
		String cacheKey = tag;
		JSONObject json = null;
		try {
			json = a.a(context).b(cacheKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FileLogger.debug(tag,"本地缓存 ："+json);
		if (json != null) {
			try {
				JsonParseUtil.parseResponse(homeEntity,json);
				// A cache hit counts only if a listener exists and the cached data parses with
				// index 0.
				if (listener != null && homeEntity.index == 0) {
					FileLogger.info(tag, "读缓存完成");
					return true;
				}
				return false;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;	
	}	
	
	/**
	 * With refresh false, this uses the cache at most once while enabled, then disables it. With
	 * refresh true, it always goes to the network. Returns true only when the cache satisfied the
	 * load.
	 */
	public boolean loadHome(boolean refresh) {
		boolean isFinish = false;
		
		HashMap<String, String> params = new HashMap<String, String>();
		if (!refresh) {
			if (homeEntity.enabled) {
				if (loadFromCache()) {
					homeEntity.enabled = false;
					// listener is not null-checked here, but loadFromCache returns true only when
					// a listener exists.
					listener.loadDataFinish();
					isFinish = true;
				}
			}
		}else {
			String url = HttpService.buildLoginUrl(path, params);
			FileLogger.info("NewHomeActivity", "the Url is : " + url);
			startRequestThread(url);
		}
		return isFinish;
	}
}
