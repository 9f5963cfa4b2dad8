/*
 * Fetches server interface versions and hands them to a save thread. loadVersion starts
 * InterVersionThread. When a response arrives, onData parses the body into the shared result
 * entity with parseVersions, then starts SaveVersionThread with that same entity. Errors and parse
 * failures only set result.message and write to the log; no listener is notified.
 */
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

  /**
   * Created once in the constructor and reused for every response, so each later response
   * overwrites the earlier code and message.
   */
  private InterfaceVersionEntity result = null;

  public InterfaceVersionService(Context context)
  {
    this.context = context;

    this.result = new InterfaceVersionEntity();
  }

  private void startVersionThread(InterfaceVersionEntity versions) {
    new SaveVersionThread(this, versions).start();
  }

  private void startInterfaceThread() {
    new InterVersionThread(this, "InterfaceThread").start();
  }

  @Override
  public void onError(int errorCode, String message)
  {
    this.result.message = BjApplication.checkErrorMsg(message);
    FileLogger.info("InterfaceVersionService", this.result.remark);
    FileLogger.debug("HttpService", "获取版本接口失败");
  }

  @Override
  public void onData(InputStream in)
  {
    try
    {
      parseVersions(in);
      // Runs only if parsing threw nothing, so a failed parse never starts the save thread.
      startVersionThread(this.result);

      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      this.result.message = "服务器返回协议解析失败";
      FileLogger.info("InterfaceVersionService", this.result.remark);
      FileLogger.debug("HttpService", "获取版本接口失败");
    }
  }

  public boolean loadVersion()
  {
    startInterfaceThread();

    // Always returns false; the outcome arrives later through onData or onError.
    return false;
  }

  public void parseVersions(InputStream in)
    throws IOException, JSONException
  {
    String body = HttpService.readStream(in);
    FileLogger.info("getInterVer", "the content is : ");
    FileLogger.info("HttpService", "getInterVer" + "---------" + body);
    JSONObject json = new JSONObject(body);
    // getInt throws if "result" is absent, and onData turns that into the protocol parse-failure
    // message.
    this.result.resultCode = json.getInt("result");
    this.result.message = json.optString("errmsg");
    // infos is cleared and refilled only on success; a missing version becomes NaN through
    // optDouble.
    if (this.result.resultCode == 0) {
      this.result.infos.clear();
      JSONArray infoArray = json.optJSONArray("info");
      if (infoArray != null)
      {
        for (int i = 0; i < infoArray.length(); i++) {
          JSONObject itemJson = infoArray.optJSONObject(i);
          ServerInterfaceVersionItem item = new ServerInterfaceVersionItem();
          item.name = itemJson.optString("name");
          item.version = itemJson.optDouble("version");
          this.result.infos.add(item);
        }
      }
    }
  }
}
