/*
 * Reacts to result codes posted to the activity's handler, reading replies stored on the activity
 * (presence, bizDetail, bizRequest) or on BjApplication (subscribeResult, statusMessage). The load
 * codes 101, 104, -101 and -104 decrement layoutMode and rebuild the view, hiding progress only
 * once layoutMode reaches zero. The busy flag lets only the first load failure raise a dialog.
 * Subscribe and unsubscribe outcomes show a result dialog and are reported to WebtrendsTracker
 * with the bizCode. Codes 102 and -102 refresh moodEdit's hint and show a dialog.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;
import java.util.Vector;

final class FetionUnsubscribeMessageHandler implements Handler.Callback {
    final FetionUnsubscribeActivity activity;

    FetionUnsubscribeMessageHandler(FetionUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                DialogUtil.dismissProgress();
                // A subscribeResult code of 0 is success: services are stopped and paramSiX 99 is
                // tracked. Otherwise the reply's message is shown and -99 is tracked.
                if (BjApplication.subscribeResult.code == 0) {
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_successed,
                            activity.subscribeSuccessMsg, "",
                            "确定", null);
                    HashMap<String, String> eventValues = new HashMap<String, String>();
                    eventValues.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    eventValues.put(WebtrendsTracker.paramSiX, "99");
                    WebtrendsTracker.trackButtonClick(eventValues);
                } else {
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_failed, "订购失败",
                            BjApplication.orDefaultMsg(BjApplication.subscribeResult.message),
                            "确定", null);
                    HashMap<String, String> eventValues = new HashMap<String, String>();
                    eventValues.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    eventValues.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(eventValues);
                }
                break;
            }
            // -100 is a subscribe failure. It always tracks -99, like the failing branch of 100.
            case -100: {
                DialogUtil.dismissProgress();
                DialogUtil.showResultDialog(
                        activity,
                        R.drawable.dinggou_failed, "订购失败",
                        BjApplication.orDefaultMsg(BjApplication.subscribeResult.message),
                        "确定", null);
                HashMap<String, String> eventValues = new HashMap<String, String>();
                eventValues.put(WebtrendsTracker.paramSiN, activity.bizCode);
                eventValues.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(eventValues);
                break;
            }
            case -101: {
                // layoutMode counts outstanding loads. If two loads left it at 2, the first reply
                // makes it 1 and keeps progress up, and the second makes it 0 and dismisses it.
                activity.layoutMode--;
                activity.buildContentView();
                if (activity.layoutMode == 0)
                    DialogUtil.dismissProgress();
                // All load failures share the busy flag, so after one dialog has been shown, later
                // failures stay silent.
                if (!activity.busy) {
                    DialogUtil.showDialog(
                            activity,
                            activity.dialogTitle, BjApplication.orDefaultMsg(activity.presence.message),
                            "确定", new FetionPresenceErrorOkListener(this), null, null);
                    activity.busy = true;
                }
                break;
            }
            case -102: {
                DialogUtil.dismissProgress();
                // The hint is reset from presence.url, the value loaded earlier, instead of the
                // text just submitted.
                activity.moodEdit.setHint("心情短语:" + activity.presence.url);
                DialogUtil.showDialog(
                        activity,
                        "设置心情短语", "信息获取有点慢哦，请您稍后再试...",
                        "确定", new ClearTextClickListener(this), null, null);
                break;
            }
            case -104: {
                activity.layoutMode--;
                activity.buildContentView();
                if (activity.layoutMode == 0)
                    DialogUtil.dismissProgress();
                if (!activity.busy) {
                    DialogUtil.showDialog(
                            activity,
                            activity.dialogTitle, BjApplication.orDefaultMsg(activity.bizDetail.message),
                            "确定", new FetionDetailErrorOkListener(this), null, null);
                    activity.busy = true;
                }
                break;
            }
            // -105 is an unsubscribe failure. It tracks -98, like the failing branch of 105.
            case -105: {
                DialogUtil.dismissProgress();
                DialogUtil.showResultDialog(
                        activity,
                        R.drawable.dinggou_failed, "退订失败",
                        BjApplication.orDefaultMsg(BjApplication.statusMessage.message),
                        "确定", null);
                HashMap<String, String> eventValues = new HashMap<String, String>();
                eventValues.put(WebtrendsTracker.paramSiN, activity.bizCode);
                eventValues.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(eventValues);
                break;
            }
            case 101: {
                activity.layoutMode--;
                activity.buildContentView();
                if (activity.layoutMode == 0)
                    DialogUtil.dismissProgress();
                // Only a non-zero presence id counts as a failed load. With id 0 this case just
                // rebuilds the view.
                if (activity.presence.id != 0 && !activity.busy) {
                    DialogUtil.showDialog(
                            activity,
                            activity.dialogTitle, BjApplication.orDefaultMsg(activity.presence.message),
                            "确定", new FetionPresenceFailOkListener(this), null, null);
                    activity.busy = true;
                }
                break;
            }
            case 102: {
                DialogUtil.dismissProgress();
                // A bizRequest count of 0 means the update took effect, so the hint shows
                // pendingMessage. Any other count restores presence.url and shows the retry
                // message.
                if (activity.bizRequest.count == 0) {
                    activity.moodEdit.setHint("心情短语:" + activity.pendingMessage);
                    DialogUtil.showDialog(
                            activity,
                            "设置心情短语", "飞信心情短语设置成功",
                            "确定", new HeartSmsTextClickListener(this), null, null);
                } else {
                    activity.moodEdit.setHint("心情短语:" + activity.presence.url);
                    DialogUtil.showDialog(
                            activity,
                            "设置心情短语", "信息获取有点慢哦，请您稍后再试...",
                            "确定", new ClearHeartSmsClickListener(this), null, null);
                }
                break;
            }
            case 104: {
                activity.layoutMode--;
                // With code 0, subscribedItems is replaced by the returned entries. Otherwise the
                // old list stays.
                if (activity.bizDetail.code == 0) {
                    activity.subscribedItems.clear();
                    // The cast is unchecked, so every element of entries must be a SubscribeItem.
                    for (SubscribeItem subscribeItem : (Vector<SubscribeItem>) activity.bizDetail.entries) {
                        activity.subscribedItems.add(subscribeItem);
                    }
                }
                activity.buildContentView();
                if (activity.layoutMode == 0) {
                    DialogUtil.dismissProgress();
                }
                if (activity.bizDetail.code != 0 && !activity.busy) {
                    DialogUtil.showDialog(
                            activity,
                            activity.dialogTitle, BjApplication.orDefaultMsg(activity.bizDetail.message),
                            "确定", new FetionDetailFailOkListener(this), null, null);
                    activity.busy = true;
                }
                break;
            }
            case 105: {
                DialogUtil.dismissProgress();
                // A statusMessage.status of 0 means the unsubscribe succeeded. Success tracks 98
                // and failure tracks -98.
                if (BjApplication.statusMessage.status == 0) {
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_successed,
                            activity.unsubscribeSuccessMsg, "",
                            "确定", null);
                    HashMap<String, String> eventValues = new HashMap<String, String>();
                    eventValues.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    eventValues.put(WebtrendsTracker.paramSiX, "98");
                    WebtrendsTracker.trackButtonClick(eventValues);
                } else {
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_failed, "退订失败",
                            BjApplication.orDefaultMsg(BjApplication.statusMessage.message),
                            "确定", null);
                    HashMap<String, String> eventValues = new HashMap<String, String>();
                    eventValues.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    eventValues.put(WebtrendsTracker.paramSiX, "-98");
                    WebtrendsTracker.trackButtonClick(eventValues);
                }
                break;
            }
            default:
        }
        // Returning false lets the Handler's own handleMessage also run.
        return false;
    }
}
