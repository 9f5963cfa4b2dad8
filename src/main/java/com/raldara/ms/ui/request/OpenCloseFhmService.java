package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ValueEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCloseFhmService
  implements HttpService.HttpCallback
{
  private final String tag = "openCloseFhm";

  public Context context = null;

  private ValueEntity result = null;

  private HttpService.DataListener callback = null;

  public OpenCloseFhmService(Context paramContext, ValueEntity paramValueEntity, HttpService.DataListener paramDataListener)
  {
    this.context = paramContext;
    this.callback = paramDataListener;
    this.result = paramValueEntity;
  }

  private void startRequest(String paramString) {
    new Thread(new OpenCloseFhmRequestTask(this, paramString)).start();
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
   * value holds the result code; the listener decides what success means.
   */
  public void parseResponse(ValueEntity paramValueEntity, InputStream paramInputStream)
    throws IOException, JSONException
  {
    String str = HttpService.readStream(paramInputStream);
    JSONObject localJSONObject = new JSONObject(str);
    FileLogger.info("openCloseFhm", "the content is : ");
    FileLogger.info("HttpService", "openCloseFhm" + "---------" + str);
    paramValueEntity.value = localJSONObject.getInt("result");
    paramValueEntity.message = localJSONObject.optString("errmsg");
    if (paramValueEntity.value == 0);
  }

  @Override
  public void onData(InputStream paramInputStream)
  {
    try
    {
      parseResponse(this.result, paramInputStream);
      paramInputStream.close();
    } catch (Exception localException) {
      localException.printStackTrace();
      if (this.callback != null) {
        this.result.message = "服务器返回协议解析失败";
        this.callback.loadDataError(-1, "服务器返回协议解析失败");
      }
      return;
    }

    if (this.callback != null)
      this.callback.loadDataFinish();
  }

  /**
   * type is sent as decimal text; for example, 1 becomes "1".
   */
  public void setFhm(String paramString, int paramInt)
  {
    Map localMap = new HashMap();
    localMap.put("fhm", paramString);
    localMap.put("type", Integer.toString(paramInt));

    startRequest(HttpService.buildSignedUrl("/app/openCloseFhm", localMap));
  }
}
