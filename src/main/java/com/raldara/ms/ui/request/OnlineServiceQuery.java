/*
 * Loads the list of online services from the cache or from the signed /app/he4g endpoint and fills
 * the shared OnlineServiceResult. loadFromCache reads the cached JSON first. On a hit it sets
 * cacheMode to 1 and fills the result on the calling thread; on a miss it starts
 * OnlineServiceQueryTask, and the response arrives later in onData. Both paths go through
 * fillResult, which rebuilds items on result 0 and writes the JSON back to the cache only while
 * cacheMode is 0.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.OnlineServiceResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineServiceQuery
  implements HttpService.HttpCallback
{
  /**
   * Suffix only; the constructor prefixes it with appSession.keyPrefix.
   */
  private String cacheKey = "AndFanilyOnlineAllService";

  private HttpService.DataListener callback = null;
  private final Context context;
  private OnlineServiceResult result = null;

  /**
   * 0 lets fillResult cache network data. A cache hit sets it to 1 so the same JSON is not written
   * back. Nothing resets it, so after one cache hit this instance never caches network data again.
   */
  private int cacheMode = 0;

  public OnlineServiceQuery(Context context, OnlineServiceResult result, HttpService.DataListener callback) {
    this.callback = callback;
    this.result = result;
    this.context = context;

    this.cacheKey = (BjApplication.appSession.keyPrefix + this.cacheKey);
  }

  private void startRequest(String url) {
    new Thread(new OnlineServiceQueryTask(this, url)).start();
  }

  private void fillResult(JSONObject json)
    throws JSONException
  {
    this.result.resultCode = json.getInt("result");
    this.result.remark = json.optString("errmsg");

    if (this.result.resultCode == 0) {
      this.result.checked = true;
      this.result.items.clear();

      JSONArray infoArray = json.optJSONArray("info");
      if (infoArray != null) {
        for (int i = 0; i < infoArray.length(); i++) {
          OnlineServiceResult.OnlineItem item = new OnlineServiceResult.OnlineItem();
          JSONObject itemJson = infoArray.optJSONObject(i);
          item.name = itemJson.optString("name");
          item.isOrder = itemJson.optInt("isorder");
          item.isCancel = itemJson.optInt("iscancel");
          item.isChange = itemJson.optInt("ischange");
          item.isResub = itemJson.optInt("isresub");
          item.bizCode = itemJson.optString("bizcode");
          item.detailUrl = itemJson.optString("detailurl");

          this.result.items.add(item);
        }

      }

      // 1800 seconds is half an hour, the same expiry as 30 * 60 in the other services.
      if (this.cacheMode == 0)
        DataCache.get(this.context).put(this.cacheKey, json, 1800);
    }
  }

  @Override
  public void onError(int errorCode, String message)
  {
    if (this.callback != null) {
      this.result.message = BjApplication.checkErrorMsg(message);
      this.callback.loadDataError(errorCode, message);
    }
  }

  public void parseResponse(OnlineServiceResult result, InputStream in)
    throws IOException, JSONException
  {
    String body = HttpService.readStream(in);

    JSONObject json = new JSONObject(body);

    FileLogger.info("he4g", "the content is : ");
    FileLogger.info("HttpService", "he4g" + "---------" + body);
    fillResult(json);
  }

  @Override
  public void onData(InputStream in)
  {
    try {
      // Any exception here, including a missing "result" field, reports -1 with the parse-failure
      // text and returns before loadDataFinish. With no listener, the code falls through and
      // nothing is reported.
      parseResponse(this.result, in);
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      if (this.callback != null) {
        this.result.message = "服务器返回协议解析失败";
        this.callback.loadDataError(-1, "服务器返回协议解析失败");
        return;
      }
    }

    if (this.callback != null)
      this.callback.loadDataFinish();
  }

  public boolean loadFromCache()
  {
    boolean fromCache = true;

    JSONObject json = DataCache.get(this.context).getAsJSONObject(this.cacheKey);
    if (json != null) {
      try {
        this.cacheMode = 1;
        fillResult(json);
      } catch (Exception e) {
        e.printStackTrace();
        // A cached entry that fails to parse returns false without notifying the listener and
        // without starting a network request; with no listener, the method still returns true.
        if (this.callback != null) {
          return false;
        }
      }

      if (this.callback != null)
        this.callback.loadDataFinish(); 
    }
    else
    {
      startRequest(HttpService.buildSignedUrl("/app/he4g", null));

      fromCache = false;
    }
    return fromCache;
  }
}
