/*
 * Turns order request outcomes into result dialogs on the auxiliary-number screen. Each handled
 * message hides the progress dialog, shows a success or failure dialog and sends a tracking event
 * with the activity's bizCode. The button code is 99 on success and -99 on either failure path.
 * Returning false lets the Handler's own handleMessage run after this callback.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class OrderResultHandlerCallback implements Handler.Callback {
  final AuxiliaryNumberOrderActivity activity;

  OrderResultHandlerCallback(AuxiliaryNumberOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // what -1 is a failed request; 100 is a finished one whose result is read from
    // BjApplication.orderResult.code.
    switch (msg.what) {
      case -1:
        DialogUtil.hideProgress();
        DialogUtil.showResultDialog(activity, R.drawable.dinggou_failed,
            "获取信息有点儿慢，请您稍后再试...", null, "确定", null);
        HashMap<String,String> errorData = new HashMap<String,String>();
        errorData.put(WebtrendsTracker.KEY_BUSINESS, activity.bizCode);
        errorData.put(WebtrendsTracker.KEY_BUTTON, "-99");
        WebtrendsTracker.trackButtonClick(errorData);
        break;
      case 100:
        DialogUtil.hideProgress();
        // The shared orderResult is read at this point, so it must already hold this request's
        // outcome when message 100 arrives.
        if (BjApplication.orderResult.code == 0) {
          String resMsg = "";
          // selectedNumber 0 uses orderSuccessMsg and 1 uses trialSuccessMsg; any other value
          // leaves the success dialog without text.
          if (activity.selectedNumber == 0) {
            resMsg = activity.orderSuccessMsg;
          } else if (activity.selectedNumber == 1) {
            resMsg = activity.trialSuccessMsg;
          }
          // Services are stopped only on success, and before the success dialog opens.
          BjApplication.stopAllServices(activity);
          DialogUtil.showResultDialog(activity,
              R.drawable.dinggou_successed, resMsg, null, "确定", null);
          HashMap<String,String> data = new HashMap<String,String>();
          data.put(WebtrendsTracker.KEY_BUSINESS, activity.bizCode);
          data.put(WebtrendsTracker.KEY_BUTTON, "99");
          WebtrendsTracker.trackButtonClick(data);
        } else {
          DialogUtil.showResultDialog(activity,
              R.drawable.dinggou_failed, "获取信息有点儿慢，请您稍后再试...",
              null, "确定", null);
          HashMap<String,String> failData = new HashMap<String,String>();
          failData.put(WebtrendsTracker.KEY_BUSINESS, activity.bizCode);
          failData.put(WebtrendsTracker.KEY_BUTTON, "-99");
          WebtrendsTracker.trackButtonClick(failData);
        }
        break;
      // Any other what is ignored: the progress dialog stays up and nothing is tracked.
      default:
        break;
    }
    return false;
  }
}
