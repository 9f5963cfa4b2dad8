/*
 * Receives map-load outcome messages for the business main screen. Every message first hides the
 * progress dialog, then either reveals the result list or shows the error view.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

final class BusinessHandler extends Handler {
  final BusinessMainActivity activity;

  BusinessHandler(BusinessMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    DialogUtil.hideProgress();
    switch (msg.what) {
      case 0:
        // A what of 0 still checks the map info's resultCode; any nonzero code ends in the error
        // view, the same as what 1.
        if (MapAreaActivity.getMapInfo(activity.mapType).resultCode == 0) {
          activity.mapLoaded = true;
          // For map type 0 the list is shown only when a location is known and AppState.itemList
          // has items. Other types show it at once.
          if (activity.mapType == 0) {
            if (activity.hasLocation && activity.mapLoaded
                && AppState.itemList.size() != 0) {
              activity.listLayout.setVisibility(View.VISIBLE);
            }
          } else {
            activity.listLayout.setVisibility(View.VISIBLE);
          }

        } else {
          activity.showErrorView();
        }
        break;
      case 1:
        activity.showErrorView();
        break;
      default:
        break;
    }
  }
}
