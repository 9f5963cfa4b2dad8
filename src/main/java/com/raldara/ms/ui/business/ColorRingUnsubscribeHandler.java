/*
 * Reacts to result messages for the colour-ring unsubscribe screen. It reads each outcome from
 * shared state in BjApplication or in the activity, not from the message itself. Order and
 * unsubscribe replies close the progress dialog, show a success or failure dialog and report the
 * result to WebtrendsTracker. List-load replies (101, 102, 104 and their negatives) share a
 * countdown in activity.retryCount and a single-error flag in activity.loading. Because of these,
 * the progress dialog closes only after the last reply, and at most one error dialog is raised.
 */
package com.raldara.ms.ui.business;

import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

final class ColorRingUnsubscribeHandler implements android.os.Handler.Callback {
    ColorRingUnsubscribeHandler(ColorRingUnsubscribeActivity context) {
        this.activity = context;
    }
    /**
     * Returns false for every message, since ret is never changed, and under Handler.Callback that
     * lets the owning Handler's own handleMessage run as well. Codes not listed fall through the
     * switch and do nothing.
     */
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        switch (msg.what) {
        // Order outcome. Success or failure is read from BjApplication.orderResult, not from the
        // message, and code 0 means success.
        case 100:
            DialogUtil.dismissDialog();
            if (BjApplication.orderResult.code == 0) {
                // On success, services are stopped before the dialog opens, and the click is
                // tracked with "99". The failure branch below tracks "-99" instead.
                BjApplication.stopAllServices(activity);
                DialogUtil.showNewDialog(activity, R.drawable.dinggou_successed, activity.orderSuccessText, "",
                        "确定", null);
                
                HashMap params = new HashMap();
                params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "99");
                WebtrendsTracker.trackButtonClick(params);
            } else {
                DialogUtil.showNewDialog(activity, R.drawable.dinggou_failed, "订购失败",
                        BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                
                HashMap params = new HashMap();
                params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(params);
            }
            break;
        // -100 always shows the failure dialog without checking orderResult.code, but it still
        // takes its text from orderResult.message through orDefaultMsg.
        case -100: {
            DialogUtil.dismissDialog();
            DialogUtil.showNewDialog(activity, R.drawable.dinggou_failed, "订购失败",
                    BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
            
            HashMap params = new HashMap();
            params.put(WebtrendsTracker.paramSiN, activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "-99");
            WebtrendsTracker.trackButtonClick(params);
            break;
        }
        case 101:
            // Each list-load reply counts retryCount down, and the progress dialog is dismissed
            // only when the count is exactly zero. For example, a count of 3 closes it on the
            // third reply, whichever loads the replies came from. Content is rebuilt first so the
            // screen reflects this reply while others are still pending.
            activity.retryCount--;
            activity.buildContent();
            if (activity.retryCount == 0) {
                DialogUtil.dismissDialog();
            }
            
            // A nonzero ownedRings.index is treated as a failure. The loading flag is set after
            // the first error dialog, so failures from other loads show no second dialog, and
            // nothing in this handler clears the flag.
            if (activity.ownedRings.index != 0 && !activity.loading) {
                DialogUtil.showCustomDialog(activity, activity.dialogTitle,
                        BjApplication.orDefaultMsg(activity.ownedRings.message), "确定", new ColorRingOwnedFailOkListener(this), null, null);
                activity.loading = true;
            }
            break;
        case -101:
            activity.retryCount--;
            activity.buildContent();
            if (activity.retryCount == 0) {
                DialogUtil.dismissDialog();
            }
            
            // Negative codes show the error dialog without checking the payload, still gated by
            // the loading flag.
            if (!activity.loading) {
                DialogUtil.showCustomDialog(activity, activity.dialogTitle,
                        BjApplication.orDefaultMsg(activity.ownedRings.message), "确定", new ColorRingOwnedErrorOkListener(this), null, null);
                activity.loading = true;
            }
            break;
        case 102:
            activity.retryCount--;
            activity.buildContent();
            if (activity.retryCount == 0) {
                DialogUtil.dismissDialog();
            }
            
            // Same pattern as 101, applied to currentRings.
            if (activity.currentRings.index != 0 && !activity.loading) {
                DialogUtil.showCustomDialog(activity, activity.dialogTitle,
                        BjApplication.orDefaultMsg(activity.currentRings.message), "确定", new ColorRingCurrentFailOkListener(this), null, null);
                activity.loading = true;
            }
            break;
        case -102:
            activity.retryCount--;
            activity.buildContent();
            if (activity.retryCount == 0) {
                DialogUtil.dismissDialog();
            }
            
            if (!activity.loading) {
                DialogUtil.showCustomDialog(activity, activity.dialogTitle,
                        BjApplication.orDefaultMsg(activity.currentRings.message), "确定", new ColorRingCurrentErrorOkListener(this), null, null);
                activity.loading = true;
            }
            break;
        case 104:
            activity.retryCount--;
            // On code 0, subscribedList is emptied and refilled with ringSite.entries in iteration
            // order before buildContent runs. On any other code the previous list is kept and an
            // error dialog may follow.
            if (activity.ringSite.code == 0) {
                activity.subscribedList.clear();
                Iterator itor = activity.ringSite.entries.iterator();
                while (itor.hasNext()) {
                    // Each entry must be a SubscribeItem, or the cast throws.
                    SubscribeItem product = (SubscribeItem) itor.next();
                    activity.subscribedList.add(product);
                }
            }
            
            activity.buildContent();
            if (activity.retryCount == 0) {
                DialogUtil.dismissDialog();
            }
            
            if (activity.ringSite.code != 0 && !activity.loading) {
                DialogUtil.showCustomDialog(activity, activity.dialogTitle,
                        BjApplication.orDefaultMsg(activity.ringSite.message), "确定", new ColorRingSiteFailOkListener(this), null, null);
                activity.loading = true;
            }
            break;
        case -104:
            activity.retryCount--;
            activity.buildContent();
            if (activity.retryCount == 0) {
                DialogUtil.dismissDialog();
            }
            
            if (!activity.loading) {
                DialogUtil.showCustomDialog(activity, activity.dialogTitle,
                        BjApplication.orDefaultMsg(activity.ringSite.message), "确定", new ColorRingSiteErrorOkListener(this), null, null);
                activity.loading = true;
            }
            break;
        // Unsubscribe outcome, read from BjApplication.statusMessage, which CancelServiceQuery
        // fills. It is handled the same way as the order outcome above.
        case 105:
            DialogUtil.dismissDialog();
            if (BjApplication.statusMessage.status == 0) {
                BjApplication.stopAllServices(activity);
                // The success dialog here passes null as its message, where the order path passes
                // an empty string. Unsubscribe outcomes are tracked as "98" and "-98".
                DialogUtil.showNewDialog(activity, R.drawable.dinggou_successed,
                        activity.unsubscribeSuccessText, null, "确定", null);
                HashMap params = new HashMap();
                params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "98");
                WebtrendsTracker.trackButtonClick(params);
            } else {
                DialogUtil.showNewDialog(activity, R.drawable.dinggou_failed, "退订失败",
                        BjApplication.orDefaultMsg(BjApplication.statusMessage.message), "确定", null);
                HashMap params = new HashMap();
                params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(params);                
            }
            break;
        // -105 reports failure regardless of statusMessage.status.
        case -105: {
            DialogUtil.dismissDialog();
            DialogUtil.showNewDialog(activity, R.drawable.dinggou_failed, "退订失败",
                    BjApplication.orDefaultMsg(BjApplication.statusMessage.message), "确定", null);
            HashMap params = new HashMap();
            params.put(WebtrendsTracker.paramSiN, activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "-98");
            WebtrendsTracker.trackButtonClick(params);
            break;
        }
        }
        return ret;
    }
    
    /**
     * The screen whose fields this handler reads and changes, fixed at construction.
     */
    final ColorRingUnsubscribeActivity activity;
}
