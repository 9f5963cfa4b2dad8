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

  @Override
  public void onError(int paramInt, String paramString)
  {
    if (this.callback != null) {
      this.result.remark = paramString;
      this.callback.loadDataError(paramInt, BjApplication.defaultErrorMsg);
    }
  }

  /**
   * start holds the result code; end gets notify_flag only when start is 0, otherwise remark gets
   * the message.
   */
  public void parseResponse(Range paramRange, InputStream paramInputStream)
    throws IOException, JSONException
  {
    String str = HttpService.readStream(paramInputStream);
    FileLogger.info("GetRemindNotifyFlagService", "the content is : " + str);
    FileLogger.info("HttpService", "GetRemindNotifyFlagService" + "---------" + str);
    JSONObject localJSONObject = new JSONObject(str);

    paramRange.start = localJSONObject.getInt("result");
    if (paramRange.start == 0)
      paramRange.end = localJSONObject.getInt("notify_flag");
    else
      paramRange.remark = BjApplication.orDefaultMsg(localJSONObject.optString("errmsg"));
  }

  /**
   * loadDataFinish runs only after a parse succeeds, so a listener never gets both calls.
   */
  @Override
  public void onData(InputStream paramInputStream)
  {
    try
    {
      parseResponse(this.result, paramInputStream);
      paramInputStream.close();

      if (this.callback != null)
        this.callback.loadDataFinish();
    }
    catch (Exception localException) {
      localException.printStackTrace();
      if (this.callback != null) {
        this.result.remark = BjApplication.defaultErrorMsg;
        this.callback.loadDataError(-1, this.result.remark);
      }
    }
  }
}
