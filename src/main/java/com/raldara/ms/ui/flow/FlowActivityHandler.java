/*
 * Drives FlowActivity's screen from four loads, each reported by one callback: 0/-1 for classify
 * (dataPlan), 1/-2 for family (flowQueryResult), 2/-3 for user (familyResult) and 3/-4 for query
 * (recordList). Each message counts one load as finished and may queue a failure text in
 * activity.itemList. When the last pending load reports, the queued texts turn into toasts and the
 * network error item is shown or hidden. Outcomes are read from the BjApplication result objects,
 * not from the message fields.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.List;

final class FlowActivityHandler extends Handler {
    final FlowActivity activity;

    FlowActivityHandler(FlowActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Any result resets the activity's retry counter.
        activity.retryCount = 0;
        try {
            // The pending count drops before the switch, so the check after it counts this load as
            // finished; branches that return early skip that check.
            activity.decrementPending();
            DialogUtil.dismissLoading();
            switch (msg.what) {
                case 0:
                    activity.stopRefresh();
                    FileLogger.info("queryClassifyData", "result==" + BjApplication.dataPlan.planType);
                    // planType 0 updates the flow data. -99999 with a stale transaction id opens
                    // the login screen, and -99999 otherwise does nothing. Any other value shows
                    // the no-data state and queues the remark.
                    if (BjApplication.dataPlan.planType != 0) {
                        if (BjApplication.dataPlan.planType != -99999) {
                            activity.showNoData();
                            activity.itemList.add(BjApplication.dataPlan.remark);
                            break;
                        } else if (HttpService.isTransIdStale(BjApplication.dataPlan.extra)) {
                            activity.loadingHelper.launchLogin("PackagesDetailActivity", true);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        activity.updateFlowData();
                        break;
                    }
                case 1:
                    // Both outcomes of the family load clear recommendShown first; only result 0
                    // calls showRecommend.
                    activity.recommendShown = false;
                    if (BjApplication.flowQueryResult.result != 0) {
                        if (BjApplication.flowQueryResult.result != -99999) {
                            activity.itemList.add(BjApplication.flowQueryResult.remark);
                            break;
                        } else if (HttpService.isTransIdStale(BjApplication.flowQueryResult.extra)) {
                            activity.loadingHelper.launchLogin("PackagesDetailActivity", true);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        activity.showRecommend();
                        break;
                    }
                case 2:
                    activity.progressBarView.setVisibility(View.GONE);
                    // The user load reports its errors as an immediate toast and not through
                    // itemList, so it never adds to the error count.
                    if (BjApplication.familyResult.result != 0) {
                        Toast.makeText(activity, BjApplication.orDefaultMsg(BjApplication.familyResult.remark), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        FileLogger.info("family", "success");
                        // On success, the family fields are copied into extras for
                        // NewAndFamilyEndActivity.
                        Intent intent = new Intent();
                        intent.putExtra("status", BjApplication.familyResult.status);
                        intent.putExtra("mainfree", BjApplication.familyResult.mainFree);
                        intent.putExtra("subfree", BjApplication.familyResult.subFree);
                        intent.putExtra("subcount", BjApplication.familyResult.subCount);
                        intent.putExtra("subscribe_status", BjApplication.familyResult.subscribeStatus);
                        intent.putExtra("bizcode", BjApplication.familyResult.bizCode);
                        intent.putExtra("detailurl", BjApplication.familyResult.detailUrl);
                        intent.setClass(activity, NewAndFamilyEndActivity.class);
                        activity.startActivity(intent);
                        break;
                    }
                case 3:
                    activity.getStatusBarHeight();
                    // count 0 queues nothing. Any other count queues the remark. With -99999 and a
                    // stale transaction id the login screen also opens, and because this branch
                    // does not return, the summary below still runs.
                    if (BjApplication.recordList.count != 0) {
                        if (BjApplication.recordList.count == -99999 && HttpService.isTransIdStale(BjApplication.recordList.extra)) {
                            activity.loadingHelper.launchLogin("PackagesDetailActivity", true);
                        }
                        activity.itemList.add(BjApplication.recordList.remark);
                        break;
                    }
                    break;
                // A failed query load always queues the recordList remark.
                case -4:
                    activity.getStatusBarHeight();
                    activity.itemList.add(BjApplication.recordList.remark);
                    break;
                case -3:
                    activity.progressBarView.setVisibility(View.GONE);
                    // Only -99999 leads to login. Any other failure toasts the remark, and an
                    // empty remark is first replaced by a fixed fallback text.
                    if (BjApplication.familyResult.result != -99999) {
                        if (TextUtils.isEmpty(BjApplication.familyResult.remark)) {
                            BjApplication.familyResult.remark = "信息获取有点儿慢，请稍后再试....";
                        }
                        Toast.makeText(activity, BjApplication.orDefaultMsg(BjApplication.familyResult.remark), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        activity.loadingHelper.launchLogin("PackagesDetailActivity", true);
                        return;
                    }
                case -2:
                    activity.recommendShown = false;
                    activity.itemList.add(BjApplication.flowQueryResult.remark);
                    break;
                case -1:
                    activity.stopRefresh();
                    // A classify failure with -99999 opens login; any other planType shows the
                    // no-data state and queues the remark.
                    if (BjApplication.dataPlan.planType != -99999) {
                        activity.showNoData();
                        activity.itemList.add(BjApplication.dataPlan.remark);
                        break;
                    } else {
                        activity.loadingHelper.launchLogin("PackagesDetailActivity", true);
                        return;
                    }
            }
            // Example: three loads, two of which fail. The third message finds pendingCount 0 and
            // itemList size 2, so two toasts show and networkErrorItem becomes visible. With three
            // failures, a single tooManyErrorsMsg toast replaces them.
            if (activity.pendingCount == 0) {
                if (activity.itemList.size() >= 3) {
                    Toast.makeText(activity, BjApplication.tooManyErrorsMsg, Toast.LENGTH_SHORT).show();
                } else {
                    for (String message : (List<String>) activity.itemList) {
                        Toast.makeText(activity, BjApplication.orDefaultMsg(message), Toast.LENGTH_SHORT).show();
                    }
                }
                if (activity.itemList.size() > 0) {
                    activity.networkErrorItem.setVisibility(View.VISIBLE);
                } else {
                    activity.networkErrorItem.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and dropped, so later steps for this message are skipped.
            e.printStackTrace();
        }
    }
}
