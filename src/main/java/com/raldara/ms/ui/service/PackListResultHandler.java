/*
 * Handles list load results for PackOrBusListActivity, where what 0 is success and -1 is failure.
 * Each message first dismisses the dialog and stops the refresh. Success rebinds the data. Failure
 * either opens login or shows the error item with a retry listener, rebinds the data and toasts a
 * message.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class PackListResultHandler extends Handler {
  final PackOrBusListActivity activity;

    PackListResultHandler(PackOrBusListActivity activity) {
        this.activity = activity;
    }

  @Override
  public void handleMessage(Message msg) {

      DialogUtil.dismissDialog();
      // Cast before the switch. An empty what 0 message has a null obj, and the cast allows that.
      String errorMsg = (String) msg.obj;
      activity.stopRefresh();
      switch (msg.what) {
          case 0:
              // The network error item is hidden on success only when packList.menuType is 0.
              if (activity.packList.menuType == 0) {
            	  activity.setNetworkErrorVisible(false);
              }
              FileLogger.info("PackOrBusListActivity", "success");
              activity.setData();
              break;
          case -1:
        	  // A menuType of -99999 opens login and returns before any error UI, data binding or
        	  // toast.
        	  if(activity.packList.menuType == -99999){
        		  activity.openLogin();
        		  return;
        	  }
              activity.setNetworkErrorVisible(true);

              // setData() still runs on failure, so whatever packList holds is shown below the
              // error item.
              activity.setData();
              // A new retry listener is attached on every failure; its click restarts the pull
              // refresh.
              activity.networkErrorItem.setOnTipClickListener(
                      new PackListRetryClickListener(this));
              // With no server text, the toast uses the no-network string when disconnected and
              // the common string otherwise.
              if (TextUtils.isEmpty(errorMsg)) {
                  if (!CommonUtils
                          .isNetworkConnected(activity.getApplicationContext())) {
                      errorMsg = activity.getResources().getString(
                              R.string.client_msg_nonet);
                  } else {
                      errorMsg = activity.getResources().getString(
                              R.string.client_msg_common);
                  }
              }

              Toast.makeText(activity, errorMsg,
                      Toast.LENGTH_SHORT).show();

              break;
          default :
              break;
      }
  }
}
