/*
 * Submits a password reset for the phone number given at construction and reports the server's
 * reply through a CountResult. resetPassword builds the query, signs it with buildUrlWithAuth and
 * starts ResetPwdTask on a new thread. The reply arrives in onData, which stores the result code
 * in count and errmsg in message before notifying the listener.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneResetPwdService
  implements HttpService.HttpCallback
{
  private final String tag = "resetPwd Zone";

  public Context context = null;

  private final CountResult result;

  private HttpService.DataListener callback = null;

  private String phoneNumber = null;

  public ZoneResetPwdService(Context context, CountResult result, HttpService.DataListener callback, String phoneNumber)
  {
    this.context = context;
    this.callback = callback;
    this.result = result;
    this.phoneNumber = phoneNumber;
  }
  private void startRequest(String url) {
    new Thread(new ResetPwdTask(this, url)).start();
  }

  @Override
  public void onError(int errorCode, String message)
  {
    if (this.callback != null) {
      this.result.message = BjApplication.checkErrorMsg(message);
      // The listener receives the raw message; only result.message is passed through
      // checkErrorMsg.
      this.callback.loadDataError(errorCode, message);
    }
  }

  public void parseResponse(CountResult result, InputStream in)
    throws IOException, JSONException
  {
    String body = HttpService.readStream(in);

    FileLogger.info("resetPwd Zone", "the content is : ");
    FileLogger.info("HttpService", "resetPwd Zone" + "---------" + body);
    JSONObject json = new JSONObject(body);

    // count receives the server's result code, and finish is reported for any code, so callers
    // check count to tell success from refusal.
    result.count = json.getInt("result");
    result.message = json.optString("errmsg");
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

  public void resetPassword(String validateCode, String brand, String field1, String field2, String field3, String newPassword)
  {
    HashMap params = new HashMap();
    params.put("misdn", this.phoneNumber);
    params.put("validatecode", validateCode);
    params.put("brand", brand);
    params.put("field1", field1);
    params.put("field2", field2);
    params.put("field3", field3);
    params.put("newpwd", newPassword);
    // name and sid are always sent, as empty strings.
    params.put("name", "");
    params.put("sid", "");

    startRequest(HttpService.buildUrlWithAuth("/app/resetPwd", params, false));
  }
}
