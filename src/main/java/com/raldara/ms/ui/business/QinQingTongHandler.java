/*
 * Handler callback that turns results for QinQingTongUnsubscribeActivity into layout updates,
 * dialogs and tracking events. Query and list results (104, -104, 101, -101) each decrement the
 * activity's mode counter and rebuild the layout. They dismiss the loading dialog only when the
 * counter reaches 0, and the finished flag limits their error dialogs to one. Order and
 * unsubscribe results (100, -100, 105, -105) dismiss loading at once and show a success or failure
 * dialog with a matching tracking event. It returns false for every message.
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

/**
 * 亲情通 - 结果处理
 */
final class QinQingTongHandler implements Handler.Callback {
    final QinQingTongUnsubscribeActivity activity;

    QinQingTongHandler(QinQingTongUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Query result. On code 0 the related list is replaced by the returned entries; on any
            // other code it keeps its old contents. The layout is rebuilt either way.
            case 104: {
                // 查询结果
                activity.mode--;
                if (activity.queryResult.code == 0) {
                    // The list is cleared before copying, so a repeated successful query does not
                    // duplicate items.
                    activity.relatedBizList.clear();
                    for (SubscribeItem item : (Vector<SubscribeItem>) activity.queryResult.entries) {
                        activity.relatedBizList.add(item);
                    }
                }
                activity.buildLayout();
                // Example: if mode was 2 when two loads started, this first result leaves 1 and
                // loading stays up. The next of 104, -104, 101 or -101 brings it to 0 and
                // dismisses loading.
                if (activity.mode == 0) {
                    DialogUtil.dismissLoading();
                }
                // The error dialog appears only while finished is false, and finished is set right
                // after. Once it is true, later failures from 104, 101, -101 or -104 show no
                // dialog. The dialog's button listener does nothing.
                if (activity.queryResult.code != 0 && !activity.finished) {
                    DialogUtil.showDialog(activity, activity.titleText,
                            BjApplication.orDefaultMsg(activity.queryResult.message),
                            "确定", new NoopQinQingTongClickListener(activity), null, null);
                    activity.finished = true;
                }
                break;
            }
            // Unsubscribe result. It reads BjApplication.statusMessage rather than msg, and status
            // 0 counts as success.
            case 105: {
                // 退订结果
                DialogUtil.dismissLoading();
                if (BjApplication.statusMessage.status == 0) {
                    // All services are stopped on success only, before the success dialog. Each
                    // branch sends a tracking event: "98" on success, "-98" on failure.
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showDialog(activity, R.drawable.dinggou_successed,
                            activity.unsubscribeSuccessMsg, "", "确定", null);
                    HashMap<String, String> params = new HashMap<>();
                    params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "98");
                    WebtrendsTracker.trackButtonClick(params);
                } else {
                    DialogUtil.showDialog(activity, R.drawable.dinggou_failed,
                            "退订失败", BjApplication.orDefaultMsg(BjApplication.statusMessage.message),
                            "确定", null);
                    HashMap<String, String> params = new HashMap<>();
                    params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-98");
                    WebtrendsTracker.trackButtonClick(params);
                }
                break;
            }
            // Unsubscribe failure reported as its own message. It shows the same dialog and "-98"
            // event as the failing branch of 105, without checking the status.
            case -105: {
                // 退订失败
                DialogUtil.dismissLoading();
                DialogUtil.showDialog(activity, R.drawable.dinggou_failed,
                        "退订失败", BjApplication.orDefaultMsg(BjApplication.statusMessage.message),
                        "确定", null);
                HashMap<String, String> params = new HashMap<>();
                params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(params);
                break;
            }
            // Order result. It reads BjApplication.orderResult, where code 0 is success, and
            // mirrors 105 using the subscribe success text and tracking values "99" and "-99".
            case 100: {
                // 订购结果
                DialogUtil.dismissLoading();
                if (BjApplication.orderResult.code == 0) {
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showDialog(activity, R.drawable.dinggou_successed,
                            activity.subscribeSuccessMsg, "", "确定", null);
                    HashMap<String, String> params = new HashMap<>();
                    params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "99");
                    WebtrendsTracker.trackButtonClick(params);
                } else {
                    DialogUtil.showDialog(activity, R.drawable.dinggou_failed,
                            "订购失败", BjApplication.orDefaultMsg(BjApplication.orderResult.message),
                            "确定", null);
                    HashMap<String, String> params = new HashMap<>();
                    params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(params);
                }
                break;
            }
            // Order failure reported without checking orderResult.code. Its output matches the
            // failing branch of 100.
            case -100: {
                // 订购失败
                DialogUtil.dismissLoading();
                DialogUtil.showDialog(activity, R.drawable.dinggou_failed,
                        "订购失败", BjApplication.orDefaultMsg(BjApplication.orderResult.message),
                        "确定", null);
                HashMap<String, String> params = new HashMap<>();
                params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(params);
                break;
            }
            // List result. Unlike 104, it copies nothing here and rebuilds from the activity's
            // current data. A non-zero relationLists.index triggers the one-time error dialog with
            // relationLists.message.
            case 101: {
                // 列表加载结果
                activity.mode--;
                activity.buildLayout();
                if (activity.mode == 0) {
                    DialogUtil.dismissLoading();
                }
                if (activity.relationLists.index != 0 && !activity.finished) {
                    DialogUtil.showDialog(activity, activity.titleText,
                            BjApplication.orDefaultMsg(activity.relationLists.message),
                            "确定", new NoopQinQingTongClickListener(activity), null, null);
                    activity.finished = true;
                }
                break;
            }
            // List failure. It always tries to report relationLists.message, still subject to the
            // finished flag.
            case -101: {
                // 列表加载失败
                activity.mode--;
                activity.buildLayout();
                if (activity.mode == 0) {
                    DialogUtil.dismissLoading();
                }
                if (!activity.finished) {
                    DialogUtil.showDialog(activity, activity.titleText,
                            BjApplication.orDefaultMsg(activity.relationLists.message),
                            "确定", new NoopQinQingTongClickListener(activity), null, null);
                    activity.finished = true;
                }
                break;
            }
            // Query failure. It uses the same counting and one-time dialog as -101 but with
            // queryResult.message, and leaves relatedBizList unchanged.
            case -104: {
                // 查询失败
                activity.mode--;
                activity.buildLayout();
                if (activity.mode == 0) {
                    DialogUtil.dismissLoading();
                }
                if (!activity.finished) {
                    DialogUtil.showDialog(activity, activity.titleText,
                            BjApplication.orDefaultMsg(activity.queryResult.message),
                            "确定", new NoopQinQingTongClickListener(activity), null, null);
                    activity.finished = true;
                }
                break;
            }
        }
        // Returning false, as Handler.Callback defines, lets the Handler's own handleMessage run
        // as well.
        return false;
    }
}
