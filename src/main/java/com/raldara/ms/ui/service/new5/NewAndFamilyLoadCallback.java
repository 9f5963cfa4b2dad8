/*
 * Relays the family-fusion request outcome to NewAndFamilyActivity's resultHandler. Success
 * arrives as an empty what 0, and failure as what 1 with the code in arg1 and the text in obj.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class NewAndFamilyLoadCallback
  implements HttpService.DataListener
{
  final NewAndFamilyActivity activity;
  
  NewAndFamilyLoadCallback(NewAndFamilyActivity activity)
  {
    this.activity = activity;
  }
  
  public void loadDataError(int code, String msg)
  {
    Message message = this.activity.resultHandler.obtainMessage();
    message.what = 1;
    message.arg1 = code;
    message.obj = msg;
    message.sendToTarget();
  }
  
  public void loadDataFinish()
  {
    this.activity.resultHandler.sendEmptyMessage(0);
  }
}
