package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.InterfaceVersionEntity;
import com.raldara.ms.ui.entity.ServerInterfaceVersionItem;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceVersionService
  implements HttpService.HttpCallback
{
  private final String tag = "getInterVer";

  Context context = null;

  private InterfaceVersionEntity result = null;

  public InterfaceVersionService(Context paramContext)
  {
    this.context = paramContext;

    this.result = new InterfaceVersionEntity();
  }

  private void startVersionThread(InterfaceVersionEntity paramInterfaceVersionEntity) {
    new SaveVersionThread(this, paramInterfaceVersionEntity).start();
  }

  private void startInterfaceThread() {
    new InterVersionThread(this, "InterfaceThread").start();
  }

  /**
   * No listener is told of failure; only result.message is set and logged.
   */
  @Override
  public void onError(int paramInt, String paramString)
  {
    this.result.message = BjApplication.checkErrorMsg(paramString);
    FileLogger.info("InterfaceVersionService", this.result.remark);
    FileLogger.debug("HttpService", "获取版本接口失败");
  }

  /**
   * The version list is saved on a separate thread only after parsing succeeds.
   */
  @Override
  public void onData(InputStream paramInputStream)
  {
    try
    {
      parseVersions(paramInputStream);
      startVersionThread(this.result);

      paramInputStream.close();
    } catch (Exception localException) {
      localException.printStackTrace();
      this.result.message = "服务器返回协议解析失败";
      FileLogger.info("InterfaceVersionService", this.result.remark);
      FileLogger.debug("HttpService", "获取版本接口失败");
    }
  }

  /**
   * Always returns false because the result comes later, after the thread finishes.
   */
  public boolean loadVersion()
  {
    startInterfaceThread();

    return false;
  }

  public void parseVersions(InputStream paramInputStream)
    throws IOException, JSONException
  {
    String str = HttpService.readStream(paramInputStream);
    FileLogger.info("getInterVer", "the content is : ");
    FileLogger.info("HttpService", "getInterVer" + "---------" + str);
    JSONObject localJSONObject = new JSONObject(str);
    this.result.resultCode = localJSONObject.getInt("result");
    this.result.message = localJSONObject.optString("errmsg");
    // infos is cleared and refilled only on success; a missing version becomes NaN through
    // optDouble.
    if (this.result.resultCode == 0) {
      this.result.infos.clear();
      JSONArray localJSONArray = localJSONObject.optJSONArray("info");
      if (localJSONArray != null)
      {
        for (int i = 0; i < localJSONArray.length(); i++) {
          JSONObject localJSONObject2 = localJSONArray.optJSONObject(i);
          ServerInterfaceVersionItem localServerInterfaceVersionItem = new ServerInterfaceVersionItem();
          localServerInterfaceVersionItem.name = localJSONObject2.optString("name");
          localServerInterfaceVersionItem.version = localJSONObject2.optDouble("version");
          this.result.infos.add(localServerInterfaceVersionItem);
        }
      }
    }
  }
}
