/*
 * Handles bill balance results for MyTheBillActivity, sent as message 10088 by
 * BillBalanceCallback. Every message first stops the refresh and dismisses the dialog. Its obj
 * then either clears an entry from titleItems or is collected into itemList. For 10088, billData
 * status 0 shows the bill views, -99999 may launch login, and any other state shows the network
 * error and a toast and hides the bill views.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.modelview.LabelEntry;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.FileLogger;

final class TheBillDataHandler extends Handler {
    final MyTheBillActivity activity;

    TheBillDataHandler(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Runs for every message, whatever its what value.
        activity.stopRefresh();
        com.raldara.ms.ui.view.DialogUtil.dismissDialog();
        if (message != null) {
            FileLogger.debug("HomeActivity", "" + message.toString());
            // When obj is one of the pending titleItems it is removed, and every entry collected
            // in itemList is removed from titleItems as well.
            if (activity.titleItems.contains(message.obj)) {
                activity.titleItems.remove(message.obj);
                activity.titleItems.removeAll(activity.itemList);
            } else {
                // Otherwise only a LabelEntry obj is collected; a String obj, as
                // BillBalanceCallback sends, is never added.
                if (message.obj != null
                        && (message.obj instanceof LabelEntry)) {
                	activity.itemList.add((LabelEntry) message.obj);
                }
            }
        }
        switch (message.what) {
            case 10088 :
                // Statuses 0 and -99999 take this branch; a null billData or any other status
                // shows the error state.
                if (activity.billData != null
                        && (activity.billData.status == 0 || activity.billData.status == -99999)) {
                    if (activity.billData.status == -99999) {
                        // Login is launched only when HttpService.isTransIdStale reports the
                        // transId stale. Either way the method returns and skips the final
                        // titleItems check.
                        if (HttpService.isTransIdStale(activity.billData.transId)) {
                        	activity.billHelper.launchLogin(
                                    "PackagesDetailActivity", true);

                        }
                        return;
                    }
                    activity.setNetworkErrorVisible(false);

                    // On status 0 the bill info is updated, the update time is shown and
                    // isFirstLoad is set to true.
                    activity.updateBillInfo();
                    activity.updateTimeText.setVisibility(View.VISIBLE);
                    activity.billShowImage
                            .setBackgroundResource(R.drawable.mybill_show);
                    activity.isFirstLoad = true;
                } else {
                	activity.setNetworkErrorVisible(true);

                    // A null or empty obj gives the default toast; BillBalanceCallback sends "" on
                    // success, so a success with an error status lands here.
                    if (TextUtils.isEmpty((String) message.obj)) {
                        Toast.makeText(activity,
                                "获取数据有点儿慢,请稍后再试....",

                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, (String) message.obj,
                                Toast.LENGTH_SHORT).show();
                    }
                    activity.billDetailView.setVisibility(View.GONE);
                    activity.divider.setVisibility(View.GONE);
                    activity.billLayout.setVisibility(View.GONE);
                    activity.updateTimeText.setVisibility(View.GONE);
                    activity.timeDivider.setVisibility(View.GONE);
                    activity.shoppingImage.setVisibility(View.GONE);
                    // Runs after all bill views are hidden, so the layout is adjusted for that
                    // collapsed state.
                    activity.adjustLayoutForScreen();
                    // Any exception from clear() is caught and printed, so the handler still
                    // reaches the final check.
                    try {
                        if (activity.billItems != null)
                        	activity.billItems.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default :
                break;
        }
        // A null or empty titleItems only writes a debug log; no other action depends on it.
        if (activity.titleItems == null || activity.titleItems.size() == 0) {
            FileLogger.debug("HomeActivity", "请求走完了");
        }
    }
}
