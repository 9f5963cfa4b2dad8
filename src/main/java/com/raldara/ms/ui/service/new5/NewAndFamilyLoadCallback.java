package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * Sends 0 when loading finishes, or 1 with the error code and message when it fails, to the result
 * handler.
 */
final class NewAndFamilyLoadCallback
  implements HttpService.DataListener
{
  final NewAndFamilyActivity activity;
  
  NewAndFamilyLoadCallback(NewAndFamilyActivity paramNewAndFamilyActivity)
  {
    this.activity = paramNewAndFamilyActivity;
  }
  
  public void loadDataError(int paramInt, String paramString)
  {
    Message localMessage = this.activity.resultHandler.obtainMessage();
    localMessage.what = 1;
    localMessage.arg1 = paramInt;
    localMessage.obj = paramString;
    localMessage.sendToTarget();
  }
  
  public void loadDataFinish()
  {
    this.activity.resultHandler.sendEmptyMessage(0);
  }
}
