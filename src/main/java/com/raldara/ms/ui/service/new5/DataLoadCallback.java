/*
 * Relays the menu-tree request's outcome to MyBizAllActivity's mainHandler, with success as what 0
 * and failure as what 1. Nothing is posted once the activity's cancelled flag is set.
 */
package com.raldara.ms.ui.service.new5;

import com.raldara.ms.ui.request.HttpService;

final class DataLoadCallback
  implements HttpService.DataListener
{
  final MyBizAllActivity activity;
  
  DataLoadCallback(MyBizAllActivity activity)
  {
    this.activity = activity;
  }
  
  public void loadDataError(int code, String msg)
  {
    if (this.activity.cancelled) {
      return;
    }
    this.activity.mainHandler.sendEmptyMessage(1);
  }
  
  public void loadDataFinish()
  {
    if (this.activity.cancelled) {
      return;
    }
    this.activity.mainHandler.sendEmptyMessage(0);
  }
}
