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

public class ResetPwdService2
  implements HttpService.HttpCallback
{
  private final String tag = "resetPwd Zone";

  public Context context = null;

  private final CountResult result;

  private HttpService.DataListener callback = null;

  private String phoneNumber = null;

  /**
   * The phone number is saved here and sent as "misdn" with every reset request.
   */
  public ResetPwdService2(Context paramContext, CountResult paramCountResult, HttpService.DataListener paramDataListener, String paramString)
  {
    this.context = paramContext;
    this.callback = paramDataListener;
    this.result = paramCountResult;
    this.phoneNumber = paramString;
  }
  private void startRequest(String paramString) {
    new Thread(new ResetPwdTask(this, paramString)).start();
  }

  @Override
  public void onError(int paramInt, String paramString)
  {
    if (this.callback != null) {
      this.result.message = BjApplication.checkErrorMsg(paramString);
      this.callback.loadDataError(paramInt, paramString);
    }
  }

  public void parseResponse(CountResult paramCountResult, InputStream paramInputStream)
    throws IOException, JSONException
  {
    String str = HttpService.readStream(paramInputStream);

    FileLogger.info("resetPwd Zone", "the content is : ");
    FileLogger.info("HttpService", "resetPwd Zone" + "---------" + str);
    JSONObject localJSONObject = new JSONObject(str);

    // The result code is stored in count; the caller reads count to see whether it succeeded.
    paramCountResult.count = localJSONObject.getInt("result");
    paramCountResult.message = localJSONObject.optString("errmsg");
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
   * The six arguments become validatecode, brand, field1, field2, field3 and newpwd in that order;
   * name and sid are always sent empty.
   */
  public void resetPassword(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    HashMap localMap = new HashMap();
    localMap.put("misdn", this.phoneNumber);
    localMap.put("validatecode", paramString1);
    localMap.put("brand", paramString2);
    localMap.put("field1", paramString3);
    localMap.put("field2", paramString4);
    localMap.put("field3", paramString5);
    localMap.put("newpwd", paramString6);
    localMap.put("name", "");
    localMap.put("sid", "");

    startRequest(HttpService.buildUrlWithAuth("/app/resetPwd", localMap, false));
  }
}
