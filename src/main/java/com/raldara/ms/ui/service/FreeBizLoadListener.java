/*
 * Connects the trial-data request of MyBizFreeActivity to its handler: success sends message 0 and
 * failure sends message 1. The error code and text are dropped, so the handler reacts to the
 * message code alone.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService;

final class FreeBizLoadListener implements HttpService.DataListener {
  final MyBizFreeActivity bizFreeActivity;

  @Override
  public void loadDataError(int code, String msg) {
	  bizFreeActivity.handler.sendEmptyMessage(1);
  }

  @Override
  public void loadDataFinish() {
	  bizFreeActivity.handler.sendEmptyMessage(0);
  }
  FreeBizLoadListener(MyBizFreeActivity bizFreeActivity) {
    super();
    this.bizFreeActivity = bizFreeActivity;
  }
}
