/*
 * Sends an fhm switch request to the signed /app/openCloseFhm endpoint and reports the server's
 * result code through a ValueEntity. setFhm puts fhm and type into the query, and a background
 * OpenCloseFhmRequestTask makes the call. onData copies result and errmsg into the entity and
 * tells the listener the call finished; onError and parse failures report an error instead.
 */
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

  public OpenCloseFhmService(Context context, ValueEntity result, HttpService.DataListener callback)
  {
    this.context = context;
    this.callback = callback;
    this.result = result;
  }

  private void startRequest(String url) {
    new Thread(new OpenCloseFhmRequestTask(this, url)).start();
  }

  @Override
  public void onError(int errorCode, String message)
  {
    if (this.callback != null) {
      this.result.message = BjApplication.checkErrorMsg(message);
      // The entity stores the message after checkErrorMsg, but the listener receives the raw
      // message.
      this.callback.loadDataError(errorCode, message);
    }
  }

  public void parseResponse(ValueEntity result, InputStream in)
    throws IOException, JSONException
  {
    String body = HttpService.readStream(in);
    JSONObject json = new JSONObject(body);
    FileLogger.info("openCloseFhm", "the content is : ");
    FileLogger.info("HttpService", "openCloseFhm" + "---------" + body);
    // A non-zero result still counts as finished, so callers must check value and message to tell
    // success from refusal.
    result.value = json.getInt("result");
    result.message = json.optString("errmsg");
    if (result.value == 0);
  }

  @Override
  public void onData(InputStream in)
  {
    try
    {
      parseResponse(this.result, in);
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      if (this.callback != null) {
        this.result.message = "服务器返回协议解析失败";
        this.callback.loadDataError(-1, "服务器返回协议解析失败");
      }
      return;
    }

    if (this.callback != null)
      this.callback.loadDataFinish();
  }

  public void setFhm(String fhm, int type)
  {
    Map params = new HashMap();
    params.put("fhm", fhm);
    // type is sent as its decimal text, so 1 becomes "1".
    params.put("type", Integer.toString(type));

    startRequest(HttpService.buildSignedUrl("/app/openCloseFhm", params));
  }
}
