/*
 * Runs the queryFetion call with an empty parameter map on a new thread and parses the JSON reply
 * into the ContentItem given at construction. onData drives parseStream, which hands the parsed
 * object to parseResponse. The listener then gets loadDataFinish, or loadDataError when the
 * request fails or the reply cannot be parsed.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ContentItem;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFetionRequest implements HttpService.ResponseListener{
	 private final String action = "queryFetion";
	  public Context context = null;
	  private HttpService.DataListener listener = null;
	  private final ContentItem entity;

	  public QueryFetionRequest(Context context, ContentItem entity,
	      HttpService.DataListener aListener) {
	    this.context = context;
	    this.listener = aListener;

	    this.entity = entity;
	  }

	  private void startRequest(String url) {
	    new Thread(new QueryFetionRequestRunnable(this, url)).start();
	  }



	  public void onError(int errorCode, String errorText) {
	    if (this.listener != null) {
	      this.entity.message = BjApplication.checkErrorMsg(errorText);
	      this.listener.loadDataError(errorCode, errorText);
	    }
	  }

	  public void parseStream(ContentItem entity, InputStream is)
	    throws IOException, JSONException
	  {
	    String jsonStr = HttpService.readStream(is);
	    FileLogger.info(this.action, "the content is : ");
	    FileLogger.info("HttpService", "queryFetion" + "---------" + jsonStr);

	    JSONObject ret = new JSONObject(jsonStr);

	    parseResponse(ret);
	  }

	  public void onData(InputStream is) {
	    try {
	      parseStream(this.entity, is);
	      is.close();
	    } catch (Exception e) {
	      e.printStackTrace();

	      if (this.listener != null) {
	        this.entity.message = "服务器返回协议解析失败";
	        this.listener.loadDataError(-1, "服务器返回协议解析失败");
	      }
	      return;
	    }

	    if (this.listener != null)
	      this.listener.loadDataFinish();
	  }

	  /**
	   * Reuses ContentItem fields: result goes to id and errmsg to message. Only when id is 0 are
	   * status, mind and noread copied into title, url and icon; on a non-zero result those three
	   * keep their earlier values.
	   */
	  public void parseResponse(JSONObject ret)
	    throws JSONException
	  {
	    this.entity.id = ret.getInt("result");
	    this.entity.message = ret.optString("errmsg");

	    if (this.entity.id == 0) {
	      this.entity.title = ret.optString("status");
	      this.entity.url = ret.optString("mind");
	      this.entity.icon = ret.optString("noread");
	    }
	  }

	  /**
	   * Returns false at once; the reply is handled asynchronously in onData.
	   */
	  public boolean query() {
	    String requestUrl = HttpService.buildSignedUrl("/app/queryFetion", new HashMap<String, String>());

	    startRequest(requestUrl);
	    return false;
	  }
}
