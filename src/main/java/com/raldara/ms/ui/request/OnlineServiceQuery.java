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
  private String cacheKey = "AndFanilyOnlineAllService";

  private HttpService.DataListener callback = null;
  private final Context context;
  private OnlineServiceResult result = null;

  private int cacheMode = 0;

  public OnlineServiceQuery(Context paramContext, OnlineServiceResult paramOnlineServiceResult, HttpService.DataListener paramDataListener) {
    this.callback = paramDataListener;
    this.result = paramOnlineServiceResult;
    this.context = paramContext;

    // The session prefix keeps cached data separate for each session key.
    this.cacheKey = (BjApplication.appSession.keyPrefix + this.cacheKey);
  }

  private void startRequest(String paramString) {
    new Thread(new OnlineServiceQueryTask(this, paramString)).start();
  }

  /**
   * Overwrites the shared result object; items are cleared only on success, so an error leaves the
   * earlier list in place.
   */
  private void fillResult(JSONObject paramJSONObject)
    throws JSONException
  {
    this.result.resultCode = paramJSONObject.getInt("result");
    this.result.remark = paramJSONObject.optString("errmsg");

    if (this.result.resultCode == 0) {
      this.result.checked = true;
      this.result.items.clear();

      JSONArray localJSONArray = paramJSONObject.optJSONArray("info");
      if (localJSONArray != null) {
        for (int i = 0; i < localJSONArray.length(); i++) {
          OnlineServiceResult.OnlineItem localOnlineItem = new OnlineServiceResult.OnlineItem();
          JSONObject localJSONObject = localJSONArray.optJSONObject(i);
          localOnlineItem.name = localJSONObject.optString("name");
          localOnlineItem.isOrder = localJSONObject.optInt("isorder");
          localOnlineItem.isCancel = localJSONObject.optInt("iscancel");
          localOnlineItem.isChange = localJSONObject.optInt("ischange");
          localOnlineItem.isResub = localJSONObject.optInt("isresub");
          localOnlineItem.bizCode = localJSONObject.optString("bizcode");
          localOnlineItem.detailUrl = localJSONObject.optString("detailurl");

          this.result.items.add(localOnlineItem);
        }

      }

      // cacheMode 0 means the data came from the network; data read back from the cache is not
      // saved again.
      if (this.cacheMode == 0)
        DataCache.get(this.context).put(this.cacheKey, paramJSONObject, 1800);
    }
  }

  @Override
  public void onError(int paramInt, String paramString)
  {
    if (this.callback != null) {
      this.result.message = BjApplication.checkErrorMsg(paramString);
      this.callback.loadDataError(paramInt, paramString);
    }
  }

  /**
   * The raw body is logged only after it parses as JSON.
   */
  public void parseResponse(OnlineServiceResult paramOnlineServiceResult, InputStream paramInputStream)
    throws IOException, JSONException
  {
    String str = HttpService.readStream(paramInputStream);

    JSONObject localJSONObject = new JSONObject(str);

    FileLogger.info("he4g", "the content is : ");
    FileLogger.info("HttpService", "he4g" + "---------" + str);
    fillResult(localJSONObject);
  }

  /**
   * When a parse fails, the callback gets only the error and not loadDataFinish; without a
   * callback, the stream is left open.
   */
  @Override
  public void onData(InputStream paramInputStream)
  {
    try {
      parseResponse(this.result, paramInputStream);
      paramInputStream.close();
    } catch (Exception localException) {
      localException.printStackTrace();
      if (this.callback != null) {
        this.result.message = "服务器返回协议解析失败";
        this.callback.loadDataError(-1, "服务器返回协议解析失败");
        return;
      }
    }

    if (this.callback != null)
      this.callback.loadDataFinish();
  }

  /**
   * Returns true when cached data filled the result, and false when a network request was started
   * or the cached data failed to parse.
   */
  public boolean loadFromCache()
  {
    boolean bool = true;

    JSONObject localJSONObject = DataCache.get(this.context).getAsJSONObject(this.cacheKey);
    if (localJSONObject != null) {
      try {
        // Must be set before fillResult so that cached data is not stored again.
        this.cacheMode = 1;
        fillResult(localJSONObject);
      } catch (Exception localException) {
        localException.printStackTrace();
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

      bool = false;
    }
    return bool;
  }
}
