/*
 * Sends a share record to /app/shareClient. share URL-encodes the title and content, signs them
 * together with the share type and starts the request on a new thread. parseStream itself notifies
 * the listener: it finishes on result 0 and otherwise reports the remark as an error. onData
 * therefore only handles exceptions.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.BaseEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareClientRequest implements HttpService.ResponseListener {
	  private final String action = "shareClient";
	  private String url = null;
	  public Context context = null;
	  private HttpService.DataListener listener = null;
	  private BaseEntity entity = null;
	  HttpService loader = null;

	  public ShareClientRequest(Context context, BaseEntity entity, HttpService.DataListener listener) {
	    this.context = context;
	    this.listener = listener;
	    this.entity = entity;
	    this.url = "/app/shareClient";
	  }

	  private void parseStream(BaseEntity remarkEntity, InputStream is)
	    throws IOException, JSONException
	  {
	    String jsonStr = HttpService.readStream(is);
	    FileLogger.info(this.action, "the content is : ");
	    FileLogger.info("HttpService", "shareClient" + "---------" + jsonStr);

	    JSONObject ret = new JSONObject(jsonStr);

	    int resultCode = ret.getInt("result");

	    remarkEntity.remark = BjApplication.orDefaultMsg(ret.optString("errmsg"));

	    if (resultCode == 0) {
	      FileLogger.info(this.action, "mObsvr==" + this.listener);
	      if (this.listener != null) {
	        FileLogger.info(this.action, "loadDataFinish");
	        this.listener.loadDataFinish();
	      }
	    }
	    else
	    {
	      this.listener.loadDataError(-1, remarkEntity.remark);
	    }
	  }

	  private void startRequest(String url)
	  {
	    new Thread(new ShareClientRequestRunnable(this, url)).start();
	  }

	  /**
	   * Passes BjApplication.defaultMsg rather than errorText to the listener and leaves the
	   * entity untouched.
	   */
	  public void onError(int errorCode, String errorText) {
	    if (this.listener != null)
	      this.listener.loadDataError(errorCode, BjApplication.defaultMsg);
	  }

	  public void share(int type, String title, String content)
	  {
	    try {
	      Map<String, String> params = new HashMap<String, String>();
	      params.put("sharetype", Integer.valueOf(type).toString());
	      // Values are URL-encoded here, before signing; the content travels under the key url.
	      params.put("title", URLEncoder.encode(title, "UTF-8"));
	      params.put("url", URLEncoder.encode(content, "UTF-8"));

	      String requestUrl = HttpService.buildSignedUrl(this.url, params);

	      startRequest(requestUrl);
	    } catch (UnsupportedEncodingException e) {
	      e.printStackTrace();
	    }
	  }

	  public void onData(InputStream is) {
	    try {
	      parseStream(this.entity, is);
	      is.close();
	    } catch (Exception e) {
	      e.printStackTrace();

	      // An exception from is.close() after parseStream has already notified the listener leads
	      // to a second callback here.
	      if (this.listener != null)
	        this.listener.loadDataError(-1, "data paraser xml error!");
	    }
	  }



}
