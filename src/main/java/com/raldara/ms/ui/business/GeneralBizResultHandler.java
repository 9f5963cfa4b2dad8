/*
 * Turns the outcome of a general business order request, delivered as Handler message 105 or -105,
 * into a result dialog. For 105 the shared BjApplication.lastResponse decides between success and
 * failure; -105 shows the failure dialog. The status field set when the order was sent picks order
 * or trial wording: 0 for order, 1 for trial, anything else leaves the text empty.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class GeneralBizResultHandler implements Handler.Callback
{
  GeneralBizResultHandler(GeneralBizOrderActivity activity)
  {
    this.activity = activity;
  }

  final GeneralBizOrderActivity activity;

  // 105 and -105 carry the result of the order request
  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 105: 
      DialogUtil.dismissLoading();
      // Code 0 runs onOrderSuccess, shows the success dialog and, for type 0, tracks value 99.
      if (BjApplication.lastResponse.code == 0)
      {
        String successText = "";
        if (activity.status == 0) {
          successText = activity.orderSuccessText;
        } else if (activity.status == 1) {
          successText = activity.trialSuccessText;
        }
        BjApplication.onOrderSuccess(activity);
        DialogUtil.showResultDialog(activity, R.drawable.dinggou_successed, successText, "", "确定", null);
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
        // A non-zero code shows the server message, or orDefaultMsg's fallback. Unlike the -105
        // branch, no tracking event is sent here.
        DialogUtil.showResultDialog(activity, R.drawable.dinggou_failed, "订购失败", BjApplication.orDefaultMsg(BjApplication.lastResponse.message), "确定", null);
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
    // Returning false lets the Handler's own handleMessage also see the message.
    return false;
  }
}
