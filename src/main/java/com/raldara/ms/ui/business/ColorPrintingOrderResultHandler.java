/*
 * Turns the outcome of a color printing order request, delivered as Handler message 105 or -105,
 * into a result dialog. For 105 the shared BjApplication.lastResponse decides between success and
 * failure; -105 shows the failure dialog. Either way the loading dialog is closed first, and for
 * type 0 a tracking event records the outcome.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class ColorPrintingOrderResultHandler implements Handler.Callback
{
  ColorPrintingOrderResultHandler(ColorPrintingOrderActivity activity)
  {
    this.activity = activity;
  }

  final ColorPrintingOrderActivity activity;

  // 105 and -105 carry the result of the order request
  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 105: 
      DialogUtil.dismissLoading();
      // Response code 0 is success. Any other code shows the failure dialog with the server
      // message, or the fallback from orDefaultMsg.
      if (BjApplication.lastResponse.code == 0)
      {
        String successText = "";
        // status was copied from type when the order was sent. 0 picks the order wording and 1 the
        // trial wording; any other value leaves the text empty. For example, status 1 with code 0
        // shows trialSuccessText.
        if (activity.status == 0) {
          successText = activity.orderSuccessText;
        } else if (activity.status == 1) {
          successText = activity.trialSuccessText;
        }
        BjApplication.onOrderSuccess(activity);
        DialogUtil.showResultDialog(activity, R.drawable.dinggou_successed, successText, null, "确定", null);
        // Tracking happens only for type 0: value 99 on success, -99 on failure.
        if (activity.type == 0)
        {
          HashMap successMap = new HashMap();
          successMap.put(WebtrendsTracker.bizCodeKey, activity.bizCode);
          successMap.put(WebtrendsTracker.eventKey, "99");
          WebtrendsTracker.track(successMap);
        }
      }
      else
      {
        DialogUtil.showResultDialog(activity, R.drawable.dinggou_failed, "订购失败", BjApplication.orDefaultMsg(BjApplication.lastResponse.message), "确定", null);
        if (activity.type == 0)
        {
          HashMap failMap = new HashMap();
          failMap.put(WebtrendsTracker.bizCodeKey, activity.bizCode);
          failMap.put(WebtrendsTracker.eventKey, "-99");
          WebtrendsTracker.track(failMap);
        }
      }
      break;
    case -105: 
      DialogUtil.dismissLoading();
      String failText = "";
      if (activity.status == 0) {
        failText = activity.orderFailText;
      } else if (activity.status == 1) {
        failText = activity.trialFailText;
      }
      DialogUtil.showResultDialog(activity, R.drawable.dinggou_failed, failText, BjApplication.orDefaultMsg(BjApplication.lastResponse.message), "确定", null);
      if (activity.type == 0)
      {
        HashMap errorMap = new HashMap();
        errorMap.put(WebtrendsTracker.bizCodeKey, activity.bizCode);
        errorMap.put(WebtrendsTracker.eventKey, "-99");
        WebtrendsTracker.track(errorMap);
      }
      break;
    }
    // Returning false lets the Handler's own handleMessage also run after this callback.
    return false;
  }
}
