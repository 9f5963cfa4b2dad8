/*
 * Reads the remind-notify flag from an HTTP response into a Range: start holds the server's result
 * code and end holds notify_flag. onData parses the body, then reports finish to the listener.
 * Parse failures and transport errors both report an error carrying the application's default
 * message.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.Range;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindNotifyFlagService
  implements HttpService.HttpCallback
{
  private Range result;
  private HttpService.DataListener callback;

  public RemindNotifyFlagService(Range result, HttpService.DataListener callback)
  {
    this.result = result;
    this.callback = callback;
  }

  @Override
  public void onError(int errorCode, String message)
  {
    if (this.callback != null) {
      this.result.remark = message;
      // remark keeps the transport message, but the listener sees only the default message.
      this.callback.loadDataError(errorCode, BjApplication.defaultErrorMsg);
    }
  }

  public void parseResponse(Range result, InputStream in)
    throws IOException, JSONException
  {
    String body = HttpService.readStream(in);
    FileLogger.info("GetRemindNotifyFlagService", "the content is : " + body);
    FileLogger.info("HttpService", "GetRemindNotifyFlagService" + "---------" + body);
    JSONObject json = new JSONObject(body);

    result.start = json.getInt("result");
    // notify_flag is read only on result 0; any other code leaves end unchanged and stores errmsg
    // after passing it through orDefaultMsg.
    if (result.start == 0)
      result.end = json.getInt("notify_flag");
    else
      result.remark = BjApplication.orDefaultMsg(json.optString("errmsg"));
  }

  @Override
  public void onData(InputStream in)
  {
    try
    {
      parseResponse(this.result, in);
      in.close();

      if (this.callback != null)
        this.callback.loadDataFinish();
    }
    catch (Exception e) {
      e.printStackTrace();
      if (this.callback != null) {
        this.result.remark = BjApplication.defaultErrorMsg;
        this.callback.loadDataError(-1, this.result.remark);
      }
    }
  }
}
