/*
 * Loads the flow package tabs into the application-wide BjApplication.flowQueryResult. queryWithOs
 * signs /app/queryTab and starts the request on a new thread, and onData parses the reply into
 * that shared object before calling the listener. The parse first clears the target, then fills
 * the result, transaction id and timestamp. On success it builds one group for each layer with its
 * package entries; on failure only a remark is set.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTabRequest implements HttpService.ResponseListener{
	private final String action = "queryTab";
	  private String url = null;
	  public Context context = null;
	  private HttpService.DataListener listener = null;
	  /**
	   * Set from BjApplication.flowQueryResult in the constructor, so every instance writes into
	   * the same object.
	   */
	  private FlowQueryResult entity = null;
	  int type = 0;
	  int osType = 0;
	  HttpService loader = null;
	  String serviceName = "FlowQueryRecommendService";

	  private void parseStream(FlowQueryResult target, InputStream is)
	    throws IOException, JSONException
	  {
	    String jsonStr = HttpService.readStream(is);

	    FileLogger.info(this.action, "the content is : ");

	    FileLogger.info("HttpService", "queryTab" + "---------" + jsonStr);
	    JSONObject ret = new JSONObject(jsonStr);

	    // Because the target is cleared first, a reply that fails partway leaves the shared result
	    // partly filled rather than holding the previous data.
	    target.clear();

	    target.result = ret.getInt("result");
	    target.extra = ret.optString("transactionid");
	    if (ret.has("timestamp")) {
	      target.timestamp = ret.optString("timestamp");
	    }

	    if (target.result == 0) {
	      JSONArray layers = ret.getJSONArray("info");

	      for (int i = 0; i < layers.length(); i++) {
	        JSONObject layerJson = (JSONObject)layers.opt(i);
	        // Layers with no servinfo key or an empty servinfo array are skipped, so they never
	        // become groups.
	        if (!layerJson.has("servinfo"))
	        	continue;
	        JSONArray layerItems = layerJson.getJSONArray("servinfo");
	        if (layerItems.length() <= 0)
	        	continue;
	        FlowQueryResult.FlowQueryItem info = new FlowQueryResult.FlowQueryItem();
	        info.name = layerJson.optString("name");
	        info.type = layerJson.optInt("type");
	        info.descr = layerJson.optString("descr");

	        for (int j = 0; j < layerItems.length(); j++) {
	          JSONObject packageJson = (JSONObject)layerItems.opt(j);

	          FlowQueryResult.PackageEntry item = new FlowQueryResult.PackageEntry();
	          item.name = packageJson.optString("name");
	          item.bizCode = packageJson.optString("bizcode");
	          item.amount = packageJson.optInt("amount");
	          item.price = packageJson.optString("price");
	          item.detailUrl = packageJson.optString("detaiurl");
	          item.isOrder = packageJson.optInt("isorder");
	          item.isCancel = packageJson.optInt("iscancel");
	          item.isChange = packageJson.optInt("ischange");
	          item.isResub = packageJson.optInt("isresub");
	          // A package's own type is read only inside groups of type 0; in other groups it
	          // keeps the PackageEntry default.
	          if (info.type == 0) {
	            item.type = packageJson.optInt("type");
	          }
	          item.isSmsOrder = packageJson.optInt("issmsorder");
	          item.smsOrderCode = packageJson.optString("smsordercode");
	          item.smsAddress = packageJson.optString("smsaddress");
	          info.packages.add(item);
	        }
	        target.groups.add(info);
	      }

	      // Put the direct top-up group in front of the returned ones
	      if ((this.type == 0) && (target.groups.size() > 0) && (target.groups.size() > 0))
	      {
	        // With type 0 and at least one returned group, a group of type 1000 with no packages
	        // is inserted at index 0, e.g. three returned groups become four with this one first.
	        // Its descr comes from config.getText(30) only when config is loaded.
	        FlowQueryResult.FlowQueryItem item = new FlowQueryResult.FlowQueryItem();

	        item.name = "直充";
	        item.type = 1000;
	        if (BjApplication.config != null)
	        {
	          item.descr = BjApplication.config.getText(30);
	        }

	        target.groups.add(0, item);
	      }
	    }
	    else
	    {
	      if (ret.has("errmsg")) {
	        target.remark = ret.optString("errmsg");
	      }

	      // An absent or empty errmsg is replaced by BjApplication.defaultMsg.
	      if (target.remark.equals("")){
	        target.remark = BjApplication.defaultMsg;
	      }
	    }
	  }

	  public QueryTabRequest(Context context,
			HttpService.DataListener aListener) {
	    this.context = context;
	    this.listener = aListener;

	    this.entity = BjApplication.flowQueryResult;

	    this.url = "/app/queryTab";
	    // Reads userInfo.misdn, so the user info must be loaded before construction.
	    this.serviceName = (BjApplication.userInfo.misdn + "queryTab");
	  }

	  private void startRequest(String url){
	    new Thread(new QueryTabTask(this, url)).start();
	  }

	  /**
	   * Aborts the HttpService held in loader; does nothing when loader is null.
	   */
	  public void cancel() {
	    if (this.loader != null)
	      this.loader.abort();
	  }

	  public void queryWithOs(int os)
	  {
	    this.osType = os;
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("os", "2");
	    String requestUrl = HttpService.buildSignedUrl(this.url, params);
	    FileLogger.info(this.action, "getUrl:" + requestUrl);

	    startRequest(requestUrl);
	  }

	  public void onError(int errorCode, String errorText) {
	    if (this.listener != null)
	      this.listener.loadDataError(errorCode, errorText);
	  }

	  public void onData(InputStream is)
	  {
	    try {
	      parseStream(this.entity, is);
	      is.close();
	      // loadDataFinish is called inside the try, so an exception thrown from it is also
	      // reported through loadDataError.
	      if (this.listener != null)
	        this.listener.loadDataFinish();
	    } catch (Exception e) {
	      e.printStackTrace();

	      if (this.listener != null)
	        this.listener.loadDataError(-1, "data paraser xml error!");
	    }
	  }
	
}
