/*
 * Sends the bill-recharge request's result to the activity's uiHandler. Success and failure both
 * post message 1, and the error code and text are ignored, so the handler handles either outcome
 * the same way.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService;

final class LoadResultListener implements HttpService.DataListener {
  final TheBillRechargeClickListener clickListener;

  @Override
  public void loadDataError(int code, String msg) {
    clickListener.activity.uiHandler.sendEmptyMessage(1);
  }

  @Override
  public void loadDataFinish() {
    clickListener.activity.uiHandler.sendEmptyMessage(1);
  }
  LoadResultListener(TheBillRechargeClickListener rechargeClickListener) {
    super();
    clickListener = rechargeClickListener;
  }
}
